/*
 * Handles the province choice in the settings activity. A value different from the original sets
 * saveProvince, clears the inquiry code and shows the new province; picking the original only
 * clears the flag.
 */
package com.opera.max.ui.drarino;

import com.opera.max.util.CarrierRegion;

final class SettingsFirstFieldCallback implements RadioSelectionCallback {
   final DrarinoSmsSettingsActivity outer;
   final String origin;

   SettingsFirstFieldCallback(DrarinoSmsSettingsActivity activity, String origin) {
      this.outer = activity;
      this.origin = origin;
   }

   @Override
   public final void onSelected(String selection) {
      this.outer.saveProvince = !selection.equals(this.origin);
      if(this.outer.saveProvince) {
         DrarinoSmsSettingsActivity.updateInquiryCode(this.outer, "");
         this.outer.provinceView.setText(selection);
         // The city list is reloaded for the new province and the city field reset to its first
         // entry, so the list must not be empty.
         this.outer.cities = CarrierRegion.getCityNames(selection);
         this.outer.cityView.setText((CharSequence)this.outer.cities.get(0));
      }

   }
}
