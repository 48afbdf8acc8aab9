/*
 * Event naming the packages that changed; the array is kept as passed.
 */
package com.opera.max.web;

public final class PackagesChangedEvent {
    public final String[] packages;

    public PackagesChangedEvent(String[] packages) {
        this.packages = packages;
    }
}
