/*
 * Checked exception wrapping a parse failure; the response handler answers it with a retry.
 */
package com.opera.max.util;

public final class ContentParseException
        extends Exception {
    public ContentParseException(Throwable throwable) {
        super(throwable);
    }
}
