/*
 * Holds the app's user settings as a process-wide singleton, backed by a private SharedPreferences
 * file and a Bundle of default values for each key. init must run before any getter or setter,
 * because it creates both the preferences and the defaults. Typed getters return the stored value
 * or fall back to the Bundle default. Setters write the new value, then notify Observable
 * observers with the key only when the value changed. Boolean flags are stored as ints, 1 for true
 * and 0 for false, and the run mode lives only in memory.
 */
package com.opera.max;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.opera.max.util.DeviceUtils;
import com.opera.max.util.EditorCompat;

import java.util.Observable;

public final class AppSettings extends Observable {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AppSettings instance;
    Bundle defaults;
    SharedPreferences preferences;
    /**
     * Kept only in this object, so it starts as NONE each time the process starts.
     */
    private RunMode mode = RunMode.NONE;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }

        return instance;
    }

    public final void init(Context context) {
        this.preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        this.defaults = new Bundle();
        // These defaults apply only while a key has no stored value; init never writes them to the
        // preferences.
        this.defaults.putInt("monthly_flow_package", 280);
        this.defaults.putInt("extra_flow_package", -1);
        this.defaults.putInt("region", 0);
        this.defaults.putInt("operator", 0);
        this.defaults.putInt("monthly_flow_consumption_prompt", 80);
        this.defaults.putInt("daily_flow_consumption_prompt", 12);
        this.defaults.putInt("auto_turn_off_network", 1);
        this.defaults.putLong("update_time_stamp", 0L);
        this.defaults.putInt("user_guide_version", 0);
        this.defaults.putInt("show_notification", 1);
        this.defaults.putInt("RUN_SILENTLY", 1);
        this.defaults.putInt("SLEEP_MODE_ENABLED", 0);
        this.defaults.putString("SLEEP_MODE_START_TIME", "23:00");
        this.defaults.putString("SLEEP_MODE_END_TIME", "7:00");
        this.defaults.putInt("SLEEP_MODE_DENY_ALL", 1);
        this.defaults.putInt("SLEEP_MODE_SHOULD_SHOW_ADVICE", 1);
        this.defaults.putInt("SLEEP_MODE_NOTIFICATION_ENABLED", 1);
        this.defaults.putLong("FIRST_LAUNCH_TIME", 0);
        this.defaults.putInt("VERSION_CODE", -1);
        this.defaults.putString("VERSION_NAME", "");
        this.defaults.putInt("IS_FIRST_RUN", 1);
        this.defaults.putInt("IMAGE_QUALITY", 2);
        this.defaults.putInt("VIDEO_QUALITY", 0);
        this.defaults.putInt("IMAGE_QUALITY_SET_BY_USER", 0);
        this.defaults.putInt("need_check_apn", 1);
        this.defaults.putInt("saving_prompt_has_shown", 0);
        this.defaults.putInt("show_screenlock_notification", 1);
        this.defaults.putString("IMSI", "");
        this.defaults.putInt("ONLINE_CONFIGURATION_ENABLED", 1);

        this.defaults.putLong("LAST_LAUNCH_TIME", 0);
        this.defaults.putInt("AUTO_RESTART_TIMES", 0);
        // The tunnel mode default is stored by enum ordinal, the same form setTunMode writes and
        // getTunMode reads back.
        this.defaults.putInt("USER_TUN_MODE", VpnMode.AUTO.ordinal());
    }

    public final boolean getFlag(String key) {
        // Any nonzero stored int counts as true, for example 2.
        return getInt(key) != 0;
    }

    public final void setFlag(String key, boolean value) {
        setInt(key, value ? 1 : 0);
    }

    private int getInt(String key) {
        // A key with no default falls back to 0, which getFlag reads as false.
        int defaultValue = this.defaults.getInt(key, 0);
        return this.preferences.getInt(key, defaultValue);
    }

    @SuppressLint({"CommitPrefEdits"})
    private void setInt(String key, int newValue) {
        // The old value is read before the write so the change check compares against the stored
        // value, or against the default if none is stored.
        int oldValue = getInt(key);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(key, newValue);
        EditorCompat.applyEditor(editor);

        // Writing an equal value still stores it but notifies no one; writing the default value to
        // a key that has no stored value also sends no notification.
        if (newValue != oldValue) {
            notifyChanged(key);
        }
    }

    private long getLong(String key) {
        long defaultValue = this.defaults.getLong(key, 0);
        return this.preferences.getLong(key, defaultValue);
    }

    private void setLong(String key, long newValue) {
        long oldValue = getLong(key);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong(key, newValue);
        editor.commit();
        if (newValue != oldValue) {
            notifyChanged(key);
        }
    }

    public final String getString(String key) {
        // A missing default becomes the empty string, so an unknown key with no stored value reads
        // as empty rather than null.
        String defaultValue = this.defaults.getString(key);
        if (defaultValue == null) {
            defaultValue = "";
        }
        return this.preferences.getString(key, defaultValue);
    }

    @SuppressLint({"CommitPrefEdits"})
    public final void setString(String key, String newValue) {
        String oldValue = getString(key);
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, newValue);
        EditorCompat.applyEditor(editor);

        // Returns without notifying when both values are null or the two are equal; a null new
        // value against a non-null old one does notify. Example: old "a" and new "a" returns here,
        // while old "a" and new null notifies.
        if (((newValue != null || newValue == oldValue) && (newValue == null || newValue.equals(oldValue)))) {
            return;
        }
        notifyChanged(key);
    }

    public final void setMode(RunMode mode) {
        this.mode = mode;
    }

    public final RunMode getMode() {
        return this.mode;
    }

    public final boolean isSilentlyRun() {
        // True if the in-memory mode is SILENTLY or the stored flag is set; the flag defaults to
        // 1, so with nothing stored this is true whatever the mode.
        return this.mode == RunMode.SILENTLY || getFlag("RUN_SILENTLY");
    }

    public final boolean isNotificationShown() {
        return getFlag("show_notification");
    }

    public final boolean isScreenlockNotificationShown() {
        return getFlag("show_screenlock_notification");
    }

    public final void setScreenlockNotificationShown(boolean value) {
        setFlag("show_screenlock_notification", value);
    }

    private void notifyChanged(String key) {
        // Observable notifies only after setChanged, so this call must come first; observers
        // receive the key as the argument.
        setChanged();
        notifyObservers(key);
    }

    public final boolean isUpdateDue() {
        // 172800000 ms is 48 hours. With the default stamp of 0 the difference is the whole
        // current time, so an update stays due until markUpdated stores a stamp. If the clock is
        // behind the stamp, the difference is negative and no update is due.
        long timeDiff = System.currentTimeMillis() - getLong("update_time_stamp");
        return timeDiff < 172800000L ? false : true;
    }

    public final void markUpdated() {
        setLong("update_time_stamp", System.currentTimeMillis());
    }

    public final boolean needsApnCheck() {
        return getFlag("need_check_apn");
    }

    public final boolean isUserGuideDue() {
        // Any stored version below 3, including the default 0, means the guide is due;
        // markUserGuideShown stores 3 to stop it.
        return 3 > getInt("user_guide_version");
    }

    public final void markUserGuideShown() {
        setInt("user_guide_version", 3);
    }

    public final void markFirstLaunch() {
        setLong("FIRST_LAUNCH_TIME", System.currentTimeMillis());
    }

    public final long getFirstLaunchTime() {
        return getLong("FIRST_LAUNCH_TIME");
    }

    public final void markNotFirstRun() {
        setFlag("IS_FIRST_RUN", false);
    }

    public final boolean isFirstRun() {
        return getFlag("IS_FIRST_RUN");
    }

    public final boolean isVersionCodeChanged(Context context) {
        int oldCode = getInt("VERSION_CODE");

        // The default -1 means no code has been saved yet, which counts as unchanged; after that,
        // any difference from the installed code, higher or lower, counts as a change.
        return oldCode != -1 && oldCode != DeviceUtils.getVersionCode(context);
    }

    public final void saveVersionCode(Context context) {
        setInt("VERSION_CODE", DeviceUtils.getVersionCode(context));
    }

    public final boolean isVersionNameChanged(Context context) {
        // The stored default is the empty string, so until a name is saved this reports a change
        // unless the current version name is also empty.
        return !TextUtils.equals(getString("VERSION_NAME"), DeviceUtils.getVersionName(context));
    }

    public final void saveVersionName(Context context) {
        setString("VERSION_NAME", DeviceUtils.getVersionName(context));
    }

    public static int toImageQuality(Priority priority) {
        // Maps LOW, NORMAL and HIGH to 3, 2 and 1 by ordinal.
        return 3 - priority.ordinal();
    }

    /**
     * Reverses the stored value and clamps the result to 0..2. Example: the default 2 gives 1; a
     * stored 0 gives 3, clamped to 2; a stored 5 gives -2, clamped to 0.
     */
    public final int getImageQuality() {
        int imageQualityValue = getImageQualityValue();
        imageQualityValue = 3 - imageQualityValue;
        if (imageQualityValue < 0) {
            imageQualityValue = 0;
        }

        return imageQualityValue <= 2 ? imageQualityValue : 2;
    }

    public final boolean isImageQualitySetByUser() {
        return getFlag("IMAGE_QUALITY_SET_BY_USER");
    }

    public final int getImageQualityValue() {
        return getInt("IMAGE_QUALITY");
    }

    public final void setImageQuality(int value) {
        // Only a real change marks the quality as chosen by the user. The flag is set before the
        // value, so observers of the quality key already see the flag set.
        if (value != getInt("IMAGE_QUALITY")) {
            if (!getFlag("IMAGE_QUALITY_SET_BY_USER")) {
                setFlag("IMAGE_QUALITY_SET_BY_USER", true);
            }
            setInt("IMAGE_QUALITY", value);
        }
    }

    public final boolean hasSavingPromptShown() {
        return getFlag("saving_prompt_has_shown");
    }

    public final void setImsi(String imsi) {
        setString("IMSI", imsi);
    }

    public final String getImsi() {
        return getString("IMSI");
    }

    public final int getVideoQuality() {
        return getInt("VIDEO_QUALITY");
    }

    public final void setVideoQuality(int value) {
        // An equal value is skipped before setInt, so it is not written at all.
        if (value != getInt("VIDEO_QUALITY")) {
            setInt("VIDEO_QUALITY", value);
        }
    }

    public final void setTunMode(VpnMode mode) {
        setInt("USER_TUN_MODE", mode.ordinal());
    }

    public final VpnMode getTunMode() {
        // The stored ordinal indexes VpnMode.values() directly, so stored values must stay within
        // the enum's ordinals or the lookup throws.
        return VpnMode.values()[getInt("USER_TUN_MODE")];
    }
}
