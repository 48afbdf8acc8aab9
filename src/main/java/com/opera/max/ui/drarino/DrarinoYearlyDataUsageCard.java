/*
 * Card that shows traffic for a period as a date line and a used/free detail line. bind opens a
 * counter session through WebDataManager for that period and the carrier filter, and lifecycle
 * events turn the session on and off. Data changes come in through YearlyUsageCallback. Settings
 * changes come in through YearlyWifiTrafficListener, which is registered in onFinishInflate and
 * removed on REMOVE. bind must run before SHOW or HIDE, because those events use session without a
 * null check.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.DateFormats;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.web.CounterSnapshot;
import com.opera.max.web.DataCallback;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.UsageFilter;
import com.opera.max.web.WebDataManager;
import com.trafficctr.miui.R;

public class DrarinoYearlyDataUsageCard extends LinearLayout implements CardListener {

    /**
     * Passed to queryCounters, so each new session reports its changes through this one callback.
     */
    private final DataCallback sessionCallback = new YearlyUsageCallback(this);

    /**
     * Registered with AppSettings in onFinishInflate and removed on REMOVE.
     */
    private final SettingsListener cardListener = new YearlyWifiTrafficListener(this);

    TimeRange period;
    UsageFilter mode;
    CounterSnapshot session;
    private TextView dateView;
    private TextView detailView;

    /**
     * Last text written to each view, kept so setText is skipped when the new text is the same.
     */
    private String dateText;
    private String detailText;
    private String usedLegend;
    private String freeLegend;

    /**
     * Tracks SHOW and HIDE so that bind knows whether to activate a new session at once.
     */
    private boolean shown;

    public DrarinoYearlyDataUsageCard(Context context)
    {
        super(context);
        loadLegends(context);
    }

    public DrarinoYearlyDataUsageCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadLegends(context);
    }

    public DrarinoYearlyDataUsageCard(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        loadLegends(context);
    }

    private void loadLegends(Context context)
    {
        usedLegend = context.getString(R.string.drarino_yearly_data_usage_used_legend);
        freeLegend = context.getString(R.string.drarino_yearly_data_usage_free_legend);
    }

    public final void bind(TimeRange newPeriod, UsageFilter newMode)
    {
        period = newPeriod;
        mode = newMode;

        // The previous session is reset before it is replaced, so the card holds at most one
        // session at a time.
        if (session != null)
        {
            session.reset();
            session = null;
        }

        final WebDataManager manager = WebDataManager.getInstance(getContext());

        // Counters are limited to the uid that TrafficFilter derives from the carrier filter in
        // AppSettings.
        session = manager.queryCounters(newPeriod, TrafficFilter.getUid(AppSettings.getInstance(getContext()).getCarrierFilter()), sessionCallback);
        session.setSubscription(newMode);

        // While the card is hidden, the new session stays inactive until SHOW. The date line is
        // written only on this path, so SHOW alone does not refresh it.
        if (shown) {
            session.setActive(true);

            if (dateView != null)
            {
                // The date is formatted from the start of the period.
                final String newText = DateFormats.formatByType(7, period.getStart());
                if (!StringUtils.equalsNullSafe(dateText, newText))
                    dateView.setText(dateText = newText);
            }

            updateDetailText();
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        dateView = (TextView) findViewById(R.id.drarino_card_yearly_usage_item_date);
        detailView = (TextView) findViewById(R.id.drarino_card_yearly_usage_item_detail);

        final AppSettings settings = AppSettings.getInstance(getContext());
        settings.addListener(cardListener);

        // If bind has not run yet, session is null and this call does nothing; the text appears
        // after a later bind or SHOW.
        updateDetailText();
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent event)
    {
        switch (event) {
            case SHOW:
                shown = true;
                // Activating the session, then updating at once, shows any data gathered while the
                // card was hidden.
                session.setActive(true);
                updateDetailText();
                break;

            case HIDE:
                shown = false;
                session.setActive(false);
                break;

            case REMOVE:
                // REMOVE unregisters the settings listener and drops the session; bind must run
                // again before another SHOW.
                AppSettings.getInstance(getContext()).removeListener(cardListener);
                session.reset();
                session = null;
                break;

            default:
                break;
        }
    }

    final void updateDetailText()
    {
        // Redraws only when there is new data, the session is active and the view exists. If
        // session.isDirty reports no change, the work is skipped.
        if (session != null && session.isDirty() && session.isActive() && detailView != null)
        {
            final TrafficRecord2 traffic = session.updateSubscription();

            final String used = ByteSizeFormatter.formatAdaptive(traffic.getUsed(), traffic.getTotal());
            // Free is total minus used. Example: total 1000 MB with 250 MB used gives 750 MB free.
            final String free = ByteSizeFormatter.format(traffic.getTotal() - traffic.getUsed());
            final String newText = usedLegend + used + "/" + freeLegend + free;

            // The first comparison is against a null cache, so the first result is always written.
            if (!StringUtils.equalsNullSafe(detailText, newText))
                detailView.setText(detailText = newText);
        }
    }
}
