package com.opera.max.util;

import java.util.EnumMap;

/**
 * The static methods forward to one shared instance and its bus.
 */
public final class EventBusHelper {

    private final EnumMap busByThread = new EnumMap(ExecutionMode.class);

    private static final EventBusHelper INSTANCE = new EventBusHelper();

    private final a.a.a.c bus = a.a.a.c.a();

    private EventBusHelper() {
    }

    public static void register(Object subscriper) {
        INSTANCE.bus.c(subscriper);
    }

    public static void unregister(Object subscriper) {
        INSTANCE.bus.a(subscriper);
    }

    public static void post(Object event) {
        INSTANCE.bus.b(event);
    }

}
