/*
 * Seven named sleep-mode event kinds, with no fields or behavior.
 */
package com.opera.max.web;

public enum SleepModeEvent
{
  TimeUp, Initialization, VpnPreparationStateChanged, SettingsChanged, RunningStateChanged, DateTimeSet, FirstTimeUserGuideCompleted;
}
