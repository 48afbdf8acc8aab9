/*
 * Loads a request's bitmap through the cache and decides whether a failed load may be retried.
 * decode asks the cache for the request URI and uses a ready bitmap if the response carries one.
 * Otherwise it decodes the response stream, downsampling when the request has a target size.
 * shouldRetry spends the retries held in retryCount, which starts at 2. Once that count reaches 0,
 * decode passes true as the second argument to the cache load.
 */
package com.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

final class NetworkRequestHandler extends RequestHandler {
    private final Cache cache;
    /**
     * Remaining retries, lowered only by shouldRetry; decode reads it to choose the cache load
     * flag.
     */
    int retryCount;

    public NetworkRequestHandler(Dispatcher dispatcher, Action action, Downloader downloader, Stats stats,
            BitmapHunter bitmapHunter, Cache cache) {
        super(dispatcher, action, downloader, stats, bitmapHunter);
        this.cache = cache;
        this.retryCount = 2;
    }

    @Override
    final Bitmap decode(Request request) throws IOException {
        BitmapFactory.Options options = null;
        Bitmap bitmap = null;
        // Example: starting from 2, the first two successful shouldRetry calls leave 1 and then 0,
        // so only decodes after that send true.
        boolean offlineRetry = this.retryCount == 0;
        Response response = this.cache.load(request.uri, offlineRetry);
        if (response != null) {
            // Records where the result came from for the caller, and is set even when decoding
            // later yields no bitmap.
            this.loadedFrom = response.cached ? LoadedFrom.DISK : LoadedFrom.NETWORK;
            bitmap = response.bitmap;
            // A response may already hold a decoded bitmap; the stream is read only when it does
            // not.
            if (bitmap == null) {
                InputStream responseStream = response.stream;
                if (responseStream == null) {
                    bitmap = null;
                } else {
                    try {
                        InputStream stream;
                        if (request.hasSize()) {
                            // Read the bounds first, then rewind and decode with the computed sample size
                            options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ContentLengthStream contentLengthStream = new ContentLengthStream(responseStream);
                            stream = contentLengthStream;
                            // The mark taken before the bounds pass is handed back to reset, so
                            // the full decode starts again from the image's first byte; 65536 is
                            // the read limit passed to mark.
                            long mark = contentLengthStream.mark(65536);
                            BitmapFactory.decodeStream(stream, null, options);
                            // The same options object then drives the second decodeStream, so the
                            // sample size chosen here from the target size and measured bounds
                            // applies to the returned bitmap.
                            calculateInSampleSize(request.targetWidth, request.targetHeight, options);
                            contentLengthStream.reset(mark);
                        } else {
                            stream = responseStream;
                        }
                        // Without a target size, options stays null and the image decodes at full
                        // size.
                        bitmap = BitmapFactory.decodeStream(stream, null, options);
                    } catch (Throwable th) {
                        Utils.closeQuietly(responseStream);
                        throw th;
                    }
                }
                Utils.closeQuietly(responseStream);
            }
        }
        return bitmap;
    }

    /**
     * Returns false once retries are spent, and never lowers the count below zero. Otherwise it
     * uses up one retry, then allows the retry when network info is missing or the network is
     * connected or connecting. Example: with a count of 1 and a disconnected network, it returns
     * false but still leaves the count at 0.
     */
    @Override
    final boolean shouldRetry(NetworkInfo info) {
        boolean hasRetries = false;
        if (this.retryCount > 0) {
            hasRetries = true;
        }
        if (!hasRetries) {
            return false;
        }
        this.retryCount--;
        if (info == null) {
            return true;
        }
        return info.isConnectedOrConnecting();
    }
}
