/*
 * Click handler that only asks the result view to show its report dialog, recording no statistic.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class ResultRetryClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultRetryClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      this.outer.showReportDialog();
   }
}
