/*
 * Click handler that records the manual-query statistic and then calls the result view's
 * startQuery.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class ResultBuyClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultBuyClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      StatisticsReporter.reportSmsResultUiManualQuery();
      this.outer.startQuery();
   }
}
