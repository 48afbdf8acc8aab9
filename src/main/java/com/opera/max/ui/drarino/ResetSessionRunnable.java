/*
 * Network-gated action behind resetQuery; it calls the static resetSession, which makes
 * SmsManager2 recheck.
 */
package com.opera.max.ui.drarino;

final class ResetSessionRunnable implements Runnable {
   final DrarinoSmsBaseView outer;

   ResetSessionRunnable(DrarinoSmsBaseView view) {
      this.outer = view;
   }

   @Override
   public final void run() {
      DrarinoSmsBaseView.resetSession();
   }
}
