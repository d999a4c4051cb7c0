/*
 * Robolectric tests that reset LogHelper before each case and read its output from ShadowLog,
 * checking one-time initialization, level filtering, formatting and line splitting.
 */
package com.evdetec.common;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Before
    public void initializeAfresh() {
        // Clearing the flag first lets InitializeLogger run its setup again, so every test starts
        // from one "Initializing logger" entry.
        LogHelper.setInitialized(false);
        ShadowLog.clear();
        LogHelperAdapter.InitializeLogger(RuntimeEnvironment.getApplication());
    }

    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EvdeTec-PuritanCatechism")) {
            lines.add((item.type == Log.DEBUG ? "D " : "E ") + item.msg);
        }
        return lines;
    }

    @Test
    public void onlyTheFirstInitializationAppliesAndTheLevelFilters() {
        assertEquals(List.of("D Initializing logger"), logged());

        LogHelper.setLevel(LogLevel.WARN);
        // A second call after setLevel must neither log another "Initializing logger" line nor
        // undo the WARN level.
        LogHelperAdapter.InitializeLogger(RuntimeEnvironment.getApplication());
        LogHelper.d("hidden");
        LogHelper.e("shown");
        assertEquals(List.of("D Initializing logger", "E shown"), logged());
    }

    @Test
    public void formatsOnlyWithArgumentsAndLogsEachLineApart() {
        ShadowLog.clear();
        // With no arguments the message is not formatted, so a lone "%" comes through unchanged.
        LogHelper.d("100% raw");
        LogHelper.d("question %s of %d", "one", 2);
        LogHelper.e("first line\nsecond line");
        assertEquals(List.of("D 100% raw", "D question one of 2", "E first line", "E second line"), logged());
    }
}
