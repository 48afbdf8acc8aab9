/*
 * On each tick, whatever its value, refreshes the manager's sleep state first and then has
 * SleepModeManager.Scheduler schedule again with the application context.
 */
package com.opera.max.web;

import com.opera.max.BoostApplication;

final class SleepScheduleListener extends IntCallbackTask
{
  final SleepModeManager manager;

  SleepScheduleListener(SleepModeManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onTick(int value)
  {
    this.manager.updateState();
    SleepModeManager.Scheduler.schedule(BoostApplication.getAppContext());
  }
}
