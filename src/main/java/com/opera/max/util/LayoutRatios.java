package com.opera.max.util;

/**
 * Every instance starts from these fixed values, and each instance can change its own copy.
 */
public final class LayoutRatios {
    public double ratioA = 0.2604166666666667d;
    public double ratioB = 0.79296875d;
    public double ratioC = 0.7708333333333334d;
    public double ratioD = 0.90234375d;
}
