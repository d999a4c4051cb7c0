package com.evdetec.catechism_puritan;

import android.app.Activity;
import android.content.Intent;

/**
 * This interface defines the requirement for calling activities to register to
 * AlertVersePopupActivity for returning scripture text retrived from the
 * ESV web service.
 */
interface IVerseIntentProcessor {

    /**
     * Set the Activity background and text color to reflect the set preference
     * which is easier to read in different light situations.
     *
     * @param activity
     *            activity object for background and text color change
     */
    void setActivityTheme(Activity activity);

    /**
     * Called to process web response. Return an HTML-formatted string.
     *
     */
    String formatHtml(String htmlContent);

    /**
     * Obtains a Bible passage expression to lookup and launches the lookup.
     * @param intent Referencing intent of request from which to obtain the Bible passage argument
     */
    void getVerseArgumentsAndLaunchTask(Intent intent);
}
