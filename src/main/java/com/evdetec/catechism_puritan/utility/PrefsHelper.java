package com.evdetec.catechism_puritan.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    // The key used to store preference value for the last view version.
    public static final String PREF_CHANGE_LOG_LAST_VIEWED     = "PREF_CHANGE_LOG_LAST_VIEWED";

    // The key used to store preference value for whether or not to show the change log.
    public static final String PREF_SHOW_CHANGE_LOG            = "PREF_SHOW_CHANGE_LOG";


    /**
     * 0 means no version viewed yet. A value stored under another type makes getInt throw, which
     * is swallowed so 0 is returned.
     */
    public static int getLastChangeLogVersionViewed(final Context pContext) {
        int lastVersion = 0;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(pContext);

        try {
            lastVersion = sp.getInt(PREF_CHANGE_LOG_LAST_VIEWED, 0);
        } catch (Exception e) {
            // unreadable stored value: fall back to 0
        }

        return lastVersion;
    }

    public static void setLastChangeLogVersionViewed(final Context pContext, final int version) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);

        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putInt(PREF_CHANGE_LOG_LAST_VIEWED, version);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static boolean getShowChangeLogPref(final Context pContext) {
        SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);

        // A key that was never set reads as true.
        return mSharedPrefs.getBoolean(PREF_SHOW_CHANGE_LOG, true);
    }

}
