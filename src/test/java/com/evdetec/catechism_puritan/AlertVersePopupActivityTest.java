/*
 * Runs the verse pop-up end to end. tapVerse starts the list, clicks a row's last verse link and
 * builds the activity that the resulting intent resolves to. shownAfterTask then idles the main
 * looper until the web view stops showing the loading text. EsvPassageServer is started per test,
 * once serving passages and once started with 401. The last case runs with no server at all, to
 * check the failure notice and the touch that closes the pop-up.
 */
package com.evdetec.catechism_puritan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import esv.EsvPassageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertVersePopupActivityTest {

    /** Taps the last verse link of a list row and opens what the intent resolves to. */
    private static AlertVersePopupActivity tapVerse(int row) throws Exception {
        CatechismListActivity list = CatechismListActivityTest.startList();
        shadowOf(list).getNextStartedActivity(); // the change log of the first start
        TextView text = CatechismListActivityTest.rowView(list, row, R.id.tvVerseText);
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // Clicking the span fires the verse intent, which Robolectric records as the list's next
        // started activity instead of launching it.
        links[links.length - 1].onClick(text);

        Intent intent = shadowOf(list).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the link's intent
        // to the pop-up; the explicit class name then lets Robolectric build it with that intent.
        ResolveInfo target = list.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AlertVersePopupActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(AlertVersePopupActivity.class, intent).setup().get();
    }

    /** Waits for the passage task and returns what the web view shows after it. */
    private static String shownAfterTask(AlertVersePopupActivity popup) throws Exception {
        WebView view = popup.findViewById(R.id.wv_dummy);
        String shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // Polls for up to 20 s, idling the main looper every 10 ms so the task's result posted to
        // it gets delivered; the last page shown is returned even if the loading text never went
        // away.
        for (long end = System.currentTimeMillis() + 20000;
             shown.contains("Retrieving Bible text") && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(view).getLastLoadDataWithBaseURL().data;
        }
        return shown;
    }

    @Test
    public void verseLinkShowsEachPassageWithOneEsvLine() throws Exception {
        EsvPassageServer server = EsvPassageServer.start();
        try {
            String shown = shownAfterTask(tapVerse(3));
            assertTrue(shown, shown.contains("<h2>Romans 3:23</h2>"));
            assertTrue(shown, shown.contains("<h2>Romans 6:23</h2>"));
            // the passages' copyright links are gone; one ESV line closes the page
            assertEquals(shown, shown.indexOf(">ESV</a>"), shown.lastIndexOf(">ESV</a>"));
            assertTrue(shown, shown.endsWith("</html>\n<p>(<a href=\"http://www.esv.org\" class=\"copyright\">ESV</a>)</p></body></html>"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableOrRefusingServiceShowsNoticeAndATouchCloses() throws Exception {
        // Started with 401, this server refuses the request, so the pop-up must show the failure
        // notice instead of a passage.
        EsvPassageServer server = EsvPassageServer.start(401);
        try {
            assertTrue(shownAfterTask(tapVerse(1)).contains("Could not retrieve passage"));
        } finally {
            server.stop();
        }
        // After server.stop nothing answers, and an unreachable service must give the same notice.
        AlertVersePopupActivity popup = tapVerse(0);
        assertTrue(shownAfterTask(popup).contains("Could not retrieve passage"));

        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN anywhere on the pop-up is enough to finish it.
        popup.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(popup.isFinishing());
    }
}
