/*
 * Sorts apps from highest to lowest data usage, taking each app's usage from the list view by uid,
 * and orders apps with equal usage by natural comparison of their labels.
 */
package com.opera.max.ui.v2;

import com.opera.max.util.StringUtils;
import com.opera.max.web.AppNode;

import java.util.Comparator;

final class AppUsageComparator implements Comparator<AppNode> {
    final BlockedAppsListView listView;

    AppUsageComparator(BlockedAppsListView listView) {
        this.listView = listView;
    }

    @Override
    public final int compare(AppNode lhs, AppNode rhs) {
        long lhsUsage = listView.getUsageForUid(lhs.getUid());
        long rhsUsage = listView.getUsageForUid(rhs.getUid());

        if (lhsUsage == rhsUsage) {
            return StringUtils.compareNatural(lhs.getLabel(), rhs.getLabel());
        } else {
            // Larger usage returns -1 and so sorts first; for example, 500 bytes against 200 bytes
            // gives -1.
            return lhsUsage < rhsUsage ? 1 : -1;
        }
    }
}
