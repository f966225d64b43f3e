// Stand-in for the Google Analytics v3 Logger: takes a log level and ignores it (the stand-in
// trackers always log with android.util.Log); no network.
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		VERBOSE
	}

	void setLogLevel(LogLevel level);
}
