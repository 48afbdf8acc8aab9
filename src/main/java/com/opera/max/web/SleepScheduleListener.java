package com.opera.max.web;

import com.opera.max.BoostApplication;

final class SleepScheduleListener extends IntCallbackTask
{
  final SleepModeManager manager;

  SleepScheduleListener(SleepModeManager paramSleepModeManager)
  {
    this.manager = paramSleepModeManager;
  }

  @Override
  public final void onTick(int paramInt)
  {
    // Refreshes state before scheduling the next tick; the tick value is ignored.
    this.manager.updateState();
    SleepModeManager.Scheduler.schedule(BoostApplication.getAppContext());
  }
}
