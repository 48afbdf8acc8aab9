/*
 * Comparator that orders TimeSpan items by start time or end time, as chosen by the SortKey given
 * at construction. The constructor always sets ascending, so earlier times sort first.
 */
package com.opera.max.util;

import com.opera.max.ui.v2.timeline.TimeSpan;

import java.util.Comparator;

public final class TimelineItemComparator implements Comparator {
    /**
     * Taken from UtilConstants' desired assertion status in the static block.
     */
    private static final boolean assertionsOff;
    private final boolean ascending;
    private SortKey sortKey;

    /**
     * Equal keys return 0. A sortKey other than the two known values throws AssertionError only
     * when assertions are enabled, and returns 0 otherwise. Example: starts 5 and 9 give -1.
     */
    public final int compare(Object a, Object b) {
        TimeSpan timeSpanA = (TimeSpan)a;
        TimeSpan timeSpanB = (TimeSpan)b;
        int resultNum = 0;
        if(this.sortKey == SortKey.BY_START) {
            long aStartTime = timeSpanA.getStartTime();
            long bStartTime = timeSpanB.getStartTime();
            if(aStartTime != bStartTime) {
                if(aStartTime < bStartTime) {
                    resultNum = this.ascending?-1:1;
                } else {
                    resultNum = this.ascending?1:-1;
                }

                return resultNum;
            }
        } else if(this.sortKey == SortKey.BY_END) {
            long aEndTime = timeSpanA.getEndTime();
            long bEndTime = timeSpanB.getEndTime();
            if(aEndTime != bEndTime) {
                if(aEndTime < bEndTime) {
                    resultNum = this.ascending?-1:1;
                } else {
                    resultNum = this.ascending?1:-1;
                }

                return resultNum;
            }
        } else if(!assertionsOff) {
            throw new AssertionError();
        }

        return resultNum;
    }

    static {
        assertionsOff = !UtilConstants.class.desiredAssertionStatus();
    }

    public TimelineItemComparator(SortKey sortKey) {
        this.ascending = true;
        this.sortKey = sortKey;
    }
}
