/*
 * Parcelable collection of per-package traffic, kept in two maps keyed by normalized package name.
 * One map holds plain sent/received counters and the other holds counted usages that also carry an
 * extra total. Callers add amounts through addUsage and addCountedUsage, which create an entry on
 * its first non-zero use. CREATOR rebuilds a collection through the private parcel constructor, so
 * writeToParcel and that constructor must keep one field layout.
 */
package com.opera.max.interop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataUsageInterop$PackageUsageCollection implements Parcelable {

	private static final boolean assertionsDisabled = !DataUsageInterop.class
			.desiredAssertionStatus();
	/**
	 * Parcel uses this to rebuild instances; it calls the package-private constructor with a dummy
	 * byte.
	 */
	@SuppressWarnings("rawtypes")
	public static final Creator CREATOR = new PackageUsageCreator();
	public final Map packageUsages;
	public final Map packageCountedUsages;

	DataUsageInterop$PackageUsageCollection(Parcel parcel, byte unused) {
		this(parcel);
	}

	public DataUsageInterop$PackageUsageCollection() {
		packageUsages = new HashMap();
		packageCountedUsages = new HashMap();
	}

	/**
	 * Reads the layout that writeToParcel produces: a count, then name, sent and received per
	 * entry; then a second count, then name, sent, extraTotal and received per entry.
	 */
	private DataUsageInterop$PackageUsageCollection(Parcel parcel) {
		this();
		int usageCount = parcel.readInt();
		int index = 0;
		while (index < usageCount) {
			String packageName = parcel.readString();
			long sent = parcel.readLong();
			long received = parcel.readLong();
			// With assertions off, a bad entry is skipped, but its fields have already been read,
			// so later entries stay aligned.
			if ((!assertionsDisabled) && ((packageName == null) || (packageName.length() <= 0)||  (sent < 0)	 || (received < 0))) {
				throw new AssertionError();
			}
			else if ((packageName != null) && (packageName.length() > 0) && (sent >= 0) && (received >= 0)) {
				PackageUsage usage = new PackageUsage(packageName);
				usage.addUsage(sent, received);
				this.packageUsages.put(packageName, usage);
			}
			++index;
		}
		int countedUsageCount = parcel.readInt();
		index = 0;
		while (index < countedUsageCount) {
			String packageName = parcel.readString();
			long sent = parcel.readLong();
			long extraTotal = parcel.readLong();
			long received = parcel.readLong();
			if ((!assertionsDisabled) && ((packageName == null) || (packageName.length() <= 0)
					|| (sent < 0) ||  (extraTotal < 0) || (received < 0))) {
				throw new AssertionError();
			}
			if ((packageName != null) && (packageName.length() > 0) && (sent >= 0) && (extraTotal >= 0) && (received >= 0) ) {
				PackageCountedUsage countedUsage = new PackageCountedUsage(packageName);
				// The three-argument call restores extraTotal as written: an entry of sent 10,
				// extraTotal 25, received 4 yields exactly those totals.
				countedUsage.addUsage(sent, extraTotal, received);
				this.packageCountedUsages.put(packageName, countedUsage);
			}
			++index;
		}
	}

	public final boolean isEmpty() {
		boolean empty;
		if ((this.packageUsages.size() != 0) || (this.packageCountedUsages.size() != 0)) {
			empty = false;
		} else {
			empty = true;
		}
		return empty;
	}

	/**
	 * Looks up the entry by normalized name. A new entry is stored only when the added amounts
	 * change it, so calls with all zeros never create empty entries. Returns whether any total
	 * grew.
	 */
	public final boolean addUsage(String packageName, long sent, long received) {
		String normalizedName = DataUsageInterop.normalizeName(packageName);
		PackageUsage usage = (PackageUsage) this.packageUsages.get(normalizedName);
		boolean changed = false;
		if (usage == null) {
			PackageUsage newUsage = new PackageUsage(normalizedName);
			changed = newUsage.addUsage(sent, received);
			if (changed) {
				this.packageUsages.put(normalizedName, newUsage);
			}
		} else {
			changed = usage.addUsage(sent, received);
		}
		return changed;
	}

	/**
	 * Same lookup-or-create rule as addUsage, applied to the counted map.
	 */
	public final boolean addCountedUsage(String packageName, long sent, long extraTotal, long received) {
		String normalizedName = DataUsageInterop.normalizeName(packageName);
		PackageCountedUsage countedUsage = (PackageCountedUsage) this.packageCountedUsages.get(normalizedName);
		boolean changed = false;
		if (countedUsage == null) {
			PackageCountedUsage newCountedUsage = new PackageCountedUsage(normalizedName);
			changed = newCountedUsage.addUsage(sent, extraTotal, received);
			if (changed) {
				this.packageCountedUsages.put(normalizedName, newCountedUsage);
			}
		} else {
			changed = countedUsage.addUsage(sent, extraTotal, received);
		}
		return changed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Entry order follows HashMap iteration and is arbitrary; the reader rebuilds maps keyed
		// by name, so order does not matter.
		parcel.writeInt(this.packageUsages.size());
		Iterator usageIterator = this.packageUsages.values().iterator();
		while (usageIterator.hasNext()) {
			PackageUsage usage = (PackageUsage) usageIterator.next();
			parcel.writeString(usage.getPackageName());
			parcel.writeLong(usage.getSent());
			parcel.writeLong(usage.getReceived());
		}
		parcel.writeInt(this.packageCountedUsages.size());
		Iterator countedIterator = this.packageCountedUsages.values().iterator();
		while (countedIterator.hasNext()) {
			PackageCountedUsage countedUsage = (PackageCountedUsage) countedIterator.next();
			parcel.writeString(countedUsage.getPackageName());
			parcel.writeLong(countedUsage.getSent());
			parcel.writeLong(countedUsage.getExtraTotal());
			parcel.writeLong(countedUsage.getReceived());
		}
	}
}
