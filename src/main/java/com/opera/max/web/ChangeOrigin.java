package com.opera.max.web;

/**
 * Who asked for a block state change.
 */
enum ChangeOrigin {
    ORIGIN_PUBLIC, ORIGIN_SESSION_MANAGER, ORIGIN_BLOCKING_MANAGER
}
