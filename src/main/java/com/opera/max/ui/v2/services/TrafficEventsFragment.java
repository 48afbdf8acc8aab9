/*
 * Events list fragment bound to the shared events fetcher, which parses the "list" array into
 * EventItem objects. Recycled rows are filled with the title, description, a time range and a
 * picture loaded by Picasso. It keeps the base class's accept-all filtering and no grouping, so
 * every event gets a row in file order.
 */
package com.opera.max.ui.v2.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opera.max.BoostApplication;
import com.opera.max.util.HttpContentFetcher;
import com.opera.max.util.UpdateListener;
import com.trafficctr.miui.R;

public final class TrafficEventsFragment
        extends TrafficListFragment implements UpdateListener {
    @Override
    protected final HttpContentFetcher createContentFetcher() {
        // FetcherCache hands back the same fetcher as other users of this source while that
        // fetcher is still referenced.
        return FetcherCache.getInstance(BoostApplication.getAppContext())
                .getFetcher(TrafficDataSource.TrafficEvents);
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.traffic_events, container, false);
    }

    @Override
    protected final Class getItemClass() {
        return EventItem.class;
    }

    @Override
    protected final View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            convertView = inflater.inflate(R.layout.traffic_event_item,
                    parent, false);
        }
        EventItem item = (EventItem) this.items.get(position);
        setTextOf(convertView, R.id.title, item.title);
        setTextOf(convertView, R.id.desc, item.desc);
        // Example: startTime "10:00" and endTime "12:00" show as "10:00 ~ 12:00".
        setTextOf(convertView, R.id.timeLimit, new StringBuilder()
                .append(item.startTime).append(" ~ ")
                .append(item.endTime).toString());
        ImageView picView = (ImageView) convertView.findViewById(R.id.pic);
        com.squareup.picasso.Picasso.with(getActivity()).load(item.picUrl).placeholder(R.drawable.image_placeholder)
                .into(picView);
        View clickArea = convertView.findViewById(R.id.click_area);
        // The listener is reset on every bind, because a recycled view would otherwise keep the
        // previous event's handler.
        if (item.href != null) {
            clickArea.setOnClickListener(new EventClickListener(this,
                    item));
        } else {
            clickArea.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public final int getTitleResId() {
        // Resource ids for this card's tab title and icon.
        return R.string.v2_tab_title_special_offer;
    }

    @Override
    public final int getMenuResId() {
        return R.drawable.special_offer_tab_icon;
    }
}
