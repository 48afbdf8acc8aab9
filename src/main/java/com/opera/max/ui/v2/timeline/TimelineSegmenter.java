/*
 * Turns per-app byte counters and network-state changes into a timeline list of TimeSpan items,
 * newest first. buildWithStrategy walks the network periods, takes for each one the counters whose
 * map key falls inside that period, and hands them to a GroupingStrategy together with one list
 * that is shared across periods. groupIntoSegments merges each app's counters into runs, drops
 * small runs, stacks overlapping runs, inserts gaps of 60 s or more, and folds app nodes carried
 * over in that shared list into merged segments. The static byte limits and flags are mutable
 * shared state, so setCompactMode and setIncludeAll change the results of every later call.
 */
package com.opera.max.ui.v2.timeline;

import android.util.SparseArray;

import com.opera.max.ui.v2.AppSettings;
import com.opera.max.util.TimelineItemComparator;
import com.opera.max.util.DescendingTrafficComparator;
import com.opera.max.util.LongOrderComparator;
import com.opera.max.util.SortKey;
import com.opera.max.util.TimeRange;
import com.opera.max.web.ApplicationManager;
import com.opera.max.web.ByteCounter;
import com.opera.max.web.NetworkState;
import com.opera.max.web.NetworkType;
import com.opera.max.web.TrafficRecord2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimelineSegmenter {
   static final TimelineItemComparator sortByEnd;
   static final TimelineItemComparator sortByStart;
   /**
    * Minimum total bytes for an app run with any foreground traffic; largeBytesLimit is the
    * minimum for background-only runs (15360 and 102400 by default, 2048 and 5120 in compact
    * mode).
    */
   public static long smallBytesLimit;
   public static long largeBytesLimit;
   static final LongOrderComparator byTime;
   /**
    * When false, a run is also dropped unless it received more than 1024 bytes.
    */
   static boolean includeAll = false;
   private static final GroupingStrategy sessionGrouping = new SessionGrouping();
   private static final GroupingStrategy burstGrouping = new BurstGrouping();
   static boolean compactMode = false;

   static {
      smallBytesLimit = 15360L;
      largeBytesLimit = 102400L;
      sortByStart = new TimelineItemComparator(SortKey.BY_START);
      sortByEnd = new TimelineItemComparator(SortKey.BY_END);
      byTime = new LongOrderComparator();
   }

   // Groups the counters of one network period into app segments, stacks overlapping ones,
   // inserts gaps, and folds small leftover traffic from the pending list into merged segments.
   static List groupIntoSegments(List counters, NetworkState network, NetworkState prevNetwork, List pending) {
      assert network != null;

      // Both networks are compared by type ordinal and by roaming ordinal; a change of either
      // decides whether leftover pending traffic must be flushed at this boundary.
      boolean sameType = prevNetwork != null && network.type.ordinal() == prevNetwork.type.ordinal();
      boolean sameSubtype = prevNetwork != null && network.roamingType.ordinal() == prevNetwork.roamingType.ordinal();
      boolean sameNetwork = sameType && sameSubtype;

      SparseArray byUid = new SparseArray<>();
      for(ByteCounter counter : (List<ByteCounter>)counters) {
         int uid = counter.record.getUid();
         // Without allUsageCache reserved uids are skipped; with it, only undetected uids are
         // skipped, and only in compact mode.
         if(!AppSettings.allUsageCache ? ApplicationManager.isReservedUid(uid) : compactMode && ApplicationManager.isUndetectedUid(uid)) {
            continue;
         }

         List uidCounters = (List)byUid.get(uid);
         if(uidCounters == null) {
            uidCounters = new ArrayList<>();
            byUid.put(uid, uidCounters);
         }

         uidCounters.add(counter);
      }

      List nodes = new ArrayList<>();
      for(int i = 0; i < byUid.size(); i++) {
         List uidCounters = (List)byUid.valueAt(i);
         if(!uidCounters.isEmpty()) {
            // Counters must be in time order so each one is compared with the end of the run built
            // so far.
            Collections.sort(uidCounters, byTime);
            AppNode node = AppNode.create((ByteCounter)uidCounters.get(0), network.roamingType.ordinal(), network.type.ordinal());
            boolean foreground = ((ByteCounter)uidCounters.get(0)).record.isForeground();

            for(int j = 1; j < uidCounters.size(); j++) {
               ByteCounter counter = (ByteCounter)uidCounters.get(j);
               // The merge window follows the previous counter: 300000 ms after foreground use,
               // 60000 ms after background. Example: run ends at t, the previous counter was
               // foreground, the next starts at t+240000, and 240000 < 300000, so it merges.
               long mergeWindow = ((ByteCounter)uidCounters.get(j - 1)).record.isForeground() ? 300000L : 60000L;
               int uid = counter.record.getUid();
               // Reserved uids other than -1 never merge, so each of their counters closes the
               // current run.
               if(!(ApplicationManager.isReservedUid(uid) && uid != -1) && counter.firstUse - node.getEnd() < mergeWindow) {
                  foreground = counter.record.isForeground() | foreground;
                  node.addCounter(counter);
               } else {
                  // Foreground status is ORed over the whole run, so one foreground counter lowers
                  // its bar. Example: a 50 KiB background run fails the 102400 limit, but with any
                  // foreground counter it passes 15360.
                  long minBytes = foreground ? smallBytesLimit : largeBytesLimit;
                  if(node.getTraffic().getTotalBytes() >= minBytes && (includeAll || node.getTraffic().getReceivedBytes() > 1024L)) {
                     nodes.add(node);
                  }

                  node = AppNode.create(counter, network.roamingType.ordinal(), network.type.ordinal());
                  foreground = counter.record.isForeground();
               }
            }

            // Flushes the last open run, which the loop above never reaches.
            long minBytes = foreground ? smallBytesLimit : largeBytesLimit;
            if(node.getTraffic().getTotalBytes() >= minBytes && (includeAll || node.getTraffic().getReceivedBytes() > 1024L)) {
               nodes.add(node);
            }
         }
      }

      List clusters = new ArrayList<>();
      if(!nodes.isEmpty()) {
         // Nodes are visited by start time and compared only with the latest cluster, which is
         // what lets the clusters come out in time order.
         Collections.sort(nodes, sortByStart);
         clusters.add(new SegmentCluster((AppNode)nodes.get(0)));

         for(int i = 1; i < nodes.size(); i++) {
            AppNode node = (AppNode)nodes.get(i);
            SegmentCluster cluster = (SegmentCluster)clusters.get(clusters.size() - 1);
            boolean added;
            if(cluster.nodes.isEmpty()) {
               cluster.range = new TimeRange(node.getStart(), node.getDuration());
               cluster.nodes.add(node);
               added = true;
            } else {
               long clusterStart = cluster.range.getStart();
               long clusterEnd = cluster.range.getEnd();
               long start = node.getStart();
               // Overlap is strict, so a node that starts exactly where the cluster ends opens a
               // new cluster. A joining node widens the range and marks itself, and the cluster's
               // first node, APP_STACKED.
               if(node.getEnd() > clusterStart && start < clusterEnd) {
                  long min = Math.min(cluster.range.getStart(), node.getStart());
                  long max = Math.max(cluster.range.getEnd(), node.getEnd());
                  cluster.range = new TimeRange(min, max - min);
                  if(cluster.nodes.size() == 1) {
                     ((AppNode)cluster.nodes.get(0)).type = SpanType.APP_STACKED;
                  }

                  node.type = SpanType.APP_STACKED;
                  cluster.nodes.add(node);
                  added = true;
               } else {
                  added = false;
               }
            }

            if(!added) {
               clusters.add(new SegmentCluster(node));
            }
         }
      }

      List items = new ArrayList<>();
      for(int i = 0; i < clusters.size(); i++) {
         SegmentCluster cluster = (SegmentCluster)clusters.get(i);
         TimeSpan gap;
         if(i + 1 < clusters.size()) {
            SegmentCluster nextCluster = (SegmentCluster)clusters.get(i + 1);
            if(!cluster.nodes.isEmpty()) {
               // A gap span is made only when the clusters are at least 60000 ms apart; each
               // direction is checked, so the span always runs from the earlier end to the later
               // start.
               if(nextCluster.range.getEnd() + 60000L <= cluster.range.getStart()) {
                  gap = new TimeSpan(nextCluster.range.getEnd(), cluster.range.getStart());
               } else if(cluster.range.getEnd() + 60000L <= nextCluster.range.getStart()) {
                  gap = new TimeSpan(cluster.range.getEnd(), nextCluster.range.getStart());
               } else {
                  gap = null;
               }
            } else {
               gap = null;
            }
         } else {
            gap = null;
         }

         // Sorting by end makes the first and last node the ones whose display start and end are
         // set below.
         Collections.sort(cluster.nodes, sortByEnd);
         TimeSpan last;
         if(!items.isEmpty()) {
            last = (TimeSpan)items.get(items.size() - 1);
         } else {
            last = null;
         }

         if(cluster.nodes.size() > 1) {
            // If the previous app item ended less than 60 s before this cluster, it is marked
            // stacked so the two join; otherwise the cluster's first node shows from the cluster
            // start.
            if(last != null && last.isApp() && cluster.range.getStart() >= last.getEnd() && cluster.range.getStart() - last.getEnd() < 60000L) {
               last.type = SpanType.APP_STACKED;
            } else {
               ((AppNode)cluster.nodes.get(0)).setDisplayStart(cluster.range.getStart());
            }

            ((AppNode)cluster.nodes.get(cluster.nodes.size() - 1)).setDisplayEnd(cluster.range.getEnd());
         } else if(cluster.nodes.size() == 1) {
            AppNode node = (AppNode)cluster.nodes.get(0);
            // A lone app node within 60 s after the last item's display end joins it: both become
            // stacked, and the earlier item's display end is reset to its real end.
            if(last != null && node.isApp() && (last.isApp() || last.isStacked()) && cluster.range.getStart() >= last.getDisplayEnd()
                  && cluster.range.getStart() - last.getDisplayEnd() < 60000L) {
               last.type = SpanType.APP_STACKED;
               last.setDisplayEnd(last.getEnd());
               node.type = SpanType.APP_STACKED;
            }
         }

         items.addAll(cluster.nodes);
         cluster.range = null;
         cluster.nodes.clear();
         if(gap != null) {
            items.add(gap);
         }
      }

      if(!pending.isEmpty()) {
         // pending holds app nodes left by earlier calls; sorting by end lets indexEndingBefore
         // return prefix lengths.
         Collections.sort(pending, sortByEnd);
         if(items.isEmpty()) {
            long total = 0L;
            for(AppNode node : (List<AppNode>)pending) {
               total += node.getTraffic().getTotalBytes();
            }

            // The carried traffic is flushed if the network changed and either there was no
            // previous network or it reaches 51200 bytes (same type, other roaming) or 15360
            // (other type); 256000 bytes always suffices. Example: 20480 bytes on a type change
            // passes 15360 and is flushed, while on a roaming-only change it stays pending.
            if(!sameNetwork && (prevNetwork == null || total >= (sameType ? 51200L : 15360L)) || total >= 256000L) {
               // The segment ends at the later of the last node's end and the network time,
               // clipped to the previous network's time when there is one.
               long end = Math.max(((AppNode)pending.get(pending.size() - 1)).getEnd(), network.time);
               items.add(createMergedSegment(pending, true, prevNetwork != null ? Math.min(end, prevNetwork.time) : end, network));
               pending.clear();
            }
         } else {
            // Prefix sums let sumRange read any slice total at once. Example: node bytes 10, 20,
            // 30 give totals 10, 30, 60, and sumRange(totals, 1, 3) is 60 - 10 = 50.
            long[] totals = new long[pending.size()];
            long total = 0L;
            for(int i = 0; i < totals.length; i++) {
               total += ((AppNode)pending.get(i)).getTraffic().getTotalBytes();
               totals[i] = total;
            }

            // Counts pending nodes that end before the first item's display start.
            int index = indexEndingBefore(pending, 0, ((TimeSpan)items.get(0)).getDisplayStart() - 1L);
            int consumed;
            int pos;
            // That prefix becomes a merged segment ahead of the first item if it is all of pending
            // and there is no previous network, or if it reaches 256000 bytes. pos then skips the
            // segment and any gap added after it.
            if(index > 0 && (index == pending.size() && prevNetwork == null || sumRange(totals, 0, index) >= 256000L)) {
               items.add(0, createMergedSegment(pending.subList(0, index), true, Math.max(((AppNode)pending.get(index - 1)).getEnd(), network.time), network));
               if(addGapIfNeeded(items.subList(0, 1), ((TimeSpan)items.get(1)).getStart())) {
                  pos = 2;
                  consumed = index;
               } else {
                  pos = 1;
                  consumed = index;
               }
            } else {
               pos = 0;
               consumed = 0;
            }

            // Walks the items in time order and spends further pending nodes on ongoing items,
            // gaps and stacked runs, advancing consumed each time.
            if(consumed < pending.size()) {
               for(; pos < items.size(); pos++) {
                  TimeSpan item = (TimeSpan)items.get(pos);
                  if(prevNetwork == null && item.isOngoing()) {
                     // The last item gets 60000 ms of slack. Nodes are consumed here only if every
                     // remaining one fits, and they stack onto the ongoing item, stretching its
                     // display end.
                     index = indexEndingBefore(pending, index, (pos + 1 == items.size() ? 60000L : 0L) + item.getEnd());
                     if(index == pending.size()) {
                        items.add(pos, createMergedSegment(pending.subList(consumed, index), false, item.getDisplayStart(), network));
                        pos++;
                        item.type = SpanType.APP_STACKED;
                        item.setDisplayEnd(Math.max(((AppNode)pending.get(index - 1)).getEnd(), item.getDisplayEnd()));
                        consumed = index;
                     }
                  } else if(item.isGap()) {
                     index = indexEndingBefore(pending, index, item.getEnd());
                     // A gap absorbs the nodes that end inside it under the same all-remaining or
                     // 256000-byte rule; it is removed and replaced by the merged segment, with
                     // fresh gaps on either side when those are 60 s or more.
                     if(index > consumed && (index == pending.size() && prevNetwork == null || sumRange(totals, consumed, index) >= 256000L)) {
                        items.remove(pos);
                        int insertAt = pos - 1;
                        MergedSegment merged = createMergedSegment(pending.subList(consumed, index), true,
                              Math.max(((AppNode)pending.get(index - 1)).getEnd(), item.getStart()), network);
                        // head is a view ending just before the removed gap, so additions to it
                        // land in place inside items.
                        List head = items.subList(0, insertAt + 1);
                        if(addGapIfNeeded(head, merged.getStart())) {
                           insertAt++;
                        }

                        head.add(merged);
                        insertAt++;
                        // pos is left on the last inserted element, so the loop's increment moves
                        // on to the item that followed the gap.
                        pos = addGapIfNeeded(head, item.getEnd()) ? insertAt + 1 : insertAt;
                        consumed = index;
                     }
                  } else if(item.isStacked() && (pos == 0 || !((TimeSpan)items.get(pos - 1)).isStacked())) {
                     int runEnd;
                     // Finds the end of this run of consecutive stacked items so pending nodes are
                     // matched against the run's last display end.
                     for(runEnd = pos + 1; runEnd < items.size() && ((TimeSpan)items.get(runEnd)).isStacked(); runEnd++) {
                     }

                     TimeSpan runLast = (TimeSpan)items.get(runEnd - 1);
                     index = indexEndingBefore(pending, index, (runEnd == items.size() && prevNetwork == null ? 60000L : 0L) + runLast.getDisplayEnd());
                     if(index > consumed && (index == pending.size() && prevNetwork == null || sumRange(totals, consumed, index) >= 256000L)) {
                        items.add(pos, createMergedSegment(pending.subList(consumed, index), false, item.getDisplayStart(), network));
                        runLast.setDisplayEnd(Math.max(((AppNode)pending.get(index - 1)).getEnd(), runLast.getDisplayEnd()));
                        consumed = index;
                        // If a segment was inserted, the run has moved one place right; after the
                        // decrement and the loop's increment, pos resumes at the first item past
                        // the run in both branches.
                        pos = runEnd + 1;
                     } else {
                        pos = runEnd;
                     }

                     pos--;
                  }

                  if(consumed == pending.size()) {
                     break;
                  }
               }

               if(consumed < pending.size()) {
                  int size = pending.size();
                  long rest = sumRange(totals, consumed, size);
                  // Nodes still left after the walk use the same network-change thresholds as the
                  // empty-items case and go at the newest end, after a gap if one is needed.
                  if(!sameNetwork && (prevNetwork == null || rest >= (sameType ? 51200L : 15360L)) || rest >= 256000L) {
                     long end = Math.max(((AppNode)pending.get(size - 1)).getEnd(), ((TimeSpan)items.get(items.size() - 1)).getDisplayEnd());
                     long time = prevNetwork != null ? Math.min(end, prevNetwork.time) : end;
                     MergedSegment merged = createMergedSegment(pending.subList(consumed, size), true, time, network);
                     addGapIfNeeded(items, merged.getStart());
                     items.add(merged);
                     consumed = size;
                  }
               }
            }

            // pending is the caller's list and is changed in place: consumed nodes are removed,
            // and the rest carry over to the next call.
            if(consumed == pending.size()) {
               pending.clear();
            } else {
               pending.subList(0, consumed).clear();
            }
         }
      }

      // Items were built oldest first; reversing puts the newest first.
      Collections.reverse(items);
      return items;
   }

   // The list is in descending order, so its last element is the earliest one.
   static void addLeadingGap(List items, long startMs) {
      if(!items.isEmpty()) {
         TimeSpan first = (TimeSpan)items.get(items.size() - 1);
         if(!first.isNetworkChange() && !first.isBoundary()) {
            long start = first.getStart();
            // A gap is added only when the earliest item starts at least 60000 ms after startMs,
            // and never before a network-change or boundary item.
            if(start >= 60000L + startMs) {
               items.add(new TimeSpan(startMs, start));
            }
         }
      }
   }

   public static void setIncludeAll(boolean show) {
      includeAll = show;
   }

   public static void setCompactMode(boolean compact) {
      compactMode = compact;
      // Compact mode lowers both byte limits, so much smaller runs survive groupIntoSegments.
      smallBytesLimit = compact?2048L:15360L;
      largeBytesLimit = compact?5120L:102400L;
   }

   public static List buildIntervals(Map intervalMs, List networks, boolean includeIdle) {
      return buildWithStrategy(sessionGrouping, intervalMs, networks, includeIdle);
   }

   public static List buildIntervalsAlt(Map intervalMs, List networks, boolean includeIdle) {
      return buildWithStrategy(burstGrouping, intervalMs, networks, includeIdle);
   }

   private static List buildWithStrategy(GroupingStrategy strategy, Map intervalMs, List networks, boolean includeIdle) {
      // Sorts the caller's list in place.
      Collections.sort(networks, new DescendingTrafficComparator());
      List batches = new ArrayList();
      List batch = new ArrayList();

      // Each period spans from its network's time up to the time of the network at i - 1. Running
      // from the end of the list means nodes carried in batch pass from one period to the next in
      // the order the list is walked.
      for(int i = networks.size() - 1; i >= 0; --i) {
         NetworkState next = (NetworkState)networks.get(i);
         List curr = null;
         // Periods of type CARRIER_OTHER are skipped unless includeIdle is set; the lookup below
         // then uses the nearest non-CARRIER_OTHER network at a lower index as the period end. A
         // null is stored so batch indexes still match network indexes.
         if(includeIdle || next.type != NetworkType.CARRIER_OTHER) {
            NetworkState before = null;
            if(i > 0) {
               if(includeIdle) {
                  before = (NetworkState)networks.get(i - 1);
               } else {
                  for(int j = i - 1; j >= 0; --j) {
                     NetworkState network = (NetworkState)networks.get(j);
                     if(network.type != NetworkType.CARRIER_OTHER) {
                        before = network;
                        break;
                     }
                  }
               }
            }

            // With no such network the end is -1, which collectAndGroup reads as no upper bound.
            curr = collectAndGroup(strategy, intervalMs, next.time, before != null?before.time:-1L, next, before, batch);
            if(curr.isEmpty()) {
               curr = null;
            }
         }

         batches.add(curr);
      }

      // Batches were added from the last network back; reversing makes batches.get(i) belong to
      // networks.get(i).
      Collections.reverse(batches);

      assert batch.isEmpty();

      SegmentBatch s = new SegmentBatch();
      List groups = new ArrayList();

      for(int i = 0; i < networks.size(); ++i) {
         List items = (List)batches.get(i);
         if(items != null) {
            // A new SegmentBatch begins each time a period with items follows one already holding
            // items, so network-change markers stay with the batch before them.
            if(s.hasItems()) {
               groups.add(s);
               s = new SegmentBatch();
            }

            s.addItems(items);
         }

         if(i + 1 < networks.size()) {
            s.addNetworkChange((NetworkState)networks.get(i), (NetworkState)networks.get(i + 1), includeIdle);
         }
      }

      ArrayList output = new ArrayList();

      for(SegmentBatch group : (List<SegmentBatch>)groups) {
         group.appendTo(output, false);
      }

      // Only the final batch is appended with true.
      s.appendTo(output, true);
      return output;
   }

   private static List collectAndGroup(GroupingStrategy strategy, Map map, long beginMs, long endMs, NetworkState network, NetworkState prevNetwork, List unmatched) {
      ArrayList current = new ArrayList();

      for(Long boxedKey : (Set<Long>)map.keySet()) {
         long key = boxedKey;
         // Map keys are start times. Keys in [beginMs, endMs) are taken; a negative endMs means no
         // upper bound. Example: beginMs 1000 and endMs 5000 take keys 1000 to 4999.
         if(beginMs <= key && (endMs < 0L || key < endMs)) {
            current.addAll((Collection)map.get(boxedKey));
         }
      }

      return strategy.group(current, network, prevNetwork, unmatched);
   }

   private static int indexEndingBefore(List outer, int begin, long end) {
      // Returns the first index from begin whose node ends after end, or the size; on a list
      // sorted by end this is the exclusive end of the run of nodes ending by end.
      for(int index = begin; index < outer.size(); ++index) {
         AppNode node = (AppNode)outer.get(index);
         if(node.getEnd() > end) {
            return index;
         }
      }

      return outer.size();
   }

   private static long sumRange(long[] total, int first, int last) {
      assert first >= 0 && first <= last && last <= total.length;

      // An empty range (first == last) sums to 0; otherwise the earlier prefix total is subtracted
      // from the later one.
      return first < last?total[last - 1] - (first > 0?total[first - 1]:0L):0L;
   }

   private static MergedSegment createMergedSegment(List intervals, boolean includeIdle, long timeUnion, NetworkState network) {
      MergedSegment curr = null;

      for(AppNode node : (List<AppNode>)intervals) {
         // The first node's traffic seeds the segment and the rest are added to it; an empty list
         // yields null, which no call in this class passes.
         if(curr == null) {
            curr = new MergedSegment(includeIdle, timeUnion, node.getTraffic(), network.roamingType.ordinal(), network.type.ordinal());
            continue;
         }

         curr.addTraffic(node.getTraffic());
      }

      return curr;
   }

   static boolean addGapIfNeeded(List output, long nextStartMs) {
      if(!output.isEmpty()) {
         long lastEndMs = ((TimeSpan)output.get(output.size() - 1)).getEnd();
         // Adds a gap from the last item's end only when the next start is at least 60000 ms
         // later; the return value lets callers shift their indexes past it.
         if(nextStartMs >= 60000L + lastEndMs) {
            output.add(new TimeSpan(lastEndMs, nextStartMs));
            return true;
         }
      }

      return false;
   }

   public static List toIntervals(List counters, NetworkState network) {
      assert network != null;

      Collections.sort(counters, byTime);
      ArrayList segments = new ArrayList();
      Iterator output = counters.iterator();

      while(output.hasNext()) {
         ByteCounter counter = (ByteCounter)output.next();
         segments.add(AppNode.create(counter, network.roamingType.ordinal(), network.type.ordinal()));
      }

      if(!segments.isEmpty()) {
         int last = 0;

         // Compacts in place: last indexes the node being grown, and each later node either merges
         // into it or is moved up to last + 1. The window is 300000 ms if the preceding counter
         // was foreground, else 60000 ms; counters and segments share indexes.
         for(int mergedSpan = 1; mergedSpan < segments.size(); ++mergedSpan) {
            AppNode absolute = (AppNode)segments.get(mergedSpan);
            AppNode segment = (AppNode)segments.get(last);
            long mergePeriod = Math.max(((ByteCounter)counters.get(mergedSpan - 1)).record.isForeground() ? 300000L : 60000L, 60000L);
            if(absolute.getStart() < mergePeriod + segment.getEnd()) {
               segment.merge(absolute);
            } else {
               segments.set(++last, absolute);
            }
         }

         // Drops the entries left behind after compaction.
         if(last + 1 < segments.size()) {
            segments.subList(last + 1, segments.size()).clear();
         }
      }

      List intervals = new ArrayList();

      for(int i = 0; i < segments.size(); ++i) {
         TimeSpan span = (TimeSpan)segments.get(i);
         if(i > 0) {
            AppNode previous = (AppNode)segments.get(i - 1);
            // Unlike addGapIfNeeded, a gap span is added between every pair of neighbouring runs,
            // however short the gap.
            intervals.add(new TimeSpan(previous.getEnd(), span.getStart()));
         }

         intervals.add(span);
      }

      Collections.reverse(intervals);
      return intervals;
   }

   public static List buildSegments(Map counters) {
      TimeRange lastRange = null;
      AppNode lastSegment = null;
      Map segments = new HashMap<>();
      Iterator valuesIterator = counters.values().iterator();

      while(valuesIterator.hasNext()) {
         for(ByteCounter byteCounter : (List<ByteCounter>)valuesIterator.next()) {
            // Caches the current day's range so that counters from the same day skip the map
            // lookup.
            if(lastRange == null || !lastRange.contains(byteCounter.firstUse)) {
               long startMs = TimeRange.startOfDay(byteCounter.firstUse);
               lastSegment = (AppNode)segments.get(startMs);
               if(lastSegment == null) {
                  lastRange = new TimeRange(startMs, TimeRange.addDays(startMs, 1) - startMs);
                  // The first counter of a day makes a node covering the whole day from that
                  // counter's record; continue keeps that counter from being added a second time
                  // below.
                  lastSegment = new AppNode(true, lastRange.getStart(), lastRange.getEnd(), byteCounter.record.getUid(), new TrafficRecord2(byteCounter.record),
                        byteCounter.record.getSubtype(), byteCounter.record.getNetworkType().ordinal());
                  segments.put(startMs, lastSegment);
                  continue;
               }

               // The day exists already, so the cached range is rebuilt from that day's node.
               lastRange = new TimeRange(lastSegment.getStart(), lastSegment.getDuration());
            }

            lastSegment.addRecord(byteCounter.record, byteCounter.record.getSubtype(), byteCounter.record.getNetworkType().ordinal());
         }
      }

      List days = new ArrayList();
      if(!segments.isEmpty()) {
         for(AppNode day : (Collection<AppNode>)segments.values()) {
            days.add(day);
         }

         Collections.sort(days, sortByStart);
      }

      List result = new ArrayList();

      for(int i = 0; i < days.size(); ++i) {
         TimeSpan span = (TimeSpan)days.get(i);
         if(i > 0) {
            AppNode previous = (AppNode)days.get(i - 1);
            // A gap span appears only when whole days with no traffic lie between two day nodes.
            if(previous.getEnd() < span.getStart()) {
               result.add(new TimeSpan(previous.getEnd(), span.getStart()));
            }
         }

         result.add(span);
      }

      Collections.reverse(result);
      return result;
   }
}
