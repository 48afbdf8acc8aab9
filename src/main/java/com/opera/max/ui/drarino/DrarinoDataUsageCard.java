/*
 * A card that shows one app's traffic either as used and saved byte amounts with icons, or as a
 * percentage with a two-slice pie chart. setAppId and reloadUsage build a CounterSnapshot query
 * for that uid and hand it usageCallback; the callback and the settings listener lead back into
 * this card. onLifecycleEvent switches the query on for SHOW and off for HIDE, and releases it for
 * REMOVE. updateUsage draws only while the query is active, and only when its data is dirty or a
 * redraw is forced. It keeps the last strings it drew so that unchanged values are not written to
 * the views again.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.PieChart;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

/**
 * 定制化的流量卡片
 */
public class DrarinoDataUsageCard extends LinearLayout implements CardListener {
    private TextView usedSizeText;

    private TextView freeSizeText;

    private TextView savingsText;

    private View pieUsageView;

    private View usedIconView;

    private View savedIconView;

    private View savedLayout;

    private View savingsLowView;

    private PieChart pieChart;

    private View emptyLayout;

    private View usageLayout;

    /**
     * Starts in bytes mode; setCardType acts only when the mode actually changes.
     */
    private DrarinoCardUsageMode cardType = DrarinoCardUsageMode.CARD_USAGE_BYTES;

    private TimeRange timeSpan;

    private UsageFilter usageFilter;

    private CounterSnapshot usageQuery;

    /**
     * The callback is built with this card, so data updates come back to this view.
     */
    private final DataCallback usageCallback = new DrarinoDataUsageUpdateCallback(this);

    /**
     * lastPercent, lastUsedText and lastFreeText hold the last values written to the views;
     * updateUsage compares against them and skips setText when nothing changed.
     */
    private int lastPercent;

    private String lastUsedText;

    private String lastFreeText;

    /**
     * Pixel size read in onFinishInflate and passed to buildSuffixSpan for the unit suffix.
     */
    private int suffixSize;

    /**
     * -4 means no app has been chosen yet: setAppId ignores -4, and reloadUsage does nothing while
     * this value holds.
     */
    private int appId = -4;

    // keep data updated if visible only
    private boolean shown;

    public DrarinoDataUsageCard(Context context) {
        super(context);
    }

    public DrarinoDataUsageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrarinoDataUsageCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A mode change swaps the icons and forces a redraw, because the cached strings were built for
     * the old mode.
     */
    public void setCardType(DrarinoCardUsageMode type) {
        if (cardType != type) {
            cardType = type;
            updateIconVisibility();
            updateUsage(true);
        }
    }

    /**
     * Runs only when both a time span and a real app id are set. The old query is reset before a
     * new one replaces it. The new query is switched on only while the card is shown, so a hidden
     * card does not collect updates.
     */
    final void reloadUsage() {
        if (timeSpan != null && appId != -4) {
            if (usageQuery != null) {
                usageQuery.reset();
                usageQuery = null;
            }
            AppSettings appSettings = AppSettings.getInstance(getContext());
            WebDataManager dataManager = WebDataManager.getInstance(getContext());
            // The per-uid filter is combined with the carrier filter taken from the current
            // settings.
            TrafficFilter wifiFilter = TrafficFilter.forUid(appId, appSettings.getCarrierFilter());
            usageQuery = dataManager.getCounters(timeSpan, wifiFilter, usageCallback);
            usageQuery.setSubscription(usageFilter);
            if (shown) {
                usageQuery.setActive(true);
                updateUsage(false);
            }
        }
    }

    /**
     * A repeat of the same id does not rebuild the query.
     */
    public void setAppId(int appId) {
        if (appId != -4 && this.appId != appId) {
            this.appId = appId;
            reloadUsage();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        suffixSize = getResources().getDimensionPixelSize(R.dimen.v2_size_card_data_usage_bytes_suffix);

        pieUsageView = findViewById(R.id.drarino_card_data_pie_usage);
        usedIconView = findViewById(R.id.drarino_card_data_usage_used_icon);

        savedIconView = findViewById(R.id.drarino_card_data_usage_saved_icon);
        savedLayout = findViewById(R.id.drarino_card_data_usage_saved_layout);
        savingsLowView = findViewById(R.id.drarino_card_data_usage_savings_low);

        usedSizeText = (TextView)findViewById(R.id.drarino_card_data_usage_size_used);
        freeSizeText = (TextView)findViewById(R.id.drarino_card_data_usage_size_free);
        savingsText = (TextView)findViewById(R.id.drarino_card_data_usage_savings);
        pieChart = (PieChart)findViewById(R.id.drarino_card_data_usage_pie);

        emptyLayout = findViewById(R.id.drarino_card_data_usage_empty_layout);
        usageLayout = findViewById(R.id.drarino_card_data_usage_usage_layout);

        // Index 0 holds the free colour and index 1 the used colour; updateUsage fills the pie
        // values with the same indices.
        int[] colors = new int[2];

        colors[0] = getResources().getColor(R.color.v2_card_data_usage_pie_free);
        colors[1] = getResources().getColor(R.color.v2_card_data_usage_pie_used);
        pieChart.setColors(colors, colors[1]);

        // Registered here and removed on the REMOVE lifecycle event.
        AppSettings.getInstance(getContext()).addListener(stateListener);

        updateIconVisibility();
        // This call returns early unless a query already exists and is active.
        updateUsage(false);
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event) {
        // SHOW turns the query on and redraws from its current data, HIDE turns it off, and REMOVE
        // drops the settings listener and the query.
        switch (event) {
            case REMOVE:
            AppSettings.getInstance(getContext()).removeListener(stateListener);
            usageQuery.reset();
            usageQuery = null;
            break;
            case SHOW:
            shown = true;
            usageQuery.setActive(true);
            updateUsage(false);
            break;
            case HIDE:
            shown = false;
            usageQuery.setActive(false);
            break;
            default:
            break;
        }
    }

    private void updateUsage(boolean forceUpdate) {
        // Returns when there is no query, or when the data is not dirty and no update is forced,
        // or when the query is inactive, or when the views are not inflated yet. For example,
        // setCardType on a hidden card forces an update but still returns here, because the query
        // is inactive.
        if (usageQuery == null || !usageQuery.isDirty() && !forceUpdate || !usageQuery.isActive()
                || usedSizeText == null) {
            return;
        }

        TrafficRecord2 usage = usageQuery.updateSubscription();

        // For an empty record the card shows only the empty layout and leaves the cached strings
        // as they are.
        if (usage.isEmpty()) {
            emptyLayout.setVisibility(VISIBLE);
            usageLayout.setVisibility(GONE);
            return;
        }
        emptyLayout.setVisibility(GONE);
        usageLayout.setVisibility(VISIBLE);

        long usedBytes = usage.getUsedBytes();
        String sUsedText = ByteSizeFormatter.format(usedBytes);
        if (!StringUtils.equalsNullSafe(lastUsedText, sUsedText)) {
            // buildSuffixSpan may return null; the plain formatted text is used then.
            CharSequence text = ByteSizeFormatter.buildSuffixSpan(cardType.isBytes(), sUsedText,
                    suffixSize);
            if (text != null) {
                usedSizeText.setText(text, TextView.BufferType.SPANNABLE);
            } else {
                usedSizeText.setText(sUsedText);
            }
            lastUsedText = sUsedText;
        }

        long savedBytes = ByteSizeFormatter.getMinimumBytes(usage);
        // The saved amount is formatted adaptively against usedBytes.
        String savedText = ByteSizeFormatter.formatAdaptive(savedBytes, usedBytes);
        // The low-savings panel can appear only in bytes mode when nothing was saved; percent mode
        // always shows the saved layout.
        boolean showSavingsLow = cardType == DrarinoCardUsageMode.CARD_USAGE_BYTES
                && savedBytes == 0L;
        int savedLayoutVisibility = showSavingsLow ? GONE : VISIBLE;
        // The two views are switched together, so savingsLowView stays the opposite of
        // savedLayout.
        if (savedLayout.getVisibility() != savedLayoutVisibility) {
            savedLayout.setVisibility(savedLayoutVisibility);
            savingsLowView.setVisibility(showSavingsLow ? VISIBLE : GONE);
        }

        // While the low-savings panel is shown, freeSizeText is not touched and lastFreeText keeps
        // its old value.
        if (!showSavingsLow && !StringUtils.equalsNullSafe(lastFreeText, savedText)) {

            CharSequence text = ByteSizeFormatter.buildSuffixSpan(cardType.isBytes(), savedText,
                    suffixSize);
            if (text != null) {
                freeSizeText.setText(text, TextView.BufferType.SPANNABLE);
            } else {
                freeSizeText.setText(savedText);
            }
            lastFreeText = savedText;
        }

        if (cardType == DrarinoCardUsageMode.CARD_USAGE_PERCENT) {
            int percent = usage.getPercent();
            if (lastPercent != percent) {
                lastPercent = percent;
                savingsText.setText(String.valueOf(percent) + "%");
            }
            // Example: 300 bytes used and 100 saved gives a total of 400, so the used slice is
            // 0.75 and the free slice is 0.25. A total of 0 sets both slices to 0 instead of
            // dividing by zero.
            long totalBytes = usedBytes + savedBytes;
            if (totalBytes > 0) {
                pieChart.setValue(1, (float)usedBytes / totalBytes);
                pieChart.setValue(0, (float)savedBytes / totalBytes);
            } else {
                pieChart.setValue(1, 0f);
                pieChart.setValue(0, 0f);
            }
        }
    }

    /**
     * Percent mode shows the pie and hides both icons; every other mode falls to the default
     * branch and shows the icons.
     */
    private void updateIconVisibility() {
        switch (cardType) {
            case CARD_USAGE_PERCENT:
            pieUsageView.setVisibility(VISIBLE);
            usedIconView.setVisibility(GONE);
            savedIconView.setVisibility(GONE);
            break;
            default:
            pieUsageView.setVisibility(GONE);
            usedIconView.setVisibility(VISIBLE);
            savedIconView.setVisibility(VISIBLE);
            break;
        }
    }

    // ---------------- 状态切换监听器 ---------------------
    private final SettingsListener stateListener = new DrarinoDataUsageStateListener(
            this);

}
