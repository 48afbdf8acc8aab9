package com.opera.max.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * App icons by app id, loaded from the package manager and kept for the most recent ones. A group
 * shows the icon of its first package; an unknown app, or one without an icon, the default icon.
 */
public final class IconsCache {
    private final Context context;
    private final LruCache icons;
    private Drawable defaultIcon;

    public IconsCache(Context context, int size) {
        this.context = context.getApplicationContext();
        icons = new LruCache(Math.max(1, size));
    }

    /**
     * Grows the cache so that count icons fit, e.g. all rows of a list.
     */
    public final void setCount(int count) {
        if (count > icons.maxSize()) {
            icons.resize(count);
        }
    }

    public final Drawable getIcon(int appId) {
        Drawable icon = (Drawable) icons.get(appId);
        if (icon == null) {
            AppNode app = ApplicationManager.getInstance(context).getApp(appId);
            String packageName = app != null ? app.getFirstChildPackageName() : null;
            if (packageName != null) {
                try {
                    icon = context.getPackageManager().getApplicationIcon(packageName);
                    icons.put(appId, icon);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return icon != null ? icon : getDefaultIcon();
    }

    public final Drawable getIcon() {
        return getDefaultIcon();
    }

    public final Drawable getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = context.getPackageManager().getDefaultActivityIcon();
        }
        return defaultIcon;
    }

    public final void release() {
        icons.evictAll();
    }

    public final void close() {
        release();
    }

    public final void clear() {
        release();
    }
}
