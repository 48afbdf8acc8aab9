/*
 * Packages list fragment bound to the shared packages fetcher, with entries parsed as PackageItem.
 * By default it shows only packages with showAtHome set, without grouping. Each row gets the
 * title, description, a price formatted with the rmb_price string, and a purchase click handler
 * when the package has an action. Subclasses change the filtering through acceptPackage.
 */
package com.opera.max.ui.v2.services;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.BoostApplication;
import com.opera.max.util.HttpContentFetcher;
import com.trafficctr.miui.R;

public class TrafficPackagesFragment extends TrafficListFragment {
    @Override
    protected final HttpContentFetcher createContentFetcher() {
        return FetcherCache.getInstance(BoostApplication.getAppContext())
                .getFetcher(TrafficDataSource.TrafficPackages);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.traffic_package, container, false);
    }

    @Override
    protected boolean acceptItem(BaseItem item) {
        // The cast holds because getItemClass makes every item a PackageItem.
        return acceptPackage((PackageItem) item);
    }

    @Override
    protected final Class getItemClass() {
        return PackageItem.class;
    }

    @Override
    protected final View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            convertView = inflater.inflate(R.layout.traffic_package_item,
                    parent, false);
        }
        PackageItem packageItem = (PackageItem) this.items.get(position);
        setTextOf(convertView, R.id.title, packageItem.title);
        setTextOf(convertView, R.id.desc, packageItem.desc);
        // price is the integer read from JSON and is passed as the format argument of
        // R.string.rmb_price.
        setTextOf(convertView, R.id.price, getActivity().getResources().getString(R.string.rmb_price, packageItem.price));
        View actionView = convertView.findViewById(R.id.action);
        if (packageItem.action != null) {
            actionView.setOnClickListener(new PurchaseClickListener(this,
                    packageItem));
        } else {
            // Cleared on rebind so a recycled row does not keep another package's purchase
            // handler.
            actionView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Default filter for this list; overriding it changes which packages get rows.
     */
    protected boolean acceptPackage(PackageItem packageItem) {
        return packageItem.showAtHome;
    }

    @Override
    public final int getTitleResId() {
        return R.string.v2_tab_title_packages;
    }

    @Override
    public final int getMenuResId() {
        return R.drawable.packages_tab_icon;
    }
}
