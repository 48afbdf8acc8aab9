/*
 * Passes each GeoIP change on to the savings switch, which then works out again whether it should
 * show as checked.
 */
package com.opera.max.ui.v2;

import com.opera.max.web.GeoIpListener;

final class SavingsGeoIpListener implements GeoIpListener {
    final SavingsOnOffButton button;

    SavingsGeoIpListener(SavingsOnOffButton button) {
        this.button = button;
    }

    @Override
    public final void onChanged() {
        button.refreshCheckedState();
    }
}
