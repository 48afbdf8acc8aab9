package com.opera.max.web;

import com.opera.max.util.StringUtils;

import java.util.List;

/**
 * Per-app record with an optional carrier and roaming value. A registry handle is held exactly
 * while carrier is non-null.
 */
public final class NetworkRecord {
	private final int uid;
	private final String packageName;
	private int androidUid;
	private String label;
	private boolean system;
	private String carrier;
	private String roaming;
	private RecordHandle handle;

	public NetworkRecord(int uid, String pkgName, String label,
			boolean system, int androidUid, String carrier, String roaming, RecordRegistry resolver) {
		assert !StringUtils.isEmpty(pkgName);
		this.uid = uid;
		packageName = pkgName;
		// Empty strings are stored as null, so getLabel falls back to the package name.
		this.label = StringUtils.emptyToNull(label);
		this.system = system;
		this.androidUid = androidUid;
		this.carrier = StringUtils.emptyToNull(carrier);
		// Roaming is kept and a handle acquired only when there is a carrier.
		if (this.carrier != null) {
			this.roaming = StringUtils.emptyToNull(roaming);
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
			carrier = StringUtils.emptyToNull(fields.get(5));
			roaming = StringUtils.emptyToNull(fields.get(6));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException();
		}
		if (carrier != null) {
			handle = resolver.acquire(this);
		}
	}

	public final String serialize() {
		String payload = String.valueOf(uid) + packageName + StringUtils.
				nullToEmpty(label) + String.valueOf(system)
				+ String.valueOf(androidUid) + StringUtils.nullToEmpty(carrier)
				+ StringUtils.nullToEmpty(roaming);
		// the separator is the first character that occurs in none of the fields
		char separator = 1;
		while (separator <= '\uffff'
				&& payload.indexOf(separator) != -1) {
			++separator;
		}
		char sep = separator;
		String result = String.valueOf(sep)
				+ String.valueOf(uid) + sep
				+ packageName + sep
				+ StringUtils.nullToEmpty(label) + sep
				+ String.valueOf(system) + sep
				+ String.valueOf(androidUid) + sep
				+ StringUtils.nullToEmpty(carrier) + sep
				+ StringUtils.nullToEmpty(roaming) + sep;
		return result;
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

	public final String getCarrier() {
		return carrier;
	}

	public final String getRoaming() {
		return roaming;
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
	 * Returns true if any field changed. Empty strings count as null, and a null carrier forces
	 * roaming to null. A carrier change releases the old handle before acquiring one for the new
	 * carrier.
	 */
	public final boolean update(String updatedLabel, boolean updatedSystem, int updatedAndroidUid, String updatedCarrier, String updatedRoaming, RecordRegistry resolver) {
		boolean dirty = false;
		updatedLabel = StringUtils.emptyToNull(updatedLabel);
		updatedCarrier = StringUtils.emptyToNull(updatedCarrier);
		updatedRoaming = StringUtils.emptyToNull(updatedRoaming);
		if (updatedCarrier == null) {
			updatedRoaming = null;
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

		if (!StringUtils.equalsNullSafe(carrier, updatedCarrier)) {
			if (carrier != null) {
				handle.release(this);
				handle = null;
			}
			carrier = updatedCarrier;
			if (carrier != null) {
				handle = resolver.acquire(this);
			}
			dirty = true;
		}

		if (!StringUtils.equalsNullSafe(roaming, updatedRoaming)) {
			roaming = updatedRoaming;
			dirty = true;
		}

		return dirty;
	}

}
