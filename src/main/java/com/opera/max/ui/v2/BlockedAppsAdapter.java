/*
 * Backs the blocked-apps list. In EMPTY mode the list has one placeholder row. Otherwise it has
 * one row per app, followed by a single footer that offers to expand (COLLAPSED) or collapse
 * (EXPANDED). View types are 0 for an app row, 1 for the placeholder, 2 for the expand footer and
 * 3 for the collapse footer. Only footers are enabled, so app rows respond just through their
 * toggles. Each app row binds its label, its usage from the list view, two network toggles and its
 * icon.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.ui.ToggleImageButton;
import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.ToastManager;
import com.opera.max.web.AppNode;
import com.opera.max.web.NetworkType2;
import com.trafficctr.miui.R;

import java.util.List;

final class BlockedAppsAdapter extends BaseAdapter {
    /**
     * Reads the assertion status of BlockedAppsListView, so the AssertionError checks run only
     * when assertions are on for that class.
     */
    private static final boolean assertionsOff = !BlockedAppsListView.class.desiredAssertionStatus();

    final BlockedAppsListView listView;

    private final LayoutInflater inflater;

    /**
     * Null until setItemsAndMode is called. Because mode starts as EMPTY, getCount and
     * getItemViewType do not read it before then.
     */
    private List<AppNode> items;
    private BlockedAppsExpandState mode = BlockedAppsExpandState.EMPTY;

    public BlockedAppsAdapter(BlockedAppsListView listView, Context context) {
        this.listView = listView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void setItemsAndMode(List<AppNode> items, BlockedAppsExpandState mode) {
        // Rule checked here: an empty list must come with EMPTY mode, and a non-empty list with
        // any other mode.
        if (!assertionsOff && (items.size() == 0 && mode != BlockedAppsExpandState.EMPTY
                || items.size() > 0 && mode == BlockedAppsExpandState.EMPTY)) {
            throw new AssertionError();
        }

        // With assertions off, an empty list forces EMPTY mode. A non-empty list passed with EMPTY
        // is kept as given, so only the placeholder is shown.
        if (items.size() == 0 && mode != BlockedAppsExpandState.EMPTY) {
            mode = BlockedAppsExpandState.EMPTY;
        }

        this.items = items;
        this.mode = mode;

        notifyDataSetChanged();
    }

    /**
     * Sets the text style of a given app item based on the block state for mobile networks
     *
     * @param isBlocked True if the app is blocked on the mobile network
     * @param tv        The text view that should be set with the specific text style
     */
    void applyTextStyle(boolean isBlocked, TextView tv) {
        if (isBlocked) {
            tv.setTextAppearance(listView.getContext(),
                    R.style.v2_app_control_app_list_blocked_item_text_style);
        } else {
            tv.setTextAppearance(listView.getContext(),
                    R.style.v2_app_control_app_list_unblocked_item_text_style);
        }
    }

    /**
     * Shows a toast telling that network access of an app was enabled or disabled.
     * App names longer than 16 characters are shortened.
     */
    void showBlockToast(boolean enabled, boolean isMobileNetwork, String appName) {
        String prompt = listView.getContext().getString(enabled ?
                R.string.drarino_toast_enable_network_for_app :
                R.string.drarino_toast_disable_network_for_app);
        String network = listView.getContext().getString(isMobileNetwork ?
                R.string.drarino_text_2g_3g : R.string.drarino_text_wifi);

        // For example, a 20-character name becomes its first 16 characters plus "...", 19
        // characters in all.
        if (appName.length() > 16) {
            appName = appName.substring(0, 16) + "...";
        }
        // The prompt string takes the app name first and the network name second.
        String message = String.format(prompt, appName, network);

        ToastManager.showToast(listView.getContext(), "BlockAppToast", message, Toast.LENGTH_SHORT);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        int itemViewType = getItemViewType(position);
        // Only the expand and collapse footers are enabled; the placeholder and app rows are not.
        return itemViewType == 2 || itemViewType == 3;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A view is inflated only when none is recycled. ListView recycles by view type, so a
        // convertView already has the layout for this position's type.
        if (view == null) {
            switch (getItemViewType(position)) {
                case 0:
                    if (!assertionsOff && mode == BlockedAppsExpandState.EMPTY) {
                        throw new AssertionError();
                    }
                    view = inflater.inflate(R.layout.v2_blocked_apps_applications_view, parent, false);
                    break;
                case 1:
                    if (!assertionsOff && mode != BlockedAppsExpandState.EMPTY) {
                        throw new AssertionError();
                    }
                    view = inflater.inflate(R.layout.v2_blocked_apps_empty, parent, false);
                    break;
                case 2:
                    if (!assertionsOff && mode != BlockedAppsExpandState.COLLAPSED) {
                        throw new AssertionError();
                    }
                    view = inflater.inflate(R.layout.v2_blocked_apps_expand_apps, parent, false);
                    break;
                case 3:
                    if (!assertionsOff && mode != BlockedAppsExpandState.EXPANDED) {
                        throw new AssertionError();
                    }
                    view = inflater.inflate(R.layout.v2_blocked_apps_collapse_apps, parent, false);
                    break;
                default:
                    // getItemViewType only returns 0 to 3, so this branch is not reached.
                    if (!assertionsOff) {
                        throw new AssertionError();
                    }
            }
        }

        if (getItemViewType(position) == 0) {
            final AppNode item = (AppNode) getItem(position);
            // The holder is created on the first bind of an inflated app row and stored in its tag
            // for later binds.
            AppControlViewHolder viewHolder = (AppControlViewHolder) view.getTag();

            if (viewHolder == null) {
                viewHolder = new AppControlViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.app_name);
                viewHolder.usage = (TextView) view.findViewById(R.id.app_usage);
                viewHolder.enabledToggle = (ToggleImageButton) view.findViewById(R.id.app_enabled);
                viewHolder.wifiToggle = (ToggleImageButton) view.findViewById(R.id.app_wifi_enabled);
                viewHolder.icon = (ImageView) view.findViewById(R.id.app_icon);
                view.setTag(viewHolder);
            }

            viewHolder.name.setText(item.getLabel());

            long usage = listView.getUsageForUid(item.getUid());
            String usageFormatted = listView.getContext().getResources()
                    .getString(R.string.v2_app_control_list_item_data_usage,
                            ByteSizeFormatter.format(usage));

            viewHolder.usage.setText(usageFormatted);
            // Listeners are removed before the states are set, and a fresh one is attached
            // afterwards. That way a recycled toggle never keeps the listener bound to the app it
            // showed before.
            viewHolder.enabledToggle.setOnSwitchListener(null);
            // A toggle shows on when the app is not blocked on that network.
            viewHolder.enabledToggle.setOn(!item.isBlocked(NetworkType2.MOBILE));
            viewHolder.wifiToggle.setOnSwitchListener(null);
            viewHolder.wifiToggle.setOn(!item.isBlocked(NetworkType2.WIFI));

            applyTextStyle(item.isBlocked(NetworkType2.MOBILE), viewHolder.name);

            // One listener per bind holds this row's item and holder, and is shared by both
            // toggles.
            BlockToggleListener listener = new BlockToggleListener(this, viewHolder, item);

            viewHolder.enabledToggle.setOnSwitchListener(listener);
            viewHolder.wifiToggle.setOnSwitchListener(listener);
            viewHolder.icon.setImageDrawable(listView.iconsCache.getIcon(item.getUid()));
        }

        return view;
    }

    @Override
    public final int getCount() {
        int count;

        switch (mode) {
            case EMPTY:
                count = 1;
                break;
            case COLLAPSED:
            case EXPANDED:
                // One row per app plus the footer row.
                count = items.size() + 1;
                break;
            default:
                count = items.size();
                break;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Only app positions may be requested. With assertions off, the footer position returns
        // null, but getView calls getItem only for type 0.
        if (!assertionsOff && position >= items.size()) {
            throw new AssertionError();
        }

        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 (app row) is the default. In COLLAPSED and EXPANDED mode, the one position past
        // the last app, equal to items.size(), is the footer.
        int type = 0;

        switch (mode) {
            case EMPTY:
                type = 1;
                break;
            case COLLAPSED:
                if (position >= items.size()) {
                    type = 2;
                }
                break;
            case EXPANDED:
                if (position >= items.size()) {
                    type = 3;
                }
                break;
        }

        return type;
    }

    @Override
    public final int getViewTypeCount() {
        return 4;
    }
}
