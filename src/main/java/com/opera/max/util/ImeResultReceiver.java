package com.opera.max.util;

import android.os.Bundle;
import android.os.ResultReceiver;

final class ImeResultReceiver extends ResultReceiver {
    RunOnceRunnable callback;

    /**
     * Runs the pending callback now instead of waiting for its delayed post.
     */
    @Override
    protected final void onReceiveResult(int resultCode, Bundle resultData) {
        // Removing the delayed post first keeps the main handler from running it later.
        SoftInputUtils.mainHandler.removeCallbacks(this.callback);
        this.callback.run();
    }

    /**
     * With a null handler, results are delivered on the sending thread.
     */
    protected ImeResultReceiver() {
        super(null);
    }
}
