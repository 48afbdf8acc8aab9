/*
 * Key listener on the sort menu list, where 82 is KeyEvent.KEYCODE_MENU and action 0 is
 * ACTION_DOWN. It consumes only that event and returns false for every other key.
 */
package com.opera.max.ui.drarino;

import android.view.KeyEvent;
import android.view.View;

final class SortMenuKeyListener implements View.OnKeyListener {
   final DrarinoSortMenu outer;

   SortMenuKeyListener(DrarinoSortMenu menu) {
      this.outer = menu;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled = false;
      // close the menu on a MENU key press
      if(event.getKeyCode() == 82 && event.getAction() == 0) {
         handled = true;
         this.outer.dismiss();
      }

      return handled;
   }
}
