/*
 * File helpers. readBytes loads a whole file or bundled asset into memory, using copyStream to
 * pump bytes from an input stream into an output stream. getStorageDir returns and caches the
 * app's private files directory, creating it if needed, and fileExists checks a path.
 */
package com.opera.max.util;

import android.content.Context;

import com.opera.max.BoostApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private static String cachedDir = null;

    public static byte[] readBytes(String path) throws IOException {
        InputStream is = null;
        try {
            File file = new File(path);
            if(path.startsWith("file:///android_asset/")) {
                is = BoostApplication.getAppContext().getAssets().open(path.substring("file:///android_asset/".length()));
            } else {
                is = new FileInputStream(file);
            }
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copyStream(is, bos);
            return bos.toByteArray();
        } catch (IOException e) {
            throw e;
        } finally {
            // The finally block closes the input stream on both the normal return and the rethrow.
            IoUtils.closeQuietly(is);
        }
    }

    public synchronized static String getStorageDir(Context context) {
        // The first context's directory is cached, and later calls return it without checking the
        // disk again.
        if(cachedDir != null) {
            return cachedDir;
        }
        cachedDir = context.getFilesDir().getAbsolutePath();
        File file = new File(cachedDir);
        if(!file.exists()) {
            file.mkdirs();
        } else if(!file.isDirectory()) {
            // a plain file is in the way of the directory: replace it
            file.delete();
            file.mkdirs();
        }
        return cachedDir;
    }

    public static void copyStream(final InputStream in, final OutputStream out) throws IOException {
        byte[] buf = new byte[8096];
        // Reading stops at end of stream (-1) or on a zero-byte read. Neither stream is closed
        // here; the caller owns both.
        for(int amount = in.read(buf); amount > 0; amount = in.read(buf)) {
            out.write(buf, 0, amount);
        }
    }

    public static boolean fileExists(final String path) {
        final File file = new File(path);
        return file.exists();
    }
}
