/*
 * Base activity that turns the action-bar home control into a back button. Both that control and
 * the hardware back key go through onBack, which subclasses may override and which finishes the
 * activity by default.
 */
package com.opera.max.ui.v2;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.opera.max.util.DeviceUtils;
import com.trafficctr.miui.R;

public class BackNavActivity extends ChineseLocaleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            // For two device models matched by name, the home icon is kept, the back-arrow
            // drawable is shown as its logo, and the up indicator is turned off. All other devices
            // use the standard up indicator.
            if (needWorkaround()) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setLogo(R.drawable.ic_ab_back_holo_dark);
                actionBar.setDisplayHomeAsUpEnabled(false);
            } else {
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private boolean needWorkaround() {
        String model = DeviceUtils.getDeviceModel();
        // A null model never matches, so those devices take the standard path.
        return model != null &&
                (model.equalsIgnoreCase("vivo Xplay") ||
                        model.equalsIgnoreCase("H30-T00"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item != null) {
            switch (item.getItemId()) {
                // Home is the only item handled here; every other item, and a null item, is passed
                // to the superclass.
                case android.R.id.home:
                    onBack();
                    handled = true;
            }
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    protected void onBack() {
        finish();
    }
}
