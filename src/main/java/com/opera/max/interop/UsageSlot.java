/*
 * Pairs a plain counter with a counted counter for one slot, and stores the slot after conversion
 * by DataUsageInterop.toSlotType.
 */
package com.opera.max.interop;

public final class UsageSlot {

	public final UsageCounter basicUsage;
	public final CountedUsage countedUsage;
	
	 private final int slotType;
	 
	 public UsageSlot(int slot) {
	        this.basicUsage = new UsageCounter();
	        this.countedUsage = new CountedUsage();
	        this.slotType = DataUsageInterop.toSlotType(slot);
	    }
	    
}
