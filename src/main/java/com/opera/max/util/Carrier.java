/*
 * Carrier categories returned by DeviceUtils.getCarrier from the subscriber ID prefix.
 */
package com.opera.max.util;

public enum Carrier {
    CMCC, CU, CT, UNKNOW
}
