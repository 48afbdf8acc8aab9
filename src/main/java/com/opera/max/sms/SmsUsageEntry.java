/*
 * One usage entry with total, used, remaining and pending amounts and the JSON it came from.
 */
package com.opera.max.sms;

import org.json.JSONObject;

public final class SmsUsageEntry {
	public SmsUsageEntry(String code, boolean primary, int total, int used, int remain, int pending, JSONObject origin) {
		this.code = code;
		this.primary = primary;
		this.totalAmount = total;
		this.usedAmount = used;
		this.remainingAmount = remain;
		this.pendingAmount = pending;
		this.json = origin;
	}
	
	public String code;
	public boolean primary;
	public int totalAmount;
	public int usedAmount;
	public int remainingAmount;
	public int pendingAmount;
	public JSONObject json;
	
	@Override
	public final Object clone () {
		return copy();
	}
	
	public final SmsUsageEntry copy() {
		// The amounts are copied, but the JSONObject is passed by reference, so copies share it.
		return new SmsUsageEntry(code, primary, totalAmount, usedAmount, remainingAmount, pendingAmount, json);
	}
}
