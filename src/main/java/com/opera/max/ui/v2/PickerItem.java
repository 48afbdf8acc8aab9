/*
 * One picker row's data: it holds a counter snapshot for a time range, filtered by rangeType and
 * the carrier filter setting, and turns its record into a byte-size label and a noData flag.
 * loadRange releases any earlier snapshot before querying a new one, so each item holds at most
 * one snapshot, and reload repeats the query for the same period. Each new snapshot takes the
 * item's current highlighted state as its active state.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.WebDataManager;

public class PickerItem {
    protected final DayPickerHost host;
    /**
     * Starts true and is recomputed from the record on each updateLabels call.
     */
    boolean noData;
    boolean highlighted;
    String valueLabel;
    String startLabel;
    CounterSnapshot dataSource;
    private final int rangeType;
    private final DataCallback dataCallback;

    protected PickerItem(DayPickerHost host, int uid) {
        dataCallback = new PickerDataCallback(this);
        noData = true;
        this.host = host;
        rangeType = uid;
    }

    protected final void loadRange(TimeRange range) {
        if (dataSource != null) {
            dataSource.release();
        }
        TrafficFilter tf = TrafficFilter.forUid(rangeType, AppSettings.getInstance(host.getContext()).getCarrierFilter());
        WebDataManager dm = WebDataManager.getInstance(host.getContext());
        dataSource = dm.queryCounterSnapshot(range, tf, dataCallback);
        dataSource.setActive(highlighted);
        updateLabels();
    }

    public final void reload() {
        loadRange(dataSource.period);
    }

    /**
     * Returns true only when the formatted total text changed, e.g. the same byte total twice
     * gives false the second time; noData is updated either way.
     */
    final boolean updateLabels() {
        boolean flag = false;
        TrafficRecord2 record = dataSource.getRecord();
        noData = record.isEmpty();
        String text1 = ByteSizeFormatter.format(record.getTotalBytes());
        if (!StringUtils.equalsNullSafe(valueLabel, text1)) {
            valueLabel = text1;
            flag = true;
        }
        return flag;
    }
}
