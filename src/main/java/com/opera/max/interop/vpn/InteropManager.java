/*
 * Holds two native routing options, direct mode and direct-on-free-network, in memory and in a
 * private preferences file, both defaulting to true. The context-taking getInstance creates the
 * single instance. setOptionEnabled writes only a real change, applies it and then hands the
 * option to the listener registry. Adding and removing listeners go straight to the registry
 * without the instance lock. The static block records whether the platform is below SDK 19.
 */
package com.opera.max.interop.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class InteropManager {

    public static final boolean isLegacyPlatform;
    private static final boolean assertionsDisabled;
    private static final boolean isSdk19OrLater;
    private static InteropManager instance;
    /**
     * True while a running VPN is attached to VpnInteropBridge.
     */
    public static volatile boolean ready;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor preferencesEditor;
    private final ListenerRegistry listeners;
    private boolean directMode;
    private boolean directOnFreeNetwork;

    static {
        // The DIRECT_MODE checks below run only when assertions are enabled for this class.
        assertionsDisabled = !InteropManager.class.desiredAssertionStatus();
        boolean sdk19OrLater;
        // Example: SDK 18 gives isSdk19OrLater false and isLegacyPlatform true; SDK 19 and later
        // give the reverse.
        if (Build.VERSION.SDK_INT >= 19) {
            sdk19OrLater = true;
        } else {
            sdk19OrLater = false;
        }
        isSdk19OrLater = sdk19OrLater;
        isLegacyPlatform = !isSdk19OrLater;
    }

    private InteropManager(final Context context) {
        this.listeners = new ListenerRegistry(this, (byte) 0);
        // Uses the application context, so the singleton does not hold on to the caller's context.
        this.preferences = context.getApplicationContext().getSharedPreferences("com.opera.max.vpn.config", Context.MODE_PRIVATE);
        // One editor is kept for the instance's life and reused by every write; writes run under
        // the instance lock.
        this.preferencesEditor = this.preferences.edit();
        this.directMode = this.preferences.getBoolean("direct.mode", true);
        this.directOnFreeNetwork = this.preferences.getBoolean("direct.on.free.network", true);
    }

    /**
     * The first caller's context creates the instance and later contexts are ignored; getInstance
     * returns null until then.
     */
    public static synchronized InteropManager getInstance(final Context context) {
        if (InteropManager.instance == null) {
            InteropManager.instance = new InteropManager(context);
        }
        return InteropManager.instance;
    }

    public static InteropManager getInstance() {
        return InteropManager.instance;
    }

    public final synchronized boolean isEnabled(final NativeRoutingMode configOption) {
        boolean enabled = false;
        switch (configOption) {
            // Any value other than DIRECT_ON_FREE_NETWORK lands in default and is read as direct
            // mode; with two constants that can only be DIRECT_MODE.
            default: {
                if (!assertionsDisabled && configOption != NativeRoutingMode.DIRECT_MODE) {
                    throw new AssertionError();
                }
                enabled = this.directMode;
                return enabled;
            }
            case DIRECT_ON_FREE_NETWORK: {
                enabled = this.directOnFreeNetwork;
                return enabled;
            }
        }
    }

    public final synchronized void setOptionEnabled(final NativeRoutingMode configOption, final boolean enabled) {
        String key = null;
        switch (configOption) {
            default: {
                if (!assertionsDisabled && configOption != NativeRoutingMode.DIRECT_MODE) {
                    throw new AssertionError();
                }
                // Setting the value it already has leaves key null, so nothing is written and no
                // listener is told.
                if (enabled != this.directMode) {
                    this.directMode = enabled;
                    key = "direct.mode";
                    break;
                }
                break;
            }
            case DIRECT_ON_FREE_NETWORK: {
                if (enabled != this.directOnFreeNetwork) {
                    this.directOnFreeNetwork = enabled;
                    key = "direct.on.free.network";
                    break;
                }
                break;
            }
        }
        if (key != null) {
            this.preferencesEditor.putBoolean(key, enabled);
            this.preferencesEditor.apply();
            // Listeners are told only after the new value is in memory and applied, and while the
            // instance lock is still held.
            this.listeners.notifyListeners(configOption);
        }
    }

    public final void addListener(final NativeEventListener optionListener) {
        this.listeners.addListener(optionListener);
    }

    public final void removeListener(final NativeEventListener optionListener) {
        this.listeners.removeListener(optionListener);
    }
}
