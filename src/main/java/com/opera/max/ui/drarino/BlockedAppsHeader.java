/*
 * Header view above the blocked-apps list, holding a title with the app count and two toggles, one
 * for mobile and one for Wi-Fi. Each toggle shows on unless every app is blocked on its network.
 * Switching a toggle blocks or unblocks every app on that network, reports the change and shows a
 * toast. An ApplicationManager listener resyncs the toggles when apps change, except while this
 * view is writing the block state itself. REMOVE stops the presenter and detaches the listener.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.ui.ToggleImageButton;
import com.opera.max.ui.OnSwitchListener;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.util.ToastHelper;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;
import com.opera.max.web.NetworkType2;
import com.trafficctr.miui.R;

import java.util.Collection;

public class BlockedAppsHeader extends RelativeLayout implements AppsChangeListener, OnSwitchListener, CardListener {
    private ApplicationManager appManager;
    /**
     * Created on the first switch and reused after that, with its text and duration reset each
     * time.
     */
    private Toast toast;
    private ToggleImageButton appEnabledToggle;
    private ToggleImageButton wifiEnabledToggle;
    private ApplicationObserver presenter;
    /**
     * True only during the setBlockedApps call in onSwitch, so any onAppsChanged that arrives
     * during that write skips the refresh.
     */
    private boolean updating;

    public BlockedAppsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        appManager = ApplicationManager.getInstance();
        ViewGroup vg = (ViewGroup) findViewById(R.id.blocked_apps_header);

        appEnabledToggle = (ToggleImageButton) vg.findViewById(R.id.app_enabled);
        wifiEnabledToggle = (ToggleImageButton) vg.findViewById(R.id.app_wifi_enabled);

        TextView title = (TextView) vg.findViewById(R.id.blocked_apps_header_title);
        Collection apps = appManager.getAppSet();
        // The count is read once, at inflate time, from the full app set.
        title.setText(getContext().getResources().getString(R.string.drarino_blocked_apps_header_title, apps.size()));

        // The presenter receives the title view and is started here, then stopped on REMOVE.
        presenter = new BlockedAppsPresenter(this, getContext(), title);

        presenter.start();
        appManager.addListener(this);

        refreshToggles();
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent state) {
        switch (state) {
            case REMOVE:
                presenter.stop();
                appManager.removeListener(this);
                break;
        }
    }

    /**
     * Listeners are detached while the state is set, so setOn here can't reach onSwitch and
     * rewrite every app's access.
     */
    final void refreshToggles() {
        Collection apps = appManager.getAppSet();
        appEnabledToggle.setOnSwitchListener(null);
        wifiEnabledToggle.setOnSwitchListener(null);

        // The toggle is off only when every app is blocked on mobile. One unblocked app keeps it
        // on, and an empty set shows off.
        if (allAppsBlocked(apps, true)) {
            appEnabledToggle.setOn(false);
        } else {
            appEnabledToggle.setOn(true);
        }

        if (allAppsBlocked(apps, false)) {
            wifiEnabledToggle.setOn(false);
        } else {
            wifiEnabledToggle.setOn(true);
        }

        appEnabledToggle.setOnSwitchListener(this);
        wifiEnabledToggle.setOnSwitchListener(this);
    }

    /**
     * True for an empty collection. It stops at the first app not blocked on the chosen network.
     */
    private static boolean allAppsBlocked(Collection apps, boolean enabledFor2g3g) {
        boolean allDisabled = true;
        for (Object appNode : apps) {
            NetworkType2 networkType2 = enabledFor2g3g ? NetworkType2.MOBILE : NetworkType2.WIFI;

            if (!((AppNode) appNode).isBlocked(networkType2)) {
                allDisabled = false;
                break;
            }
        }
        return allDisabled;
    }

    @Override
    public final void onSwitch(ToggleImageButton button, boolean state) {
        boolean isCarrier = button.getId() == R.id.app_enabled;
        // The second argument is the new blocked state: turning a toggle on means unblocking.
        StatisticsReporter.reportBlockAllViaBlockedPage(isCarrier, !state);

        updating = true;
        // Applies the change to every app in the set on the network that matches the pressed
        // button.
        appManager.setBlockedApps(appManager.getAppSet(), !state, isCarrier ? NetworkType2.MOBILE : NetworkType2.WIFI);
        updating = false;

        // The message is chosen by the new toggle state, and the network name is filled into it.
        String tip = String.format(
                getContext().getString(state ?
                        R.string.drarino_toast_enable_network_for_all : R.string.drarino_toast_disable_network_for_all),
                getContext().getString(isCarrier ? R.string.drarino_text_2g_3g : R.string.drarino_text_wifi));

        if (toast != null) {
            toast.setText(tip);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT);
        }

        ToastHelper.showToast(toast);
    }

    @Override
    public final void onAppsChanged() {
        if (!updating) {
            // Resyncing keeps the toggles in step with block changes made anywhere else.
            refreshToggles();
        }
    }

}
