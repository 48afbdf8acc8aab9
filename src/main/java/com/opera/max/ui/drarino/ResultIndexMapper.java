/*
 * ColorInterpolator2 that ignores both endpoints and returns the result view's usageColor for the
 * current value alone.
 */
package com.opera.max.ui.drarino;

final class ResultIndexMapper implements ColorInterpolator2 {
   final DrarinoSmsQueryResult outer;

   ResultIndexMapper(DrarinoSmsQueryResult result) {
      this.outer = result;
   }

   @Override
   public final int interpolate(int from, int to, int value) {
      return DrarinoSmsQueryResult.usageColor(value);
   }
}
