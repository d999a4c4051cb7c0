/*
 * Keeps the tag, the minimum level and the line-splitting mode in static fields shared by the
 * whole process. d and e build their message and hand it to log. log drops the message when its
 * level ranks below the minimum; otherwise it writes the message to android.util.Log, either whole
 * or one entry per line. The initialized flag is only stored here, for callers to check.
 */
package com.evdetec.common;

import android.util.Log;

/**
 * Static logger over android.util.Log. Configured once by LogHelperAdapter.
 */
public class LogHelper {
	private static boolean sInitialized = false;
	private static String sTag = "LogHelper";
	/**
	 * DEBUG, the lowest level, lets every message through until setLevel raises it.
	 */
	private static LogLevel sLevel = LogLevel.DEBUG;
	private static boolean sDividedLoggingFormat = false;

	public static boolean isInitialized() {
		return sInitialized;
	}

	public static void setInitialized(boolean initialized) {
		sInitialized = initialized;
	}

	public static void setTag(String tag) {
		sTag = tag;
	}

	public static void setLevel(LogLevel level) {
		sLevel = level;
	}

	/**
	 * Only android.util.Log is written; there is no file log to turn on.
	 */
	public static void setFileLogging(boolean fileLogging) {
	}

	public static void setDividedLoggingFormat(boolean divided) {
		sDividedLoggingFormat = divided;
	}

	public static void d(String message, Object... args) {
		log(LogLevel.DEBUG, Log.DEBUG, format(message, args));
	}

	public static void e(String message, Throwable throwable) {
		log(LogLevel.ERROR, Log.ERROR, message + "\n" + Log.getStackTraceString(throwable));
	}

	public static void e(String message, Object... args) {
		log(LogLevel.ERROR, Log.ERROR, format(message, args));
	}

	/**
	 * Formats only when arguments are given, so raw text holding '%' is logged as it is.
	 */
	private static String format(String message, Object... args) {
		return args.length == 0 ? message : String.format(message, args);
	}

	private static void log(LogLevel level, int priority, String message) {
		// compareTo follows enum order, so with sLevel at ERROR a DEBUG message (0 < 2) returns
		// here.
		if (level.compareTo(sLevel) < 0) {
			return;
		}
		if (sDividedLoggingFormat) {
			// Each line of a multi-line message, such as a stack trace, becomes its own entry with
			// the same tag and priority.
			for (String line : message.split("\n")) {
				Log.println(priority, sTag, line);
			}
		} else {
			Log.println(priority, sTag, message);
		}
	}
}
