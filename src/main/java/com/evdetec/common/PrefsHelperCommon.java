/*
 * Reads the debug-logging switch from the default shared preferences, the same store and key that
 * the settings screen's debug checkbox uses.
 */
package com.evdetec.common;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelperCommon {
    // The key used to store preference value for whether or not debug logging is on.
    public static final String PREF_DEBUG = "PREF_DEBUG";

    public static boolean getDebug(final Context pContext) {
        // A key that was never set reads as false.
        return PreferenceManager.getDefaultSharedPreferences(pContext).getBoolean(PREF_DEBUG, false);
    }
}
