/*
 * Pager-based banner that shows the "banners" array from a fetcher's cached JSON file and reloads
 * it whenever the fetcher reports an update. Lifecycle events from the hosting list fragment start
 * and stop an AutoScrollTimer. On REMOVE they detach the listener and drop the adapter and the
 * timer.
 */
package com.opera.max.ui.v2.services;

import android.content.Context;
import android.util.AttributeSet;

import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.ui.v2.ViewPagerContainer;
import com.opera.max.util.FileUtils;
import com.opera.max.util.HttpContentFetcher;
import com.opera.max.util.JsonListParser;
import com.opera.max.util.UpdateListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBanner extends ViewPagerContainer implements CardListener, UpdateListener {

	private HttpContentFetcher contentLoader;
	BannerPagerAdapter pagerAdapter;
	/**
	 * Replaced as a whole on each successful parse; the pager adapter reads it directly.
	 */
	List banners = new ArrayList();
	private AutoScrollTimer autoScroller;

	public ImageBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pagerAdapter = new BannerPagerAdapter(this, (byte) 0);
		setPagerAdapter(pagerAdapter);
	}

	public void setContentFetcher(HttpContentFetcher contentFetcher) {
		// Meant to be called once per view: it registers this banner and renders whatever is
		// already cached.
		assert (this.contentLoader == null);
		this.contentLoader = contentFetcher;
		this.contentLoader.addListener(this);
		onUpdated();
	}

	@Override
	public final void onLifecycleEvent(LifecycleEvent state) {
		switch (state) {
		case SHOW:
			if (this.autoScroller == null) {
				// The timer is built on the first SHOW and reused through later SHOW and HIDE
				// cycles.
				this.autoScroller = new AutoScrollTimer(new BannerScrollTarget(
						this));
			}
			this.autoScroller.start();
			break;
		case HIDE:
			if (this.autoScroller != null) {
				this.autoScroller.stop();
			}
			break;
		case REMOVE:
			if (this.contentLoader != null) {
				this.contentLoader.removeListener(this);
				this.contentLoader = null;
			}
			pagerAdapter = null;
			this.autoScroller = null;
			break;
		}
		return;
	}

	@Override
	public final void onUpdated() {
		try {
			// Reads the whole cache file on each update. A missing "banners" key keeps the current
			// list, and an unreadable file or bad JSON leaves the banner unchanged.
			JSONArray jsonArray = new JSONObject(new String(FileUtils.readBytes(contentLoader.getCachePath())))
					.optJSONArray("banners");
			if (jsonArray != null) {
				banners = JsonListParser.parseList(jsonArray, BannerItem.class);
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}
}
