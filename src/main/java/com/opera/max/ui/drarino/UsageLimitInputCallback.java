/*
 * Takes the dialog's total and used amounts as text, scales each by 1024 and stores both through
 * SmsManager2.setUsage.
 */
package com.opera.max.ui.drarino;

import com.opera.max.sms.SmsManager2;

final class UsageLimitInputCallback implements PackageUsageCallback {
   final DrarinoSmsBaseView outer;

   UsageLimitInputCallback(DrarinoSmsBaseView view) {
      this.outer = view;
   }

   @Override
   public final void onUsageSet(String totalAmount, String usedAmount) {
      // amounts are entered in MB and stored in KB
      int total = Integer.parseInt(totalAmount) * 1024;
      // Example: total "300" gives 307200 and used "1.5" gives 1536; an empty or non-numeric field
      // makes the parse throw NumberFormatException.
      int used = (int)(1024.0F * Float.parseFloat(usedAmount));
      SmsManager2.getInstance().setUsage(total, used);
   }
}
