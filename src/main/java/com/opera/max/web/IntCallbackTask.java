/*
 * Base for callbacks that receive an int tick; each instance owns a handler on the main looper.
 */
package com.opera.max.web;

import android.os.Handler;
import android.os.Looper;

public abstract class IntCallbackTask {

	final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public abstract void onTick(int value);
}
