/*
 * Callback that receives the downloaded bytes before they are written to the cache file.
 */
package com.opera.max.util;

public interface ContentParser {
    void parse(byte[] content) throws ContentParseException;
}
