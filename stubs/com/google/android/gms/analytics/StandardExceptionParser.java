// Stand-in for the Google Analytics v4 StandardExceptionParser (Play services): turns an exception
// into a short description text locally; no network.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

	/** The package list is ignored: the description always uses the top stack frame. */
	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
	}

	/** "ExceptionClass (@Class:method:line) {threadName}" for the root cause's top stack frame. */
	public String getDescription(String threadName, Throwable t) {
		Throwable cause = t;
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
		// The library prefers a frame from the app's packages; this stub always takes frame 0.
		StackTraceElement[] trace = cause.getStackTrace();
		if (trace.length > 0) {
			String className = trace[0].getClassName();
			sb.append(" (@").append(className.substring(className.lastIndexOf('.') + 1))
					.append(':').append(trace[0].getMethodName())
					.append(':').append(trace[0].getLineNumber()).append(')');
		}
		return sb.append(" {").append(threadName).append('}').toString();
	}
}
