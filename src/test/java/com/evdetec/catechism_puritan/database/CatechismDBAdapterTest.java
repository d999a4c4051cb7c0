/*
 * Tests CatechismDBAdapter against the database file in the Robolectric app's database folder. It
 * covers reading rows, resetting them, and opening a file left at an older schema version.
 */
package com.evdetec.catechism_puritan.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatechismDBAdapterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchesRowsAndRefillsThemOnReset() {
        CatechismDBAdapter adapter = new CatechismDBAdapter().open(app);
        assertEquals(4, adapter.fetchAll().getCount());
        // fetchQuestions selects just two columns, fewer than a full row.
        assertEquals(2, adapter.fetchQuestions().getColumnCount());

        // The cursor comes back already on its row, since getInt follows with no move; column 1 is
        // the question number and column 2 the HTML text.
        Cursor row = adapter.fetchByRowId(2);
        assertEquals(2, row.getInt(1));
        assertTrue(row.getString(2).startsWith("<b>Q. Why did God make you?</b>"));
        // An id that does not exist gives an empty cursor, not null or an error.
        assertEquals(0, adapter.fetchByRowId(99).getCount());

        adapter.resetTableRecords();
        Cursor all = adapter.fetchAll();
        assertEquals(4, all.getCount());
        all.moveToFirst();
        // Ids 1 to 4 are not handed out again, so the first refilled row gets 5.
        assertEquals(5, all.getLong(0)); // refilled rows follow the deleted ones
        adapter.close();
    }

    @Test
    public void olderDatabaseIsRebuiltAtVersionFour() {
        // The file is created by hand at version 2 with one odd row, so opening the adapter must
        // take the upgrade path.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app.getDatabasePath(CatechismDBHelper.DATABASE_NAME), null);
        old.execSQL(CatechismDBHelper.CREATE_DATABASE_TABLE_CATECHISM);
        // Question 66 and the backslash text mark the old row, which must be gone after the
        // upgrade.
        old.execSQL("insert into Catechism (question_num, text) values (?, ?)", new Object[] {66, "old \\ text"});
        old.setVersion(2);
        old.close();

        CatechismDBAdapter adapter = new CatechismDBAdapter().open(app);
        Cursor all = adapter.fetchAll();
        assertEquals(4, all.getCount());
        all.moveToFirst();
        // Question 1 comes first, so the old row was replaced by the bundled data.
        assertEquals(1, all.getInt(1));
        adapter.close();
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(
                app.getDatabasePath(CatechismDBHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The stored version is 4 once the helper has upgraded.
        assertEquals(4, upgraded.getVersion());
        upgraded.close();
    }
}
