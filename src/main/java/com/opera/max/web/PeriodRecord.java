/*
 * Byte totals for received, original and sent traffic, tagged with the time range they cover.
 */
package com.opera.max.web;

import com.opera.max.util.TimeRange;

public final class PeriodRecord extends TrafficRecord2
{
  protected TimeRange period;

  public PeriodRecord(TimeRange period, long received, long original, long sent)
  {
    super(received, original, sent);
    this.period = period;
  }
}
