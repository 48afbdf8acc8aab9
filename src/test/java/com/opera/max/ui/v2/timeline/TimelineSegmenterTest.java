/*
 * Feeds hand-made traffic counters and network states to TimelineSegmenter.buildIntervals and
 * checks the order and kind of the items it returns. Times are minutes from a base day one day
 * back from the start of today, so 480 is 08:00 of that day. counter builds a cellular
 * home-network record for one app over such a span. build puts all the counters in one bucket,
 * with a single home-network state starting at the beginning of the day.
 */
package com.opera.max.ui.v2.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opera.max.util.TimeRange;
import com.opera.max.web.ByteCounter;
import com.opera.max.web.NetworkState;
import com.opera.max.web.NetworkType;
import com.opera.max.web.RoamingType;
import com.opera.max.web.TrafficRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimelineSegmenterTest {
    private static final long MIN = 60000L;
    /**
     * One day back from the start of today, so every span tested lies in the past.
     */
    private final long day = TimeRange.addDays(TimeRange.startOfToday(), -1);

    private ByteCounter counter(int uid, long from, long to, boolean foreground, long bytes) {
        // Only the uid, the span, the foreground flag and the byte count vary; the field after the
        // bytes is always twice the bytes.
        return new ByteCounter(day + from * MIN, day + to * MIN,
                new TrafficRecord(uid, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, foreground, 1, bytes, bytes * 2, 0), false);
    }

    private List build(ByteCounter... counters) {
        Map buckets = new HashMap();
        buckets.put(day, new ArrayList(Arrays.asList(counters)));
        List networks = new ArrayList();
        networks.add(new NetworkState(day, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, true, false));
        return TimelineSegmenter.buildIntervals(buckets, networks, false);
    }

    @Test
    public void roamingChangeStandsBetweenThePeriodsByTime() {
        Map buckets = new HashMap();
        // Two buckets at 08:00 and 10:00, with a switch to roaming abroad at 09:00 between them.
        // Latest first, the result is 10002, then the roaming group, then 10001.
        buckets.put(day + 480 * MIN, new ArrayList(Arrays.asList(counter(10001, 480, 485, true, 20480))));
        buckets.put(day + 600 * MIN, new ArrayList(Arrays.asList(counter(10002, 600, 605, true, 20480))));
        List networks = new ArrayList();
        networks.add(new NetworkState(day, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_HOME, true, false));
        networks.add(new NetworkState(day + 540 * MIN, NetworkType.CARRIER_CELLULAR, RoamingType.ROAMING_ABROAD, true, false));
        List items = TimelineSegmenter.buildIntervals(buckets, networks, false);
        assertEquals(3, items.size());
        assertEquals(10002, ((AppNode) items.get(0)).getUid());
        assertTrue(((GroupNode) items.get(1)).isRoaming());
        assertEquals(10001, ((AppNode) items.get(2)).getUid());
    }

    @Test
    public void appsOfADayComeLatestFirstWithTheGapBetween() {
        List items = build(counter(10001, 480, 485, true, 20480), counter(10002, 540, 550, true, 51200),
                counter(10003, 600, 601, false, 10240));
        // The small background-only traffic of 10003 is below its limit and left out.
        assertEquals(3, items.size());
        assertEquals(10002, ((AppNode) items.get(0)).getUid());
        // Nothing runs between 08:05 and 09:00, so the span between the two apps is a gap.
        assertTrue(((TimeSpan) items.get(1)).isGap());
        assertEquals(10001, ((AppNode) items.get(2)).getUid());
        assertEquals(SegmentColor.COMPRESSED, ((AppNode) items.get(0)).getColor());
    }

    @Test
    public void overlappingAppsAreStacked() {
        // The spans 08:00 to 08:10 and 08:05 to 08:15 share five minutes, so both come back as
        // stacked spans.
        List items = build(counter(10001, 480, 490, true, 20480), counter(10002, 485, 495, true, 20480));
        assertEquals(2, items.size());
        assertTrue(((TimeSpan) items.get(0)).isStacked() && ((TimeSpan) items.get(1)).isStacked());
    }
}
