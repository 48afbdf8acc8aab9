/*
 * List view that shows installed apps with cost rates from a bundled CSV table, along with their
 * average saving rate. onFinishInflate loads the cost_apps raw resource into a map keyed by
 * package name. It then builds a result item for each app whose first child package has a row,
 * averages their savingRate and passes the items to an AppScanResultAdapter. All of this happens
 * once, at inflate time.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import com.opera.max.custom_views.ListViewEx;
import com.opera.max.util.CsvReader;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.IconsCache;
import com.opera.max.web.ItemCache;
import com.trafficctr.miui.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppScanResultListView extends ListViewEx {

    public AppScanResultListView (Context context) {
        super(context);
    }

    public AppScanResultListView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppScanResultListView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero until onFinishInflate has run, and also zero when no app matched the cost table.
     */
    public float getAverageSavingRate() {
        return averageSavingRate;
    }

    protected final ItemCache iconsCache = new ItemCache(24);

    public void setIconsCache(IconsCache iconCache) {
        // Makes the given IconsCache the source for this view's own item cache.
        iconsCache.setSource(iconCache);
    }

    /**
     * Loaded from a string resource in onFinishInflate; it is package-private.
     */
    String rateFormat;

    private float averageSavingRate = 0;

    // package name -> pair of values read from the cost_apps resource
    private final Map costRates = new HashMap();
    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();

        rateFormat = getContext().getString(R.string.drarino_app_using_rate_format);

        CsvReader reader = null;

        try {

            reader = new CsvReader(new InputStreamReader(getResources().openRawResource(R.raw.cost_apps)));
            // Stops when readLine leaves hasMore false or parseLine returns null. Each row needs
            // at least three columns: the package name, then two floats.
            while (true) {
                String line = reader.readLine();
                String[] content = reader.hasMore ? reader.parseLine(line) : null;
                if (content == null)
                    break;

                // Rows that repeat a package name replace earlier ones, because put overwrites.
                costRates.put(content[0], new Pair(Float.valueOf(content[1]), Float.valueOf(content[2])));
            }

        } catch (IOException e) {

        } finally {
            try {
                // Closes the underlying reader whether reading ended normally or on an
                // IOException. A failure to close is ignored.
                reader.reader.close();
            } catch (IOException e) {

            }
        }

        List scanResults = getAppResults();
        final int size = scanResults.size();
        for (Object f: scanResults) {
            AppScanResultItem appScanEntry = (AppScanResultItem)f;
            // Dividing each rate by size as it is added yields the mean. For example, rates 0.2
            // and 0.4 give 0.1 + 0.2 = 0.3. With no items the loop body never runs, so a size of 0
            // causes no division.
            averageSavingRate += appScanEntry.savingRate / size;
        }


        AppScanResultAdapter adapter = new AppScanResultAdapter(this, getContext());
        // The adapter receives the same items that were averaged, so the list and the average
        // always cover the same apps.
        adapter.setItems(scanResults);

        setAdapter(adapter);
    }

    /**
     * Skips apps without an Android uid and system apps that have children. The cost lookup uses
     * the first child's package name.
     */
    private List getAppResults() {
        List listResults = new ArrayList();

        // Each node is cast to AppNode, so the set must contain only AppNode elements.
        Set apps = ApplicationManager.getInstance(getContext()).getAppSet(3);

        for (Object app: apps) {
            AppNode node = (AppNode)app;

            if (!node.hasAndroidUid())
                continue;

            if (node.hasChildren() && node.isSystem())
                continue;

            String firstChildPackage = node.getFirstChildPackageName();

            // Apps with no row in the table are left out of both the list and the average.
            if (costRates.containsKey(firstChildPackage)) {
                // The row's first float becomes the item's first rate argument, and the second
                // becomes the second.
                AppScanResultItem appScanEntry = new AppScanResultItem(this, node,
                        ((Float)((Pair)costRates.get(firstChildPackage)).first).floatValue(),
                        ((Float)((Pair)costRates.get(firstChildPackage)).second).floatValue());
                listResults.add(appScanEntry);
            }
        }

        return listResults;
    }


}
