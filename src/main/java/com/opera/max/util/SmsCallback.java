package com.opera.max.util;

// Receives the sent result of an SMS request
public interface SmsCallback {
    /**
     * Result values: 0 sent, 1 no service or radio off, 2 any other failure, 3 timeout.
     */
    void onResult(int requestId, int result);
}
