// Stand-in for the Google Analytics v3 Logger: only holds the chosen log level; no network.
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	void setLogLevel(LogLevel level);

	LogLevel getLogLevel();
}
