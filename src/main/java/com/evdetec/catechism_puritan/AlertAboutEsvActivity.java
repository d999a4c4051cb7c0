package com.evdetec.catechism_puritan;

import android.content.res.Resources;
import android.os.Bundle;

import com.evdetec.common.AlertBaseActivity;

/**
 * This class starts an activity that displays the ESV copyright title and
 * notice.
 */
public class AlertAboutEsvActivity extends AlertBaseActivity {

    protected Resources mResources;

    /**
     * Shows a title and body only; unlike the about screen, no subtitle is set. super.onCreate
     * runs first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mResources = getResources();

        setTitle(this.mResources.getString(R.string.esv_copyright_title));
        setText(this.mResources.getString(R.string.esv_copyright));
    }
}
