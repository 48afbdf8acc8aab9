/*
 * Walks an exception's stack frames, converting each to a string and discarding it.
 */
package com.opera.max.util;

public final class ExceptionUtils {
    public static final void printStackTrace( Exception e ) {
        for ( StackTraceElement elem : e.getStackTrace() ) {
            elem.toString();
        }
    }
}
