package com.allavel.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.evdetec.common.LogHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * File layout: a "[table]" line, then a line of column names, then one comma-separated line per
 * row (a quoted value may hold commas, quotes and line breaks). This block repeats for each table.
 */
public abstract class ExportImportHelperBase implements
		IExportImportConstants {

	private static final String NEWLINE = "\n";
	private static final String DELIMITER = ",";

	/**
	 * Import data from csv/text file to SQLite database
	 * 
	 * @return 0 imported, 1 import failed, 10 file not found,
	 *            20 sdcard not mounted
	 */

	public static int importAttachment(Context context, SQLiteDatabase db,
			String _dirPath, String _inFileName) throws IOException {
		String tableName = null;
		String[] columns = null; // columns

		if (!sdcardMounted()) {
			return 20;
		}

		// _dirPath is joined with no separator, so it must end with one.
		File file = new File(_dirPath + _inFileName);
		if (!file.exists()) {
			return 10;
		}

		InputStream inStream = null;
		db.beginTransaction();

		// only import when there has the data record file
		int state = 0;
		try {
			inStream = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream));

			String line;
			while ((line = reader.readLine()) != null) {
				state = 0;
				try {
					// A line that starts with "[...]" starts a new table; export quotes a value that
					// starts with "[", so no row does. The line after it is read as the column
					// header, and that table is emptied before its rows are inserted.
					Pattern regex = Pattern.compile("\\[(.*?)\\]",
							Pattern.DOTALL | Pattern.MULTILINE);
					Matcher regexMatcher = regex.matcher(line);
					if (regexMatcher.lookingAt()) {
						tableName = regexMatcher.group(1);
						LogHelper.d("tableName =================> " + tableName);

						line = reader.readLine();
						if (line == null) {
							LogHelper.d("##### ERROR: could not parse import line!");
							state = -1;
							break;
						}
						line = line.trim();

						columns = line.split(",");

						if (columns == null) {
							LogHelper.d("##### ERROR: could not parse import line!");
							state = -1;
							break;
						} else {
							db.delete(tableName, null, null);
							continue;
						}
					}
				} catch (PatternSyntaxException ex) {
					LogHelper.e("Error: ", ex);
					state = -2;
					LogHelper.d("##### ERROR: regular expression failed to parse");
				}
				if (state < 0) {
					break;
				}

				// A data line that comes before any "[table]" line ends the import with state -1.
				if (columns == null) {
					LogHelper.d("##### ERROR: could not parse import line!");
					state = -1;
					break;
				}

				// a quoted value may go on over the next lines; null if the file ends inside it
				String[] values = splitRow(line, reader);
				if (values == null || values.length < columns.length) {
					LogHelper.d("##### ERROR: could not parse import line!");
					state = -1;
					break;
				}

				ContentValues initialValues = new ContentValues();
				for (int c = 0; c < columns.length; ++c)
					initialValues.put(columns[c], values[c].trim());

				db.insert(tableName, null, initialValues);
			}
			// Only a whole file is committed. A failure or an exception rolls back the deletes and
			// the rows inserted before it.
			if (state >= 0) {
				db.setTransactionSuccessful();
			}
		} finally {
			db.endTransaction();
			if (inStream != null) {
				inStream.close();
				LogHelper.d("after input stream close");
			}
		}

		if (state < 0) {
			LogHelper
					.d("##### ERROR: A failure occurred during import: status code = "
							+ state);
			return 1;
		}
		return 0;
	}

	public static int exportAttachment(SQLiteDatabase db, String _dirPath,
			String _outFileName, String... tableNames) throws IOException {
		OutputStream os = null;
		Cursor cur = null;
		int result = 0;

		if (!sdcardMounted()) {
			return 20;
		}

		// mkdir creates only the last path element and returns false if it already exists. The
		// result is not checked.
		createDirIfNotExists(_dirPath);

		// append is false, so an existing file is overwritten.
		os = new BufferedOutputStream(new FileOutputStream(_dirPath
				+ _outFileName, false));

		boolean headerFlag = false;
		for (String tableName : tableNames) {
			try {
				os.write(("[" + tableName + "]" + NEWLINE).getBytes());

				cur = db.rawQuery("SELECT * FROM " + tableName, null);

				if (cur != null) {
					// headerFlag is never set, so every table gets its own header line. The import
					// reads a header after each "[table]" line.
					if (!headerFlag) {
						exportHeader(cur, os);
					}

					if (cur.moveToFirst()) {
						do {
							exportRow(cur, os);
						} while (cur.moveToNext());
					}
				}
			} catch (IOException e) {
				// A write error on one table sets result to 1, and the loop goes on with the
				// remaining tables.
				result = 1;
				LogHelper.e("Error: ", e);
			} finally {
				if (cur != null) {
					cur.close();
					cur = null;
				}
			}
		}

		if (os != null) {
			os.flush();
			os.close();
		}

		return result;
	}

	protected static void exportToSdcard(SQLiteDatabase db, String _dirPath,
			String tableName) throws IOException {
		OutputStream os = null;
		Cursor cur = null;
		boolean headerFlag = false;

		if (!sdcardMounted()) {
			return;
		}

		createDirIfNotExists(_dirPath);
		try {
			// The file is named after the table: "/x/" plus "notes" gives "/x/notes.csv".
			os = new BufferedOutputStream(new FileOutputStream(_dirPath
					+ tableName + ".csv", false));

			cur = db.rawQuery("SELECT * FROM " + tableName, null);

			if (cur != null) {
				if (!headerFlag) {
					exportHeader(cur, os);
				}

				if (cur.moveToFirst()) {
					do {
						exportRow(cur, os);
					} while (cur.moveToNext());
				}
			}
		} catch (IOException e) {
			LogHelper.e("Error: ", e);
			throw e;
		} finally {
			if (cur != null) {
				cur.close();
				cur = null;
			}

			if (os != null) {
				os.flush();
				os.close();
			}
		}
	}

	public static void validateExportImportResults(Context context, int result) {
		String message = null;

		// Code 0, and any code not listed, shows no message.
		switch (result) {
		case 10:
			message = "Import failed! The import file could not be found.";
			break;
		case 20:
			message = "The sdcard could not be found, is it mounted?";
			break;
		case 1:
			message = "The import task failed! The import file could be corrupt.";
			break;
		}

		if (message != null) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	protected static boolean sdcardMounted() {
		boolean mExternalStorageAvailable = false;
		String string = Environment.getExternalStorageState();
		if (string.equals(Environment.MEDIA_MOUNTED)) {
			mExternalStorageAvailable = true;
		}

		return mExternalStorageAvailable;
	}

	public static boolean fileExists(String _dirPath, String _inFileName) {
		File file = new File(_dirPath + _inFileName);
		return file.exists();
	}

	public static boolean createDirIfNotExists(String path) {
		File file = new File(path);
		return file.mkdir();
	}

	/**
	 * Write the column names as a CSV header line
	 */
	private static void exportHeader(Cursor cur, OutputStream os)
			throws IOException {
		StringBuilder sb = new StringBuilder();

		// Header
		String[] cols = cur.getColumnNames();
		for (String col : cols) {
			sb.append(col);
			sb.append(DELIMITER); // adding delimiter to separate fields
		}

		sb.setLength(sb.length() - 1); // removing last delimiter
		sb.append(NEWLINE); // adding newline char

		os.write(sb.toString().getBytes());
	}

	private static void exportRow(Cursor cur, OutputStream os)
			throws IOException {
		StringBuilder sb = new StringBuilder();

		// Rows
		int colCount = cur.getColumnCount();
		for (int n = 0; n < colCount; n++) {
			// A NULL column is written as an empty field, and it imports back as an empty string.
			String data = cur.getString(n);
			if (data != null) {
				sb.append(quote(data));
			}
			sb.append(DELIMITER); // adding delimiter to separate fields
		}

		sb.setLength(sb.length() - 1); // removing last delimiter
		sb.append(NEWLINE); // adding newline char

		os.write(sb.toString().getBytes());
	}

	/**
	 * Quotes a value that holds a delimiter, a quote or a line break, or starts with "[", doubling
	 * its quotes; other values are written as they are.
	 */
	private static String quote(String data) {
		if (data.startsWith("[") || data.matches("(?s).*[,\"\r\n].*")) {
			return "\"" + data.replace("\"", "\"\"") + "\"";
		}
		return data;
	}

	/**
	 * Splits a row on the delimiter, keeping trailing empty fields. A quoted field may hold
	 * delimiters, doubled quotes and line breaks, and then goes on over the next lines of the
	 * reader. Returns null if the file ends inside a quoted field.
	 */
	private static String[] splitRow(String line, BufferedReader reader)
			throws IOException {
		List<String> values = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i <= line.length(); i++) {
			if (i == line.length()) {
				if (!quoted) {
					break;
				}
				line = reader.readLine();
				if (line == null) {
					return null;
				}
				field.append(NEWLINE);
				i = -1;
			} else if (line.charAt(i) == '"' && quoted && line.startsWith("\"", i + 1)) {
				field.append('"');
				i++;
			} else if (line.charAt(i) == '"' && (quoted || field.length() == 0)) {
				quoted = !quoted;
			} else if (line.charAt(i) == DELIMITER.charAt(0) && !quoted) {
				values.add(field.toString());
				field.setLength(0);
			} else {
				field.append(line.charAt(i));
			}
		}
		values.add(field.toString());
		return values.toArray(new String[0]);
	}
}
