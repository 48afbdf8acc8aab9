/*
 * Maps a LifecycleEvent ordinal to a case number; only REMOVE is set, to 1, every other entry
 * stays 0.
 */
package com.opera.max.ui.v2;

final class HeaderStateSwitchMap {
    static final int[] $SwitchMap$com$opera$max$ui$v2$Visibility = new int[LifecycleEvent.values().length];

    static {
        try {
            $SwitchMap$com$opera$max$ui$v2$Visibility[LifecycleEvent.REMOVE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
