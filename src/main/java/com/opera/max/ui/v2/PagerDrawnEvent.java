package com.opera.max.ui.v2;

/**
 * Posted once by MainActivityViewPager after its first draw; MainActivity then adds the other pages.
 */
public final class PagerDrawnEvent {
}
