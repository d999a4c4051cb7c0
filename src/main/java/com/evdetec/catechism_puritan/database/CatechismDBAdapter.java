package com.evdetec.catechism_puritan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evdetec.common.LogHelper;

/**
 * Simple catechism database access helper class. Opens the database,
 * lists all catechism entries or only the questions, retrieves a specific
 * entry and resets the table to its original contents.
 */
public class CatechismDBAdapter {

	private SQLiteDatabase mDB;
	private CatechismDBHelper mDbHelper;

	/**
	 * Open the catechism database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public CatechismDBAdapter open(final Context pContext) throws SQLException {
		LogHelper.d("Opening DataBase Connection....");
		
		mDbHelper = new CatechismDBHelper(pContext);
		
		// getWritableDatabase first creates or upgrades the table when needed.
		mDB = mDbHelper.getWritableDatabase();
		
		return this;
		
	}

	/**
	 * Valid only after open(), since mDB is null before then. The helper itself is not closed
	 * here.
	 */
	public void close() {
		mDB.close();
	}

    /**
	 * Delete all records in the catechism and, if any were deleted,
	 * populate the table again
	 */
    public void resetTableRecords() {
        // A null where clause removes every row and returns the count, so an already empty table
        // is not refilled. With AUTOINCREMENT, SQLite never reuses ids, so refilled rows get _id
        // values past the old maximum.
        if (mDB.delete(CatechismDBHelper.DATABASE_TABLE_CATECHISM, null, null) > 0) {
            mDbHelper.populateDatabase(mDB);
        }
    }

	/**
	 * Return a Cursor over the list of all catechism entries in the database
	 * 
	 * @return Cursor over all entries
	 */
	public Cursor fetchAll() {
		// Rows come back in _id order, which is the insertion order of the data file. The _id
		// column is selected because Android's CursorAdapter requires it.
		return mDB.query(CatechismDBHelper.DATABASE_TABLE_CATECHISM,
                new String[] {
				        CatechismDBHelper.CATECHISM_ROWID,
				        CatechismDBHelper.CATECHISM_QUESTION_NUM,
                        CatechismDBHelper.CATECHISM_TEXT },
                null,
                null,
                null,
                null,
				CatechismDBHelper.CATECHISM_ROWID);
	}

    /**
     * Return a Cursor over the questions only in the database
     *
     * @return Cursor over all questions
     */
    public Cursor fetchQuestions() {
        // Selects every row but leaves out question_num.
        return mDB.query(CatechismDBHelper.DATABASE_TABLE_CATECHISM,
                new String[] {
                        CatechismDBHelper.CATECHISM_ROWID,
                        CatechismDBHelper.CATECHISM_TEXT },
                null,
                null,
                null,
                null,
                CatechismDBHelper.CATECHISM_ROWID);
    }

	/**
	 * Return a Cursor positioned at the catechism entry that matches the given rowId
	 * 
	 * @param rowId
	 *            id of entry to retrieve
	 * @return Cursor positioned to matching entry, if found
	 * @throws SQLException
	 *             if the query fails
	 */
	public Cursor fetchByRowId(final long rowId) throws SQLException {
		// The row id is bound as a parameter rather than concatenated into the SQL.
		Cursor mCursor = mDB.query(true,
                CatechismDBHelper.DATABASE_TABLE_CATECHISM,
                new String[] {
                        CatechismDBHelper.CATECHISM_ROWID,
                        CatechismDBHelper.CATECHISM_QUESTION_NUM,
                        CatechismDBHelper.CATECHISM_TEXT },
                CatechismDBHelper.CATECHISM_ROWID + " = ?",
                new String[] { String.valueOf(rowId) }, null, null, null, null);
		if (mCursor != null) {
			// If no row matches, moveToFirst returns false and the cursor is empty. Callers must
			// check before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
