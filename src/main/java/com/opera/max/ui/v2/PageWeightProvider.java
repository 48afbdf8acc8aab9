package com.opera.max.ui.v2;

/**
 * Gives a value per pager page; CirclePageTabIndicator takes it as the colour of that page's dot.
 */
public interface PageWeightProvider {
    int getPageWeight(int position);
}
