/*
 * Keeps a queue of intents still to open, seeded with the package's launch intent, and works
 * through it until it is empty. Only the first activity's start comes from a background thread, so
 * only that one is awaited by idling the main looper. Later activities are checked once for the
 * starts they recorded. SplashActivityTest reuses awaitStarted for the same wait.
 */
package com.evdetec.catechism_puritan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity, runs
 * the main looper until the splash starts the next activity, launches each started activity the
 * same way and prints what each screen shows. Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Deque<Intent> pending = new ArrayDeque<>();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, and launch
        // takes the class name from this intent's component.
        pending.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // At most 10 launches, so screens that keep starting each other cannot loop forever.
        for (int launched = 0; !pending.isEmpty() && launched < 10; launched++) {
            Intent intent = pending.poll();
            Activity activity = launch(intent);
            System.out.println("== " + intent.getComponent().getShortClassName());
            print(activity.getWindow().getDecorView());

            // Later activities are read once, without waiting, so a start they make after setup is
            // not followed.
            Intent started = launched == 0 ? awaitStarted(activity) : shadowOf(activity).getNextStartedActivity();
            if (launched == 0) {
                assertNotNull("the splash started nothing", started);
            }
            // Drains every start the activity recorded, e.g. a list screen that also opens a
            // change log, so each one is launched in turn.
            for (; started != null; started = shadowOf(activity).getNextStartedActivity()) {
                pending.add(started);
            }
        }
    }

    /** Runs the main looper until the activity starts another one; null after 30 s. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Checked once before sleeping, so an activity that has already started another returns at
        // once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        for (long end = System.currentTimeMillis() + 30000; started == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so views are laid out
        // before print reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // List views are printed row by row from their adapter, each row built fresh with getView,
        // so every row is shown and not only the attached children.
        if (view instanceof AbsListView) {
            ListAdapter adapter = ((AbsListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
    }
}
