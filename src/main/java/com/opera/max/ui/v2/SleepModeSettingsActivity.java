/*
 * Puts the sleep-mode settings fragment into the content area on first creation, and hands the
 * back action to that fragment.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;

/**
 * Hosts the sleep-mode settings. Leaving with unsaved changes asks first.
 */
public class SleepModeSettingsActivity extends BackNavActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SleepModeSettingsFragment()).commit();
        }
    }

    /**
     * Back asks the fragment's confirmExit instead of finishing. The cast needs the content area
     * to hold that fragment.
     */
    @Override
    protected void onBack() {
        ((SleepModeSettingsFragment) getFragmentManager().findFragmentById(android.R.id.content)).confirmExit();
    }
}
