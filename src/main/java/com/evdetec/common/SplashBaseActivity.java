/*
 * onCreate first stores the preference defaults. It then runs buildDatabase on a new thread and
 * posts launchMainActivity and finish back to the UI thread. Subclasses supply only the database
 * work and the next screen; the work runs off the UI thread, and the next screen is started from
 * it.
 */
package com.evdetec.common;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Shows the splash screen while the database is built off the UI thread, then launches the main
 * activity and finishes.
 */
public abstract class SplashBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		initializeSharedPrefs();

		new Thread(new Runnable() {
			@Override
			public void run() {
				buildDatabase();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						launchMainActivity();
						finish();
					}
				});
			}
		}).start();
	}

	protected abstract void buildDatabase();

	protected abstract void launchMainActivity();

	/**
	 * Stores the defaults of res/xml/prefs.xml for every preference not set yet.
	 */
	protected void initializeSharedPrefs() {
		// With readAgain false, the defaults are applied only if this has not already been
		// recorded as done.
		PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
	}
}
