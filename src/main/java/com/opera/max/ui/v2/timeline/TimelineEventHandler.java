/*
 * Routes looper messages to an index-selection listener: code 0 passes its id to
 * listener.onIndexSelected and counts as handled, while any other code is rejected.
 */
package com.opera.max.ui.v2.timeline;

import com.opera.max.util.LooperHandler;

public final class TimelineEventHandler extends LooperHandler {
   private static final boolean assertionsOff;
   final IndexSelectListenerBase listener;
   final BaseTimelineView outer;

   public TimelineEventHandler(BaseTimelineView parent, IndexSelectListenerBase listener) {
      this.outer = parent;
      this.listener = listener;
   }

   static {
      // Takes the assertion status of BaseTimelineView, not of this class, so unknown codes fail
      // only when assertions are on for that class.
      boolean disabled;
      if(!BaseTimelineView.class.desiredAssertionStatus()) {
         disabled = true;
      } else {
         disabled = false;
      }

      assertionsOff = disabled;
   }

   public final void refresh() {
      this.cancelPending();
   }

   @Override
   protected final boolean onMessage(int what, int id) {
      boolean handled;
      switch(what) {
      case 0:
         this.listener.onIndexSelected(id);
         handled = true;
         break;
      default:
         // With assertions off, an unknown code just returns false.
         if(!assertionsOff) {
            throw new AssertionError();
         }

         handled = false;
      }

      return handled;
   }
}
