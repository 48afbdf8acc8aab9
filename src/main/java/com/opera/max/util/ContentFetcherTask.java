/*
 * Runnable posted on the main handler that makes the fetcher re-check whether its content is due
 * for an update.
 */
package com.opera.max.util;

final class ContentFetcherTask implements Runnable {
    final HttpContentFetcher fetcher;

    ContentFetcherTask(HttpContentFetcher httpcontentfetcher) {
        fetcher = httpcontentfetcher;
    }

    @Override
    public final void run() {
        fetcher.checkUpdateSchedule();
    }
}
