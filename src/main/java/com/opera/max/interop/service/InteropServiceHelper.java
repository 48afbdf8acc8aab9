/*
 * Static helper that holds one process-wide InteropListener, starts the service class chosen by
 * VpnHelper, and forwards notifications to the listener.
 */
package com.opera.max.interop.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.opera.max.interop.InteropBase;
import com.opera.max.interop.config.InteropListener;
import com.opera.max.web.VpnHelper;

public class InteropServiceHelper extends InteropBase {
	
	private static InteropListener listener;
	 
	public static void clear() {
	}
	 
	public static void setListener(InteropListener interopListener) {
		 listener = interopListener;
	}
	 
	public static InteropListener getListener() {
		 return listener;
	 }
	
	public static void startService(Context context)
    {
        // Uses an explicit intent for the class that VpnHelper.getServiceClass returns.
        context.startService(new Intent(context, VpnHelper.getServiceClass()));
    }
	 
	public static IBinder getBinder(){ return null; }
	 
	public static void notifyListener() {
		// With assertions disabled, an unset listener makes this call a no-op instead of throwing
		// a NullPointerException.
		assert (listener != null);
		if (listener != null) {
			listener.onNotify();
		}
	}
}
