/*
 * Orders apps by traffic, largest first, and falls back to natural label order on ties.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.StringUtils;
import com.opera.max.web.AppNode;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    final ChartListActivity owner;

    ItemComparator(ChartListActivity activity) {
        owner = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AppNode node1 = (AppNode)o1;
        AppNode node2 = (AppNode)o2;
        long traffic1 = owner.getTrafficForPosition(node1.getUid());
        long traffic2 = owner.getTrafficForPosition(node2.getUid());
        if (traffic1 != traffic2) {
            // The negated sign gives descending order: for 500 vs 200 bytes, signum(300) is 1, so
            // -1 puts the 500-byte app first.
            return -Long.signum(traffic1 - traffic2);
        }

        return StringUtils.compareNatural(node1.getLabel(), node2.getLabel());
    }
}
