/*
 * Tests the catechism list screen. startList and rowView are shared with the other test classes.
 * Each test runs in a fresh Robolectric application with empty preferences, so the first start
 * records version 1 as viewed and opens the change log.
 */
package com.evdetec.catechism_puritan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evdetec.catechism_puritan.utility.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatechismListActivityTest {

    static CatechismListActivity startList() {
        return Robolectric.buildActivity(CatechismListActivity.class).setup().get();
    }

    static TextView rowView(CatechismListActivity list, int position, int id) {
        ListAdapter adapter = list.getListAdapter();
        // The adapter builds the row with no view to recycle, so its views hold exactly this
        // position's data.
        View row = adapter.getView(position, null, list.getListView());
        return row.findViewById(id);
    }

    @Test
    public void listShowsOneRowPerDataLineWithTappableVerses() {
        CatechismListActivity list = startList();

        // Four rows, one per line of the bundled catechism data.
        assertEquals(4, list.getListAdapter().getCount());
        // The id text is padded with one space on each side.
        assertEquals(" Question 2 ", rowView(list, 1, R.id.tvId).getText().toString());
        TextView text = rowView(list, 1, R.id.tvVerseText);
        assertTrue(text.getText().toString().startsWith("Q. Why did God make you?"));
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        // Verse links use the app's own scheme with the reference in the verse parameter; a space
        // is written as '+'.
        assertEquals("com.evdetec.ParseVerse://passage?verse=Psalm+73:25", links[1].getURL());
    }

    @Test
    public void changeLogOpensOncePerUpgrade() {
        CatechismListActivity list = startList();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(AlertChangeLogActivity.class.getName(), started.getComponent().getClassName());
        // Showing the change log records version code 1, so the second start below finds nothing
        // new to show.
        assertEquals(1, PrefsHelper.getLastChangeLogVersionViewed(list));

        assertNull(shadowOf(startList()).getNextStartedActivity());
    }

    @Test
    public void changeLogStaysClosedWhenItsPreferenceIsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(PrefsHelper.PREF_SHOW_CHANGE_LOG, false).commit();

        CatechismListActivity list = startList();
        assertNull(shadowOf(list).getNextStartedActivity());
        // The viewed version is recorded even though the change log stayed closed.
        assertEquals(1, PrefsHelper.getLastChangeLogVersionViewed(list));
    }
}
