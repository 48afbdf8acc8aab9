/*
 * Row holder for the directed-apps list that adds a usage line and a remove button to the base app
 * row. bind works out the whole days since the app's recorded start time and formats them with the
 * traffic total from the activity. The first three rows with traffic get the text after the first
 * space in red. Removing a row clears the package's directed flag and shows a toast.
 */
package com.opera.max.ui.drarino;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.opera.max.util.ByteSizeFormatter;
import com.opera.max.util.ToastManager;
import com.opera.max.web.AppNode;
import com.opera.max.web.DirectedAppsSettings;
import com.trafficctr.miui.R;

public class DirectedAppsActivity$MyListItemHolder extends AppListActivity$ListItemHolder {
    final DirectedAppsActivity activity;

    public DirectedAppsActivity$MyListItemHolder(DirectedAppsActivity act){
        super(act);
        this.activity = act;
    }

    @OnClick(R.id.removeDirectedApp)
    public void removeDirectApp(View view) {
        // Changes only the stored setting; this method does not touch the list itself.
        DirectedAppsSettings.getInstance().setDirected(packageName, false);
        ToastManager.showToast(activity,
                activity.getResources().getString(R.string.directed_apps_remove_succeed), Toast.LENGTH_SHORT);
    }

    @InjectView(R.id.app_usage) TextView mAppUsage;

    @Override
    final void bind(final int index, final AppNode app) {
        super.bind(index, app);

        long totalBytes = activity.getTrafficForPosition(app.getUid());

        {
            long startTime = DirectedAppsSettings.getInstance().getStartTime2(app.getFirstChildPackageName());
            // Rounded up to whole days: 1.2 days since the start time gives 2, and a start time
            // equal to now gives 0.
            int joinDays = (int)Math.ceil((System.currentTimeMillis() - startTime) / (1000.0*60*60*24));
            String usage = activity.getResources().getString(
                    R.string.directed_app_list_item_usage, joinDays, ByteSizeFormatter.format(totalBytes));
            // Only rows 0 to 2 with non-zero traffic are highlighted; if the text has no space,
            // indexOf returns -1, the span starts at 0 and the whole line turns red.
            if (index < 3 && totalBytes>0) {
                SpannableString s = new SpannableString(usage);
                s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.v2_red)), usage.indexOf(" ")+1, usage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mAppUsage.setText(s);
            } else
                mAppUsage.setText(usage);
        }
    }
}
