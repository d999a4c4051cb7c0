/*
 * Creates and versions the SQLite catechism table, filling it from a raw text resource with one
 * number|text entry per line. onCreate makes the table, loads the rows and adds the
 * question-number index in one transaction. onUpgrade applies data patches for versions 2 and 3
 * and, for version 4, drops the table and runs onCreate again. CatechismDBAdapter reuses
 * populateDatabase to refill the table after clearing it.
 */
package com.evdetec.catechism_puritan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdetec.catechism_puritan.R;
import com.evdetec.common.LogHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CatechismDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "puritan_catechism.db";

    // Database Version (increase for database upgrade)
    public static final int DATABASE_VERSION = 4;

    // Table Name
    public static final String DATABASE_TABLE_CATECHISM = "Catechism";

    // Table columns
    public static final String CATECHISM_ROWID        = "_id";
    public static final String CATECHISM_QUESTION_NUM = "question_num";
    public static final String CATECHISM_TEXT         = "text";

    // Database creation SQL statement
    static final String CREATE_DATABASE_TABLE_CATECHISM =
            "create table " + DATABASE_TABLE_CATECHISM
                    + " (" + CATECHISM_ROWID        + " Integer primary key autoincrement, "
                    + CATECHISM_QUESTION_NUM        + " Integer not null, "
                    + CATECHISM_TEXT                + " text not null);";

    /* Create index statements */
    static final String CREATE_QUES_NUM_INDEX =
            "CREATE INDEX CATECHISM_QUES_NUM_I ON " + DATABASE_TABLE_CATECHISM + "(" + CATECHISM_QUESTION_NUM + ");";

    // Context of application who uses us.
    private Context context;

    public SQLiteDatabase mDb;

    public CatechismDBHelper(final Context pContext) {
        super(pContext, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept so populateDatabase can open the raw resource.
        this.context = pContext;
    }

    @Override
    public void onCreate(final SQLiteDatabase pDb) {
        // Table, rows and index commit together, and the many inserts share one commit instead of
        // one commit each.
        pDb.beginTransaction();

        //create catechism table in database
        LogHelper.d("Creating Table: %s", CREATE_DATABASE_TABLE_CATECHISM);
        pDb.execSQL(CREATE_DATABASE_TABLE_CATECHISM);

        LogHelper.d("inserting into table: %s", CREATE_DATABASE_TABLE_CATECHISM);
        populateDatabase(pDb);

        // The index is built once over the loaded rows rather than updated on every insert.
        pDb.execSQL(CREATE_QUES_NUM_INDEX);

        pDb.setTransactionSuccessful();
        pDb.endTransaction();
    }

    /**
     * Strips every backslash from texts that contain one. Without an ESCAPE clause, the backslash
     * in the LIKE pattern is an ordinary character.
     */
    private void patchDbVersion2(final SQLiteDatabase pDb) {
        String sql = "UPDATE " + DATABASE_TABLE_CATECHISM +
                " SET " + CATECHISM_TEXT + " = replace (" + CATECHISM_TEXT + ", '\\', '')" +
                " WHERE " + CATECHISM_TEXT + " like ?";


        pDb.execSQL(sql,
                new String[] {"%\\%"} );
    }

    /**
     * Changes the reference 1 Jn. 5:15 to 1 Jn. 5:16, only in rows for question 66.
     */
    private void patchDbVersion3(final SQLiteDatabase pDb) {
        String sql = "UPDATE " + DATABASE_TABLE_CATECHISM +
                " SET " + CATECHISM_TEXT + " = replace (" + CATECHISM_TEXT + ", '1 Jn. 5:15', '1 Jn. 5:16')" +
                " WHERE " + CATECHISM_QUESTION_NUM + " = ?";


        pDb.execSQL(sql,
                new String[] {"66"});
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        // Log the version upgrade.
        LogHelper.d("Upgrading database from version %s to %s which will destroy all old data", oldVersion, newVersion);
        // Steps are chosen by the target version alone. Going from 1 or 2 to 3 runs both patches,
        // which is harmless because patch 2 finds nothing left to change. Any upgrade to 4
        // rebuilds the table from the resource.
        if (newVersion > oldVersion) {
            switch (newVersion) {
                case 2:
                    patchDbVersion2(db);
                    break;

                case 3:
                    patchDbVersion2(db);
                    patchDbVersion3(db);
                    break;

                case 4:
                    rebuildDB(db);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Drops the table in its own transaction, then lets onCreate recreate and reload it.
     */
    public void rebuildDB(final SQLiteDatabase db) {
        db.beginTransaction();
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CATECHISM);

        db.setTransactionSuccessful();
        db.endTransaction();

        onCreate(db);
    }


    void populateDatabase(final SQLiteDatabase pDb) {
        LogHelper.d("Inserting into %s", DATABASE_TABLE_CATECHISM);

        String[] verseInfo;

        try {
            InputStream is = context.getResources().openRawResource(R.raw.puritan_catechism_data);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            String line = "";

            while ((line = br.readLine()) != null) {
                // each line holds "question_num|text"
                verseInfo = line.trim().split("\\|");

                ContentValues initialValues = new ContentValues();
                // For 66|text the number is stored from the string 66, which the Integer column
                // affinity turns into an integer. Any pieces after a second | are dropped.
                initialValues.put(CATECHISM_QUESTION_NUM, verseInfo[0].trim());
                initialValues.put(CATECHISM_TEXT, verseInfo[1].trim());

                pDb.insert(DATABASE_TABLE_CATECHISM, null, initialValues);
            }

            is.close();

            LogHelper.d("after input stream close");

        } catch (Exception e) {
            // A line without | makes verseInfo[1] throw, which ends reading at that line. Rows
            // inserted before it remain, and onCreate still commits them.
            LogHelper.d("Error while inserting into %s", CREATE_DATABASE_TABLE_CATECHISM);
        }
    }
}
