/*
 * Click handler that delegates straight to the result view's openBuyPackage and records no
 * statistic itself.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class ResultPurchaseClickListener implements View.OnClickListener {
   final DrarinoSmsQueryResult outer;

   ResultPurchaseClickListener(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final void onClick(View view) {
      this.outer.openBuyPackage();
   }
}
