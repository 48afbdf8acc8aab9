/*
 * Immutable carrier for one TimeRange, exposed as a public final field.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.TimeRange;

public final class ConfigHolder {
    public final TimeRange settings;
    public ConfigHolder(TimeRange settings) {
        this.settings = settings;
    }
}
