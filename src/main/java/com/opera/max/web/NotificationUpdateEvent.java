package com.opera.max.web;

/**
 * EventBus event without data: the master notification redraws.
 */
public final class NotificationUpdateEvent {
}
