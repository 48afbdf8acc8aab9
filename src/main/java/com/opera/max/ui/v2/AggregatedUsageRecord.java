package com.opera.max.ui.v2;

import com.opera.max.web.AppTrafficItem;

/**
 * The "more apps" row (uid -3) of the usage ranking: the folded apps' traffic summed up.
 */
final class AggregatedUsageRecord extends AppTrafficItem {

    AggregatedUsageRecord() {
        super(-3, 0, 0, 0);
    }

}
