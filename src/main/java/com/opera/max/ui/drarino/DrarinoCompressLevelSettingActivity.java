/*
 * Lets the user pick an image compression level from a grid of four titled images, with the saving
 * ratio for the chosen level shown as text. onCreate loads the stored level, builds the titles and
 * the adapter, and routes grid clicks through DrarinoCompressLevelItemClickListener.
 * setCompressLevel updates the ratio text and refreshes the adapter. The choice is saved, passed
 * to the VPN bridge and reported only in onDestroy, and only if it differs from the stored value.
 */
package com.opera.max.ui.drarino;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.TextView;

import com.opera.max.AppSettings;
import com.opera.max.Priority;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.util.StatisticsReporter;
import com.trafficctr.miui.R;

public class DrarinoCompressLevelSettingActivity extends BackNavActivity {
    private DrarinoCompressLevelAdapter adapter;
    LayoutInflater layoutInflater;
    private String[] levels;
    /**
     * Same order as levels and savingRatio: index 0 is the origin entry and the higher indices are
     * low, medium and high.
     */
    private final int[] images = {R.drawable.compress_level_origin,
            R.drawable.compress_level_low,
            R.drawable.compress_level_medium,
            R.drawable.compress_level_high};
    private TextView compress_ratio;
    private final String[] savingRatio = {"90%", "60%", "30%", "0%"};

    /**
     * The initial 2 is replaced in onCreate by the stored image quality value.
     */
    int compressLevel = 2;

    /**
     * With n Priority values, position = n - level + 1, and positionToLevel applies the same
     * formula, so each undoes the other: level 1 maps to position n, and n maps back to level 1.
     */
    static int levelToPosition(int level) {
        return Priority.values().length - level + 1;
    }

    static int positionToLevel(int position) {
        return Priority.values().length - position + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.drarino_activity_settings_compress_level);
        levels = new String[]{
                getString(R.string.drarino_compress_level_title_origin),
                getString(R.string.drarino_compress_level_title, getString(R.string.drarino_compress_level_low)),
                getString(R.string.drarino_compress_level_title, getString(R.string.drarino_compress_level_medium)),
                getString(R.string.drarino_compress_level_title, getString(R.string.drarino_compress_level_high))};
        compress_ratio = ((TextView)findViewById(R.id.compress_ratio));
        // Must be read before setCompressLevel below, which shows the ratio for this value.
        compressLevel = AppSettings.getInstance().getImageQualityValue();
        adapter = new DrarinoCompressLevelAdapter(this, levels, images);
        GridView gridView = (GridView) findViewById(R.id.images);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new DrarinoCompressLevelItemClickListener(this));

        setCompressLevel(compressLevel);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int value = AppSettings.getInstance().getImageQualityValue();
        // Saving only on a change avoids redundant VPN updates and statistics reports when the
        // user leaves without picking another level.
        if (compressLevel != value) {
            AppSettings.getInstance().setImageQuality(compressLevel);
            VpnInteropBridge.setSavingLevel(compressLevel);
            StatisticsReporter.reportImageQualityChoice(compressLevel);
        }
    }

    final void setCompressLevel(int iLevel){
        // The level is 1-based: level 1 shows "90%" and level 4 shows "0%"; any level outside 1..4
        // throws ArrayIndexOutOfBoundsException.
        compress_ratio.setText(savingRatio[iLevel - 1]);
        compressLevel = iLevel;
        adapter.notifyDataSetChanged();
    }
}
