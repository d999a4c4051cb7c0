package com.evdetec.common;

import android.content.Context;

public class LogHelperAdapter {
	private static final String ENTITY = "EvdeTec";
	private static final String TAG = "PuritanCatechism";
	
	/**
	 * Only the first call applies settings. Later calls keep whatever LogHelper already holds.
	 */
	public static void InitializeLogger(Context context) {

		if (!LogHelper.isInitialized()) {
			ForceInitializeLogger(context);
		}

	}
	
	private static void ForceInitializeLogger(Context context) {
		LogHelper.setTag(ENTITY + "-"	+ TAG);
		try {
			// This is where we enable/disable our logger
			LogHelper.setLevel(LogLevel.DEBUG);

		} catch (Exception e) {
			LogHelper.setLevel(LogLevel.ERROR);
		}

		// no logging to a file
		LogHelper.setFileLogging(false);

		// divides each log line into multiple lines, based on the log's format
		LogHelper.setDividedLoggingFormat(true);

		LogHelper.d("Initializing logger");

		// The flag is set last, so an uncaught failure above leaves it false and the next call
		// retries.
		LogHelper.setInitialized(true);
	}
}
