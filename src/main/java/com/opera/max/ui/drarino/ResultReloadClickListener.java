/*
 * Click handler that records the set-package statistic and then opens the usage limit dialog on
 * the result view.
 */
package com.opera.max.ui.drarino;

import android.view.View;

import com.opera.max.util.StatisticsReporter;

final class ResultReloadClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultReloadClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      StatisticsReporter.reportSmsResultUiSetPackage();
      this.outer.showUsageLimitDialog();
   }
}
