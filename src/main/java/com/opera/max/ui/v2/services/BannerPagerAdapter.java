/*
 * Supplies pages to the image banner's pager, one ImageView per entry in the banner's banners
 * list. Each page loads its picture with Picasso, showing a placeholder until the image arrives.
 * Only entries that have an href get a BannerClickListener, which carries that entry's openWith,
 * href and title.
 */
package com.opera.max.ui.v2.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.trafficctr.miui.R;

final class BannerPagerAdapter
        extends android.support.v4.view.PagerAdapter {
    /**
     * Owner whose banners list backs every count and page. The adapter keeps no copy, so replacing
     * that list takes effect at the next getCount or page creation.
     */
    final ImageBanner banner;

    private BannerPagerAdapter(ImageBanner imageBanner) {
        this.banner = imageBanner;
    }

    BannerPagerAdapter(ImageBanner imageBanner, byte unused) {
        this(imageBanner);
    }

    // Creates the page view for the banner at the given position
    @Override
    public final Object instantiateItem(ViewGroup container,
            int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(this.banner.getContext()).inflate(
                R.layout.traffic_package_banner, container, false);
        com.squareup.picasso.Picasso.with(this.banner.getContext())
                .load(((BannerItem) this.banner.banners.get(position)).url)
                .placeholder(R.drawable.image_placeholder_large).into(imageView);
        container.addView(imageView);
        final String href = ((BannerItem) this.banner.banners.get(position)).href;
        final String title = ((BannerItem) this.banner.banners.get(position)).title;
        final int openWith = ((BannerItem) this.banner.banners.get(position)).openWith;
        // Entries without href get no listener, so tapping them does nothing.
        if (href != null) {
            imageView.setOnClickListener(new BannerClickListener(this, openWith,
                    href, title));
        }
        return imageView;
    }

    // Removes a page view
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Whether the page view belongs to the given object
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Item position: always treated as changed
    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // recreates every page instead of keeping old ones.
        return -2;
    }

    // Number of pages
    @Override
    public final int getCount() {
        return this.banner.banners.size();
    }
}
