/*
 * A card that shows used, saved and total byte counts plus saved money for one app over a time
 * range. bindData and setAppId set the inputs. refreshUsage queries a CounterSnapshot only once a
 * range is set and appId differs from -4, releasing any previous snapshot first. onLifecycleEvent
 * turns the snapshot on for SHOW, off for HIDE and releases it for REMOVE. updateViews redraws
 * from the snapshot's record but rewrites only the views whose formatted text changed since the
 * last draw.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.ui.drarino.DrarinoCardUsageMode;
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

public class DataUsageCard
        extends LinearLayout
        implements CardListener {

    /**
     * Fixed mode: setCardType ignores its argument, so isBytes always comes from this value.
     */
    private final DrarinoCardUsageMode cardType = DrarinoCardUsageMode.CARD_USAGE_BYTES;

    private int suffixSize;

    private TextView usedSizeView;
    private TextView freeSizeView;
    private TextView freeLabelView;
    private TextView totalSizeView;

    private boolean visible;
    private TimeRange usageSource;
    private UsageFilter appFilter;
    private CounterSnapshot usageTracker;

    /**
     * The last drawn texts, compared in updateViews to skip rewriting an unchanged view.
     */
    private String lastTotalText;
    private String lastUsedText;
    private String lastSavedText;

    private final DataCallback callback = new DataUsageCallback(this);
    /**
     * -4 marks "no app yet"; refreshUsage does nothing until setAppId supplies another id.
     */
    private int appId = -4;

    public DataUsageCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DataUsageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataUsageCard(Context context) {
        super(context);
    }

    public void setCardType(DrarinoCardUsageMode cardType) {
    }

    public final void bindData(TimeRange source, UsageFilter usageFilter) {
        assert source != null;
        // The filter is compared by reference, so passing an equal range and the same filter
        // object again does not re-query.
        if (!source.isSameRange(usageSource) || usageFilter != appFilter) {
            usageSource = source;
            appFilter = usageFilter;
            refreshUsage();
        }
    }

    /**
     * reconnect to the data source and update UI
     */
    final void refreshUsage() {
        if (usageSource != null && appId != -4) {
            // disconnect from data source
            if (usageTracker != null) {
                // The old snapshot is released before a new one is queried, so only one is held at
                // a time.
                usageTracker.release();
                usageTracker = null;
            }
            // connect to data source
            usageTracker = WebDataManager.getInstance(getContext()).queryCounterSnapshot(usageSource, TrafficFilter.forUid(appId,AppSettings.getInstance(getContext()).getCarrierFilter()), callback);
            usageTracker.setFilter(appFilter);
            // to use updateViews to update view;
            if (visible) {
                usageTracker.setActive(true);
                updateViews();
            }
        }
    }

    public void setAppId(int appId) {
        // -4 is ignored, so the id can never go back to unset, and repeating the current id does
        // not re-query.
        if (appId != -4 && this.appId != appId) {
            this.appId = appId;
            refreshUsage();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        suffixSize = getResources().getDimensionPixelSize(R.dimen.v2_size_card_data_usage_bytes_suffix);
        totalSizeView = (TextView) findViewById(R.id.v2_card_data_usage_size_total);
        usedSizeView = (TextView) findViewById(R.id.v2_card_data_usage_size_used);
        freeSizeView = (TextView) findViewById(R.id.v2_card_data_usage_size_free);
        freeLabelView = (TextView) findViewById(R.id.v2_card_data_usage_size_free_label);
        // Draws the total struck through.
        totalSizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Added here and removed on REMOVE.
        AppSettings.getInstance(this.getContext()).addListener(this.settingsListener);
        updateViews();
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent state) {
        switch (state) {
            case SHOW:
                // The visible flag makes repeated SHOW or HIDE events no-ops.
                if (!visible) {
                    visible = true;
                    if (usageTracker != null) {
                        usageTracker.setActive(true);
                    }
                    updateViews();
                }
                break;
            case HIDE:
                if (visible) {
                    visible = false;
                    if (usageTracker != null) {
                        usageTracker.setActive(false);
                    }
                }
                break;
            case REMOVE:
                AppSettings.getInstance(this.getContext()).removeListener(this.settingsListener);
                if (usageTracker != null) {
                    usageTracker.release();
                    usageTracker = null;
                }
                break;
            default:
                break;
        }
    }

    final void updateViews() {
        SpannableStringBuilder builder = null;
        if (usageTracker != null && usageTracker.isReady() && usageTracker.hasData()) {
            // The views are assigned in onFinishInflate; before that nothing is drawn.
            if (usedSizeView == null)
                return;

            TrafficRecord2 counter = usageTracker.getRecord();
            long savedSize = counter.getUsedBytes();
            String usedText = ByteSizeFormatter.format(savedSize);
            if (!StringUtils.equalsNullSafe(lastUsedText, usedText)) {
                CharSequence usedSpan = ByteSizeFormatter.buildSuffixSpan(cardType.isBytes(), usedText, suffixSize);
                if (usedSpan != null)
                    usedSizeView.setText(usedSpan, TextView.BufferType.SPANNABLE);
                else
                    usedSizeView.setText(usedText);
                lastUsedText = usedText;
            }
            
            // The money text is this byte value in mebibytes to one decimal, e.g. 1572864 /
            // 1048576.0 gives "1.5".
            long moneySaved = ByteSizeFormatter.getMinimumBytes(counter);
            String savedText = ByteSizeFormatter.formatAdaptive(counter.getSavedBytes(), savedSize);
            if (!StringUtils.equalsNullSafe(lastSavedText, savedText)) {
                SpannableStringBuilder savedSpan = null;
                boolean compacted = cardType.isBytes();
                int suffixTextSize = suffixSize;
                int pos;
                // Finds the last space (character 32). For a text such as "12.5 MB" pos is 4, and
                // the space is deleted to give "12.5MB". The whole text gets the free-size style,
                // and from position 4 on it gets the suffix size.
                if (compacted && (pos = savedText.lastIndexOf(32)) != -1) {
                    savedSpan = new SpannableStringBuilder(savedText);
                    savedSpan.delete(pos, pos + 1);
                    savedSpan.setSpan(new TextAppearanceSpan(getContext(), R.style.v2_text_appearance_card_data_usage_size_free), 0, savedSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    savedSpan.setSpan(new AbsoluteSizeSpan(suffixTextSize), pos, savedSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                freeSizeView.setText(savedSpan, TextView.BufferType.SPANNABLE);
                String moneyText = String.format("%.1f", moneySaved / 1048576.0f);
                String moneySavedText = getContext().getResources().getString(R.string.drarino_data_usage_card_saved_money, moneyText);
                TextView textView = freeLabelView;
                if (moneySavedText.length() > 0) {
                    builder = new SpannableStringBuilder(moneySavedText);
                    int end = builder.length();
                    // The saved-money style covers the text from where the amount starts to the
                    // end of the string.
                    int start = moneySavedText.indexOf(moneyText);
                    builder.setSpan(new TextAppearanceSpan(getContext(), R.style.v2_text_appearance_card_saved_money), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(builder, TextView.BufferType.SPANNABLE);
                lastSavedText = savedText;
            }
            // The total is built from the two formatted texts, not from the byte counts.
            String totalText = ByteSizeFormatter.sumSizes(usedText, savedText);
            if (!StringUtils.equalsNullSafe(lastTotalText, totalText)) {
                CharSequence totalSpan = ByteSizeFormatter.buildSuffixSpan(cardType.isBytes(), totalText, suffixSize);
                if (totalSpan != null)
                    totalSizeView.setText(totalSpan, TextView.BufferType.SPANNABLE);
                else
                    totalSizeView.setText(totalText);
                lastTotalText = totalText;
            }
        }
    }
    
    private final SettingsListener settingsListener = new DataUsageSettingsListener(this);
}
