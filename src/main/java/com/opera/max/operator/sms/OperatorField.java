package com.opera.max.operator.sms;

/**
 * The operator settings a query needs, each stored under its name.
 */
public enum OperatorField {
	PROVINCE, CITY, OPERATOR_NAME, OPERATOR_BRAND, OPERATOR_INQUIRY_CODE, OPERATOR_PHONE_NUMBER
}
