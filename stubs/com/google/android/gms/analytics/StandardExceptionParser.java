// Stand-in for the Google Analytics v4 StandardExceptionParser (Play services): turns an exception
// into a short description text locally; no network.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StandardExceptionParser {

	private final List<String> mPackages = new ArrayList<String>();

	public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
		if (additionalPackages != null) {
			mPackages.addAll(additionalPackages);
		}
	}

	/**
	 * "ExceptionClass (@Class:method:line) {threadName}" for the root cause, using the first stack
	 * frame in one of the given packages, or the top frame when none matches.
	 */
	public String getDescription(String threadName, Throwable t) {
		Throwable cause = t;
		while (cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}
		StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
		StackTraceElement element = pickElement(cause.getStackTrace());
		if (element != null) {
			String className = element.getClassName();
			sb.append(" (@").append(className.substring(className.lastIndexOf('.') + 1))
					.append(':').append(element.getMethodName())
					.append(':').append(element.getLineNumber()).append(')');
		}
		if (threadName != null) {
			sb.append(" {").append(threadName).append('}');
		}
		return sb.toString();
	}

	private StackTraceElement pickElement(StackTraceElement[] trace) {
		if (trace == null || trace.length == 0) {
			return null;
		}
		for (StackTraceElement element : trace) {
			for (String pkg : mPackages) {
				if (element.getClassName().startsWith(pkg)) {
					return element;
				}
			}
		}
		return trace[0];
	}
}
