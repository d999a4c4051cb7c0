/*
 * Shows the bundled change log in the base alert screen, titled with the app name and a version
 * subtitle. The raw resource is read whole into memory, each newline is turned into a break tag,
 * and the result is wrapped in small-text tags before being handed to setText.
 */
package com.evdetec.catechism_puritan;

import android.content.res.Resources;
import android.os.Bundle;

import com.evdetec.catechism_puritan.utility.AppMgmt;
import com.evdetec.common.AlertBaseActivity;

import java.io.InputStream;

public class AlertChangeLogActivity extends AlertBaseActivity {
    protected Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResources = getResources();

        setTitle(mResources.getString(R.string.app_name));

        AppMgmt app = new AppMgmt(getApplicationContext());
        setSubTitle("Version " + app.getVersionName());

        // This base-class flag is cleared before setText is called below, so the change log is not
        // centred.
        mAlignTextCentered = false;

        try (InputStream in_s = getResources().openRawResource(R.raw.change_log)) {
            // The buffer is sized from available(), and a single read call fills it.
            byte[] b = new byte[in_s.available()];
            in_s.read(b);
            // new String(b) decodes with the platform default charset; the regex "\\n" matches
            // each newline, so "a\nb" becomes "<small>a<br/>b</small>".
            setText("<small>" + (new String(b)).replaceAll("\\n", "<br/>")
                    + "</small>");
        } catch (Exception e) {
            // Any failure opening or reading the resource lands here; try-with-resources has
            // already closed the stream.
            setText("Error: can't show change log.");
        }
    }
}
