/*
 * Shows a progress dialog with the message given to newInstance. The layout is inflated and the
 * message is put into its text view.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trafficctr.miui.R;

public final class ProgressDialogFragment extends BaseDialogFragment {
    private CharSequence message;

    public static ProgressDialogFragment newInstance(CharSequence message) {
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.message = message;

        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drarino_dialog_progress, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.drarino_progress_dialog_message);

        // If the layout has no message view, the dialog still shows, just without text.
        if (messageView != null) {
            messageView.setText(message);
        }

        return view;
    }
}
