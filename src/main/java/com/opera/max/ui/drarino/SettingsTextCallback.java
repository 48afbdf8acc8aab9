/*
 * Passes submitted inquiry code text straight to updateInquiryCode on the settings activity,
 * without checking it.
 */
package com.opera.max.ui.drarino;

final class SettingsTextCallback implements DrarinoInputCallback {
   final DrarinoSmsSettingsActivity outer;

   SettingsTextCallback(DrarinoSmsSettingsActivity activity) {
      this.outer = activity;
   }

   @Override
   public final void onSubmit(String text) {
      DrarinoSmsSettingsActivity.updateInquiryCode(this.outer, text);
   }
}
