package com.evdetec.catechism_puritan;

import android.os.Bundle;

import com.evdetec.common.AlertBaseActivity;

/**
 * This class starts an activity that displays the introduction text.
 */
public class AlertIntroActivity extends AlertBaseActivity {

    /**
     * Shows only the intro text; no title or subtitle is set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setText(getResources().getString(R.string.intro));
    }
}
