/*
 * Starts the real splash and follows its whole path. The splash layout must appear and the
 * preference defaults must be stored. The list must be started after the database thread ends, and
 * the splash must finish. The database file on disk must then hold the four catechism rows.
 */
package com.evdetec.catechism_puritan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.evdetec.catechism_puritan.database.CatechismDBHelper;
import com.evdetec.catechism_puritan.utility.PrefsHelper;
import com.evdetec.common.PrefsHelperCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashSetsDefaultsBuildsDatabaseAndOpensList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ivSplash));
        // With false as the fallback, this passes only if the splash stored the default, true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash)
                .getBoolean(PrefsHelper.PREF_SHOW_CHANGE_LOG, false));
        // contains instead of a value check, since the debug default is false and a missing key
        // also reads false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash)
                .contains(PrefsHelperCommon.PREF_DEBUG));

        // Waits on the main looper because the list is started through runOnUiThread from the
        // database thread.
        Intent next = AppLauncher.awaitStarted(splash);
        assertEquals(CatechismListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Opens the created file read-only by its path, apart from any connection the app holds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(CatechismDBHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(4, db.rawQuery("select * from Catechism", null).getCount());
        db.close();
    }
}
