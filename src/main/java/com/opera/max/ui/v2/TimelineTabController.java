package com.opera.max.ui.v2;

import com.opera.max.ui.v2.timeline.TabController;

/**
 * Ties the daily tab to its mixed timeline.
 */
final class TimelineTabController implements TabController {
    final DailyFragment owner;

    TimelineTabController(DailyFragment owner) {
        this.owner = owner;
    }
}
