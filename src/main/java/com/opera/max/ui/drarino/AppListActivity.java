/*
 * Base screen that shows a sorted list of apps from ApplicationManager in a ListView. onCreate
 * sets up the adapter, an optional empty view, an AppListObserver and the event-bus registration.
 * Resume, pause and destroy become SHOW, HIDE and REMOVE. SHOW starts the observer and rebuilds
 * the list through loadApps, sortItems and the adapter, HIDE stops the observer, and REMOVE
 * unregisters from the bus and releases the icon cache. Subclasses change the row layout, holder,
 * loaded set, order and empty view by overriding the hooks.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.ui.v2.CardListener;
import com.opera.max.ui.v2.LifecycleEvent;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.ScoreComparator;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ApplicationObserver;
import com.opera.max.web.IconsCache;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppListActivity extends BackNavActivity implements CardListener {
    /**
     * Refilled in place on every refresh; its size also sets the icon cache count.
     */
    protected List items = new ArrayList();
    /**
     * Set to true on SHOW and false on HIDE.
     */
    protected boolean visible;
    protected ApplicationObserver visibilityListener;
    protected AppListAdapter adapter;
    protected ApplicationManager appManager;

    @InjectView(R.id.list)
    ListView mListView;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_list);

        ButterKnife.inject(this);

        iconCache = new IconsCache(this, 24);
        appManager = ApplicationManager.getInstance(this);

        adapter = new AppListAdapter(this);
        mListView.setAdapter(adapter);

        // The default of 0 means no empty view. A subclass that returns a layout gets it inflated
        // into the stub and shown when the list has no rows.
        int emptyViewLayoutId = getEmptyViewLayoutId();
        if (emptyViewLayoutId != 0) {
            ViewStub emptyView = (ViewStub)findViewById(R.id.listEmptyViewStub);
            emptyView.setLayoutResource(emptyViewLayoutId);
            mListView.setEmptyView(emptyView);
        }

        visibilityListener = new AppListObserver(this, this);
        EventBusHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        onLifecycleEvent(LifecycleEvent.SHOW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onLifecycleEvent(LifecycleEvent.HIDE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        onLifecycleEvent(LifecycleEvent.REMOVE);
    }

    /**
     * Created in onCreate and set to null on REMOVE. refreshList uses it without a null check, so
     * a refresh can run only between those two points.
     */
    protected IconsCache iconCache;

    @Override
    public void onLifecycleEvent(LifecycleEvent state) {
        switch (state) {
            case SHOW:
                visible = true;
                visibilityListener.start();
                // Rebuilding on every SHOW means changes made while the screen was hidden appear
                // once it returns.
                refreshList();
                break;
            case HIDE:
                visible = false;
                visibilityListener.stop();
                break;
            case REMOVE:
                EventBusHelper.unregister(this);
                if (iconCache != null) {
                    iconCache.release();
                    iconCache = null;
                }
                break;
        }
    }

    protected void sortItems() {
        // Override to change the order; the default sorts items with ScoreComparator.
        Collections.sort(items, new ScoreComparator());
    }

    protected final void refreshList() {
        // sub-type refresh the apps
        loadApps();

        sortItems();

        // Sizes the icon cache to the new row count before the adapter redraws.
        iconCache.setCount(items.size());
        adapter.notifyDataSetChanged();
    }

    protected void loadApps() {
        items.clear();
        // Clears the list first, so apps no longer in the set drop out of it.
        items.addAll(appManager.getAppSet(7));
    }

    protected int getEmptyViewLayoutId() {
        return 0;
    }

    protected AppListActivity$ListItemHolder createItemHolder() {
        return new AppListActivity$ListItemHolder(this);
    }
}
