/*
 * Collects the settings for an image loader: a required Context, stored as its application
 * context, plus cache, downloader, listener, executor, transformer and indicator fields that start
 * unset.
 */
package com.image.loader;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class Builder {
    Cache cache;
    final Context context;
    Downloader downloader;
    boolean indicatorsEnabled;
    Listener listener;
    ExecutorService service;
    RequestTransformer transformer;

    public Builder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        this.context = context.getApplicationContext();
    }
}
