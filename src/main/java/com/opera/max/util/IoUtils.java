/*
 * Closes any number of resources, skipping nulls and swallowing IOException so that one failed
 * close does not stop the rest.
 */
package com.opera.max.util;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.Selector;
import java.util.Scanner;
import java.util.zip.ZipFile;

public final class IoUtils {
    private static final Class resourceTypes[] = {
            ZipFile.class, Socket.class, ServerSocket.class, DatagramSocket.class, Selector.class,
            Scanner.class
    };

    /**
     * Suited to finally blocks: it never throws IOException, and a null element is skipped.
     */
    public static void closeQuietly(Closeable... closeable) {
        int i = 0;
        for (final int j = closeable.length; i < j; i++) {
            Closeable obj = closeable[i];
            // Null entries come from resources that were never opened, as in NativeLibraryLoader's
            // copy loop.
            if (obj != null) {
                try {
                    obj.close();
                } catch (IOException ex) {
                    final Object aobj[] = new Object[1];
                    aobj[0] = (new StringBuilder("Exception ")).append(ex).append("occur when close ").append(obj).toString();
                }
            }
        }

    }
}
