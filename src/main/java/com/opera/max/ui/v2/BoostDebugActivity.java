/*
 * A debug screen that shows routing, config and upload state and lets the user flip toggles, fire
 * test notifications and log entries, and start a DM usage upload. onCreate calls
 * BoostConfig.init, inflates the layout, seeds each toggle from the current state, registers
 * debugListener with UsageUploader and then calls showDebugInfo, which fills the text fields and
 * sets up spinners and edit fields. Upload progress comes back through debugListener into
 * enableUploadButton and showUploadResult. onDestroy persists BoostConfig and removes
 * debugListener, so the registration made in onCreate is paired with a removal.
 */
package com.opera.max.ui.v2;

import android.app.ActionBar;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.opera.max.AppSettings;
import com.opera.max.Priority;
import com.opera.max.VideoQuality;
import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.report.UploadPayload;
import com.opera.max.report.UsageUploader;
import com.opera.max.ui.v2.services.FetcherCache;
import com.opera.max.util.LogUploader;
import com.opera.max.util.LogWriter;
import com.opera.max.util.MemoryMonitorService;
import com.opera.max.util.StringUtils;
import com.opera.max.util.TimeRange;
import com.opera.max.util.TrackedActivity;
import com.opera.max.vpn.BoostConfig;
import com.opera.max.vpn.OnlineConfigManager;
import com.opera.max.web.AppNode;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.BoostNotificationManager;
import com.opera.max.web.IconsCache;
import com.trafficctr.miui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoostDebugActivity extends TrackedActivity
        implements
            View.OnClickListener {

	/**
	 * One shared instance, so the object added to UsageUploader in onCreate is the same one
	 * removed in onDestroy.
	 */
	private final UploadStatusListener debugListener = new UploadStatusListener(this,
	        (byte) 0);

	// Re-enables the upload button once an upload is over.
	static void enableUploadButton(BoostDebugActivity activity) {
	    activity.updateUploadButton(true);
	}

	// Shows the outcome of a DM upload.
	static void showUploadResult(BoostDebugActivity activity, boolean succeeded, UploadPayload result, Throwable error) {
	    // Picks one of three texts. Failure shows the error. Success with 0 records shows "Nothing
	    // to upload..". Otherwise it shows the count, e.g. "Successfully uploaded 3 item(s).".
	    // result is only read when succeeded is true.
	    activity.setTextById(R.id.debug_dm_upload_result,
	            !succeeded ? "Failed to upload, error: " + error
	            : result.records.size() == 0 ? "Nothing to upload.." : "Successfully uploaded " + result.records.size() + " item(s).");
	}

	/**
	 * The button label doubles as status: while an upload runs the button is disabled and reads
	 * "Uploading...". It is called with false on click and with true through enableUploadButton.
	 */
	final void updateUploadButton(boolean enable) {
	    Button uploadButton = (Button) findViewById(R.id.debug_dm_upload);
	    uploadButton.setEnabled(enable);
	    uploadButton.setText(enable ? "Upload DM data" : "Uploading...");
	}

	final void updateLastUploadTime() {
	    // A stored time of 0 means no upload has been recorded and shows the "Invalid time" text.
	    // Any other value is shown as a local date and time to the millisecond.
	    long lastUploadTime = UsageUploader.getLastUploadTime();
	    setTextById(R.id.debug_dm_last_upload_time, "Last DM upload time: "
	            +
	            (lastUploadTime == 0 ? "Invalid time(never uploaded data?)"
	                    : new SimpleDateFormat(
	                            "yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastUploadTime))));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        // The assert only runs when assertions are enabled, so the null check below still guards
        // normal runs. The Up arrow enabled here is handled in onOptionsItemSelected.
        assert actionBar != null;
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Runs before the BoostConfig.getInstance reads below, which seed the pcap and spdy
        // toggles.
        BoostConfig.init(this);

        setContentView(R.layout.debug_view);

        // Setup the pcap_record_toggle.
        ToggleButton pcapRecordToggle = (ToggleButton) findViewById(R.id.pcap_record_toggle);
        // Each toggle gets its checked state before its listener is attached, so seeding the state
        // does not fire the listener.
        pcapRecordToggle.setChecked(BoostConfig.getInstance().tunnelStarted);
        pcapRecordToggle.setOnCheckedChangeListener(new PcapRecordToggleListener(this));

        // Setup direct_mode_toggle
        ToggleButton directModeToggle = (ToggleButton) findViewById(R.id.direct_mode_toggle);
        directModeToggle.setChecked(VpnInteropBridge.isVpnDirectMode(this));
        directModeToggle.setOnCheckedChangeListener(new DirectModeToggleListener(this));

        ToggleButton directOnFreeNetworkToggle = (ToggleButton) findViewById(R.id.direct_on_free_network_toggle);
        directOnFreeNetworkToggle.setChecked(InteropManager.getInstance(this).isEnabled(
                NativeRoutingMode.DIRECT_ON_FREE_NETWORK));
        directOnFreeNetworkToggle.setOnCheckedChangeListener(new DirectOnFreeNetworkToggleListener(this));

        // Setup include_wifi_traffic_toggle
        ToggleButton includeWifiTrafficToggle = (ToggleButton) findViewById(R.id.include_wifi_traffic_toggle);
        includeWifiTrafficToggle.setChecked(com.opera.max.ui.v2.AppSettings.getInstance(this)
                .isEnabled(SettingKey.SHOW_WIFI_TRAFFIC));
        includeWifiTrafficToggle.setOnCheckedChangeListener(new WifiTrafficToggleListener(this));

        // Setup spdy_mode_toggle
        ToggleButton spdyModeToggle = (ToggleButton) findViewById(R.id.spdy_mode_toggle);
        spdyModeToggle.setChecked(BoostConfig.getInstance().proxyEnabled);
        spdyModeToggle.setOnCheckedChangeListener(new SpdyModeToggleListener(this));

        // Setup toggle_online_configuration
        ToggleButton onlineConfigurationToggle = (ToggleButton) findViewById(R.id.toggle_online_configuration);
        // The returned instance is unused; the call only runs before the static isEnabled read on
        // the next line.
        OnlineConfigManager.getInstance();
        onlineConfigurationToggle.setChecked(OnlineConfigManager.isEnabled());
        onlineConfigurationToggle.setOnCheckedChangeListener(new OnlineConfigToggleListener(this));

        // Setup debug_memdump_button
        View memoryDumpButton = findViewById(R.id.debug_memdump_button);
        memoryDumpButton.setOnClickListener(new MemoryDumpClickListener(this,
                (byte) 0));

        // These plain buttons share this activity as their click listener, and onClick dispatches
        // on the view id.
        findViewById(R.id.debug_force_update_direct_hosts).setOnClickListener(this);
        findViewById(R.id.debug_force_update_traffic_packages).setOnClickListener(this);
        findViewById(R.id.debug_show_sleep_mode_off_notification).setOnClickListener(this);
        findViewById(R.id.debug_show_sleep_mode_advice_notification).setOnClickListener(this);
        findViewById(R.id.debug_loguploader_add_log).setOnClickListener(this);
        findViewById(R.id.debug_show_screenlock_notification).setOnClickListener(this);
        findViewById(R.id.debug_log_file_flush).setOnClickListener(this);
        findViewById(R.id.debug_dm_upload).setOnClickListener(this);
        
        UsageUploader.addListener(debugListener);
        // The button starts disabled if an upload is already running, so reopening the screen
        // mid-upload shows "Uploading...".
        updateUploadButton(!UsageUploader.isRunning());
        updateLastUploadTime();
        showDebugInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.debug_force_update_direct_hosts:
            // Both refresh buttons fall through to the same refreshAll call.
            case R.id.debug_force_update_traffic_packages:
                FetcherCache.getInstance(this).refreshAll();
                break;
            case R.id.debug_show_sleep_mode_off_notification:
                BoostNotificationManager.showSleepModeNotification(this, false);
                break;
            case R.id.debug_show_sleep_mode_advice_notification:
                BoostNotificationManager.showSleepModeAdvice(this);
                break;
            case R.id.debug_loguploader_add_log:
            {
                // Sends two test entries: the first with an empty map, the second with p1 and p2
                // put into the same map.
                Map<String, String> params = new HashMap<String, String>();
                LogUploader.getInstance().addLog("TEST_LOG_UPLOADER", params);

                params.put("p1", "0");
                params.put("p2", "x");
                LogUploader.getInstance().addLog("TEST_LOG_UPLOADER_PARAMS", params);
                break;
            }
            case R.id.debug_show_screenlock_notification:
            {
                IconsCache icons = new IconsCache(getBaseContext(), 4);
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                // Each cast throws ClassCastException if getIcon returns something other than a
                // BitmapDrawable.
                bitmaps.add(((BitmapDrawable)icons.getIcon()).getBitmap());
                bitmaps.add(((BitmapDrawable)icons.getIcon()).getBitmap());
                bitmaps.add(((BitmapDrawable)icons.getIcon()).getBitmap());
                
                // Math.random() * 100 truncated to int gives a sample value from 0 to 99; the
                // other arguments are fixed sample strings.
                BoostNotificationManager.showScreenLockNotification(this, "1分钟", (int)(Math.random() * 100), bitmaps, "100K");
                break;
            }
            case R.id.debug_log_file_flush:
                LogWriter.flush();
                break;
            case R.id.debug_dm_upload:
                // The button is disabled and the old result cleared before the upload starts. The
                // upload covers the last upload time up to now, and the checkbox state is passed
                // as the third argument.
                updateUploadButton(false);
                setTextById(R.id.debug_dm_upload_result, "");
                CheckBox writeCheckBox = (CheckBox)(findViewById(R.id.debug_dm_write_to_pref));
                UsageUploader.startUpload(UsageUploader.getLastUploadTime(), TimeRange.now(), writeCheckBox.isChecked(), false);
                break;
            default:
                break;
        }
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Saves any config changed through the toggles when the screen goes away.
        BoostConfig.persist(this);
        UsageUploader.removeListener(debugListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            // Leaving through Up goes through the finish override, so it plays the same slide
            // animation.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the label of each direct app, falling back to the package name when no AppNode is
     * found. Each entry is followed by ", ", so a non-empty result ends with a trailing separator
     * and an empty collection gives "".
     */
    private static String getDirectAppNames() {
        StringBuilder sb = new StringBuilder();
        ApplicationManager appManager = ApplicationManager.getInstance();

        Collection<String> appNames = OnlineConfigManager.getInstance().getDirectApps();
        for (String packageName : appNames) {
            AppNode app = appManager.getApp(packageName, 3);
            sb.append(app != null ? app.getLabel() : packageName);
            sb.append(", ");
        }
        return sb.toString();
    }

    final void showDebugInfo() {
        String version = "0.1.0";
        try {
            // "0.1.0" stays as the shown version when the package lookup throws.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        setTextById(R.id.debug_version_number, version);

        setTextById(R.id.debug_branch_name, "");
        setTextById(R.id.debug_is_obfuscated, Boolean
                .toString(false));
        setTextById(R.id.debug_log_level, "");

        // This field shows lastSyncTime. The same view is read below as an EditText, and its text
        // is set before the watcher is attached, so this initial text does not reach
        // ArtificialLatencyWatcher.
        setTextById(R.id.debug_artificial_latency,
                Long.toString(BoostConfig.getInstance().lastSyncTime));

        // Set up forever blocked app list
        ApplicationManager appManager = ApplicationManager.getInstance();
        StringBuilder appList = new StringBuilder();
        // A uid with no app name is appended as the number itself, e.g. "10123, ". Like the direct
        // apps list, a non-empty list ends with ", ".
        for (int uid : (Collection<Integer>) appManager.getCurrentCounter().getForeverBlockedIds()) {
            Object name = appManager.getAppName(uid);
            if (name == null)
                name = uid;

            appList.append(name);
            appList.append(", ");
        }
        setTextById(R.id.debug_forever_blocked_apps, appList.toString());

        // Set up direct apps & hosts
        setTextById(R.id.debug_direct_apps, getDirectAppNames());
        // Hosts are joined with "," without a space, unlike the two lists above.
        setTextById(R.id.debug_direct_hosts, StringUtils.join(OnlineConfigManager.getInstance().getDirectHosts(),
                ","));

        final EditText artificilaLatencyEdit = (EditText) findViewById(R.id.debug_artificial_latency);
        artificilaLatencyEdit.addTextChangedListener(new ArtificialLatencyWatcher(this));

        // Setup compress_level spinner
        setupCompressLevelSpinner();

        // Setup video quality spinner
        setupVideoQualitySpinner();

        // Setup cluster name spinner
        setupClusterSpinner();

        // Setup memory monitor toggle.
        final Switch memoryMonitorToggle = (Switch) findViewById(R.id.debug_memory_monitor_tbtn);
        memoryMonitorToggle.setChecked(MemoryMonitorService.isRunning(this));
        memoryMonitorToggle.setOnCheckedChangeListener(new MemoryMonitorToggleListener(this));

        // Setup turbo node name
        EditText editTurboNodeName = (EditText) findViewById(R.id.turbo_node_name_edit);
        editTurboNodeName.setOnEditorActionListener(new ProxyPortEditListener(this, editTurboNodeName));

    }

    private void setupCompressLevelSpinner() {
        Spinner compressLevelSpinner = (Spinner) findViewById(R.id.debug_compress_level_list);
        @SuppressWarnings({
                "rawtypes", "unchecked"
        })
        ArrayAdapter<String> compressLevelAdapter = new ArrayAdapter(this, R.layout.billing_day_spinner_item);
        // Adapter items are the Priority names in declaration order, so the stored image quality
        // is used as a position into that order.
        for (Priority qualityLevel : Priority.values()) {
            compressLevelAdapter.add(qualityLevel.name());
        }
        compressLevelSpinner.setAdapter(compressLevelAdapter);

        compressLevelSpinner.setOnItemSelectedListener(new CompressLevelSelectionListener(this));
        compressLevelSpinner.setSelection(AppSettings.getInstance().getImageQuality(), true);
    }

    private void setupVideoQualitySpinner() {
        Spinner videoQualitySpinner = (Spinner) findViewById(R.id.debug_video_quality_list);
        @SuppressWarnings({"rawtypes", "unchecked"})
        ArrayAdapter<String> videoQualityAdapater = new ArrayAdapter(this, R.layout.billing_day_spinner_item);
        // Same scheme as the compress level spinner: VideoQuality names in declaration order,
        // selected by the stored video quality used as a position.
        for (VideoQuality qualityLevel : VideoQuality.values()) {
            videoQualityAdapater.add(qualityLevel.name());
        }
        videoQualitySpinner.setAdapter(videoQualityAdapater);

        videoQualitySpinner.setOnItemSelectedListener(new VideoQualitySelectionListener(this));
        videoQualitySpinner.setSelection(AppSettings.getInstance().getVideoQuality(), true);
    }

    private void setupClusterSpinner() {
        Spinner clustersNameSpinner = (Spinner) findViewById(R.id.debug_clusters_name);
        final EditText clusterNameEdit = (EditText) findViewById(R.id.cluster_name_edit);

        @SuppressWarnings({"rawtypes", "unchecked"})
        ArrayAdapter<String> clustersNameAdapter = new ArrayAdapter(this,
                R.layout.billing_day_spinner_item);

        String[] clusters = BoostConfig.getInstance().server.getClusterNames();
        for (String clu : clusters) {
            clustersNameAdapter.add(clu);
        }

        // Add Custom cluster option.
        clustersNameAdapter.add(getResources().getString(R.string.debug_custom_cluster));
        clustersNameAdapter.setDropDownViewResource(R.layout.billing_day_spinner_item);
        clustersNameSpinner.setAdapter(clustersNameAdapter);

        // The edit field shows the current cluster name whatever the spinner shows, and
        // ClusterNameEditorListener handles edits to it.
        clusterNameEdit.setText(BoostConfig.getInstance().server.getClusterName());
        clusterNameEdit.setOnEditorActionListener(new ClusterNameEditorListener(this, clusterNameEdit));

        clustersNameSpinner.setOnItemSelectedListener(new ClusterSelectionListener(this,
                clusterNameEdit));
        // Set current selected cluster name
        clustersNameSpinner.setSelection(BoostConfig.getInstance().server.getClusterIndex(),
                true);
    }

    final void setTextById(int id, String text) {
        // Throws NullPointerException if the id is not in the current layout, so callers pass ids
        // from debug_view.
        final TextView textview = (TextView) findViewById(id);
        textview.setText(text);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every exit through finish, including the Up arrow.
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }

}
