/*
 * Click handler that records the report-package statistic and then calls the result view's
 * resetQuery.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class ResultRefreshClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultRefreshClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      StatisticsReporter.reportSmsResultUiReportPackage();
      this.outer.resetQuery();
   }
}
