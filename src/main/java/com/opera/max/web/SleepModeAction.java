/*
 * Two actions: start sleep mode or end it.
 */
package com.opera.max.web;

enum SleepModeAction
{
  StartSleepMode, EndSleepMode;
}
