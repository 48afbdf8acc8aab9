/*
 * Main-thread handler callback that turns a queued message code back into its setting key and
 * tells the scheduler's listener.
 */
package com.opera.max.ui.v2;

import android.os.Handler;
import android.os.Message;

final class EventMessageCallback implements Handler.Callback {
    final EventScheduler scheduler;

    EventMessageCallback(EventScheduler eventScheduler) {
        super();
        this.scheduler = eventScheduler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        boolean handled = false;
        switch(message.what) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            // Codes 0 to 7 are the only ones scheduleEvent sends; any other code returns false, so
            // the handler treats it as unhandled.
            case 0:
                {
                    SettingKey eventKey;
                    eventKey = EventScheduler.accessKey(message.what);
                    // The value is read at delivery time, so the listener gets the setting's state
                    // now, not the state when the change was dispatched.
                    this.scheduler.listener.onSettingChanged(eventKey, this.scheduler.app.isEnabled(eventKey));
                    handled = true;
                    break;
                }
            default:
                break;
        }
        return handled;
    }
}
