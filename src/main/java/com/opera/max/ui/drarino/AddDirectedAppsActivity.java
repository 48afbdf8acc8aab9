/*
 * App list screen whose rows use the directed-app item layout and holder. When a
 * DirectedAppsChangedEvent reports a change, the adapter redraws its rows. The event method is
 * reached through the EventBusHelper registration made in AppListActivity.onCreate.
 */
package com.opera.max.ui.drarino;

import com.opera.max.web.DirectedAppsChangedEvent;
import com.trafficctr.miui.R;

public class AddDirectedAppsActivity extends AppListActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.add_directed_app_list_item;
    }

    @Override
    protected final AppListActivity$ListItemHolder createItemHolder() {
        return new AddDirectedAppsActivity$MyListItemHolder(this);
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(DirectedAppsChangedEvent event) {
        if (event.changed) {
            adapter.notifyDataSetChanged();
        }
    }
}
