/*
 * Static helpers that report device, build, telephony and network facts, and that keep one
 * persistent user ID per device. getUserId looks for the ID in system settings, then app
 * preferences, then a file on external storage. It accepts each copy only when its stored checksum
 * from hashString matches, creates a random ID if none does, and then writes the ID back to all
 * three places. The channel, CPU ABI, CPU architecture version and user ID are cached in static
 * fields after their first lookup. Many getters turn null or empty values into "NONE", and
 * buildReportJson gathers many of them into one JSON object using the application context.
 */
package com.opera.max.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.opera.max.BoostApplication;
import com.trafficctr.miui.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * -1 means not yet read; readCpuArchVersion stores 0 before reading, so a failed or unmatched
     * read is cached as 0 and never retried.
     */
    private static int cpuArchVersion = -1;
    private static String channelWithVersion;
    private static String channel;
    /**
     * Stays null when Build.CPU_ABI matches none of arm, mips or x86, so that case is recomputed
     * on every call.
     */
    private static String cpuAbi;

    private DeviceUtils() {
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getOsVersion() {
        // For example, RELEASE "4.4" gives "Android_4.4".
        return "Android_" + Build.VERSION.RELEASE;
    }

    /**
     * Cached for the life of the process; reads and the first fill happen under getUserId's class
     * lock.
     */
    private static String userId;

    public static synchronized String getUserId(Context context) {
        if (userId == null) {
            userId = Settings.System.getString(context.getContentResolver(), "max.userid");
            String checkSum = Settings.System.getString(context.getContentResolver(), "max.checksum");
            // A settings copy with a missing or mismatched checksum is dropped, so a half-written
            // or edited entry falls through to the next source.
            if (!checkSumMatches(userId, checkSum)) {
                userId = null;
            }

            if (userId == null) {
                userId = readUserIdFromPrefs(context);
            }

            if (userId == null) {
                userId = readUserIdFromFile();
            }

            if (userId == null) {
                // A random UUID with its dashes removed, which leaves 32 hex characters.
                userId = UUID.randomUUID().toString().replaceAll("-", "");
            }

            // The write-back runs on every first call in a process, even when the ID came from one
            // of these stores, so a copy that was missing or mismatched gets rewritten.
            BufferedWriter writer = null;
            try {
                // The file is written only when external storage is mounted: line one holds the ID
                // and line two its checksum, the layout readUserIdFromFile expects.
                if (android.os.Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    File dir = new File(Environment.getExternalStorageDirectory(), ".max");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(dir, "uid");
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(userId);
                    writer.newLine();
                    writer.write(hashString(userId));
                }
            } catch (Exception e) {
                // A failed file write is swallowed, so the preference and settings writes below
                // still run.
                Object[] logArgs = {"Could not write UserID into file", e};
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }


            // Same preference file and keys that readUserIdFromPrefs reads back.
            SharedPreferences prefs =
                    context.getSharedPreferences("max_user_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uuid", userId);
            editor.putString("checkSum", hashString(userId));
            EditorCompat.applyEditor(editor);

            // Writing system settings can throw; the catch keeps getUserId returning the ID even
            // when this copy can't be stored.
            try {
                String checkSum2 = hashString(userId);
                Settings.System.putString(context.getContentResolver(), "max.userid", userId);
                Settings.System.putString(context.getContentResolver(), "max.checksum", checkSum2);
            } catch (Exception e) {
                Object[] logArgs = {"Could not write UserID into Settings", e};
            }
        }

        return userId;
    }

    @SuppressLint("InlinedApi")
    private static String readUserIdFromPrefs(Context context) {
        try {
            // Paired with setEnabled(false) in the finally block, so the change is undone even
            // when reading the preferences throws.
            VersionAdapter.getInstance().setEnabled(true);
            SharedPreferences prefs = context.getSharedPreferences("max_user_prefs",
                    Context.MODE_PRIVATE);
            String uuid = prefs.getString("uuid", null);
            String checkSum = prefs.getString("checkSum", null);
            // An ID without a matching checksum is rejected, and the method returns null.
            if (checkSumMatches(uuid, checkSum)) {
                return uuid;
            }
        } catch (Exception e) {
            Object[] logArgs = {"Error on reading user id", e};
        } finally {
            VersionAdapter.getInstance().setEnabled(false);
        }

        return null;
    }

    @SuppressLint("InlinedApi")
    private static String readUserIdFromFile() {
        String userId = null;
        BufferedReader reader = null;
        try {
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {
                File dir = new File(Environment.getExternalStorageDirectory(), ".max");
                if (dir.exists()) {
                    File file = new File(dir, "uid");
                    reader = new BufferedReader(new FileReader(file));
                    String uid = null;
                    String digest = null;
                    // Only the first two lines are read; a file with a single line leaves digest
                    // null, which checkSumMatches rejects.
                    try {
                        uid = reader.readLine();
                        digest = reader.readLine();
                    } catch (Exception e) {
                        Object[] logArgs = {"Reading user id from file failed", e};
                    } finally {
                        // Closing here and again in the outer finally is harmless, because closing
                        // an already closed BufferedReader does nothing.
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                reader = null;
                            }
                        }
                    }

                    if (checkSumMatches(uid, digest)) {
                        userId = uid;
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return userId;
    }

    /**
     * Loads android.os.SystemProperties through the context's class loader and calls its static
     * get(String) by reflection. Because get is static, the receiver passed to invoke is ignored.
     * Any failure returns null.
     */
    private static String getSystemProperty(Context context, String propName) {
        String adv = null;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //Parameters Types
            Class[] paramTypes = {
                    String.class
            };
            Method get = SystemProperties.getMethod("get", paramTypes);
            //Parameters
            Object[] params = {
                    new String(propName)
            };
            adv = (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
            // ignore
        }

        return adv;
    }

    public static boolean isMiui(Context context) {
        String miui = getSystemProperty(context, "ro.miui.ui.version.name");
        // TextUtils.isEmpty covers both a null result from a failed lookup and an empty property
        // value.
        return !TextUtils.isEmpty(miui);
    }

    public static void saveInvitation(Context context) {
        // The stored code depends on the user ID, so it has to be rebuilt if getUserId ever yields
        // a different ID.
        String code = "INVITATION_SALT_PLACEHOLDER" + getUserId(context) + getAppKey();
        String checkSum = hashString(code);

        SharedPreferences prefs =
                context.getSharedPreferences("maxverify_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("invitation", code);
        editor.putString("checkSum", checkSum);
        EditorCompat.applyEditor(editor);
        try {
            // The settings copy is rebuilt from the same parts, so it matches the preferences copy
            // and its checksum.
            String code2 = "INVITATION_SALT_PLACEHOLDER" + getUserId(context) + getAppKey();
            String checkSum2 = hashString(code2);
            Settings.System.putString(context.getContentResolver(), "maxverify.passed", code2);
            Settings.System.putString(context.getContentResolver(), "maxverify.passed.checksum", checkSum2);
        } catch (Exception e) {
            Object[] logArgs = {"Could not write invitation verification passed code into Settings", e};
        }
    }

    private static boolean checkSumMatches(String uuid, String digest) {
        boolean matches = false;
        // A null on either side counts as a mismatch, never an exception.
        if (uuid != null && digest != null) {
            String sum = hashString(uuid);
            if (sum.equals(digest)) {
                matches = true;
            }
        }
        return matches;
    }

    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Returns -1 when package info is unavailable, a value getChannelWithVersion checks
            // for.
            if (info == null) {
                return versionCode;
            }
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return versionCode;
    }

    public static String getChannelWithVersion(Context context) {
        if (channelWithVersion != null) {
            return channelWithVersion;
        } else {
            channelWithVersion = getChannel(context);
            int versionCode = getVersionCode(context);
            if (versionCode != -1) {
                // For example, channel "abc" with version code 37 gives "abc_37"; with -1 only the
                // channel is kept.
                channelWithVersion = channelWithVersion + "_" + String.valueOf(versionCode);
            }

            return channelWithVersion;
        }
    }

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        // A null from getMetaData isn't cached, so the lookup repeats on the next call.
        channel = getMetaData(context, "UMENG_CHANNEL");
        return channel;
    }

    public static String getMetaData(Context context, String data) {
        // "Unknow" is returned only when the package lookup fails.
        String metaData = "Unknow";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e1) {
            return metaData;
        }
        if ((appInfo != null) && (appInfo.metaData != null)) {
            // Bundle.getString gives null when the key is absent or its value isn't a string, so
            // callers can receive null here.
            metaData = appInfo.metaData.getString(data);
        }

        return metaData;

    }

    public static String getAppKey() {
        return "oupengmax_3_7";
    }

    public static String getDeviceModel() {
        return nonEmptyOrNone(Build.MODEL);
    }

    private static synchronized String getCpuAbiName() {
        if (cpuAbi != null) {
            return cpuAbi;
        }

        cpuAbi = null;

        // Order matters because arm is tested first. For example, "armeabi-v7a" with a cpuinfo
        // line "CPU architecture: 7" becomes "armv7", and "x86_64" becomes "x86".
        if (Build.CPU_ABI.toLowerCase().contains("arm")) {
            cpuAbi = "arm";
            int cpuVersion = readCpuArchVersion();
            // A version of 0 means cpuinfo had no numeric architecture line, and the plain "arm"
            // is kept.
            if (cpuVersion != 0) {
                cpuAbi = "armv" + Integer.toString(cpuVersion);
            }
        } else if (Build.CPU_ABI.toLowerCase().contains("mips")) {
            cpuAbi = "mips";
        } else if (Build.CPU_ABI.toLowerCase().contains("x86")) {
            cpuAbi = "x86";
        }

        return cpuAbi;
    }

    public static synchronized String getCpuArch() {
        return nonEmptyOrNone(getCpuAbiName());
    }

    private static synchronized int readCpuArchVersion() {
        if (cpuArchVersion >= 0) {
            return cpuArchVersion;
        }

        // Set before reading so that an IOException or no matching line leaves 0 cached.
        cpuArchVersion = 0;

        try {
            // Matches a line like "CPU architecture: 7" and captures 7; a line such as "CPU
            // architecture: AArch64" has no digits right after the colon and doesn't match.
            Pattern pattern = Pattern.compile("CPU architecture:\\s*(\\d+)",
                    Pattern.CASE_INSENSITIVE);
            BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
            try {
                for (; ; ) {
                    String str = reader.readLine();
                    if (str == null)
                        break;
                    Matcher matcher = pattern.matcher(str);
                    if (matcher.find()) {
                        cpuArchVersion = StringUtils.parseIntSafe(matcher.group(1));
                        // The first matching line wins.
                        break;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // ignore
        }

        return cpuArchVersion;
    }

    public static String getImei(Context context) {
        return nonEmptyOrNone(getTelephonyManager(context).getDeviceId());
    }

    public static String getOperatorName(Context context) {
        return nonEmptyOrNone(getTelephonyManager(context).getNetworkOperatorName());
    }

    public static String getSerial() {
        String serial = null;
        try {
            // Build.SERIAL is read only from SDK 9 on; the Throwable catch also covers runtimes
            // where the field can't be linked.
            if (Build.VERSION.SDK_INT >= 9) {
                serial = Build.SERIAL;
            }
        } catch (Throwable e) {
            // ignore
        }
        return nonEmptyOrNone(serial);
    }

    public static String getSimSerial(Context context) {
        return nonEmptyOrNone(getTelephonyManager(context).getSimSerialNumber());
    }

    public static String getImsi(Context context) {
        return nonEmptyOrNone(getTelephonyManager(context).getSubscriberId());
    }

    /**
     * Index 0 holds the default subscriber ID. Index 1 is tried through three reflective routes in
     * order, each used only while the result is still empty: a second telephony service named by
     * PhoneFactory.getServiceName, getSubscriberIdGemini(1), then getSimSerialNumber(1). Either
     * entry may end up null.
     */
    public static String[] getSubscriberIds(Context context) {
        String[] imsi = new String[2];
        try {
            TelephonyManager manager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi[0] = manager.getSubscriberId();

            try {
                Class<?> phoneFactory = Class
                        .forName("com.android.internal.telephony.PhoneFactory");

                // call getServiceName method in com.android.internal.telephony.PhoneFactory
                Method getServiceName = null;
                getServiceName = phoneFactory.getMethod("getServiceName", String.class, int.class);
                // getServiceName is static, so the Class object passed as receiver is ignored.
                String str = (String) getServiceName.invoke(phoneFactory, Context.TELEPHONY_SERVICE,
                        android.telephony.TelephonyManager.PHONE_TYPE_GSM);
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(str);
                imsi[1] = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                imsi[1] = null;
            }

            if (TextUtils.isEmpty(imsi[1])) {
                try {
                    Method method = manager.getClass()
                            .getDeclaredMethod("getSubscriberIdGemini", int.class);
                    method.setAccessible(true);
                    imsi[1] = (String) method.invoke(manager, 1);
                } catch (Exception e) {
                    imsi[1] = null;
                }

                if (TextUtils.isEmpty(imsi[1])) {
                    try {
                        Method method = manager.getClass()
                                .getDeclaredMethod("getSimSerialNumber", int.class);
                        method.setAccessible(true);
                        imsi[1] = (String) method.invoke(manager, 1);
                    } catch (Exception e) {
                        imsi[1] = null;
                    }
                }

            }

        } catch (IllegalArgumentException e) {
            // ignore
        }

        return imsi;
    }

    public static Carrier getCarrier(Context context) {
        Carrier carrier = Carrier.UNKNOW;

        String imsi = getImsi(context);

        // getImsi returns "NONE" when no subscriber ID is available, which leaves the result
        // UNKNOW.
        if (!imsi.equals("NONE")) {
            // Matching is by prefix: for example "46001…" maps to CU, and any prefix not listed
            // defers to CarrierRegion.getCarrier().
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                carrier = Carrier.CMCC;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {// CU
                carrier = Carrier.CU;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) { // CT
                carrier = Carrier.CT;
            } else {
                carrier = CarrierRegion.getCarrier();
            }
        }

        return carrier;
    }

    public static String getApnName(Context context) {
        // UNKNOW and any carrier without a case keep the unknown label.
        String name = context.getString(R.string.drarino_apn_unknown);
        Carrier carrier = getCarrier(context);
        switch (carrier) {
            case CMCC:
                name = context.getString(R.string.drarino_apn_cmcc);
                break;
            case CU:
                name = context.getString(R.string.drarino_apn_cu);
                break;
            case CT:
                name = context.getString(R.string.drarino_apn_ct);
                break;
            default:
                break;
        }

        return name;
    }

    public static String getNetworkTypeLabel(Context context) {

        // The default is "CM", so UNKNOW gets the same label as CMCC.
        String label = "CM";
        Carrier carrier = getCarrier(context);
        switch (carrier) {
            case CMCC:
                label = "CM";
                break;
            case CU:
                label = "3G";
                break;
            case CT:
                label = "CT";
                break;
            default:
                break;
        }
        return label;
    }

    public static String getWifiMac(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns "NONE" when the Wi-Fi manager, its connection info or the MAC address is null.
        if (manager == null || manager.getConnectionInfo() == null
                || manager.getConnectionInfo().getMacAddress() == null) {
            return "NONE";
        } else {
            return manager.getConnectionInfo().getMacAddress();
        }
    }

    public static String getManufacturer() {
        return nonEmptyOrNone(Build.MANUFACTURER);
    }

    public static String getAndroidId(Context context) {
        String androidId = "NONE";
        try {
            // Checks by reflection that Settings.Secure declares ANDROID_ID before reading it; if
            // it doesn't, "NONE" is returned.
            Field field = Settings.Secure.class.getDeclaredField("ANDROID_ID");
            if (field != null) {
                androidId = readAndroidId(context);
            }
        } catch (NoSuchFieldException e) {
            // ignore
        }
        return androidId;
    }

    private static String readAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure
                    .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Empty values and any Throwable from the lookup both become "NONE".
            if (TextUtils.isEmpty(androidId)) {
                androidId = "NONE";
            }
        } catch (Throwable e) {
            androidId = "NONE";
        }
        return androidId;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        String versionName = "NONE";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // PackageInfo.versionName can itself be null, and that null is returned unchanged.
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The assert has an effect only when assertions are enabled; otherwise "NONE" is
            // returned.
            assert (false);
        }
        return versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.isAvailable() &&
                info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Builds a 64-bit value whose upper 32 bits come from String.hashCode and whose lower 32 bits
     * come from a multiply-xor pass over the characters followed by shift mixing. The result is
     * returned as a decimal string. Every stored checksum (user ID, invitation) is compared by
     * string equality against this output, so any change here invalidates all IDs saved earlier.
     */
    private static String hashString(String str) {
        long hash = (long) str.hashCode() << 32;
        int hash2 = 0x811c9dc5;
        for (int i = 0; i < str.length(); i++) {
            // int overflow wraps silently, and each character is folded in by xor and then
            // multiplied.
            hash2 = (hash2 ^ str.charAt(i)) * 16777619;
        }
        // These shift-add and shift-xor steps spread the bits of the final value.
        hash2 += (hash2 << 13);
        hash2 ^= (hash2 >> 7);
        hash2 += (hash2 << 3);
        hash2 ^= (hash2 >> 17);
        hash2 += (hash2 << 5);

        // The int-to-long cast sign-extends, so a negative hash2 sets all upper 32 bits and hides
        // the hashCode part.
        hash |= (long) hash2;

        // Negative results are negated, so the string is normally plain digits, and 0 gives "0".
        return String.valueOf(hash > 0 ? hash : -hash);
    }

    private static String nonEmptyOrNone(String str) {
        return TextUtils.isEmpty(str) ? "NONE" : str;
    }

    public static String getBoard() {
        return nonEmptyOrNone(Build.BOARD);
    }

    public static String getBootloader() {
        return nonEmptyOrNone(Build.BOOTLOADER);
    }

    public static String getBrand() {
        return nonEmptyOrNone(Build.BRAND);
    }

    public static String getDevice() {
        return nonEmptyOrNone(Build.DEVICE);
    }

    public static String getDisplay() {
        return nonEmptyOrNone(Build.DISPLAY);
    }

    public static String getFingerprint() {
        return nonEmptyOrNone(Build.FINGERPRINT);
    }

    public static String getHardware() {
        return nonEmptyOrNone(Build.HARDWARE);
    }

    public static String getBuildId() {
        return nonEmptyOrNone(Build.ID);
    }

    public static String getProduct() {
        return nonEmptyOrNone(Build.PRODUCT);
    }

    public static String getRadioVersion() {
        String radioVersion = null;
        if (Build.VERSION.SDK_INT >= 14) {
            radioVersion = Build.getRadioVersion();
        } else if (Build.VERSION.SDK_INT >= 8) {
            radioVersion = Build.RADIO;
        }
        return nonEmptyOrNone(radioVersion);
    }

    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            assert (false);
        }

        return firstInstallTime;
    }

    public static boolean isScreenOff(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();

        return !screenOn;
    }

    public static boolean isRooted() {
        String path = System.getenv("PATH");
        boolean su = false;
        // Scans each PATH directory for a file named su that exists and is executable, stopping at
        // the first one found.
        for (String dir : path.split(":")) {
            File file = new File(dir + "/su");
            if (file.exists() && file.canExecute()) {
                su = true;
                break;
            }
        }

        return su;
    }

    /**
     * Every value is read through the application context. The first call in a process may run
     * getUserId's disk and settings writes. If put throws a JSONException, the chain stops at that
     * key, and the object is returned with only the keys put before it.
     */
    public static JSONObject buildReportJson(String dataVersion) {
        JSONObject json = new JSONObject();

        try {
            json.put("data_version", dataVersion)
                    .put("f", getChannelWithVersion(BoostApplication.getAppContext()))
                    .put("uid", getUserId(BoostApplication.getAppContext()))
                    .put("platform", getOsVersion())
                    .put("version", getVersionName(BoostApplication.getAppContext()))
                    .put("imei", getImei(BoostApplication.getAppContext()))
                    .put("imsi", getImsi(BoostApplication.getAppContext()))
                    .put("model", nonEmptyOrNone(Build.MODEL))
                    .put("bBoard", nonEmptyOrNone(Build.BOARD))
                    .put("bDevice", nonEmptyOrNone(Build.DEVICE))
                    .put("bHardware", nonEmptyOrNone(Build.HARDWARE))
                    .put("bBuildid", nonEmptyOrNone(Build.ID))
                    .put("bProduct", nonEmptyOrNone(Build.PRODUCT))
                    .put("operator", getOperatorName(BoostApplication.getAppContext()))
                    .put("apn", ApnResolver.resolve(BoostApplication.getAppContext()));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return json;
    }
}
