/*
 * Application entry point that sets up process-wide services in a fixed order when the process
 * starts. It keeps the application context in a static field for getAppContext, which is marked
 * @UsedByNative, and starts crash reporting before it loads settings. First-run and version-change
 * checks decide whether native libraries are extracted again and which saved versions are
 * refreshed. It then fills the date format patterns and wires observers into a monitor hub fed by
 * network state changes. Last it starts the tunnel, tether, upload and system monitors.
 */
package com.opera.max;

import android.app.Application;
import android.content.Context;

import com.opera.max.config.AppConfig;
import com.opera.max.monitor.MonitorHub;
import com.opera.max.monitor.OptionalObserver;
import com.opera.max.monitor.PrimaryObserver;
import com.opera.max.report.SystemMonitor;
import com.opera.max.report.UsageUploader;
import com.opera.max.util.DateFormats;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.LogUploader;
import com.opera.max.util.NativeLibraryLoader;
import com.opera.max.util.SoftInputUtils;
import com.opera.max.util.UsedByNative;
import com.opera.max.vpn.TunManager;
import com.opera.max.web.NetworkStateReceiver;
import com.opera.max.web.TetherMonitor;
import com.opera.max.web.VpnStateManager;
import com.trafficctr.miui.R;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
        applicationLogFile = "boost.log",
        httpMethod = HttpSender.Method.PUT,
        reportType = HttpSender.Type.JSON,
        formUri = "http://203.0.113.10:8071/acra-boost/_design/acra-storage/_update/report",
        formUriBasicAuthLogin = "REPORT_LOGIN",
        formUriBasicAuthPassword = "REPORT_PASSWORD"
)
@UsedByNative
public class BoostApplication extends Application {
    /**
     * Set at the start of onCreate and null until then, so getAppContext returns null if it is
     * called earlier.
     */
    static Context appContext;

    private MonitorHub monitor;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        ACRA.init(this);
        // Crash reports go to the report server; the report.uri setting, which the build's runs
        // give, points them at this machine instead.
        ACRA.getConfig().setFormUri(System.getProperty("report.uri", ACRA.getConfig().formUri()));

        // Settings must be initialized before any AppSettings read below, because init creates the
        // preferences those reads use.
        AppSettings.getInstance().init(this);

        // On first run the version code is saved here, so the version-code check further down sees
        // no change during the same launch.
        if (AppSettings.getInstance().isFirstRun()) {
            NativeLibraryLoader.extractLibs(true);
            AppSettings.getInstance().saveVersionCode(appContext);
            AppSettings.getInstance().markFirstLaunch();
            AppSettings.getInstance().markNotFirstRun();
        }

        Context context = getApplicationContext();

        // These static patterns combine fixed date letters with localized unit strings.
        // formatMonthDay, formatYearMonth and formatDateTime are built from earlier entries, so
        // the assignments must keep this order.
        DateFormats.formatTime = "EEEE";
        DateFormats.formatMonth = "MM" + context.getString(R.string.drarino_unit_month);
        DateFormats.formatDay = "dd" + context.getString(R.string.drarino_unit_day);
        DateFormats.formatMonthDay = "MM" + context.getString(R.string.drarino_unit_month) + DateFormats.formatDay;
        DateFormats.formatYear = "yyyy" + context.getString(R.string.drarino_unit_year);
        DateFormats.formatYearMonth = DateFormats.formatYear + DateFormats.formatMonth;
        DateFormats.formatDate = "dd   EEEE";
        DateFormats.formatDateTime = DateFormats.formatYearMonth + DateFormats.formatDay + " HH:mm:ss";

        monitor = new MonitorHub(this);

        // The primary observer is always registered, while the optional one is registered later
        // and only if it reports itself enabled.
        PrimaryObserver.getInstance().init(appContext);
        monitor.register(PrimaryObserver.getInstance());
        OptionalObserver.getInstance().init(appContext);

        // A changed version code extracts libraries again, resets the optional observer and saves
        // the new code. Otherwise a changed version name alone extracts again and saves the name,
        // and with neither change extraction runs with false. The reset comes before the isEnabled
        // check below.
        if (AppSettings.getInstance().isVersionCodeChanged(appContext)) {
            NativeLibraryLoader.extractLibs(true);
            OptionalObserver.getInstance().reset();
            AppSettings.getInstance().saveVersionCode(appContext);
        } else {
            if (AppSettings.getInstance().isVersionNameChanged(appContext)) {
                NativeLibraryLoader.extractLibs(true);
                AppSettings.getInstance().saveVersionName(appContext);
            } else {
                NativeLibraryLoader.extractLibs(false);
            }
        }

        AppStartup.init();
        AppStartup.start();

        LogUploader.getInstance().init(this);

        if (OptionalObserver.getInstance().isEnabled()) {
            monitor.register(OptionalObserver.getInstance());
        }

        // The hub subscribes to network state changes before it is started.
        NetworkStateReceiver.getInstance(appContext).addListener(monitor);
        monitor.start();

        AppConfig.getInstance().init(appContext);

        SoftInputUtils.init(appContext);

        TunManager.getInstance().init(appContext);

        // 如果系统已root，且用户选择的TUN_MODE为TUN模式，那么启动TUN
        if (DeviceUtils.isRooted() && AppSettings.getInstance().getTunMode() == VpnMode.TUNMAN) {
            TunManager.getInstance().startTunman();
        }

        VpnStateManager.getInstance(appContext).addListener(
                new AppVpnStateListener(this));

        TetherMonitor.getInstance().init(this);

        NetworkStateReceiver.getInstance(appContext).addListener(UsageUploader.getCallback());

        // An upload is tried once at startup, after its network callback is registered.
        UsageUploader.tryUpload();

        SystemMonitor.getInstance().start();
    }

    @UsedByNative
    public static Context getAppContext() {
        return appContext;
    }
}
