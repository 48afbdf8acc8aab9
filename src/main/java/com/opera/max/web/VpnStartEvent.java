package com.opera.max.web;

/**
 * EventBus event without data.
 */
public final class VpnStartEvent {
}
