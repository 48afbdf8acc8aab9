/*
 * Holds one banner's link details and, when the banner is tapped, opens them through
 * EventClickListener.openLink.
 */
package com.opera.max.ui.v2.services;

import android.view.View;

/**
 * Opens the link of a banner image.
 */
final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int openWith;
    final String href;
    final String title;

    BannerClickListener(BannerPagerAdapter adapter, int openWith, String href, String title) {
        this.adapter = adapter;
        this.openWith = openWith;
        this.href = href;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        // The context of the tapped view is used, so the link opens from wherever the banner is
        // shown.
        EventClickListener.openLink(view.getContext(), openWith, href, title);
    }
}
