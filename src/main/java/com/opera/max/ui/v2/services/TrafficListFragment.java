/*
 * Base card fragment that shows a JSON-backed item list above an image banner, both fed by one
 * fetcher from createContentFetcher. initCard creates the fetcher and loads the cached content,
 * and createCardView builds the adapter and hands the fetcher to the banner. Every fetcher update
 * reparses the "list" array into getItemClass objects. Resume, pause and view destruction forward
 * SHOW, HIDE and REMOVE to the banner.
 */
package com.opera.max.ui.v2.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.max.ui.v2.BaseCardFragment;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.FileUtils;
import com.opera.max.util.HttpContentFetcher;
import com.opera.max.util.JsonListParser;
import com.opera.max.util.UpdateListener;
import com.trafficctr.miui.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrafficListFragment extends BaseCardFragment implements
		UpdateListener {
	private ItemListAdapter listAdapter;
	private HttpContentFetcher loader;
	/**
	 * Parsed entries in file order; the list is replaced on each update rather than changed in
	 * place, and the adapter reads it by index.
	 */
	protected List items = new ArrayList();

	@Override
	public final void initCard(Bundle savedState) {
		super.initCard(savedState);
		// createCardView passes this loader to the banner, so this must have run first.
		this.loader = createContentFetcher();
		this.loader.addListener(this);
		// Shows already cached content at once; the adapter does not exist yet, so only items is
		// filled.
		onUpdated();
	}

	@Override
	public final View createCardView(LayoutInflater inflater,
			ViewGroup container, Bundle savedState) {
		View view = createContentView(inflater, container);
		this.listAdapter = new ItemListAdapter(this);
		((ListView) view.findViewById(R.id.list))
				.setAdapter(this.listAdapter);
		((ImageBanner) view.findViewById(R.id.imageBanner))
				.setContentFetcher(this.loader);
		return view;
	}

	@Override
	public void onDestroyView() {
		// REMOVE unhooks the banner from the fetcher before the view goes away.
		setBannerState(LifecycleEvent.REMOVE);
		this.listAdapter = null;
		super.onDestroyView();
	}

	@Override
	public final void refreshOnResume() {
		super.refreshOnResume();
		setBannerState(LifecycleEvent.SHOW);
	}

	@Override
	public void onPause() {
		super.onPause();
		setBannerState(LifecycleEvent.HIDE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.loader != null) {
			this.loader.removeListener(this);
			this.loader = null;
		}
	}

	private void setBannerState(LifecycleEvent event) {
		View view = getView();
		// Lifecycle events are dropped before the view exists or after it is destroyed.
		if (view == null)
			return;
		ImageBanner imageBanner = (ImageBanner) view
				.findViewById(R.id.imageBanner);
		if (imageBanner != null)
			imageBanner.onLifecycleEvent(event);
	}

	@Override
	public final void onUpdated() {
		try {
			HttpContentFetcher fetcher = this.loader;
			JSONObject content = new JSONObject(
					new String(
							FileUtils.readBytes(fetcher.getCachePath())));

			// Unlike the banner, a missing "list" key clears the items, while an unreadable file
			// or bad JSON keeps the old ones.
			JSONArray jsonArray = content.optJSONArray("list");

			if (jsonArray != null) {
				items = JsonListParser.parseList(jsonArray,
						getItemClass());
			} else {
				items = new ArrayList();
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
	}

	protected boolean acceptItem(BaseItem item) {
		return true;
	}

	protected boolean groupByTitle() {
		return false;
	}

	protected abstract HttpContentFetcher createContentFetcher();

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	protected abstract Class getItemClass();

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	protected static void setTextOf(View view, int textViewId, String text) {
		((TextView) view.findViewById(textViewId)).setText(text);
	}
}
