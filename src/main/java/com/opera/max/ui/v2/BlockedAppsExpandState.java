package com.opera.max.ui.v2;

/**
 * Whether the blocked-apps list shows its inactive apps, and which trailing row it has.
 */
enum BlockedAppsExpandState {
    EMPTY, COLLAPSED, EXPANDED, FORCED_EXPANDED, NOTHING_TO_EXPAND
}
