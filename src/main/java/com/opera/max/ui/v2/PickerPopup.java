package com.opera.max.ui.v2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;


/**
 * The list of a picker's items, dropped down under it. Picking a row selects its range and
 * closes the list. The items count their traffic only while the list is shown.
 */
final class PickerPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    final DatePickerView view;
    private final ListView list;

    PickerPopup(DatePickerView view) {
        super(view.getContext());
        this.view = view;
        list = new ListView(view.getContext());
        View header = view.adapter.getEmptyView();
        if (header != null) {
            list.addHeaderView(header, null, false);
        }
        list.setAdapter(view.adapter);
        list.setOnItemClickListener(this);
        view.adapter.setListView(list);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }

    final void showPopup() {
        view.adapter.refreshData();
        showAsDropDown(view);
        updateState();
        sync();
    }

    final void updateState() {
        view.adapter.setAllHighlighted(isShowing());
    }

    /**
     * Draws the rows again and scrolls to the selected one.
     */
    final void sync() {
        view.adapter.notifyDataSetChanged();
        int index = view.adapter.findSelectedIndex();
        if (index >= 0) {
            list.setSelection(index + list.getHeaderViewsCount());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        PickerItem item = (PickerItem) parent.getItemAtPosition(position);
        DatePickerView.access$500(view, item.dataSource.period);
        dismiss();
    }

    @Override
    public void onDismiss() {
        updateState();
    }
}
