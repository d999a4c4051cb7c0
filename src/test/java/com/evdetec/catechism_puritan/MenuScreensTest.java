/*
 * Checks each item of the list's options menu. Before every test the list is started and its
 * first-start change log discarded. select performs a menu item, checks which activity it asked
 * for and builds that activity from the recorded intent. Most screens are pop-ups on
 * AlertBaseActivity, whose header and body are tv_header and tv_dummy. The settings screen's debug
 * switch must change what the list logs on its next start.
 */
package com.evdetec.catechism_puritan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.evdetec.catechism_puritan.utility.PrefsHelper;
import com.evdetec.common.PrefsActivity;
import com.evdetec.common.PrefsHelperCommon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private CatechismListActivity list;

    @Before
    public void startList() {
        list = CatechismListActivityTest.startList();
        shadowOf(list).getNextStartedActivity(); // the change log of the first start
    }

    /** Selects the item in the list's options menu and starts the screen that it opens. */
    private Activity select(int itemId, Class<? extends Activity> expected) {
        // performIdentifierAction returns false when no item has that id, so a missing menu item
        // fails here.
        assertTrue(shadowOf(list).getOptionsMenu().performIdentifierAction(itemId, 0));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Building from the recorded intent hands the screen the same extras the list put there.
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void introductionShowsIntroText() {
        Activity screen = select(R.id.menu_intro, AlertIntroActivity.class);
        assertEquals(screen.getString(R.string.intro), text(screen, R.id.tv_dummy));
    }

    @Test
    public void changeLogShowsRawFileLeftAlignedLineByLine() {
        Activity screen = select(R.id.menu_id_change_log, AlertChangeLogActivity.class);
        // The raw change-log file keeps its line breaks in the body, beginning with a version
        // heading and its first entry.
        assertTrue(text(screen, R.id.tv_dummy).startsWith("Version 1.0\n- Catechism list"));
        // The relative mask keeps START apart from LEFT, so this checks that the subclass cleared
        // mAlignTextCentered before setText.
        assertEquals(Gravity.START, ((TextView) screen.findViewById(R.id.tv_dummy)).getGravity()
                & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void aboutEsvShowsCopyright() {
        Activity screen = select(R.id.menu_about_esv, AlertAboutEsvActivity.class);
        assertEquals(screen.getString(R.string.esv_copyright_title), text(screen, R.id.tv_header));
        assertEquals(screen.getString(R.string.esv_copyright), text(screen, R.id.tv_dummy));
    }

    @Test
    public void aboutShowsNameVersionAndText() {
        Activity screen = select(R.id.menu_id_about, AlertAboutActivity.class);
        // The header joins the app name and the version line with a newline, the form showHeader
        // uses once a subtitle is set.
        assertEquals(screen.getString(R.string.app_name) + "\nVersion 1.0", text(screen, R.id.tv_header));
        assertEquals(screen.getString(R.string.about), text(screen, R.id.tv_dummy));
        // The about text keeps the default centred alignment.
        assertEquals(Gravity.CENTER_HORIZONTAL, ((TextView) screen.findViewById(R.id.tv_dummy)).getGravity()
                & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void preferencesShowBothSettingsAndDebugSetsTheListLogLevel() {
        PrefsActivity prefs = (PrefsActivity) select(R.id.menu_prefs, PrefsActivity.class);
        CheckBoxPreference showChangeLog = (CheckBoxPreference) prefs.findPreference(PrefsHelper.PREF_SHOW_CHANGE_LOG);
        CheckBoxPreference debug = (CheckBoxPreference) prefs.findPreference(PrefsHelperCommon.PREF_DEBUG);
        // With nothing stored yet, the checkboxes show the defaults of the prefs XML: change log
        // on, debug off.
        assertTrue(showChangeLog.isChecked());
        assertFalse(debug.isChecked());

        // setChecked stores the value, so the next list started reads debug on and lets debug
        // messages through.
        debug.setChecked(true);
        // Clearing the captured log before each start makes loggedDebug see only that start's
        // messages.
        ShadowLog.clear();
        CatechismListActivityTest.startList();
        assertTrue(loggedDebug());

        debug.setChecked(false);
        ShadowLog.clear();
        CatechismListActivityTest.startList();
        assertFalse(loggedDebug());
    }

    private static boolean loggedDebug() {
        // Only entries under the app's own log tag count, so debug output from Android or
        // Robolectric is ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EvdeTec-PuritanCatechism")) {
            if (item.type == Log.DEBUG) {
                return true;
            }
        }
        return false;
    }
}
