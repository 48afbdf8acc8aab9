/*
 * Gives one settings listener its own Handler: scheduleEvent encodes a changed key as a message
 * code and EventMessageCallback decodes it through accessKey, so the two switches must map codes
 * the same way. EventDispatcher creates one scheduler per listener and calls cancelAll before
 * dropping it.
 */
package com.opera.max.ui.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts each setting change as a main-looper message, so the listener always runs on the main
 * thread. Message codes 0–7 are kept in step by accessKey, scheduleEvent and cancelAll.
 */
final class EventScheduler {
    private final Handler handler;
    final AppSettings app;
    final SettingsListener listener;

    /**
     * Inverse of scheduleEvent's mapping: code 6 gives SHOW_ALL_USAGE, and with assertions off any
     * unknown code falls to SHOW_WIFI_TRAFFIC.
     */
    static SettingKey accessKey(int i) {
        switch(i) {
            case 1:
                return SettingKey.VPN_DIRECT_MODE;
            case 2:
                return SettingKey.TURBO_SERVICE_AVAILABLE;
            case 3:
                return SettingKey.PERIODIC_GEOIP_CHECK_ENABLED;
            case 4:
                return SettingKey.FIRST_RUN_EXPERIENCE_SHOWN;
            case 5:
                return SettingKey.SHOW_NO_SAVING_APP;
            case 6:
                return SettingKey.SHOW_ALL_USAGE;
            case 7:
                return SettingKey.SHOW_SCREENLOCK_USAGE;
            default:
                assert i == 0;
                return SettingKey.SHOW_WIFI_TRAFFIC;
        }
    }
    
    public EventScheduler(AppSettings settings, SettingsListener listener) {
        super();
        this.app = settings;
        // The callback reads app and listener only when a message is handled, which follows a
        // scheduleEvent call after construction.
        this.handler = new Handler(Looper.getMainLooper(), new EventMessageCallback(this));
        this.listener = listener;
    }
    
    public final void scheduleEvent(SettingKey key) {
        int what;
        switch(key) {
            case PERIODIC_GEOIP_CHECK_ENABLED:
                what = 3;
                break;
            case VPN_DIRECT_MODE:
                what = 1;
                break;
            case TURBO_SERVICE_AVAILABLE:
                what = 2;
                break;
            case FIRST_RUN_EXPERIENCE_SHOWN:
                what = 4;
                break;
            case SHOW_NO_SAVING_APP:
                what = 5;
                break;
            case SHOW_ALL_USAGE:
                what = 6;
                break;
            case SHOW_SCREENLOCK_USAGE:
                what = 7;
                break;
            // With assertions off, any key not listed is sent as code 0 and so arrives as
            // SHOW_WIFI_TRAFFIC.
            default:
                assert key == SettingKey.SHOW_WIFI_TRAFFIC;
                what = 0;
                break;
        }
        // Dropping a still-queued message with the same code coalesces bursts: two SHOW_ALL_USAGE
        // dispatches before the main thread runs leave one code-6 message and one callback.
        this.handler.removeMessages(what);
        this.handler.sendMessage(this.handler.obtainMessage(what));
    }

    /**
     * Clears every code from 0 to 7, so a removed listener gets no callback from messages still
     * queued.
     */
    public final void cancelAll() {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.handler.removeMessages(4);
        this.handler.removeMessages(5);
        this.handler.removeMessages(6);
        this.handler.removeMessages(7);
    }
}
