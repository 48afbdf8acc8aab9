/*
 * Click handler that opens settings through the result view's openSettings, recording no
 * statistic.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class ResultSettingsClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultSettingsClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      this.outer.openSettings();
   }
}
