/*
 * Forwards a PeriodChangeEvent unchanged to the event bus for its subscribers.
 */
package com.opera.max.web;

import com.opera.max.util.EventBusHelper;

final class PeriodChangeDispatcher {
    void dispatch(PeriodChangeEvent event) {
        EventBusHelper.post(event);
    }
}
