package com.opera.max.ui.v2.timeline;

/**
 * The tab a mixed timeline is shown in.
 */
public interface TabController {
}
