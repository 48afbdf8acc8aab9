/*
 * Shows the layout named by the "resource_id" argument, blocks touches from passing through it,
 * and attaches an ImageTouchListener to its FitHeightImageView if the layout has one.
 */
package com.opera.max.ui.v2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opera.max.util.FitHeightImageView;
import com.opera.max.util.TouchBlocker;
import com.trafficctr.miui.R;

public final class ImagePreviewFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments carrying resource_id; getArguments() must not be null when the view is
        // created.
        final View rootView = inflater.inflate(getArguments().getInt("resource_id"), container, false);
        TouchBlocker.blockTouch(rootView);
        final FitHeightImageView imageView = (FitHeightImageView) rootView.findViewById(R.id.imageView1);
        // Layouts without imageView1 get no touch handling beyond the blocker.
        if (imageView != null)
            imageView.setOnTouchListener(new ImageTouchListener(this, imageView));
        return rootView;
    }

}
