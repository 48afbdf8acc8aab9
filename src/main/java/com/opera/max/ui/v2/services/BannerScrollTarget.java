package com.opera.max.ui.v2.services;

/**
 * Turns the banner to its next image, from the last back to the first.
 */
final class BannerScrollTarget implements Runnable {
    final ImageBanner banner;

    BannerScrollTarget(ImageBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        int count = banner.banners.size();
        if (count > 1) {
            banner.pager.setCurrentItem((banner.pager.getCurrentItem() + 1) % count, true);
        }
    }
}
