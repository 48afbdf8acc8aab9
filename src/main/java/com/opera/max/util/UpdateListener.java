/*
 * Callback run after HttpContentFetcher saves a new 200 response.
 */
package com.opera.max.util;

public interface UpdateListener {
    void onUpdated();
}
