/*
 * LogHelper filters by declaration order, so reordering these constants changes which messages are
 * dropped.
 */
package com.evdetec.common;

/**
 * Log levels in rising order: a level lets through messages at itself and above.
 */
public enum LogLevel {
	DEBUG,
	WARN,
	ERROR
}
