/*
 * Singleton front end for SMS usage queries. It keeps operator details in an OperatorSmsQuery,
 * holds the latest SmsUsage and persists it under USAGE_KEY, and tracks query state through a
 * ManagerListener. Handler objects write usage and show toasts when results come back, and
 * UsageUpdater applies traffic on the UI thread. The result listener hears about query results,
 * manual usage and traffic updates.
 */
package com.opera.max.sms;

import android.text.TextUtils;

import com.opera.max.operator.sms.OperatorField;
import com.opera.max.operator.sms.OperatorSmsQuery;
import com.opera.max.operator.sms.SmsError;
import com.opera.max.operator.sms.SmsState;
import com.opera.max.util.ObjectStorage;
import com.opera.max.util.ThreadUtils;

public final class SmsManager2 {
	/**
	 * Storage key for the persisted usage; the result handlers and UsageUpdater save under it too.
	 */
	final static String USAGE_KEY = "SMS_PU";
	/**
	 * Name given to manually entered usage. isRealInquiry rejects it, so it is never sent as an
	 * inquiry code.
	 */
	private final static String USAGE_MANUAL_NAME = "usage set manually";
	/**
	 * Created eagerly when the class loads, so the constructor reads storage at that point.
	 */
	private static SmsManager2 instance = new SmsManager2();

	public static SmsManager2 getInstance() {
		return instance;
	}

	protected SmsManager2() {
		this.pendingBytes = 0;
		this.state = SmsState.IDLE;
		this.stateListener = new ManagerListener(this);
		// SmsType.SMS makes create return OperatorSmsQuery.getInstance, so the cast holds.
		this.store = (OperatorSmsQuery)SmsQueryTask.create(SmsType.SMS, stateListener);
		// usage may be null here, and recheck, retryIfNotSupported and UsageUpdater each check for
		// that.
		this.usage = (SmsUsage)ObjectStorage.getInstance().get2(USAGE_KEY, SmsUsage.class);
	}

	/**
	 * Empty or null arguments are skipped, so a partial call keeps the stored values for those
	 * fields.
	 */
	public final void saveLocation(String province, String city, String operator
			, String operatorBrand) {
		if (!TextUtils.isEmpty(province)) {
			store.setValue(OperatorField.PROVINCE, province);
		}
		if (!TextUtils.isEmpty(city)) {
			store.setValue(OperatorField.CITY, city);
		}
		if (!TextUtils.isEmpty(operator)) {
			store.setValue(OperatorField.OPERATOR_NAME, operator);
		}
		if (!TextUtils.isEmpty(operatorBrand)) {
			store.setValue(OperatorField.OPERATOR_BRAND, operatorBrand);
		}
	}

	public final String getProvince() {
		return store.getValue(OperatorField.PROVINCE);
	}

	public final String getCity() {
		return store.getValue(OperatorField.CITY);
	}

	public final String getOperatorName() {
		return store.getValue(OperatorField.OPERATOR_NAME);
	}

	public final String getOperatorBrand() {
		return store.getValue(OperatorField.OPERATOR_BRAND);
	}

	public final void setOperatorPhone(String phoneNumber) {
		store.setValue(OperatorField.OPERATOR_PHONE_NUMBER, phoneNumber);
	}

	public final String parseCode(String operatorBrand) {
		return OperatorSmsQuery.operatorToNumber(operatorBrand);
	}

	public final String getInquiryCode() {
		return store.getValue(OperatorField.OPERATOR_INQUIRY_CODE);
	}

	public final void setInquiryCode(String inquiryCode) {
		store.setValue(OperatorField.OPERATOR_INQUIRY_CODE, inquiryCode);
	}

	/**
	 * True only when all four location and operator fields are non-empty.
	 */
	public final boolean hasOperatorInfo() {
		return !TextUtils.isEmpty(getProvince()) && !TextUtils.isEmpty(getCity()) 
				&& !TextUtils.isEmpty(getOperatorName()) && !TextUtils.isEmpty(getOperatorBrand());
	}

	public final void setResultListener(SmsCallback listener) {
		this.resultListener = listener;
	}

	/**
	 * QueryResultHandler then records the error, shows toasts, notifies resultListener and saves
	 * the usage for each result the query reports.
	 */
	public final void refresh() {
		store.setListener(new QueryResultHandler(this));
	}

	/**
	 * Uses the stored usage's name as the inquiry code, so manual or nameless usage sends nothing.
	 * ReportHandler shows the outcome.
	 */
	public final void recheck() {
		if (usage != null) {
			String newInquiry = usage.getName();
			if (isRealInquiry(newInquiry)) {
				store.correctInquiry(newInquiry, new ReportHandler(this));
			}
		}
	}

	/**
	 * Retries only when the last stored error is NOT_SUPPORT_ERROR. On success, SyncResultHandler
	 * replaces and saves the usage without notifying resultListener.
	 */
	public final void retryIfNotSupported() {
		if (usage != null) {
			SmsError errorCode = loadError();
			if (errorCode == SmsError.NOT_SUPPORT_ERROR) {
				String newInquiry = usage.getName();
				if (isRealInquiry(newInquiry)) store.checkInquiry(newInquiry, new SyncResultHandler(this));
			}
		}
	}

	public final SmsUsage getUsage() {
		return this.usage;
	}
	
	/**
	 * May be called from any thread, because the update itself is posted to run on the UI thread.
	 */
	public final void addTraffic(long nbytes) {
		ThreadUtils.runOnUiThread(new UsageUpdater(this, nbytes));
	}

	/**
	 * Replaces any queried usage with one primary entry: setUsage(500, 120) stores total 500, used
	 * 120, remaining 380 and pending 0, then saves and notifies.
	 */
	public final SmsUsage setUsage(int total, int used) {
		this.usage = new SmsUsage();
		this.usage.setName(USAGE_MANUAL_NAME);
		this.usage.addEntry(new SmsUsageEntry("", true, total, used, total - used, 0, null));
		this.saveUsage();
		if (this.resultListener != null) this.resultListener.onQueryResult(this.usage, SmsError.NO_ERROR, true);
		return this.usage;
	}

	/**
	 * Busy means any state other than IDLE or DONE. The state starts as IDLE and ManagerListener
	 * updates it.
	 */
	public final boolean isBusy() {
		return !(this.state == SmsState.IDLE || this.state == SmsState.DONE);
	}

	/**
	 * Falls back to NO_ERROR when no error was ever stored.
	 */
	public static SmsError getLastError() {
		return SmsStore.loadError("SMS_ERROR");
	}
	
	// A manually entered usage has no inquiry code that could be sent.
	private static boolean isRealInquiry(String inquiry) {
		// equalsIgnoreCase means the manual name in any casing is also rejected.
		return !TextUtils.isEmpty(inquiry) && !inquiry.equalsIgnoreCase(USAGE_MANUAL_NAME);
	}

	private void saveUsage() {
		SmsStore.save(USAGE_KEY, this.usage);
	}

	private SmsError loadError() {
		return SmsManager2.getLastError();
	}

	/**
	 * Bytes below one KB not yet counted into usage, which UsageUpdater carries between calls.
	 */
	long pendingBytes;
	SmsCallback resultListener;
	SmsState state;
	SmsUsage usage;
	private final EventListener stateListener;
	private final OperatorSmsQuery store;
}
