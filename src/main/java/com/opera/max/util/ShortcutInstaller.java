/*
 * Adds a launcher shortcut unless one already exists. doInBackground checks off the main thread
 * whether a shortcut with this name and icon resource is present and stores the answer in exists.
 * onPostExecute then runs on the main thread, reads it, and broadcasts the launcher's
 * install-shortcut intent only when none was found; a failing broadcast is swallowed.
 */
package com.opera.max.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

// Task to handle the installation of the launch shortcuts
public final class ShortcutInstaller extends AsyncTask<Object, Void, Object> {
    final Context context;
    final String shortcutName;
    final Intent.ShortcutIconResource iconResource;
    final Intent shortcutIntent;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
     */
    private boolean exists = false;

    public ShortcutInstaller(Context context, String shortcutName, Intent.ShortcutIconResource iconResource, Intent shortcutIntent) {
        this.context = context;
        this.shortcutName = shortcutName;
        this.iconResource = iconResource;
        this.shortcutIntent = shortcutIntent;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.exists = LauncherUtils.hasShortcut(this.context, this.shortcutName, this.iconResource.resourceName);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!this.exists) {
            Context context = this.context;
            String shortcutName = this.shortcutName;
            Intent.ShortcutIconResource iconResource = this.iconResource;
            Intent shortcutIntent = this.shortcutIntent;
            try {
                Intent i = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                i.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
                i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                // Setting duplicate to false asks the launcher not to add a second copy of an
                // existing shortcut.
                i.putExtra("duplicate", false);
                context.sendBroadcast(i);
            } catch (Exception e) {
            }
        }
    }
}
