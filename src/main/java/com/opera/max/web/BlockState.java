package com.opera.max.web;

/**
 * Block state of one app id on one network. TEMP_ states last for a session.
 */
public enum BlockState {
    BLOCKED, UNBLOCKED, TEMP_BLOCKED, TEMP_UNBLOCKED
}
