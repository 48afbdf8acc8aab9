/*
 * Implements RecordRegistry's acquire by handing each record to the subclass's getOrCreateApp. The
 * SharedApp it returns serves as the handle.
 */
package com.opera.max.web;

public abstract class BaseAppManager implements RecordRegistry {
    protected abstract SharedApp getOrCreateApp(NetworkRecord record);

    @Override
    public final RecordHandle acquire(NetworkRecord record) {
        return getOrCreateApp(record);
    }
}
