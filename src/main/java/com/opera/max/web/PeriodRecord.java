package com.opera.max.web;

import com.opera.max.util.TimeRange;

/**
 * Byte totals together with the TimeRange they cover, one per period in splitByPeriod.
 */
public final class PeriodRecord extends TrafficRecord2
{
  protected TimeRange period;

  public PeriodRecord(TimeRange paramTimeRange, long paramLong1, long paramLong2, long paramLong3)
  {
    super(paramLong1, paramLong2, paramLong3);
    this.period = paramTimeRange;
  }
}
