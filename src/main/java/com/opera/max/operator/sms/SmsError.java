package com.opera.max.operator.sms;

import com.opera.max.sms.SmsResult;

/**
 * Outcome of an operator query. The code is stored and read back as an index into values().
 */
public enum SmsError implements SmsResult {
	NO_ERROR, NETWORK_ERROR, NOT_SUPPORT_ERROR, INQUIRY_CODE_NOT_FOUND_ERROR, INQUIRY_CODE_CHANGED_ERROR,
	SEND_SMS_ERROR, SERVER_ERROR, RECV_SMS_TIMEOUT_ERROR;

	public final int getCode() {
		return ordinal();
	}
}
