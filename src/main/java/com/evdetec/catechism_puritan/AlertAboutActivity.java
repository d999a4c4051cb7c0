/*
 * Fills the shared alert screen from AlertBaseActivity with the app name as title, a "Version "
 * subtitle built from AppMgmt's version name, and the about text from string resources, all set
 * once in onCreate.
 */
package com.evdetec.catechism_puritan;

import android.content.res.Resources;
import android.os.Bundle;

import com.evdetec.catechism_puritan.utility.AppMgmt;
import com.evdetec.common.AlertBaseActivity;

/**
 * This class starts an activity that displays the title, version, and about
 * information.
 */
public class AlertAboutActivity extends AlertBaseActivity {
    protected Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the title, subtitle and text setters below, which act on
        // the base alert screen.
        super.onCreate(savedInstanceState);

        this.mResources = getResources();

        AppMgmt app = new AppMgmt(getApplicationContext());

        setTitle(mResources.getString(R.string.app_name));
        setSubTitle("Version " + app.getVersionName());
        setText(this.mResources.getString(R.string.about));
    }
}
