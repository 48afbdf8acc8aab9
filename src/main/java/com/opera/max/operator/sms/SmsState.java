package com.opera.max.operator.sms;

import com.opera.max.sms.SmsEvent;

/**
 * Steps of an operator query: the inquiry SMS goes out, the reply is awaited, then parsed.
 */
public enum SmsState implements SmsEvent {
	IDLE, SENDING, RECEIVING, PARSING, DONE
}
