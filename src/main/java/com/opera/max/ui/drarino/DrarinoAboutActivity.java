/*
 * Shows the about screen with the installed version name and the app name, and opens the EULA
 * screen or the feedback conversation screen when their entries are tapped. onCreate looks up this
 * package's version, fills both text views and registers the activity as the click listener for
 * the two entries. startActivitySafely launches the chosen screen with a right-to-left slide, and
 * finish plays the reverse slide on leaving.
 */
package com.opera.max.ui.drarino;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.opera.max.ui.v2.BackNavActivity;
import com.trafficctr.miui.R;
import com.umeng.fb.DrarinoConversationActivity;

public class DrarinoAboutActivity extends BackNavActivity implements View.OnClickListener {

    private static final Uri qzoneUri = Uri.parse("http://community.example/main");
    private static final Uri surveyUri = Uri.parse("http://survey.example/s/feedback");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drarino_activity_about);

        // The text setup and click wiring sit inside the try, so if the package lookup throws,
        // neither entry gets a listener.
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.drarino_about_current_version)).setText(info.versionName);
            ((TextView) findViewById(R.id.drarino_about_app_name)).setText(getString(R.string.drarino_about_name));

            findViewById(R.id.drarino_eula_activity_entrance).setOnClickListener(this);
            findViewById(R.id.drarino_feedback_entrance).setOnClickListener(this);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit uses the left-to-right slide, the mirror of the
        // entry animation.
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }

    /**
     * A missing target activity is swallowed, and the forward animation runs only after a
     * successful start.
     */
    private void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_right_to_left);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id; a click from any other view does nothing.
        if (v.getId() == R.id.drarino_eula_activity_entrance) {
            startActivitySafely(new Intent(this, DrarinoEULAActivity.class));
        } else if (v.getId() == R.id.drarino_feedback_entrance) {
            startActivitySafely(new Intent(this, DrarinoConversationActivity.class));
        }
    }
}
