package com.opera.max.util;

/**
 * Told by HttpTask of a response: its status code, then its body; onComplete when the request
 * failed.
 */
public interface ResponseListener {
    void onResponseCode(int code);

    void onData(byte[] buffer, int offset, int length);

    void onComplete();
}
