/*
 * Handles the operator choice. A value different from the original sets saveOperator, clears the
 * inquiry code, shows the operator and reloads that operator's brand list.
 */
package com.opera.max.ui.drarino;

final class SettingsThirdFieldCallback implements RadioSelectionCallback {
   final DrarinoSmsSettingsActivity outer;
   final String origin;

   SettingsThirdFieldCallback(DrarinoSmsSettingsActivity activity, String origin) {
      this.outer = activity;
      this.origin = origin;
   }

   @Override
   public final void onSelected(String selection) {
      this.outer.saveOperator = !selection.equals(this.origin);
      if(this.outer.saveOperator) {
         DrarinoSmsSettingsActivity.updateInquiryCode(this.outer, "");
         this.outer.operatorView.setText(selection);
         this.outer.brands = DrarinoSmsSettingsActivity.getBrandsForOperator(selection);
         // Resets the brand field to the new list's first entry, so the list for the chosen
         // operator must not be empty.
         this.outer.brandView.setText((CharSequence)this.outer.brands.get(0));
      }

   }
}
