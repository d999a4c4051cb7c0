/*
 * Tests ExportImportHelperBase against an in-memory notes table. An export followed by an import
 * must bring back the exported rows in place of whatever the table held. Each failure must return
 * its own code, and validateExportImportResults must turn that code into a toast. Before each
 * test, setUp marks external storage as mounted, because unmounted storage gives code 20, and
 * seeds two rows.
 */
package com.allavel.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExportImportHelperBaseTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Backup folder under external storage; the failure test creates it itself because it writes
     * files there without exporting first.
     */
    private final String dir = Environment.getExternalStorageDirectory() + "/backup/";
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A null path gives an in-memory database, so each test starts with only the two seeded
        // rows, ids 1 and 2.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table notes (_id integer primary key, note text)");
        db.execSQL("insert into notes (note) values (?), (?)", new Object[] {"first", "second"});
    }

    @Test
    public void exportedTablesAreReadBack() throws Exception {
        // Brackets, a comma, quotes and a newline all appear in the file's own syntax (table
        // headers, field separators, row ends), so reading this text back whole shows that notes
        // are escaped.
        String quoted = "[draft] one, \"two\"\nthree";
        db.execSQL("insert into notes (note) values (?)", new Object[] {quoted});
        assertEquals(0, ExportImportHelperBase.exportAttachment(db, dir, "notes.txt", "notes"));
        // The table is emptied and given a stale row, so the checks below show the import replaced
        // the content instead of appending to it.
        db.execSQL("delete from notes");
        db.execSQL("insert into notes (note) values (?)", new Object[] {"stale"});

        assertEquals(0, ExportImportHelperBase.importAttachment(app, db, dir, "notes.txt"));
        Cursor rows = db.rawQuery("select _id || ':' || note from notes order by _id", null);
        // Three rows: the two seeded notes and the quoted one, with exported ids 1, 2 and 3
        // restored and the stale row gone.
        assertEquals(3, rows.getCount());
        rows.moveToFirst();
        assertEquals("1:first", rows.getString(0));
        rows.moveToNext();
        assertEquals("2:second", rows.getString(0));
        rows.moveToNext();
        assertEquals("3:" + quoted, rows.getString(0));
    }

    @Test
    public void failuresGiveTheirCodesAndMessages() throws Exception {
        new File(dir).mkdir();
        // A data line before any bracketed table header is refused with code 1.
        Files.write(new File(dir, "orphan.txt").toPath(), "3,no table yet\n".getBytes());
        assertEquals(1, ExportImportHelperBase.importAttachment(app, db, dir, "orphan.txt"));
        // a file cut short, or one naming a table this database lacks, changes nothing
        Files.write(new File(dir, "cut.txt").toPath(), "[notes]\n_id,note\n3,third\n4\n".getBytes());
        assertEquals(1, ExportImportHelperBase.importAttachment(app, db, dir, "cut.txt"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "notes"));
        Files.write(new File(dir, "other.txt").toPath(), "[other]\nid\n1\n".getBytes());
        // A well-formed file that names an absent table lets the SQLite error escape instead of
        // returning a code, yet no transaction may be left open afterwards.
        assertThrows(SQLiteException.class, () -> ExportImportHelperBase.importAttachment(app, db, dir, "other.txt"));
        assertFalse(db.inTransaction());
        ExportImportHelperBase.validateExportImportResults(app, 1);
        assertEquals("The import task failed! The import file could be corrupt.", ShadowToast.getTextOfLatestToast());

        // A file that does not exist returns 10 instead of throwing.
        assertEquals(10, ExportImportHelperBase.importAttachment(app, db, dir, "missing.txt"));
        ExportImportHelperBase.validateExportImportResults(app, 10);
        assertEquals("Import failed! The import file could not be found.", ShadowToast.getTextOfLatestToast());

        // Unmounted storage gives code 20 for export and import alike.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(20, ExportImportHelperBase.exportAttachment(db, dir, "notes.txt", "notes"));
        assertEquals(20, ExportImportHelperBase.importAttachment(app, db, dir, "notes.txt"));
        ExportImportHelperBase.validateExportImportResults(app, 20);
        assertEquals("The sdcard could not be found, is it mounted?", ShadowToast.getTextOfLatestToast());

        // Clearing the shadow first lets the null check prove that code 0, success, shows no toast
        // at all.
        ShadowToast.reset();
        ExportImportHelperBase.validateExportImportResults(app, 0);
        assertNull(ShadowToast.getLatestToast());
    }
}
