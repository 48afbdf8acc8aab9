package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.trafficctr.miui.R;

public class AddDirectedAppsActivity$MyListItemHolder$$ViewInjector<T extends AddDirectedAppsActivity$MyListItemHolder> extends AppListActivity$ListItemHolder$$ViewInjector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // Binds the parent holder's icon and name views first, then the toggle button.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toggleDirect, "field 'mBtnToggleDirect' and method 'toggleDirect'");
    target.mBtnToggleDirect = (TextView) view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap toggles only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.toggleDirect(v);
        }
      });
  }

  /**
   * Clears the parent's view references as well, mirroring inject.
   */
  @Override public void reset(T target) {
    super.reset(target);
    target.mBtnToggleDirect = null;
  }
}
