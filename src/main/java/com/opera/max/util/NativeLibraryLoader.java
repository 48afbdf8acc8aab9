/*
 * Copies four bundled native libraries from the assets' libs folder into a libs directory under
 * the app's data directory. This happens only when the first library is absent from the system
 * native library directory. A static flag keeps later calls from repeating a run that succeeded;
 * any failed copy clears it, so the next call tries again.
 */
package com.opera.max.util;

import android.content.Context;

import com.opera.max.BoostApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class NativeLibraryLoader {
	/**
	 * Platform file names from System.mapLibraryName; the first entry is the one probed in the
	 * system library directory.
	 */
	private static final String[] nativeLibNames = {
		System.mapLibraryName("native_vpn"),
		System.mapLibraryName("bspatch"),
		System.mapLibraryName("uo"),
		System.mapLibraryName("ro")
	};
	private static boolean libsExtracted = false;

	/**
	 * Returns true when the app context exists and the first library file is not found in
	 * nativeLibraryDir.
	 */
	public static boolean isNativeLibInstalled() {
		Context context = BoostApplication.getAppContext();
		return context != null && !FileUtils.fileExists(
				context.getApplicationInfo().nativeLibraryDir + File.separator +
						nativeLibNames[0]);
	}

	// Copies the bundled libraries from the assets into the app's libs directory
	public static void extractLibs(boolean override) {
		if (!libsExtracted && isNativeLibInstalled()) {
			// Set up front; the catch block resets it if any library fails, so a later call
			// retries.
			libsExtracted = true;

			Context context = BoostApplication.getAppContext();
			String libsDir = getLibsDir();
			File dir = new File(libsDir);
			// A plain file in the way is deleted so the directory can be created.
			if (!dir.exists() || !dir.isDirectory()) {
				dir.delete();
				dir.mkdirs();
			}

			FileOutputStream outputStream = null;
			InputStream inputStream = null;
			for (String libName : nativeLibNames) {
				try {
					String outputPath = libsDir + File.separator + libName;
					// Without override, existing copies are kept; with override, each one is
					// rewritten.
					if (!override && FileUtils.fileExists(outputPath))
						continue;
					inputStream = context.getResources().getAssets().open("libs" + File.separator + libName);
					outputStream = new FileOutputStream(outputPath);
					FileUtils.copyStream(inputStream, outputStream);
					File loadedFile = new File(outputPath);
					// Readable and executable by all users, since ownerOnly is false.
					loadedFile.setReadable(true, false);
					loadedFile.setExecutable(true, false);
				} catch (Exception e) {
					libsExtracted = false;
					// A non-null stream means the output file was created, so the partial file is
					// removed.
					if (outputStream != null)
						new File(libsDir + File.separator + libName).delete();
				} finally {
					IoUtils.closeQuietly(inputStream);
					IoUtils.closeQuietly(outputStream);
					// Reset so that the next iteration's catch block only sees streams that
					// iteration opened.
					outputStream = null;
					inputStream = null;
				}
			}
		}
	}

	/**
	 * Returns null before the app context exists.
	 */
	public static String getLibsDir() {
		Context context = BoostApplication.getAppContext();
		if (null == context) {
			return null;
		}

		return context.getApplicationInfo().dataDir + File.separator + "libs";
	}
}
