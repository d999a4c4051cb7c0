package com.allavel.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
    private final String dir = Environment.getExternalStorageDirectory() + "/backup/";
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db = SQLiteDatabase.create(null);
        db.execSQL("create table notes (_id integer primary key, note text)");
        db.execSQL("insert into notes (note) values (?), (?)", new Object[] {"first", "second"});
    }

    @Test
    public void exportedTablesAreReadBack() throws Exception {
        assertEquals(0, ExportImportHelperBase.exportAttachment(db, dir, "notes.txt", "notes"));
        db.execSQL("delete from notes");
        db.execSQL("insert into notes (note) values (?)", new Object[] {"stale"});

        assertEquals(0, ExportImportHelperBase.importAttachment(app, db, dir, "notes.txt"));
        Cursor rows = db.rawQuery("select _id || ':' || note from notes order by _id", null);
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("1:first", rows.getString(0));
        rows.moveToNext();
        assertEquals("2:second", rows.getString(0));
    }

    @Test
    public void failuresGiveTheirCodesAndMessages() throws Exception {
        new File(dir).mkdir();
        Files.write(new File(dir, "orphan.txt").toPath(), "3,no table yet\n".getBytes());
        assertEquals(1, ExportImportHelperBase.importAttachment(app, db, dir, "orphan.txt"));
        ExportImportHelperBase.validateExportImportResults(app, 1);
        assertEquals("The import task failed! The import file could be corrupt.", ShadowToast.getTextOfLatestToast());

        assertEquals(10, ExportImportHelperBase.importAttachment(app, db, dir, "missing.txt"));
        ExportImportHelperBase.validateExportImportResults(app, 10);
        assertEquals("Import failed! The import file could not be found.", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(20, ExportImportHelperBase.exportAttachment(db, dir, "notes.txt", "notes"));
        assertEquals(20, ExportImportHelperBase.importAttachment(app, db, dir, "notes.txt"));
        ExportImportHelperBase.validateExportImportResults(app, 20);
        assertEquals("The sdcard could not be found, is it mounted?", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ExportImportHelperBase.validateExportImportResults(app, 0);
        assertNull(ShadowToast.getLatestToast());
    }
}
