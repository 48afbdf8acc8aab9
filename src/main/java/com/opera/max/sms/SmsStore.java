/*
 * Helpers that save usage to ObjectStorage and read a stored error back as an SmsError.
 */
package com.opera.max.sms;

import com.opera.max.operator.sms.SmsError;
import com.opera.max.util.ObjectStorage;

public final class SmsStore {

	public static void save(String key, SmsUsage value) {
		ObjectStorage.getInstance().put(key, value);
	}

	public static SmsError loadError(String key) {
		Integer error = (Integer)ObjectStorage.getInstance().get2(key, Integer.class);
		// A missing value gives NO_ERROR; a stored 2 gives the third SmsError constant.
		return (error == null ? SmsError.NO_ERROR : SmsError.values()[error]);
	}
}
