package com.opera.max.web;

import android.content.Context;

/**
 * Gives a view the IconsCache its screen shares with it, or else one of its own, made on first use.
 */
public final class ItemCache {
    private final int size;
    private IconsCache source;
    private IconsCache own;

    public ItemCache(int size) {
        this.size = size;
    }

    public final void setSource(IconsCache source) {
        this.source = source;
    }

    public final IconsCache get(Context context) {
        if (source != null) {
            return source;
        }
        if (own == null) {
            own = new IconsCache(context, size);
        }
        return own;
    }

    public final IconsCache prepare(Context context) {
        return get(context);
    }

    /**
     * Releases only an own cache; a shared one belongs to the screen.
     */
    public final void clear() {
        if (own != null) {
            own.release();
            own = null;
        }
    }
}
