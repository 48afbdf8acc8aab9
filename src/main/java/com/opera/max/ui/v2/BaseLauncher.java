package com.opera.max.ui.v2;

/**
 * Base of ActivityLauncher, whose members are all static.
 */
public class BaseLauncher {
}
