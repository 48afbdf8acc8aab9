package com.opera.max.ui.drarino;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.trafficctr.miui.R;

public class AppListActivity$$ViewInjector<T extends AppListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // Required view: injection fails if the layout lacks R.id.list.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
