package com.opera.max.ui.v2.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.opera.max.ui.v2.WebActivity;

/**
 * Opens the page of an offer.
 */
final class EventClickListener implements View.OnClickListener {
    final TrafficEventsFragment fragment;
    final EventItem item;

    EventClickListener(TrafficEventsFragment fragment, EventItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        openLink(fragment.getActivity(), item.openWith, item.href, item.title);
    }

    /**
     * openWith 1 (the default of the lists) shows the page in the app's web page, any other value
     * in the browser.
     */
    static void openLink(Context context, int openWith, String href, String title) {
        if (openWith == 1) {
            WebActivity.open(context, href, title);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
