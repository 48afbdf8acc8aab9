/*
 * Release hook for a NetworkRecord; SharedApp's version drops the record from its members.
 */
package com.opera.max.web;

public interface RecordHandle {
    void release(NetworkRecord record);
}
