/*
 * Action run by startQuery once a network is available: it shows the query-in-progress toast
 * through the application context and then starts the refresh through refreshQuery.
 */
package com.opera.max.ui.drarino;

import android.content.Context;

import com.opera.max.BoostApplication;
import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

final class QueryInProgressRunnable implements Runnable {
   final DrarinoSmsBaseView outer;

   QueryInProgressRunnable(DrarinoSmsBaseView view) {
      this.outer = view;
   }

   @Override
   public final void run() {
      Context context = BoostApplication.getAppContext();
      ToastManager.showToast(context, context.getResources().getString(R.string.drarino_sms_query_tips_query_in_progress), 0);
      this.outer.refreshQuery();
   }
}
