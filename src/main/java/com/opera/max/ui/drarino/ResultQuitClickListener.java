package com.opera.max.ui.drarino;

import android.view.View;

/**
 * Re-runs the progress animation of the result view.
 */
final class ResultQuitClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultQuitClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      this.outer.refreshProgress();
   }
}
