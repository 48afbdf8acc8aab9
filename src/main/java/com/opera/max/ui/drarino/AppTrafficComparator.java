/*
 * Orders AppTraffic entries by saving, largest first, reading each saving from the activity by app
 * id. Equal savings fall back to Comparisons.compareNames.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.Comparisons;
import com.opera.max.web.AppTraffic;

import java.util.Comparator;

final class AppTrafficComparator implements Comparator {

    final BaseAppListActivity activity;

    AppTrafficComparator(BaseAppListActivity baseAppListActivity) {
        activity = baseAppListActivity;
    }

    @Override
    public final int compare(Object o, Object o1) {
        final AppTraffic app1 = (AppTraffic) o;
        final AppTraffic app2 = (AppTraffic) o1;

        final long saving1 = activity.getItemSaving(app1.getAppId());
        final long saving2 = activity.getItemSaving(app2.getAppId());

        // Negating the sign sorts in descending order: savings of 500 and 200 give signum(300) =
        // 1, negated to -1, so 500 goes first.
        if (saving1 != saving2)
            return -Long.signum(saving1 - saving2);

        return Comparisons.compareNames(app1.getName(), app2.getName());
    }
}
