/*
 * Static facade over the default greenrobot EventBus; register, unregister and post forward
 * straight to that one shared bus.
 */
package com.opera.max.util;

import java.util.EnumMap;

public final class EventBusHelper {

    private final EnumMap busByThread = new EnumMap(ExecutionMode.class);

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    private EventBusHelper() {
    }

    /**
     * Subscribers registered here get every event posted through this class on the default bus.
     */
    public static void register(Object subscriper) {
        INSTANCE.bus.register(subscriper);
    }

    public static void unregister(Object subscriper) {
        INSTANCE.bus.unregister(subscriper);
    }

    public static void post(Object event) {
        INSTANCE.bus.post(event);
    }

}
