/*
 * Check steps; advanceState follows ordinal order, so reordering constants reorders the run.
 */
package com.opera.max.ui.drarino;

enum CheckState {
    IDLE,
    CHECK_TURBO_SERVER,
    CHECK_WITH_VPN_ON,
    CHECK_WITH_VPN_OFF,
    RESTART_VPN,
    REPORT,
    DONE
}
