/*
 * Builds the settings screen from the prefs XML resource, whose defaults SplashBaseActivity also
 * stores at start-up.
 */
package com.evdetec.common;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preferences of res/xml/prefs.xml.
 */
public class PrefsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs);
	}
}
