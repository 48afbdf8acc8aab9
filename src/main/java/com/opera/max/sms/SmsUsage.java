/*
 * Holds a usage name and a list of entries, with the most recently added primary entry as the
 * default; copy rebuilds it entry by entry.
 */
package com.opera.max.sms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Usage data of an SMS query, made of one or more entries.
public class SmsUsage {
	protected String name;
	protected SmsUsageEntry defaultEntry;
	protected List entries = new ArrayList<SmsUsageEntry>();

	@Override
	public Object clone() {
		return copy();
	}

	public final String getName() {
		return  name;
	}
	
	public final SmsUsageEntry getDefaultEntry() {
		return  defaultEntry;
	}

	public final void addEntry(SmsUsageEntry entry) {
		this.entries.add(entry);
		// If several entries are primary, the last one added becomes the default. With none,
		// defaultEntry stays null.
		if (entry.primary) defaultEntry = entry;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Copying through addEntry recomputes defaultEntry from the copied entries, so the copy's
	 * default points into the copy, not the original.
	 */
	public final SmsUsage copy() {
		SmsUsage newObj = new SmsUsage();
		newObj.name = name;
		Iterator<SmsUsageEntry> iterator = entries.iterator();
		while (iterator.hasNext()) { 
			newObj.addEntry(iterator.next().copy());
		}
		return  newObj;
	}

	public final void clear() {
		entries.clear();
		this.defaultEntry = null;
		this.name = null;
	}
}
