package com.opera.max.web;

public final class TimeOfDay
{
  public final int hour;
  public final int minute;

  /**
   * No range check: any hour and minute are stored as given.
   */
  public TimeOfDay(int paramInt1, int paramInt2)
  {
    this.hour = paramInt1;
    this.minute = paramInt2;
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    if ((paramObject instanceof TimeOfDay))
    {
      TimeOfDay localTimeOfDay = (TimeOfDay)paramObject;
      if ((this.hour == localTimeOfDay.hour) && (this.minute == localTimeOfDay.minute))
        bool = true;
    }
    return bool;
  }

  @Override
  public final String toString()
  {
    // The minute is zero-padded and the hour is not, e.g. 7:05 and 19:30.
    return String.format("%d:%02d", new Object[] { Integer.valueOf(this.hour), Integer.valueOf(this.minute) });
  }

  /**
   * Returns the fallback on any failure, such as null input, no colon or non-numeric parts. Fields
   * after the second are ignored, so "7:05:30" gives 7:05.
   */
  public static TimeOfDay parse(String paramString, TimeOfDay paramTimeOfDay)
  {
    try
    {
      String[] arrayOfString = paramString.split(":");
      int i = Integer.parseInt(arrayOfString[0]);
      int j = Integer.parseInt(arrayOfString[1]);
      paramTimeOfDay = new TimeOfDay(i, j);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return paramTimeOfDay;
  }
}
