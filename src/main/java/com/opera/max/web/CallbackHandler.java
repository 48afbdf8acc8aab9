/*
 * Adapts a looper-bound handler so that every onMessage call runs the held ActionCallback and
 * returns true, whatever the what and arg1 values are.
 */
package com.opera.max.web;

import android.os.Looper;

import com.opera.max.util.LooperHandler;

final class CallbackHandler extends LooperHandler {
  final ActionCallback callback;

  public CallbackHandler(ActionCallback callback, Looper looper)
  {
    super(looper);
    this.callback = callback;
  }
  @Override
  protected final boolean onMessage(int what, int arg1)
  {
    this.callback.run();
    return true;
  }
}
