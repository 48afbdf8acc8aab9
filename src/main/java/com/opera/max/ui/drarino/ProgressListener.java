/*
 * Callback that receives the current animated progress and the target it moves toward.
 */
package com.opera.max.ui.drarino;

public abstract interface ProgressListener {
    public abstract void onProgressChanged(int progress, int targetProgress);
}
