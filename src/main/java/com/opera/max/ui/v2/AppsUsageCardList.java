/*
 * Lists the app usage rows built by AppsUsageCard, through an AppsUsageAdapter that is created on
 * the first update and reused afterwards. Colors, the others label and the bytes suffix size are
 * read once at construction. An ItemCache of capacity 16, fed from an IconsCache, is resized to
 * the row count on each update and cleared on REMOVE.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.opera.max.util.ScoreComparator;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.IconsCache;
import com.opera.max.web.ItemCache;
import com.trafficctr.miui.R;

import java.util.List;

public class AppsUsageCardList extends ListView implements CardListener {
    static final ScoreComparator nameComparator = new ScoreComparator();
    int[] stripColors;

    final ItemCache iconCache = new ItemCache(16);

    String othersLabel;
    int bytesSuffixSize;

    public AppsUsageCardList(Context context) {
        super(context);
        loadResources(context);
    }

    public AppsUsageCardList(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources(context);
    }

    public AppsUsageCardList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadResources(context);
    }

    private void loadResources(Context context) {
        // Index 0 holds the used color, 1 the free color and 2 the empty strip color.
        stripColors = new int[] {
                context.getResources().getColor(R.color.v2_card_apps_usage_used),
                context.getResources().getColor(R.color.v2_card_apps_usage_free),
                context.getResources().getColor(R.color.v2_card_apps_usage_item_strip_empty)
        };

        othersLabel = context.getResources().getString(R.string.v2_label_app_name_others);
        bytesSuffixSize = context.getResources()
                .getDimensionPixelSize(R.dimen.v2_size_card_apps_usage_bytes_suffix);
    }

    public void setIconsCache(IconsCache cache) {
        iconCache.setSource(cache);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case REMOVE:
                iconCache.clear();
                break;
        }
    }

    public final void updateItems(List<AppTrafficItem> items, boolean expanded, boolean scroll,
                                  boolean resetScroll) {
        // The icon cache is sized to the new row count before the adapter receives the rows.
        iconCache.prepare(getContext()).setCount(items.size());

        // An existing adapter is reused so it can apply the scroll flag. The first update, or the
        // first one after clearItems, builds a new adapter.
        if (getArrayAdapter() != null) {
            getArrayAdapter().setItems(items, expanded, scroll);
        } else {
            setAdapter(new AppsUsageAdapter(this, getContext(), items, expanded));
        }

        if (resetScroll) {
            awakenScrollBars();
        }
    }

    public AppsUsageAdapter getArrayAdapter() {
        ListAdapter adapter = getAdapter();
        // Once a header view is added, ListView wraps the adapter in a WrapperListAdapter, so the
        // real adapter is unwrapped here; any other adapter type would fail the cast.
        return adapter == null ? null :
                adapter instanceof AppsUsageAdapter ? (AppsUsageAdapter)adapter :
                        (AppsUsageAdapter)((WrapperListAdapter)adapter).getWrappedAdapter();
    }

    public final void clearItems() {
        // Dropping the adapter makes the next updateItems create a fresh one.
        setAdapter(null);
    }
}
