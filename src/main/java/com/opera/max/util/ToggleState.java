/*
 * fromStrings yields Disabled for a null or empty array and Enabled otherwise, never Unknown.
 */
package com.opera.max.util;

public enum ToggleState {
    Unknown, Disabled, Enabled;

    public static ToggleState fromStrings(String[] strs) {
        return strs == null || strs.length <= 0 ? ToggleState.Disabled : ToggleState.Enabled;
    }
}
