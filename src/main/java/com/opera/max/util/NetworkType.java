/*
 * Categories NetworkStats tracks. Their ordinals are written to its save file.
 */
package com.opera.max.util;

public enum NetworkType {
    CELLULAR, 
    NO_NETWORK, 
    WIFI;
}
