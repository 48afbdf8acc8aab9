/*
 * Single-method hook that CallbackRunner invokes when a CallbackTask runs.
 */
package com.opera.max.sms;

public interface Callback {
	void onComplete();
}
