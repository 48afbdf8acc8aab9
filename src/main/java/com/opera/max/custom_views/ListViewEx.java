/*
 * The view reads its header and footer layouts in the constructor and adds them before any adapter
 * can be set.
 */
package com.opera.max.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.trafficctr.miui.R;

/**
 * ListView that takes its header and footer layouts from the listHeader and listFooter attributes.
 */
public class ListViewEx extends ListView {

    /**
     * Built from code there are no attributes, so no header or footer is added.
     */
    public ListViewEx(Context context) {
        super(context);
    }

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // defStyle serves as the default style attribute, and no default style resource is given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListViewEx, defStyle, 0);
        int header = a.getResourceId(R.styleable.ListViewEx_listHeader, 0);
        int footer = a.getResourceId(R.styleable.ListViewEx_listFooter, 0);
        // Both ids are read before recycle, because the TypedArray must not be used after it.
        a.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // An id of 0 means the attribute was not set.
        if (header != 0) {
            // Inflating with the list as parent but not attaching gives the view the list's layout
            // params, and addHeaderView then adds it.
            addHeaderView(inflater.inflate(header, this, false));
        }
        if (footer != 0) {
            addFooterView(inflater.inflate(footer, this, false));
        }
    }
}
