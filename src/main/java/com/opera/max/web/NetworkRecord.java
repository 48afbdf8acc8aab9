package com.opera.max.web;

import com.opera.max.util.StringUtils;

import java.util.List;

/**
 * Per-app record with an optional shared user id and shared user label. A registry handle is held
 * exactly while sharedUserId is non-null.
 */
public final class NetworkRecord {
	private final int uid;
	private final String packageName;
	private int androidUid;
	private String label;
	private boolean system;
	private String sharedUserId;
	private String sharedUserLabel;
	private RecordHandle handle;

	public NetworkRecord(int uid, String pkgName, String label,
			boolean system, int androidUid, String sharedUserId, String sharedUserLabel, RecordRegistry resolver) {
		assert !StringUtils.isEmpty(pkgName);
		this.uid = uid;
		packageName = pkgName;
		// Empty strings are stored as null, so getLabel falls back to the package name.
		this.label = StringUtils.emptyToNull(label);
		this.system = system;
		this.androidUid = androidUid;
		this.sharedUserId = StringUtils.emptyToNull(sharedUserId);
		// The shared user label is kept and a handle acquired only when there is a shared user id.
		if (this.sharedUserId != null) {
			this.sharedUserLabel = StringUtils.emptyToNull(sharedUserLabel);
			handle = resolver.acquire(this);
		}
	}

	/**
	 * Parses serialize() output: the first char is the separator, and the rest must split into
	 * seven fields. A string of 12 chars or fewer, a wrong field count, an empty package, or a
	 * non-numeric uid or Android uid throws IllegalArgumentException.
	 */
	public NetworkRecord(String str, RecordRegistry resolver) {
		if (str == null || str.length() <= 12) {
			throw new IllegalArgumentException();
		}
		char separator = str.charAt(0);
		List<String> fields = StringUtils.
				split(str.substring(1), separator, true);
		assert fields.size() == 7;
		if (fields.size() != 7) {
			throw new IllegalArgumentException();
		}
		try {
			uid = Integer.parseInt(fields.get(0));
			packageName = fields.get(1);
			if (packageName.isEmpty()) {
				throw new IllegalArgumentException();
			}
			label = StringUtils.emptyToNull(fields.get(2));
			// Anything other than "true" in any case parses as false.
			system = Boolean.parseBoolean(fields.get(3));
			androidUid = Integer.parseInt(fields.get(4));
			sharedUserId = StringUtils.emptyToNull(fields.get(5));
			sharedUserLabel = StringUtils.emptyToNull(fields.get(6));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException();
		}
		if (sharedUserId != null) {
			handle = resolver.acquire(this);
		}
	}

	public final String serialize() {
		String payload = String.valueOf(uid) + packageName + StringUtils.
				nullToEmpty(label) + String.valueOf(system)
				+ String.valueOf(androidUid) + StringUtils.nullToEmpty(sharedUserId)
				+ StringUtils.nullToEmpty(sharedUserLabel);
		// the separator is the first character that occurs in none of the fields
		char separator = 1;
		while (separator <= '\uffff'
				&& payload.indexOf(separator) != -1) {
			++separator;
		}
		return String.valueOf(separator)
				+ String.valueOf(uid) + separator
				+ packageName + separator
				+ StringUtils.nullToEmpty(label) + separator
				+ String.valueOf(system) + separator
				+ String.valueOf(androidUid) + separator
				+ StringUtils.nullToEmpty(sharedUserId) + separator
				+ StringUtils.nullToEmpty(sharedUserLabel) + separator;
	}

	public final int getUid() {
		return uid;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getLabel() {
		return !StringUtils.isEmpty(label) ? label : packageName;
	}

	public final boolean isSystem() {
		return system;
	}

	public final int getAndroidUid() {
		return androidUid;
	}

	public final String getSharedUserId() {
		return sharedUserId;
	}

	public final String getSharedUserLabel() {
		return sharedUserLabel;
	}

	/**
	 * Any nonzero Android uid counts as installed.
	 */
	public final boolean isInstalled() {
		return androidUid != 0;
	}

	public final void clearInstalled() {
		androidUid = 0;
	}

	/**
	 * Returns true if any field changed. Empty strings count as null, and a null shared user id
	 * forces the shared user label to null. A shared user id change releases the old handle before
	 * acquiring one for the new shared user id.
	 */
	public final boolean update(String updatedLabel, boolean updatedSystem, int updatedAndroidUid, String updatedSharedUserId, String updatedSharedUserLabel, RecordRegistry resolver) {
		boolean dirty = false;
		updatedLabel = StringUtils.emptyToNull(updatedLabel);
		updatedSharedUserId = StringUtils.emptyToNull(updatedSharedUserId);
		updatedSharedUserLabel = StringUtils.emptyToNull(updatedSharedUserLabel);
		if (updatedSharedUserId == null) {
			updatedSharedUserLabel = null;
		}

		if (!StringUtils.equalsNullSafe(label, updatedLabel)) {
			label = updatedLabel;
			dirty = true;
		}

		if (system != updatedSystem) {
			system = updatedSystem;
			dirty = true;
		}

		if (androidUid != updatedAndroidUid) {
			androidUid = updatedAndroidUid;
			dirty = true;
		}

		if (!StringUtils.equalsNullSafe(sharedUserId, updatedSharedUserId)) {
			if (sharedUserId != null) {
				handle.release(this);
				handle = null;
			}
			sharedUserId = updatedSharedUserId;
			if (sharedUserId != null) {
				handle = resolver.acquire(this);
			}
			dirty = true;
		}

		if (!StringUtils.equalsNullSafe(sharedUserLabel, updatedSharedUserLabel)) {
			sharedUserLabel = updatedSharedUserLabel;
			dirty = true;
		}

		return dirty;
	}

}
