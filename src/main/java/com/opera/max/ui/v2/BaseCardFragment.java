/*
 * Base fragment that fixes the call order for cards. onCreate calls initCard, onCreateView returns
 * createCardView, and onResume calls refreshOnResume. These three lifecycle methods are final, so
 * subclasses hook in only through those methods. Title and menu resource ids default to -1.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardFragment extends Fragment {
    public int getTitleResId() {
        return -1;
    }

    public int getMenuResId() {
        return -1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initCard(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createCardView(inflater, container, savedInstanceState);
    }

    public void initCard(Bundle savedInstanceState) {
    }

    protected abstract View createCardView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public final void onResume() {
        super.onResume();

        refreshOnResume();
    }

    public void refreshOnResume() {
    }
}
