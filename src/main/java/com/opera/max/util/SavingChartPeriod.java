/*
 * Which savings chart period was picked, reported under the DECISION key.
 */
package com.opera.max.util;

public enum SavingChartPeriod {

    THIS_MONTH,
    LAST_MONTH

}
