/*
 * Writes an hprof heap dump to a fixed file name in the activity's internal files directory, then
 * reports the outcome in a long toast.
 */
package com.opera.max.ui.v2;

import android.os.Debug;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * The debug screen's memory dump button: writes a heap dump into the app's files.
 */
final class MemoryDumpClickListener implements View.OnClickListener {
    final BoostDebugActivity activity;

    MemoryDumpClickListener(BoostDebugActivity activity, byte b) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String path = new File(activity.getFilesDir(), "memdump.hprof").getPath();
        String result;
        try {
            Debug.dumpHprofData(path);
            result = path;
        } catch (IOException e) {
            // On an IOException the toast shows the exception text instead of the path, so the
            // user sees either where the dump went or why it failed.
            result = e.toString();
        }
        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
    }
}
