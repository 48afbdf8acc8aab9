/*
 * Supplies per-app traffic rows to a list. Each row shows a byte summary and a three-segment strip
 * chart, scaled against the largest base byte count among the current items. A row with uid -3
 * uses its own layout. A row with uid -4 cannot be clicked and shows no arrow. The constructor and
 * setItems record how many traffic items were given, and can then append zero-usage rows for apps
 * that have no traffic entry. setItems either redraws the visible rows in place, when the uid
 * order is unchanged and no animation is wanted, or replaces the whole list.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.web.AppNode;
import com.opera.max.web.AppTrafficItem;
import com.opera.max.web.ApplicationManager;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AppsUsageAdapter extends ArrayAdapter<AppTrafficItem> {
    /**
     * Reads the assertion status of AppsUsageCardList, so the AssertionError checks below run only
     * when assertions are enabled for that class.
     */
    private static final boolean assertionsOff = !AppsUsageCardList.class.desiredAssertionStatus();
    final AppsUsageCardList cardList;

    /**
     * Number of traffic items last passed in, not counting the appended missing-app rows. setItems
     * compares and updates only this many leading rows in place.
     */
    private int initialCount;
    /**
     * Largest base byte count among the current items. The third strip segment of each row is
     * measured from it.
     */
    private long maxBytes;

    private final ApplicationManager appManager = ApplicationManager.getInstance(getContext());
    private final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * Endings added after the formatted amounts: the with-divider variant goes between the used
     * and free amounts, the plain used ending when there is no free amount.
     */
    private final String endingUsed = getContext().getString(R.string.v2_ending_used);
    private final String endingUsedWithDivider = getContext().getString(R.string.v2_ending_used_with_divider);
    private final String endingFree = getContext().getString(R.string.v2_ending_free);

    public AppsUsageAdapter(AppsUsageCardList cardList, Context context, List<AppTrafficItem> items,
            boolean showMissingApps) {
        super(context, R.layout.v2_card_apps_usage_item, items);
        this.cardList = cardList;

        // Counted before addMissingApps runs, so the appended rows are left out of initialCount.
        initialCount = items.size();

        updateMaxUsage(items);

        if (showMissingApps) {
            addMissingApps(items);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Separate view types let ListView recycle the "more apps" layout apart from app rows, so
        // a convertView always has the layout this row expects. getViewTypeCount must stay at 2 to
        // match.
        return getItem(position).getUid() == -3 ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only the aggregated "others" row is disabled; every other row, including "more apps",
        // stays clickable.
        return getItem(position).getUid() != -4;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppTrafficItem item = getItem(position);
        View view;

        // uid -3 marks the "more apps" row
        if (item.getUid() == -3) {
            // The "more apps" row has no holder and no data to bind, so a recycled view is
            // returned as it is.
            view = convertView != null ? convertView
                    : inflater.inflate(R.layout.v2_card_apps_usage_item_more_apps, parent, false);
        } else {
            AppViewHolder viewHolder;

            if (convertView != null) {
                view = convertView;
                // Recycled app rows carry the holder set at inflation, which saves repeating the
                // findViewById lookups.
                viewHolder = (AppViewHolder)view.getTag();
            } else {
                view = inflater.inflate(R.layout.v2_card_apps_usage_item, parent, false);
                viewHolder = new AppViewHolder();

                viewHolder.details = (TextView)view.findViewById(R.id.v2_card_apps_usage_item_details);
                viewHolder.strips = (StripChart)view.findViewById(R.id.v2_card_apps_usage_item_strips);
                viewHolder.noDataUsed = view.findViewById(R.id.v2_card_apps_usage_item_no_data_used);
                viewHolder.image = (ImageView)view.findViewById(R.id.v2_card_apps_usage_item_image);
                viewHolder.name = (TextView)view.findViewById(R.id.v2_card_apps_usage_item_name);
                viewHolder.arrow = view.findViewById(R.id.v2_card_apps_usage_item_arrow);

                view.setTag(viewHolder);
            }

            updateDetails(viewHolder, item);
            updateStrips(viewHolder, item);

            int uid = item.getUid();
            // Reserved uids are shown with the default icon and a name from the card list or the
            // application manager, not through an AppNode lookup.
            boolean isReserved = ApplicationManager.isReservedUid(uid);

            if (isReserved) {
                viewHolder.image.setImageDrawable(cardList.iconCache.get(getContext()).getDefaultIcon());
                // uid -4 is the aggregated "others" row
                if (uid == -4) {
                    viewHolder.name.setText(cardList.othersLabel);
                } else {
                    viewHolder.name.setText(ApplicationManager.getInstance(getContext()).getUsageName(uid));
                }
            } else {
                AppNode appNode = appManager.getApp(uid);
                if (!assertionsOff && appNode == null) {
                    throw new AssertionError();
                }

                if (appNode != null) {
                    viewHolder.image.setImageDrawable(cardList.iconCache.get(getContext())
                            .getIcon(appNode.getUid()));
                    viewHolder.name.setText(appNode.getLabel());
                }
            }

            // INVISIBLE rather than GONE keeps the arrow's space, so the "others" row stays
            // aligned with the other rows.
            viewHolder.arrow.setVisibility(item.getUid() == -4 ? View.INVISIBLE
                    : View.VISIBLE);
        }

        return view;
    }

    private void updateDetails(AppViewHolder viewHolder, AppTrafficItem item) {
        // No-data rows show empty details; updateStrips hides their chart and shows the no-data
        // view in its place.
        if (item.isNoData()) {
            viewHolder.details.setText("");
        } else {
            SpannableStringBuilder detailsText = new SpannableStringBuilder();
            appendStyledText(detailsText, ByteSizeFormatter.format(item.getUsedBytes()),
                    R.style.v2_text_appearance_card_apps_usage_item_details_used, cardList.bytesSuffixSize);

            // A positive minimum byte count adds a second amount after the divider, giving "used +
            // divider + free + free ending"; otherwise the text is "used + used ending".
            long freeBytes = ByteSizeFormatter.getMinimumBytes(item);

            if (freeBytes > 0) {
                String formatedFreeBytes = ByteSizeFormatter.formatAdaptive(freeBytes, item.getUsedBytes());
                detailsText.append(endingUsedWithDivider);
                appendStyledText(detailsText, formatedFreeBytes,
                        R.style.v2_text_appearance_card_apps_usage_item_details_free, cardList.bytesSuffixSize);
                detailsText.append(endingFree);
            } else {
                detailsText.append(endingUsed);
            }

            viewHolder.details.setText(detailsText, TextView.BufferType.SPANNABLE);
        }
    }

    private void appendStyledText(SpannableStringBuilder ssb, String text, int styleId, int suffixSize) {
        // Everything after the last space is treated as a unit suffix and joined to the number.
        // For example, "12.5 MB" becomes "12.5MB": index is 4, the new length is 6, and
        // suffixLength is 6 - 4 = 2, so "MB" gets the smaller size span.
        int index = text.lastIndexOf(' ');
        int suffixLength = 0;

        if (index != -1) {
            text = text.substring(0, index) + text.substring(index + 1);
            suffixLength = text.length() - index;
        }

        int textLength = text.length();
        // Empty text appends nothing and sets no span.
        if (textLength > 0) {
            ssb.append(text);
            int spanTo = ssb.length();
            // The span range is counted back from the builder's end because the text was just
            // appended there. EXCLUSIVE_EXCLUSIVE keeps the endings appended later from taking on
            // this style.
            ssb.setSpan(new TextAppearanceSpan(getContext(), styleId), spanTo - textLength, spanTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (suffixLength > 0) {
                ssb.setSpan(new AbsoluteSizeSpan(suffixSize), spanTo - suffixLength, spanTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void updateStrips(AppViewHolder viewHolder, AppTrafficItem item) {
        if (viewHolder.strips.isColored()) {
            viewHolder.strips.setColors(cardList.stripColors);
            viewHolder.strips.setGapColor(viewHolder.strips.getResources().getColor(R.color.v2_card_apps_usage_item_strip_empty));
        }
        // Exactly one of the strip chart and the no-data view is visible at a time.
        viewHolder.strips.setVisibility(item.isNoData() ? View.GONE : View.VISIBLE);
        viewHolder.noDataUsed.setVisibility(item.isNoData() ? View.VISIBLE : View.GONE);
        // The segments are used bytes, other bytes, and the gap from this row's base bytes up to
        // maxBytes. For example, with maxBytes 1000 and base 400 the third segment is 600, while
        // the row with the largest base gets 0.
        viewHolder.strips.setValue(0, item.getUsedBytes());
        viewHolder.strips.setValue(1, item.getOtherBytes());
        viewHolder.strips.setValue(2, maxBytes - item.getBaseBytes());
    }

    public final void setItems(List<AppTrafficItem> items, boolean showMissingApps, boolean animate) {
        // The maximum is recomputed first: when it changes, every visible row must be redrawn even
        // if its own counters are the same, because all strips rescale.
        boolean maxUsageChanged = updateMaxUsage(items);

        // The in-place path needs animation off, the same item count, and the same uid at every
        // position. Anything else falls through to a full replace.
        boolean sameUids = !animate && items.size() == initialCount;
        if (sameUids) {
            for (int i = 0; i < initialCount; ++i) {
                if (items.get(i).getUid() != getItem(i).getUid()) {
                    sameUids = false;
                    break;
                }
            }
        }

        if (sameUids) {
            // Converts the list's first visible position to an adapter index by removing header
            // views. For example, first visible 3 with 1 header means item 2 sits in child 0.
            int first = cardList.getFirstVisiblePosition() - cardList.getHeaderViewsCount();

            for (int i = 0; i < initialCount; ++i) {
                AppTrafficItem item = getItem(i);
                AppTrafficItem newItem = items.get(i);

                // Only rows on screen are redrawn here, and only if their used or other bytes
                // changed or the maximum moved.
                if (i >= first && i < first + cardList.getChildCount()) {
                    if (maxUsageChanged || item.getUsedBytes() != newItem.getUsedBytes() ||
                            item.getOtherBytes() != newItem.getOtherBytes()) {
                        View view = cardList.getChildAt(i - first);
                        if (!assertionsOff && view == null) {
                            throw new AssertionError();
                        }

                        if (view != null && view.getTag() != null) {
                            updateDetails((AppViewHolder) view.getTag(), newItem);
                            updateStrips((AppViewHolder) view.getTag(), newItem);
                        }
                    }
                }

                // Counters are copied into the existing item for every row, visible or not, so
                // getView shows the new values when off-screen rows scroll in.
                item.setCounters(newItem.getCounterA(), newItem.getCounterB(), newItem.getCounterC());
            }
        } else {
            // Notifications are paused so clear and addAll do not each trigger a refresh; one
            // notifyDataSetChanged follows at the end.
            setNotifyOnChange(false);
            clear();
            addAll(items);
            // Reset before missing apps are appended, so later in-place updates cover only the
            // traffic items.
            initialCount = items.size();

            if (showMissingApps) {
                addMissingApps(items);
            }

            notifyDataSetChanged();
        }
    }

    private void addMissingApps(List<AppTrafficItem> items) {
        // uids already present. Apps whose uid is in this set are not appended again.
        Set<Integer> uids = new HashSet<Integer>();

        for (AppTrafficItem item : items) {
            uids.add(item.getUid());
        }

        List<AppNode> appNodes = new ArrayList<AppNode>();

        // Picks apps from application manager set 0 that have an Android uid and no row yet.
        for (AppNode appNode : (Set<AppNode>) ApplicationManager.getInstance(getContext()).getAppSet(0)) {
            if (appNode.hasAndroidUid() && !uids.contains(appNode.getUid())) {
                appNodes.add(appNode);
            }
        }

        // The new rows are sorted with the card list's name comparator and added after all traffic
        // items.
        Collections.sort(appNodes, AppsUsageCardList.nameComparator);

        setNotifyOnChange(false);

        for (AppNode appNode : appNodes) {
            // Each missing app gets a zero-count item.
            add(new AppTrafficItem(appNode.getUid(), 0L, 0L, 0L));
        }

        notifyDataSetChanged();
    }

    private boolean updateMaxUsage(List<AppTrafficItem> items) {
        long oldMaxUsage = this.maxBytes;
        // Rebuilt from zero each time, so an empty list gives 0.
        this.maxBytes = 0;

        for (AppTrafficItem item : items) {
            this.maxBytes = Math.max(item.getBaseBytes(), this.maxBytes);
        }

        // For example, an old maximum of 1000 and a new one of 800 returns true, which tells
        // setItems to redraw every visible row.
        return this.maxBytes != oldMaxUsage;
    }
}
