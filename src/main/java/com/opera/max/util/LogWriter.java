/*
 * Flushes the shared static output stream under the class lock when one exists, printing any
 * failure instead of throwing.
 */
package com.opera.max.util;

import java.io.DataOutputStream;

public final class LogWriter {
	private static String logPath = null;
	private static DataOutputStream outputStream = null;

	public synchronized static void flush() {
		if (outputStream != null) {
			try {
				outputStream.flush();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
