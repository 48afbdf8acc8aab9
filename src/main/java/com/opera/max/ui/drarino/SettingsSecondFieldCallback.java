/*
 * Handles the city choice. A value different from the original sets saveCity, clears the inquiry
 * code and shows the new city; picking the original only clears the flag.
 */
package com.opera.max.ui.drarino;

final class SettingsSecondFieldCallback implements RadioSelectionCallback {
   final DrarinoSmsSettingsActivity outer;
   final String origin;

   SettingsSecondFieldCallback(DrarinoSmsSettingsActivity activity, String origin) {
      this.outer = activity;
      this.origin = origin;
   }

   @Override
   public final void onSelected(String selection) {
      this.outer.saveCity = !selection.equals(this.origin);
      if(this.outer.saveCity) {
         DrarinoSmsSettingsActivity.updateInquiryCode(this.outer, "");
         this.outer.cityView.setText(selection);
      }

   }
}
