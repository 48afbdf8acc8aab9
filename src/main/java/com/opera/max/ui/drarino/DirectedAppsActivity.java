/*
 * Lists the apps marked as directed, each row built by the nested holder with usage and a remove
 * button. loadApps rebuilds the items from the package set returned by the settings and resolves
 * each package through appManager. A DirectedAppsChangedEvent with changed set triggers
 * refreshList. The add menu item opens the screen for adding directed apps.
 */
package com.opera.max.ui.drarino;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.opera.max.web.AppNode;
import com.opera.max.web.DirectedAppsChangedEvent;
import com.opera.max.web.DirectedAppsSettings;
import com.trafficctr.miui.R;

import java.util.Set;

public class DirectedAppsActivity extends ChartListActivity {
    @Override
    protected final int getLayoutId() {
        return R.layout.directed_app_list_item;
    }

    @Override
    protected final int getEmptyViewLayoutId() {
        return R.layout.directed_app_list_empty;
    }


    @Override
    protected final AppListActivity$ListItemHolder createItemHolder() {
        return new DirectedAppsActivity$MyListItemHolder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_directed_apps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the add item reports that it was handled; other items defer to the
        // parent.
        boolean done = true;
        switch (item.getItemId()) {
            case R.id.add:
                Intent intent = new Intent(this, AddDirectedAppsActivity.class);
                startActivity(intent);
                break;
            default:
                done = super.onOptionsItemSelected(item);
                break;
        }
        return done;
    }


    /**
     * Clears the items first so a reload does not duplicate rows; packages the app manager cannot
     * resolve return null and are left out.
     */
    @Override
    protected final void loadApps(){
        items.clear();
        DirectedAppsSettings settings = DirectedAppsSettings.getInstance();
        Set<String> directedPackages = settings.saveSettings();

        for (String pkg : directedPackages) {
            AppNode appNode = appManager.getApp(pkg, 7);
            if (appNode != null){
                items.add(appNode);
            }
        }
    }

    /**
     * Events whose changed flag is false are ignored, which avoids a needless list rebuild.
     */
    public void onEventMainThread(DirectedAppsChangedEvent event) {
        if (event.changed)
            refreshList();
    }

}
