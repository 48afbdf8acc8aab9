/*
 * Actions a notification can carry; ENABLE_SAVINGS is its only constant.
 */
package com.opera.max.web;

public enum NotificationAction {
    ENABLE_SAVINGS
}
