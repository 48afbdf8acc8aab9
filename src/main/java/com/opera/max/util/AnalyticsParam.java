/*
 * Package-private keys for analytics event parameters. StatisticsReporter uses the name() of these
 * constants as map keys, so renaming a constant changes the key text that gets reported.
 */
package com.opera.max.util;

enum AnalyticsParam {
    ANDROID_VERSION,
	APP_NAME,
	APN,
	BOOST_STATUS,
	BRAND,
    CELLULAR_TIME,
    CHARGE_UP_BETA_FEEDBACK_SELECTION,
    CLUSTER_NAME,
    CURRENT_VERSION,
    DATE,
    DATE_FROM,
    DATE_TO,
    DECISION,
    GESTURE_USED,
	IDC,
	IMAGE_NUMBER,
	LOCATION,
	MODE,
	MODEL,
    NO_NETWORK_TIME,
    NETWORK_TYPE,
    TIME_DIFF,
    TRAFFIC_USED,
    TRAFFIC_SAVED,
	TRIGGER_BY,
    USER_INTERACTION,
    WIFI_TIME,

    PROVINCE,
    CITY,
    OPERATOR_NAME,
    OPERATOR_BRAND,
    OPERATOR_INQUIRY_CODE,

}
