/*
 * List adapter for a date picker: each row is a PickerItem whose counter snapshot supplies a byte
 * total for the value label, with its start date in the date label. The constructor registers time
 * and settings listeners, and release() removes them and releases every item's snapshot, so
 * release must be called once the adapter is no longer used. Subclasses fill items in refreshData.
 * selectedTime decides which row is marked selected and which index findSelectedIndex returns.
 * refreshItem rebinds a row only while it is on screen in the list given to setListView.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.opera.max.util.StringUtils;
import com.opera.max.web.TimeChangeListener;
import com.opera.max.web.TimeManager;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class DatePickerAdapter
    extends BaseAdapter {

    /**
     * True when Java assertions are disabled for this class; it gates the AssertionError checks in
     * refreshItem.
     */
    private static final boolean assertionsOff = !DatePickerAdapter.class.desiredAssertionStatus();
    /**
     * Raw list of PickerItem instances; every loop and lookup here casts its elements to
     * PickerItem.
     */
    protected final List items = new ArrayList();
    protected final LayoutInflater inflater;
    protected final DayPickerHost host;
    protected long selectedTime;
    protected View emptyView;
    private final TimeChangeListener timeListener;
    
    private final SettingsListener settingsListener;
    
    private ListView listView;
    private final int primaryColor;
    private final int secondaryColor;
    /**
     * Shown instead of a byte total for items with noData.
     */
    private final String emptyText = "--";  

    /**
     * The listeners are created and kept in fields before registration, so release() removes the
     * same objects that were added.
     */
    protected DatePickerAdapter(Context ctx) {
        host = new AdapterPickerHost(this);
        timeListener = new AdapterTimeListener(this);
        settingsListener = new AdapterSettingsListener(this);
         
        Resources res = ctx.getResources();
        primaryColor = res.getColor(R.color.v2_date_month_picker_primary);
        secondaryColor = res.getColor(R.color.v2_date_month_picker_secondary);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TimeManager.getInstance().addListener(timeListener);
        AppSettings settings = AppSettings.getInstance(ctx);
        settings.addListener(settingsListener);
    }

    public final View getEmptyView() {
        return emptyView;
    }

    public final void release() {
        AppSettings settings = AppSettings.getInstance();
        settings.removeListener(settingsListener);
        TimeManager.getInstance().removeListener(timeListener);
        // Only the snapshots are released here; the items list itself is left unchanged.
        for (Object item : items) {
            PickerItem pickerItem = (PickerItem) item;
            pickerItem.dataSource.release();
        }
    }

    public abstract void refreshData();

    public final void setListView(ListView list) {
        listView = list;
    }

    /**
     * Only items whose flag differs are changed, so each snapshot is toggled once per change;
     * labels are recomputed only when activating.
     */
    public final void setAllHighlighted(boolean flag) {
        for (Object item : items) {
            PickerItem pickerItem = (PickerItem) item;
            if (pickerItem.highlighted != flag) {
                pickerItem.highlighted = flag;
                pickerItem.dataSource.setActive(flag);
                if (flag) {
                    pickerItem.updateLabels();
                }
            }
        }
    }

    public final void setSelectedTime(long time) {
        selectedTime = time;
    }

    /**
     * Linear scan returning the first item whose period contains selectedTime, or -1 if none; e.g.
     * with selectedTime inside the third item's period it returns 2.
     */
    public final int findSelectedIndex() {
        for (int i = 0; i < items.size(); ++i) {
            PickerItem item = (PickerItem) items.get(i);
            if (item.dataSource.period.contains(selectedTime)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Rebinds the row of the given item if that row is currently visible in the list.
     */
    protected final void refreshItem(PickerItem item, boolean flag) {
        if (listView != null) {
            int index = items.indexOf(item);
            // The item must belong to this adapter; with assertions off, an unknown item is simply
            // skipped.
            if (!assertionsOff && index < 0) {
                throw new AssertionError();
            }

            if (index >= 0) {
                // List positions include header views, so subtracting them gives the adapter index
                // of the first visible row; e.g. first visible position 3 with one header gives
                // startIndex 2, and 5 children give endIndex 7.
                int startIndex = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                int endIndex = startIndex + listView.getChildCount();

                if (index >= startIndex && index < endIndex) {
                    // Children are indexed from the first visible row, so the offset inside the
                    // visible window picks the view to rebind.
                    int childIndex = index - startIndex;
                    View child = listView.getChildAt(childIndex);
                    if (!assertionsOff && child == null) {
                        throw new AssertionError();
                    }
                    if (child != null) {
                        bindView(child, item, flag);
                    }
                }
            }
        }
    }

    /**
     * flag controls whether the date label text is rewritten; value text, selection and color are
     * always updated.
     */
    private void bindView(View view,
                          PickerItem item,
                          boolean flag) {
        PickerItemHolder holder = (PickerItemHolder) view.getTag();

        String text;
        if (item.noData) {
            text = emptyText;
        } else {
            text = StringUtils.nullToEmpty(item.valueLabel);
        }
        holder.valueView.setText(text);

        // If the selected time is contained, then highlight the row.
        holder.setSelected(item.dataSource.period.contains(selectedTime));

        // Rows are dimmed under the same condition that makes isEnabled return false: no data and
        // a period that does not contain now.
        boolean dimmed = item.noData && !item.dataSource.period.containsNow();

        // The current color is compared first so setTextColor runs only when the color actually
        // changes.
        if (dimmed && holder.dateView.getCurrentTextColor() != secondaryColor) {
            holder.dateView.setTextColor(secondaryColor);
        } else if (!dimmed && holder.dateView.getCurrentTextColor() != primaryColor) {
            holder.dateView.setTextColor(primaryColor);
        }

        if (flag) {
            text = StringUtils.nullToEmpty(item.startLabel);
            holder.dateView.setText(text);
        }
    }

    protected final void clickSelected() {
        if (listView != null) {
            // Falls back to the first row when no item contains selectedTime.
            int index = Math.max(findSelectedIndex(), 0);
            long l = getItemId(index);
            // A new row view is built and bound just to pass to performItemClick, so the click
            // listener receives a view for that index.
            View parent = getView(index, null, null);
            listView.performItemClick(parent, index, l);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes if the list order changes.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        PickerItem item = (PickerItem) items.get(position);
        // Rows with data are always clickable; an empty row is clickable only when its period
        // contains now.
        return !item.noData || item.dataSource.period.containsNow();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A holder is created only for a newly inflated row; recycled rows keep theirs in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.v2_date_month_picker_list_item, parent, false);
            PickerItemHolder holder = new PickerItemHolder(this, view);
            view.setTag(holder);
        }
        PickerItem item = (PickerItem) items.get(position);
        // Full bind, including the date label text.
        bindView(view, item, true);
        return view;
    }

}
