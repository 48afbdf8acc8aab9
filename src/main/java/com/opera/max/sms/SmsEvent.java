/*
 * Marker type for events a query task passes to its EventListener; ManagerListener casts them to
 * SmsState.
 */
package com.opera.max.sms;

public interface SmsEvent {;}
