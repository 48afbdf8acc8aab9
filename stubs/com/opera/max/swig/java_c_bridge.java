// Stand-in for the SWIG bridge com.opera.max.swig.java_c_bridge of the native tunman library,
// which is not rebuilt: the same file locks, taken with java.nio instead of the C library.
package com.opera.max.swig;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;

public class java_c_bridge {
    private static final Map<String, FileLock> locks = new HashMap<String, FileLock>();

    /** True when this process now holds the lock; false when another one does. */
    public static synchronized boolean lockFile(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            FileLock lock = null;
            try {
                lock = file.getChannel().tryLock();
            } finally {
                if (lock == null) {
                    file.close();
                }
            }
            if (lock == null) {
                return false;
            }
            locks.put(path, lock);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean unlockFile(String path) {
        FileLock lock = locks.remove(path);
        if (lock == null) {
            return false;
        }
        try {
            lock.release();
            lock.channel().close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
