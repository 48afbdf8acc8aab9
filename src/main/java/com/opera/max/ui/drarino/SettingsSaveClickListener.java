/*
 * Save button: it stores the basic settings, adds the inquiry code only in full-setting mode, then
 * finishes with result code 1 for the launching fragment.
 */
package com.opera.max.ui.drarino;

import android.view.View;

final class SettingsSaveClickListener implements View.OnClickListener {
   final DrarinoSmsSettingsActivity outer;

   SettingsSaveClickListener(DrarinoSmsSettingsActivity activity) {
      this.outer = activity;
   }

   @Override
   public final void onClick(View view) {
      this.outer.saveBasicSettings();
      if(this.outer.fullSettingMode) {
         this.outer.saveInquiryCode();
      }

      this.outer.setResult(1);
      this.outer.finish();
   }
}
