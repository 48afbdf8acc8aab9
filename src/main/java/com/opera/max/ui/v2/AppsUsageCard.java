/*
 * Shows a card of per-app data usage for a time range, with a DataUsageCard header and an
 * AppsUsageCardList body. bindUsageData replaces the AppUsageCache query and clears the list. SHOW
 * and HIDE switch the query on and off, and updateList turns a snapshot of the active query into
 * rows: it merges reserved uids, sorts by sortOrder and may fold the tail into one aggregated row.
 * onFinishInflate must run before bindUsageData, and bindUsageData before any lifecycle event,
 * because those events use usageQuery without a null check.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.util.ApplicationComparator;
import com.opera.max.util.SortOrder;
import com.opera.max.util.TimeRange;
import com.opera.max.ui.drarino.DrarinoSortMenu;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.AppUsageCache;
import com.opera.max.web.DataCallback;
import com.opera.max.web.IconsCache;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

import java.util.Collections;
import java.util.List;

public class AppsUsageCard extends LinearLayout implements CardListener {
    private final DataCallback usageListener = new AppsUsageCardCallback(this);
    private final SettingsListener networkListener = new WifiTrafficListener(this);

    AppsUsageCardList appsList;
    AppUsageCache usageQuery;
    DrarinoSortMenu sortMenu;
    TextView sortModeText;
    UsageFilter usageFilter;
    TimeRange timeRange;
    AppsUsageManagerListener controller;

    SortOrder sortOrder = SortOrder.BY_FREE;
    boolean expanded = false;
    /**
     * When set, updateList may fold the tail of the sorted list into one aggregated row.
     */
    boolean dirty = false;
    boolean needsRefresh;

    private boolean visible;
    private View noDataView;
    private TextView infoText;
    private DataUsageCard dataUsageCard;

    /**
     * Forces the next updateList to rebuild even when the query is not dirty.
     */
    private boolean refreshPending;
    private UsageCardState state;

    public AppsUsageCard(Context context) {
        super(context);
        initController();
    }

    public AppsUsageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public AppsUsageCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initController();
    }

    private void initController() {
        controller = new AppsUsageManagerListener(this, getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        appsList = (AppsUsageCardList)findViewById(R.id.v2_card_apps_usage_list);
        infoText = (TextView) findViewById(R.id.v2_card_apps_usage_info);
        noDataView = findViewById(R.id.v2_card_apps_usage_no_data);
        appsList.setOnItemClickListener(new AppsUsageItemClickListener(this));

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.v2_card_apps_usage_header, appsList, false);
        header.setOnClickListener(null);
        header.setEnabled(false);

        dataUsageCard = (DataUsageCard) header.findViewById(R.id.v2_card_data_usage);
        dataUsageCard.setAppId(-3);

        appsList.addHeaderView(header);

        sortModeText =
                (TextView) header.findViewById(R.id.v2_card_apps_usage_sort_mode);

        View morButton = header.findViewById(R.id.v2_card_apps_usage_menu_button);

        sortMenu = new DrarinoSortMenu(getContext());
        sortMenu.setListener(new AppsUsageMenuListener(this));
        morButton.setOnClickListener(new AppsUsageMenuClickListener(this, morButton));

        // Paired with removeListener in the REMOVE event; the card stays registered with
        // AppSettings until then.
        AppSettings.getInstance(getContext()).addListener(networkListener);
    }

    public void setIconsCache(IconsCache cache) {
        appsList.setIconsCache(cache);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event) {
        appsList.onLifecycleEvent(event);
        assert(dataUsageCard != null);
        if (dataUsageCard != null) {
            dataUsageCard.onLifecycleEvent(event);
        }

        switch (event) {
            case SHOW:
                visible = true;
                // SHOW marks the card visible, reactivates the query and asks for a scroll reset
                // on the rebuild below.
                usageQuery.setActive(true);
                needsRefresh = true;
                updateList();
                break;
            case HIDE:
                visible = false;
                usageQuery.setActive(false);
                break;
            case REMOVE:
                AppSettings.getInstance(getContext()).removeListener(networkListener);
                if (expanded) {
                    controller.stop();
                }

                // After this the query is null, so updateList does nothing until bindUsageData
                // creates a new one.
                usageQuery.reset();
                usageQuery = null;
                break;
        }
    }

    public final void bindUsageData(TimeRange timeRange, UsageFilter usageFilter) {
        this.timeRange = timeRange;
        this.usageFilter = usageFilter;

        assert(dataUsageCard != null);
        if (dataUsageCard != null) {
            dataUsageCard.bindData(timeRange, null);
        }

        // Any previous query is reset and dropped before a new one is made for the new range and
        // filter.
        if (usageQuery != null) {
            usageQuery.reset();
            usageQuery = null;
        }

        appsList.clearItems();

        // Traffic is limited to the carrier domains from AppSettings, and results arrive through
        // usageListener.
        usageQuery = WebDataManager.getInstance(getContext())
                .queryAppUsage(timeRange,
                TrafficFilter.forDomains(
                        AppSettings.getInstance(getContext()).getCarrierFilter()),
                usageListener);
        usageQuery.setSubscription(usageFilter);
        // A new query only becomes active if the card is already shown; otherwise the next SHOW
        // activates it and runs the update.
        if (visible) {
            usageQuery.setActive(true);
        }
        needsRefresh = true;
        setState(UsageCardState.FETCHING_DATA);

        if (visible) {
            updateList();
        }
    }

    private void setState(UsageCardState newState) {
        // Views are only touched when the state actually changes. DISPLAY_USAGE hides the
        // placeholder but leaves the last message in infoText.
        if (state != newState) {
            state = newState;
            switch (state) {
                case FETCHING_DATA:
                    noDataView.setVisibility(View.VISIBLE);
                    infoText.setText(R.string.v2_card_apps_usage_label_fetching_data);
                    break;
                case NO_DATA_USAGE:
                    noDataView.setVisibility(View.VISIBLE);
                    infoText.setText(R.string.v2_card_apps_usage_label_no_data_used);
                    break;
                case DISPLAY_USAGE:
                    noDataView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    final void requestRefresh() {
        // The flag is set first so that updateList rebuilds even without new data from the query.
        refreshPending = true;
        updateList();
    }

    final void updateList() {
        // Nothing happens without a query, while the query is inactive, or when the query has not
        // changed and no refresh was requested.
        if (usageQuery != null && usageQuery.isActive() &&
                (usageQuery.isDirty() || refreshPending)) {

            List<AppTrafficItem> items = usageQuery.takeSnapshot(true);

            // An empty snapshot shows the no-data message unless the card is expanded.
            setState(expanded || !items.isEmpty() ? UsageCardState.DISPLAY_USAGE :
                    UsageCardState.NO_DATA_USAGE);

            // Collects the traffic of every reserved uid into one row with uid -4.
            AppTrafficItem reservedItem =
                    new AppTrafficItem(-4, 0, 0, 0);
            for (int i = 0; i < items.size(); i++) {
                AppTrafficItem item = items.get(i);
                if (ApplicationManager.isReservedUid(item.getUid())) {
                    reservedItem.merge(item);
                    // i-- makes the loop revisit the index that the next item shifted into after
                    // the removal.
                    items.remove(i--);
                }
            }

            Collections.sort(items, new ApplicationComparator(sortOrder));

            if (dirty) {
                if (dirty && (sortOrder == SortOrder.BY_FREE || sortOrder == SortOrder.BY_USED)) {
                    boolean byUsed = sortOrder == SortOrder.BY_USED;
                    long traffic = 0;
                    for (AppTrafficItem item : items)
                        traffic += byUsed ? item.getUsedBytes() : item.getFreeBytes();

                    // Apps past 90% of the total traffic are folded into one aggregated entry.
                    long threshold = (long) (0.90f * traffic);

                    // Example with used bytes 500, 300, 100, 50, 20, 10, 10, 10: the total is 1000
                    // and the threshold 900. The running sum reaches 900 at index 2, leaving 5
                    // rows; that is at least 4, so those five merge into one AggregatedUsageRecord
                    // placed after the first three. With only 3 rows left they would stay
                    // separate. With zero total traffic the threshold is 0, so the first row
                    // already reaches it.
                    long accumulated = 0;
                    int index = 0;
                    for (AppTrafficItem item : items) {
                        accumulated += byUsed ? item.getUsedBytes() : item.getFreeBytes();
                        if (accumulated >= threshold) {
                            // If there are too few apps outside of this threshold, don't aggregate
                            // them.
                            if (items.size() - (index + 1) >= 4) {
                                AggregatedUsageRecord subItems = new AggregatedUsageRecord();
                                // Each pass removes the element right after index, so the loop
                                // ends once index is the last position.
                                while (index + 1 < items.size()) {
                                    AppTrafficItem i = items.get(index + 1);
                                    subItems.merge(i);
                                    items.remove(index + 1);
                                }
                                items.add(subItems);
                                break;
                            }
                            break;
                        }
                        index++;
                    }
                }
            }

            // The merged reserved row is appended last when it holds traffic, unless the current
            // last row has uid -3.
            if (!reservedItem.isEmpty() && (items.isEmpty() || items.get(items.size() - 1)
                    .getUid() != -3)) {
                items.add(reservedItem);
            }

            // refreshPending becomes the list's scroll flag and needsRefresh its resetScroll flag;
            // both are cleared once delivered.
            appsList.updateItems(items, expanded, refreshPending, needsRefresh);
            needsRefresh = false;
            refreshPending = false;
        }
    }
}
