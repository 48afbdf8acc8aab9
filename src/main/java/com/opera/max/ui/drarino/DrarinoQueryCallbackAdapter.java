/*
 * Forwards every SmsCallback query result unchanged to the protected onQueryResult of the
 * DrarinoSmsBaseView that created it.
 */
package com.opera.max.ui.drarino;

import com.opera.max.sms.SmsCallback;
import com.opera.max.sms.SmsResult;
import com.opera.max.sms.SmsUsage;

final class DrarinoQueryCallbackAdapter implements SmsCallback {
   final DrarinoSmsBaseView outer;

   DrarinoQueryCallbackAdapter(DrarinoSmsBaseView view) {
      this.outer = view;
   }

   @Override
   public final void onQueryResult(SmsUsage usage, SmsResult result, boolean refreshed) {
      this.outer.onQueryResult(usage, result, refreshed);
   }
}
