/*
 * Tests AppMgmt's launching of a Bible reader through Robolectric's package manager. It also
 * checks the two-way mapping between Reader, its codes and ApplicationAction.
 */
package com.evdetec.catechism_puritan.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evdetec.catechism_puritan.ApplicationAction;
import com.evdetec.catechism_puritan.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppMgmtTest {

    @Test
    public void startsAnInstalledReaderWithTheVerse() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric app has no reader installed, so the check starts false.
        assertFalse(new AppMgmt(app).bibleAppInstalled());

        ComponentName reader = new ComponentName(Reader.OLIVETREE.getPackageName(),
                "biblereader.olivetree.activities.BibleReaderMainActivity");
        // The reader package is installed with a MAIN/LAUNCHER activity, which is enough for it to
        // count as installed and be startable.
        PackageInfo info = new PackageInfo();
        info.packageName = reader.getPackageName();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = reader.getPackageName();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.addActivityIfNotPresent(reader);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(reader, launcher);

        AppMgmt mgmt = new AppMgmt(app);
        assertTrue(mgmt.bibleAppInstalled());
        // The reader is chosen by this name instead of its package; the started intent must target
        // its launcher activity and carry the verse in the query extra.
        mgmt.startApplication("BibleReader.OliveTree", "John 3:16");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(reader, started.getComponent());
        assertEquals("John 3:16", started.getStringExtra("query"));

        // A reader whose package is not installed starts nothing and does not throw.
        mgmt.startApplication(Reader.TECARTA.getPackageName(), "John 3:16");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readerCodesAndActionsMapBothWays() {
        for (Reader reader : Reader.values()) {
            ApplicationAction action = Reader.toApplicationAction(reader);
            // Each Reader maps to the action LAUNCH_ plus its own name, e.g. a reader X maps to
            // LAUNCH_X.
            assertEquals("LAUNCH_" + reader.name(), action.name());
            // The action's code maps back to the same Reader, so no two readers share a code.
            assertEquals(reader, Reader.getReaderFromCode(action.getAction()));
        }
        // Code 0 matches no reader and throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> Reader.getReaderFromCode(0));
    }
}
