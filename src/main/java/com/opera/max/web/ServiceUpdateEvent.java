package com.opera.max.web;

/**
 * EventBus event without data: the VPN service changed, the master notification redraws.
 */
public final class ServiceUpdateEvent {
}
