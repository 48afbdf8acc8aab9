/*
 * Forces Simplified Chinese as the default locale and resource configuration as soon as the
 * activity is created. It also reports resume and pause events to the ActivityTracker singleton.
 */
package com.opera.max.ui.v2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.opera.max.report.ActivityTracker;
import com.opera.max.util.TrackedActivity;

import java.util.Locale;

public class ChineseLocaleActivity extends TrackedActivity {

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // Runs after super.onCreate, so the configuration is updated before any layout that
        // subclasses inflate afterwards.
        setLocale();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Swaps the content for an empty View during destruction, which releases the previous view
        // hierarchy from the window.
        setContentView(new View(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only fetches the tracker singleton, which creates it if needed. No start event is
        // recorded.
        ActivityTracker.getInstance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.getInstance().onActivityPaused(this);
    }

    public void setLocale() {
        Locale locale = Locale.SIMPLIFIED_CHINESE;

        // Changes the JVM-wide default Locale, which affects formatting everywhere in the process,
        // not just this activity.
        Locale.setDefault(locale);

        Configuration config = getBaseContext().getResources().getConfiguration();
        // Mutates the configuration object returned by the resources and then applies it through
        // the deprecated updateConfiguration call.
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
