/*
 * Shows a single-choice list with an optional title and a preselected entry, and reports the
 * chosen entry. newInstance keeps the title, items, index and callback in fields. onCreateView
 * fills the RadioListView and attaches a RadioItemListener, which passes the tapped item to the
 * callback and dismisses the dialog. Items must be Strings, since entries are cast to String.
 * onStart fixes the width, caps the height for long lists and centres the window.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.opera.max.custom_views.RadioListView;
import com.opera.max.util.DeviceUtils;
import com.trafficctr.miui.R;

import java.util.List;

public final class RadioDialogFragment extends BaseDialogFragment {
    private CharSequence title;
    List items;
    RadioSelectionCallback callback;
    private int selectedIndex;

    View rootView;
    /**
     * Starts as the preselected item; RadioItemListener replaces it on each tap.
     */
    String selectedItem;

    public static RadioDialogFragment newInstance(CharSequence title, List items, int selectedIndex, RadioSelectionCallback callback) {
        RadioDialogFragment f = new RadioDialogFragment();
        f.title = title;
        f.items = items;
        f.selectedIndex = selectedIndex;
        f.callback = callback;

        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drarino_dialog_radio, container, false);

        CharSequence titleT = title;
        TextView titleView = (TextView) rootView.findViewById(R.id.drarino_dialog_title);
        View dividerView = rootView.findViewById(R.id.drarino_dialog_title_divider);

        if (titleT != null) {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            titleView.setText(titleT);
        } else {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        List itemsT = items;
        int selectedIndexT = selectedIndex;
        RadioListView v = (RadioListView) rootView.findViewById(R.id.drarino_dialog_radio_list);
        if (v != null) {
            // A negative index is clamped to 0, so -1 preselects the first item.
            selectedIndexT = Math.max(selectedIndexT, 0);
            v.setItems(itemsT, selectedIndexT);
            selectedItem = (String) itemsT.get(selectedIndexT);
        }

        ((RadioListView) rootView.findViewById(R.id.drarino_dialog_radio_list)).setItemSelectedListener(new RadioItemListener(this));

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = getResources().getDimensionPixelSize(R.dimen.drarino_dialog_width);
        int maxHeight = DeviceUtils.getScreenHeight(getActivity()) / 3 * 2;
        // Lists of more than 8 items get a fixed height of about two thirds of the screen. The
        // division happens first, so a 1000 px screen gives 1000/3*2 = 666 rather than 667.
        if (items.size() > 8) {
            windowParams.height = maxHeight;
        } else {
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);

        getDialog().setCanceledOnTouchOutside(true);
    }
}
