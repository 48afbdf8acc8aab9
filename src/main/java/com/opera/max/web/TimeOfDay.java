/*
 * Hour-and-minute value with field-wise equality, H:MM text form and a lenient parser that falls
 * back on bad input.
 */
package com.opera.max.web;

public final class TimeOfDay
{
  public final int hour;
  public final int minute;

  public TimeOfDay(int hour, int minute)
  {
    this.hour = hour;
    this.minute = minute;
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = false;
    if ((other instanceof TimeOfDay))
    {
      TimeOfDay time = (TimeOfDay)other;
      if ((this.hour == time.hour) && (this.minute == time.minute))
        equal = true;
    }
    return equal;
  }

  @Override
  public final String toString()
  {
    // Minutes are zero-padded but hours are not: 9 hours and 5 minutes gives 9:05.
    return String.format("%d:%02d", new Object[] { Integer.valueOf(this.hour), Integer.valueOf(this.minute) });
  }

  /**
   * Splits on ':' and reads the first two parts, so "7:30" and "7:30:15" both give 7:30. No range
   * check is made. A null text, a missing part or a non-number is caught, and the fallback is
   * returned.
   */
  public static TimeOfDay parse(String text, TimeOfDay fallback)
  {
    try
    {
      String[] parts = text.split(":");
      int hour = Integer.parseInt(parts[0]);
      int minute = Integer.parseInt(parts[1]);
      fallback = new TimeOfDay(hour, minute);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return fallback;
  }
}
