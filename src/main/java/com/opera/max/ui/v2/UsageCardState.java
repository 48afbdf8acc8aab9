/*
 * Usage card states, numbered 1 to 3 by AppsSwitchMaps.
 */
package com.opera.max.ui.v2;

enum UsageCardState {
    FETCHING_DATA,
    NO_DATA_USAGE,
    DISPLAY_USAGE
}
