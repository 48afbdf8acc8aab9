package com.opera.max.web;

/**
 * Gives a NetworkRecord with a shared user id the handle of its shared app.
 */
public interface RecordRegistry {
    RecordHandle acquire(NetworkRecord record);
}
