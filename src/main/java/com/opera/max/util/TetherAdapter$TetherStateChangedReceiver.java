/*
 * On a tether broadcast, reads the current tether state and posts it on the event bus wrapped in a
 * StateHolder.
 */
package com.opera.max.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.opera.max.BoostApplication;

public class TetherAdapter$TetherStateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast's extras are ignored; the state is queried fresh through the application
		// context.
		ToggleState tetherState = TetherAdapter.getTetherState(BoostApplication.getAppContext());

		EventBusHelper.post(new StateHolder(tetherState));
	}

}
