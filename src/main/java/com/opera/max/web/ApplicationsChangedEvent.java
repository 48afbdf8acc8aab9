/*
 * Empty class, so an instance carries no data beyond its type.
 */
package com.opera.max.web;

public final class ApplicationsChangedEvent {
}
