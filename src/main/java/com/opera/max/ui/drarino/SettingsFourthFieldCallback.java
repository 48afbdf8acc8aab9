/*
 * Handles the brand choice. A value different from the original sets saveBrand, clears the inquiry
 * code and shows the new brand; picking the original only clears the flag.
 */
package com.opera.max.ui.drarino;

final class SettingsFourthFieldCallback implements RadioSelectionCallback {
   final DrarinoSmsSettingsActivity outer;
   final String origin;

   SettingsFourthFieldCallback(DrarinoSmsSettingsActivity activity, String origin) {
      this.outer = activity;
      this.origin = origin;
   }

   @Override
   public final void onSelected(String selection) {
      this.outer.saveBrand = !selection.equals(this.origin);
      if(this.outer.saveBrand) {
         DrarinoSmsSettingsActivity.updateInquiryCode(this.outer, "");
         this.outer.brandView.setText(selection);
      }

   }
}
