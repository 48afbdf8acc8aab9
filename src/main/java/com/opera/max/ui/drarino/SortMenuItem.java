/*
 * One sort menu entry holding its SortOrder, label and checked flag; the constructor always marks
 * it radio style.
 */
package com.opera.max.ui.drarino;

final class SortMenuItem {
   SortOrder order;
   boolean radioStyle;
   String label;
   boolean checked;

   public SortMenuItem(SortOrder order, String label, boolean checked) {
      this.order = order;
      this.label = label;
      this.radioStyle = true;
      this.checked = checked;
   }
}
