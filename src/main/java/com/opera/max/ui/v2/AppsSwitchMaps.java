/*
 * Holds three lookup tables, one each for UsageCardState, Visibility and AppsMenuItem, that turn a
 * constant's ordinal into a fixed case number counting from 1, so a switch over those enums can
 * index an int array. The tables are filled once, when the class is first loaded.
 */
package com.opera.max.ui.v2;

import com.opera.max.ui.drarino.AppsMenuItem;

final class AppsSwitchMaps {
    /**
     * Sized by the enum's constant count; any entry not set below stays 0, which matches no case.
     */
    static final int[] $SwitchMap$com$opera$max$ui$v2$UsageCardState = new int[UsageCardState.values().length];
    static final int[] $SwitchMap$com$opera$max$ui$v2$Visibility;
    static final int[] $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem;

    static {
        // Each assignment sits in its own try, so a constant missing at run time, raising
        // NoSuchFieldError, leaves just that entry at 0 while the rest are still filled. Example:
        // DISPLAY_USAGE has ordinal 2, so index 2 of this table holds 3.
        try {
            $SwitchMap$com$opera$max$ui$v2$UsageCardState[UsageCardState.FETCHING_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$v2$UsageCardState[UsageCardState.NO_DATA_USAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$v2$UsageCardState[UsageCardState.DISPLAY_USAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$com$opera$max$ui$v2$Visibility = new int[Visibility.values().length];
        try {
            $SwitchMap$com$opera$max$ui$v2$Visibility[Visibility.SHOW.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$v2$Visibility[Visibility.HIDE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$v2$Visibility[Visibility.REMOVE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem = new int[AppsMenuItem.values().length];
        try {
            $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem[AppsMenuItem.SHOW_ALL_APPS.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem[AppsMenuItem.SORT_BY_FREE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem[AppsMenuItem.SORT_BY_USED.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$opera$max$ui$drarino$AppsMenuItem[AppsMenuItem.SORT_BY_NAME.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
    }
}
