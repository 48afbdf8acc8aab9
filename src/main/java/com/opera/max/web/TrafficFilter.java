/*
 * Describes which traffic counters to accept, by uid, network type, roaming type, foreground
 * state, metering, current IMSI id and saving state, and tests counters against it in matches. The
 * static getters accept a null filter and return the values meaning no restriction. A null filter
 * therefore behaves like one that accepts everything.
 */
package com.opera.max.web;

import com.opera.max.util.ByteSizeFormatter;

public final class TrafficFilter
{
  /**
   * The value -3 accepts every uid.
   */
  public final int uid;
  public final boolean allowNonMetered;
  public final boolean allowMetered;
  public final NetworkType[] domains;
  public final RoamingType[] paths;
  public final ForegroundFilter category;
  /**
   * The value -1 accepts any network. Any other value must equal the current IMSI id of the
   * default WebDataManager at the moment matches runs.
   */
  public final int network;
  public final SavingsFilter screen;

  public TrafficFilter(int uid, NetworkType[] networkTypes, ForegroundFilter category, int network, SavingsFilter screen)
  {
    this.uid = uid;
    // Both metering flags and paths are fixed here, so filters built by these constructors never
    // restrict by metering or roaming.
    this.allowNonMetered = true;
    this.allowMetered = true;
    // An empty network type array becomes null, which matches every network type.
    this.domains = (networkTypes != null) && (networkTypes.length == 0) ? null : networkTypes;
    this.paths = null;
    this.category = category == null ? ForegroundFilter.ANY : category;
    this.network = network;
    this.screen = screen;
  }

  public TrafficFilter(int uid, NetworkType[] networkTypes, ForegroundFilter category)
  {
    this(uid, networkTypes, category, -1, SavingsFilter.ANY);
  }

  public static int getUid(TrafficFilter filter)
  {
    return filter == null ? -3 : filter.uid;
  }

  public static boolean isAllowNonMetered(TrafficFilter filter)
  {
    return (filter == null) || (filter.allowNonMetered);
  }

  public static boolean isAllowMetered(TrafficFilter filter)
  {
    return (filter == null) || (filter.allowMetered);
  }

  public static NetworkType[] getDomains(TrafficFilter filter)
  {
    return filter == null ? null : filter.domains;
  }

  public static RoamingType[] getPaths(TrafficFilter filter)
  {
    return filter == null ? null : filter.paths;
  }

  public static ForegroundFilter getCategory(TrafficFilter filter)
  {
    return filter == null ? ForegroundFilter.ANY : filter.category;
  }

  public static int getNetwork(TrafficFilter filter)
  {
    return filter == null ? -1 : filter.network;
  }

  public static SavingsFilter getScreen(TrafficFilter filter)
  {
    return filter == null ? SavingsFilter.ANY : filter.screen;
  }

  public static boolean matches(TrafficFilter filter, ByteCounter counter)
  {
    if (filter == null)
      return true;
    // All tests must pass. Example: a filter for uid 10050 with one network type in domains
    // rejects a counter from uid 10051 at the first test, and rejects a counter from uid 10050 on
    // another network type at the second.
    return ((filter.uid == -3) || (filter.uid == counter.record.getUid()))
        && ((filter.domains == null) || (ByteSizeFormatter.arrayContains(filter.domains, counter.record.getNetworkType())))
        && ((filter.paths == null) || (ByteSizeFormatter.arrayContains(filter.paths, counter.record.getRoamingType())))
        && (ForegroundFilter.matches(filter.category, counter.record.isForeground()))
        && (((filter.allowNonMetered) && (counter.record.isNonMetered())) || ((filter.allowMetered) && (!counter.record.isNonMetered())))
        && ((filter.network == -1) || (filter.network == WebDataManager.getDefaultInstance().getCurrentImsiId()))
        && ((filter.screen == SavingsFilter.ANY) || ((filter.screen == SavingsFilter.ON) == counter.record.isSavingEnabled()));
  }

  /**
   * Accepts any uid, limited to the given network types.
   */
  public static TrafficFilter forDomains(NetworkType[] networkTypes)
  {
    return new TrafficFilter(-3, networkTypes, ForegroundFilter.ANY);
  }

  public static TrafficFilter forUid(int uid, NetworkType[] networkTypes)
  {
    return new TrafficFilter(uid, networkTypes, ForegroundFilter.ANY);
  }

  public static TrafficFilter forApp(int uid, NetworkType[] networkTypes)
  {
    return forUid(uid, networkTypes);
  }
}
