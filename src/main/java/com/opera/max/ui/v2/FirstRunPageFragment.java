/*
 * Builds one first-run page from the layout id in its "resource_id" argument and blocks touches on
 * it through TouchBlocker. When the layout has imageView1, the listener that ends the first run is
 * attached to that image.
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

public final class FirstRunPageFragment extends Fragment {
    public FirstRunPageFragment() {
    }

    @Override

    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Arguments must already be set, as FirstRunPagerAdapter does; with no arguments this call
        // throws.
        final int layoutId = getArguments().getInt("resource_id");
        final View layout = inflater.inflate (layoutId, container, false);
        TouchBlocker.blockTouch (layout);
        final FitHeightImageView imageView1 = (FitHeightImageView)layout.findViewById(R.id.imageView1);
        if (imageView1 != null) {
            imageView1.setOnTouchListener(new FirstRunImageTouchListener (this, imageView1));
        }
        return layout;
    }
}
