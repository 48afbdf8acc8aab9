/*
 * Click handler for a package row's action view. It opens a confirm dialog fragment showing the
 * package's title and description, with OK and cancel labels from string resources. The dialog's
 * outcome goes to a PurchaseDialogCallback built around this listener, which exposes the fragment
 * and the item.
 */
package com.opera.max.ui.v2.services;

import android.view.View;

import com.opera.max.ui.drarino.DrarinoConfirmDialogFragment;
import com.trafficctr.miui.R;

final class PurchaseClickListener
        implements View.OnClickListener {
    final TrafficPackagesFragment fragment;
    final PackageItem item;

    PurchaseClickListener(TrafficPackagesFragment packagesFragment,
            PackageItem packageItem) {
        fragment = packagesFragment;
        item = packageItem;
    }

    @Override
    public final void onClick(View view) {
        DrarinoConfirmDialogFragment dialog = DrarinoConfirmDialogFragment
                .newInstance(item.title, item.desc, null,
                        fragment.getActivity().getResources()
                                .getString(R.string.v2_traffic_purchase_dialog_ok),
                        fragment.getActivity().getResources()
                                .getString(R.string.v2_traffic_purchase_dialog_cancel),
                        new PurchaseDialogCallback(this)
                );
        // The dialog is attached to the fragment's fragment manager under a fixed tag.
        dialog.show(this.fragment.getFragmentManager(),
                "DrarinoConfirmDialogFragment");
    }
}
