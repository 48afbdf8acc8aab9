/*
 * Turns user actions and failures into analytics events. Each static report method picks an event
 * name from the AnalyticsEvent constants, may pack details into a string map keyed by
 * AnalyticsParam names through buildParams, and hands both to EventTracker.getInstance(). Enum
 * arguments are sent by name() and booleans as fixed strings such as "ON"/"OFF", so changing those
 * constants or literals changes the reported data. The class keeps no state of its own. The
 * cluster and device failure reports also pass the same map to LogUploader.
 */
package com.opera.max.util;

import com.opera.max.report.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {

    /**
     * Parameterless reports such as this one call trackEvent with only the event name.
     */
    public static void reportSettingsMenuDisplayed() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SETTINGS_MENU_DISPLAYED.name());
    }

    public static void reportFirewallTabDisplayed() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.FIREWALL_TAB_DISPLAYED.name());
    }

    /**
     * Sends the app name with an event chosen by network: cellular gives the mobile variant,
     * otherwise the Wi-Fi one.
     */
    public static void reportAppBlockedViaBlockedPage(String appName, boolean onCellular) {
        Map<String, String> params = buildParams(AnalyticsParam.APP_NAME.name(), appName);
        String event = onCellular ? AnalyticsEvent.APP_MOBILE_BLOCKED_VIA_BLOCKED_PAGE.name()
                : AnalyticsEvent.APP_WIFI_BLOCKED_VIA_BLOCKED_PAGE.name();

        EventTracker.getInstance().trackEvent(event, params);
    }

    /**
     * NETWORK_TYPE is just "2G/3G" or "WIFI", taken from the flag. The block flag picks the
     * block-all or the unblock-all event.
     */
    public static void reportBlockAllViaBlockedPage(boolean onCellular, boolean block) {
        Map<String, String> params = buildParams(AnalyticsParam.NETWORK_TYPE.name(),
                onCellular ? "2G/3G" : "WIFI");

        String event = block ? AnalyticsEvent.BLOCK_ALL_VIA_BLOCKED_PAGE.name() :
                AnalyticsEvent.UNBLOCK_ALL_VIA_BLOCKED_PAGE.name();

        EventTracker.getInstance().trackEvent(event, params);
    }

    /**
     * Reports two params, with the trigger sent by name (for example TRAFFIC_RANKING). A null
     * trigger throws NullPointerException before anything is tracked.
     */
    public static void reportAppDetailsDisplayed(String appName, AppDetailsTrigger trigger) {
        Map<String, String> params = buildParams(
                AnalyticsParam.APP_NAME.name(), appName,
                AnalyticsParam.TRIGGER_BY.name(), trigger.name()
        );

        EventTracker.getInstance().trackEvent(AnalyticsEvent.APP_DETAILS_DISPLAYED.name(), params);
    }

    /**
     * Mirror of reportAppBlockedViaBlockedPage for unblocking: the flag picks the mobile or the
     * Wi-Fi event name.
     */
    public static void reportAppUnblocked(String appName, boolean onCellular) {
        Map<String, String> params = buildParams(AnalyticsParam.APP_NAME.name(), appName);

        String event = onCellular ? AnalyticsEvent.APP_MOBILE_UNBLOCKED.name()
                : AnalyticsEvent.APP_WIFI_UNBLOCKED.name();

        EventTracker.getInstance().trackEvent(event, params);
    }

    /**
     * The four-pair map goes to the tracker and then to LogUploader under the same event name.
     * Both calls receive the same map instance.
     */
    public static void reportClusterNotAvailable(String clusterName, String apn, String location, String idc) {
        Map<String, String> params = buildParams(
                AnalyticsParam.CLUSTER_NAME.name(), clusterName,
                AnalyticsParam.APN.name(), apn,
                AnalyticsParam.LOCATION.name(), location,
                AnalyticsParam.IDC.name(), idc);

        EventTracker.getInstance().trackEvent(AnalyticsEvent.CLUSTER_NOT_AVAILABLE.name(), params);
        LogUploader.getInstance().addLog(AnalyticsEvent.CLUSTER_NOT_AVAILABLE.name(), params);
    }

    public static void reportDailyTabDisplayed() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.DAILY_TAB_DISPLAYED.name());
    }

    /**
     * Works like reportClusterNotAvailable: brand, model and Android version go to both the
     * tracker and LogUploader in one shared map.
     */
    public static void reportDeviceNotSupported(String brand, String model, String androidVersion) {
        Map<String, String> params = buildParams(
                AnalyticsParam.BRAND.name(), brand,
                AnalyticsParam.MODEL.name(), model,
                AnalyticsParam.ANDROID_VERSION.name(), androidVersion);

        EventTracker.getInstance().trackEvent(AnalyticsEvent.DEVICE_NOT_SUPPORTED.name(), params);
        LogUploader.getInstance().addLog(AnalyticsEvent.DEVICE_NOT_SUPPORTED.name(), params);
    }

    /**
     * boostStatus is passed through unchanged as BOOST_STATUS.
     */
    public static void reportMainActivityDisplayed(String boostStatus) {
        Map<String, String> params = buildParams(AnalyticsParam.BOOST_STATUS.name(), boostStatus);

        EventTracker.getInstance().trackEvent(AnalyticsEvent.MAIN_ACTIVITY_DISPLAYED.name(), params);
    }

    public static void reportAboutPageLaunched() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.ABOUT_PAGE_LAUNCHED.name());
    }

   public static void reportExceptionUploadLaunched(){
        EventTracker.getInstance().trackEvent(AnalyticsEvent.EXCEPTION_UPLOAD_LAUNCHED.name());
    }

    public static void reportManualUpgradeClicked() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.MANUALLY_UPGRADE_CLICKED.name());
    }

    public static void reportMasterNotificationClicked() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.MASTER_NOTIFICATION_CLICKED.name());
    }

    public static void reportMonthlyTabDisplayed() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.MONTHLY_TAB_DISPLAYED.name());
    }

    /**
     * The decision enum goes out by name, as ALLOWED or DENIED.
     */
    public static void reportSavingsOffDialogDisplayed(VpnApprovalDecision decision) {
        Map<String, String> params = buildParams(AnalyticsParam.DECISION.name(), decision.name());

        EventTracker.getInstance().trackEvent(AnalyticsEvent.SAVINGS_OFF_DIALOG_DISPLAYED.name(), params);
    }


    /**
     * The event name depends on requestSourceFlags, matched by plain equality rather than as bits,
     * so 3 selects only the firewall event. Any value outside 1 to 3 builds the map but tracks
     * nothing.
     */
    public static void reportVpnApprovalResult(VpnApprovalDecision result, int requestSourceFlags) {
        Map<String, String> params = buildParams(AnalyticsParam.DECISION.name(), result.name());

        // 1 = app scan, 2 = saving, 3 = firewall
        switch (requestSourceFlags) {
            case 1:
                EventTracker.getInstance().trackEvent(AnalyticsEvent.VPN_APPROVAL_RESULT_APP_SCAN.name(), params);
                break;
            case 2:
                EventTracker.getInstance().trackEvent(AnalyticsEvent.VPN_APPROVAL_RESULT_SAVING.name(), params);
                break;
            case 3:
                EventTracker.getInstance().trackEvent(AnalyticsEvent.VPN_APPROVAL_RESULT_FIREWALL.name(), params);
                break;
        }

    }

    /**
     * Maps true to "ON" and false to "OFF" under MODE. The other toggle reports below use the same
     * encoding.
     */
    public static void reportSavingButtonToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");

        EventTracker.getInstance().trackEvent(AnalyticsEvent.SAVING_BUTTON_TOGGLE.name(), params);
    }

    /**
     * Reads the varargs as key, value pairs: ("A","x","B","y") gives {A=x, B=y}. The assert only
     * runs when assertions are enabled. Otherwise length / 2 rounds down, so an odd trailing key
     * is dropped and zero strings give an empty map. A repeated key keeps its last value, and
     * HashMap accepts null values.
     */
    private static Map<String, String> buildParams(String... strings) {
        assert strings.length % 2 == 0 && strings.length > 0;

        Map<String, String> params = new HashMap<String, String>(strings.length / 2);
        for (int i = 0, length = strings.length / 2; i < length; i++) {
            params.put(strings[i * 2], strings[i * 2 + 1]);
        }

        return params;
    }

    /**
     * initTracker and prepareTracker each only call EventTracker.getInstance() and ignore the
     * result; neither one tracks an event.
     */
    public static void initTracker() {
        EventTracker.getInstance();
    }

    public static void prepareTracker() {
        EventTracker.getInstance();
    }

    public static void reportNotificationIndicatorToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.NOTIFICATION_INDICATOR_TOGGLE.name(), params);
    }

    public static void reportShowNoSavingAppIndicatorToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SHOW_NO_SAVING_APP_INDICATOR_TOGGLE.name(), params);
    }


    public static void reportShowAllUsageIndicatorToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SHOW_ALL_USAGE_INDICATOR_TOGGLE.name(), params);
    }

    /**
     * The block dialog choice is sent by name under DECISION, for example SM_UNBLOCK_FOR_SESSION.
     */
    public static void reportBlockDialogChoice(BlockDialogChoice choice) {
        Map<String, String> params = buildParams(AnalyticsParam.DECISION.name(), choice.name());
        EventTracker.getInstance().trackEvent(AnalyticsEvent.BLOCK_DIALOG_CHOICE.name(), params);
    }

    public static void reportTrendChartClicked() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.TREND_CHART_CLICKED.name());
    }

    /**
     * The chart period also uses the DECISION key, with the value THIS_MONTH or LAST_MONTH.
     */
    public static void reportSavingChartSelected(SavingChartPeriod chartType) {
        Map<String, String> params = buildParams(AnalyticsParam.DECISION.name(), chartType.name());
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SAVING_CHART_SELECTED.name(), params);
    }

    public static void reportSleepModeToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SLEEP_MODE_TOGGLE.name(), params);
    }

    public static void reportSleepModeSettingDisplayed() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SLEEP_MODE_SETTING_DISPLAYED.name());
    }

    public static void reportSettingPageLaunched() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SETTING_PAGE_LAUNCHED.name());
    }

    public static void reportFaqPageLaunched() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.FAQ_PAGE_LAUNCHED.name());
    }

    /**
     * Here MODE is "Exit" or "Cancel" rather than ON/OFF.
     */
    public static void reportExitDialogChoice(boolean exit) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), exit ? "Exit" : "Cancel");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.EXIT_DIALOG_CHOICE.name(), params);
    }

    /**
     * The int goes out as its decimal text, so 75 becomes "75".
     */
    public static void reportImageQualityChoice(int value) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), String.valueOf(value));
        EventTracker.getInstance().trackEvent(AnalyticsEvent.IMAGE_QUALITY_CHOICE.name(), params);
    }

    /**
     * The APN guide choice is sent by name under DECISION, for example GO_TO_SETTING.
     */
    public static void reportApnGuideDialogChoice(ApnGuideChoice choice) {
        Map<String, String> params = buildParams(AnalyticsParam.DECISION.name(), choice.name());
        EventTracker.getInstance().trackEvent(AnalyticsEvent.APN_GUIDE_DIALOG_CHOICE.name(), params);
    }

    public static void reportVpnAvoidModeToggle(boolean isOn) {
        Map<String, String> params = buildParams(AnalyticsParam.MODE.name(), isOn ? "ON" : "OFF");
        EventTracker.getInstance().trackEvent(AnalyticsEvent.VPN_AVOID_MODE_TOGGLE.name(), params);
    }

    /**
     * Each SMS setter sends one string under its own AnalyticsParam key, passed in unchanged.
     */
    public static void reportSmsSetProvince(String province) {
        Map<String, String> params = buildParams(AnalyticsParam.PROVINCE.name(), province);
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_SET_PROVINCE.name(), params);
    }

    public static void reportSmsSetCity(String city) {
        Map<String, String> params = buildParams(AnalyticsParam.CITY.name(), city);
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_SET_CITY.name(), params);
    }

    public static void reportSmsSetOperatorName(String operatorName) {
        Map<String, String> params = buildParams(AnalyticsParam.OPERATOR_NAME.name(), operatorName);
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_SET_OPERATOR_NAME.name(), params);
    }

    public static void reportSmsSetOperatorBrand(String operatorBrand) {
        Map<String, String> params = buildParams(AnalyticsParam.OPERATOR_BRAND.name(), operatorBrand);
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_SET_OPERATOR_BRAND.name(), params);
    }

    public static void reportSmsSetInquiryCode(String inquiryCode) {
        Map<String, String> params = buildParams(AnalyticsParam.OPERATOR_INQUIRY_CODE.name(), inquiryCode);
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_SET_INQUIRY_CODE.name(), params);
    }

    /**
     * Sends no params: auto chooses the auto-query event, otherwise the manual-query one.
     */
    public static void reportSmsStartUiQuery(boolean auto) {
        EventTracker.getInstance().trackEvent(auto ? AnalyticsEvent.SMS_START_UI_AUTO_QUERY.name()
                : AnalyticsEvent.SMS_START_UI_MANUAL_QUERY.name());
    }

    public static void reportSmsStartUiSetPackage() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_START_UI_SET_PACKAGE.name());
    }

    public static void reportSmsResultUiManualQuery() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_RESULT_UI_MANUAL_QUERY.name());
    }

    public static void reportSmsResultUiReportPackage() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_RESULT_UI_REPORT_PACKAGE.name());
    }

    public static void reportSmsResultUiSetPackage() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.SMS_RESULT_UI_SET_PACKAGE.name());
    }

    public static void reportCuPackageBuy() {
        EventTracker.getInstance().trackEvent(AnalyticsEvent.CU_PACKAGE_BUY.name());
    }

}
