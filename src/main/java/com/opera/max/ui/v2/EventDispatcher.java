/*
 * Fans out setting changes to registered listeners, wrapping each in its own EventScheduler so
 * delivery is queued per listener. All list access is synchronized on the dispatcher.
 */
package com.opera.max.ui.v2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class EventDispatcher {
    final AppSettings app;
    private final List listeners;

    private EventDispatcher(AppSettings settings) {
        super();
        this.app = settings;
        this.listeners = new ArrayList();
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    EventDispatcher(AppSettings settings, byte unused) {
        this(settings);
    }
    
    /**
     * No duplicate check: adding one listener twice gives two schedulers and two callbacks per
     * change.
     */
    public final synchronized void addListener(SettingsListener listener) {
        this.listeners.add(new EventScheduler(this.app, listener));
    }

    /**
     * Matches by identity, cancels the first match's queued messages, then removes it; returns
     * false if nothing matches.
     */
    public final synchronized boolean removeListener(SettingsListener listener) {
        int i = 0;
        while(i < this.listeners.size()) {
            if(((EventScheduler)this.listeners.get(i)).listener != listener) {
                ++i;
            } else {
                (((EventScheduler)this.listeners.get(i))).cancelAll();
                this.listeners.remove(i);
                return true;
            } 
        }
        return false;
    }
    
    public final synchronized void dispatch(SettingKey key) {
        Iterator list = this.listeners.iterator();

        for(; list.hasNext(); (((EventScheduler)list.next())).scheduleEvent(key)) {
        }
    }
}
