package com.opera.max.web;

import com.opera.max.util.ByteSizeFormatter;

/**
 * Criteria checked by matches. Every condition must hold. A null filter matches everything, and
 * the static getters return the unrestricted values for null.
 */
public final class TrafficFilter
{
  public final int uid;
  public final boolean allowNonMetered;
  public final boolean allowMetered;
  public final NetworkType[] domains;
  public final RoamingType[] paths;
  public final ForegroundFilter category;
  public final int network;
  public final SavingsFilter screen;

  public TrafficFilter(int paramInt1, NetworkType[] paramArrayOfNetworkType, ForegroundFilter paramForegroundFilter, int paramInt2, SavingsFilter paramSavingsFilter)
  {
    this.uid = paramInt1;
    // Both are always true here, so the metered test in matches passes for every record.
    this.allowNonMetered = true;
    this.allowMetered = true;
    // An empty array is turned into null, so it means any network type rather than none.
    this.domains = (paramArrayOfNetworkType != null) && (paramArrayOfNetworkType.length == 0) ? null : paramArrayOfNetworkType;
    // Always null here, so roaming type never restricts.
    this.paths = null;
    // A null category becomes ANY.
    this.category = paramForegroundFilter == null ? ForegroundFilter.ANY : paramForegroundFilter;
    this.network = paramInt2;
    this.screen = paramSavingsFilter;
  }

  public TrafficFilter(int paramInt, NetworkType[] paramArrayOfNetworkType, ForegroundFilter paramForegroundFilter)
  {
    // Network -1 and screen ANY impose no restriction.
    this(paramInt, paramArrayOfNetworkType, paramForegroundFilter, -1, SavingsFilter.ANY);
  }

  public static int getUid(TrafficFilter paramTrafficFilter)
  {
    // -3 is the uid value that matches is treated as matching any uid.
    return paramTrafficFilter == null ? -3 : paramTrafficFilter.uid;
  }

  public static boolean isAllowNonMetered(TrafficFilter paramTrafficFilter)
  {
    return (paramTrafficFilter == null) || (paramTrafficFilter.allowNonMetered);
  }

  public static boolean isAllowMetered(TrafficFilter paramTrafficFilter)
  {
    return (paramTrafficFilter == null) || (paramTrafficFilter.allowMetered);
  }

  public static NetworkType[] getDomains(TrafficFilter paramTrafficFilter)
  {
    return paramTrafficFilter == null ? null : paramTrafficFilter.domains;
  }

  public static RoamingType[] getPaths(TrafficFilter paramTrafficFilter)
  {
    return paramTrafficFilter == null ? null : paramTrafficFilter.paths;
  }

  public static ForegroundFilter getCategory(TrafficFilter paramTrafficFilter)
  {
    return paramTrafficFilter == null ? ForegroundFilter.ANY : paramTrafficFilter.category;
  }

  public static int getNetwork(TrafficFilter paramTrafficFilter)
  {
    return paramTrafficFilter == null ? -1 : paramTrafficFilter.network;
  }

  public static SavingsFilter getScreen(TrafficFilter paramTrafficFilter)
  {
    return paramTrafficFilter == null ? SavingsFilter.ANY : paramTrafficFilter.screen;
  }

  public static boolean matches(TrafficFilter paramTrafficFilter, ByteCounter paramByteCounter)
  {
    if (paramTrafficFilter == null)
      return true;
    // The network test compares with WebDataManager's current value, not a record field, so the
    // same record can match differently between calls. For screen, ON requires saving enabled, and
    // any other non-ANY value requires it disabled.
    return ((paramTrafficFilter.uid == -3) || (paramTrafficFilter.uid == paramByteCounter.record.getUid()))
        && ((paramTrafficFilter.domains == null) || (ByteSizeFormatter.arrayContains(paramTrafficFilter.domains, paramByteCounter.record.getNetworkType())))
        && ((paramTrafficFilter.paths == null) || (ByteSizeFormatter.arrayContains(paramTrafficFilter.paths, paramByteCounter.record.getRoamingType())))
        && (ForegroundFilter.matches(paramTrafficFilter.category, paramByteCounter.record.isForeground()))
        && (((paramTrafficFilter.allowNonMetered) && (paramByteCounter.record.isNonMetered())) || ((paramTrafficFilter.allowMetered) && (!paramByteCounter.record.isNonMetered())))
        && ((paramTrafficFilter.network == -1) || (paramTrafficFilter.network == WebDataManager.getDefaultInstance().getCurrentImsiId()))
        && ((paramTrafficFilter.screen == SavingsFilter.ANY) || ((paramTrafficFilter.screen == SavingsFilter.ON) == paramByteCounter.record.isSavingEnabled()));
  }

  /**
   * Filter for any uid.
   */
  public static TrafficFilter forDomains(NetworkType[] paramArrayOfNetworkType)
  {
    return new TrafficFilter(-3, paramArrayOfNetworkType, ForegroundFilter.ANY);
  }

  public static TrafficFilter forUid(int paramInt, NetworkType[] paramArrayOfNetworkType)
  {
    return new TrafficFilter(paramInt, paramArrayOfNetworkType, ForegroundFilter.ANY);
  }

  public static TrafficFilter forApp(int paramInt, NetworkType[] paramArrayOfNetworkType)
  {
    return forUid(paramInt, paramArrayOfNetworkType);
  }
}
