/*
 * Builds a configurable confirm dialog. The static newInstance stores the title, messages, button
 * texts and click listeners in plain fields rather than in the fragment's argument bundle.
 * onCreateView later reads those fields to fill the inflated layout. Each button it shows gets a
 * DrarinoDialogButtonClickListener, which runs the caller's listener and then dismisses the
 * dialog, so callers need not dismiss it. onStart then gives the window a fixed width taken from
 * resources, wraps its height and centres it.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trafficctr.miui.R;

public final class DrarinoConfirmDialogFragment extends BaseDialogFragment {
    /**
     * A null title hides the title and its divider; any non-null title, even a zero-length one,
     * shows both.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence extraMessage;
    private CharSequence confirmText;
    /**
     * Null means the dialog has no cancel button at all.
     */
    private CharSequence cancelText;
    private View.OnClickListener confirmListener;
    /**
     * May be null; the cancel button still closes the dialog.
     */
    private View.OnClickListener cancelListener;
    /**
     * Size in pixels. onCreateView applies it only when it is greater than 0, so the default 0
     * keeps the size set by the layout.
     */
    private int messageTextSize = 0;
    private int extraTextSize = 0;
    /**
     * When true, the two button backgrounds swap: confirm gets the secondary drawable and cancel
     * the primary one.
     */
    private boolean secondaryStyle = false;

    /**
     * Set in onCreateView and null before then. The button listener hides this view, and
     * setExtraTextSize looks up the extra text view through it.
     */
    View dialogView;

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        dialogView = inflater.inflate(R.layout.drarino_dialog_confirm, container, false);

        final CharSequence title = this.title;

        final TextView titleView = (TextView) dialogView.findViewById(R.id.drarino_dialog_title);
        final View titleDivider = dialogView.findViewById(R.id.drarino_dialog_title_divider);

        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        final CharSequence message = this.message;

        final TextView messageView = (TextView) dialogView.findViewById(R.id.drarino_dialog_content);
        // The message and extra views are null-checked, so a layout without them still inflates;
        // the title views are used without a check.
        if (messageView != null) {
            messageView.setText(message);
            if (messageTextSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
            }
        }

        final CharSequence extraMessage = this.extraMessage;

        final TextView extraMessageView = (TextView) dialogView.findViewById(R.id.drarino_dialog_extra_content);

        if (extraMessageView != null) {
            extraMessageView.setText(extraMessage);
            // The extra line is shown only when its text is non-null and non-empty; otherwise it
            // is removed from the layout.
            extraMessageView.setVisibility(TextUtils.isEmpty(extraMessage) ? View.GONE : View.VISIBLE);
            if (extraTextSize > 0) {
                extraMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTextSize);
            }
        }

        final CharSequence confirmText = this.confirmText;
        final View.OnClickListener confirmListener = this.confirmListener;
        final Button confirmButton = (Button) dialogView.findViewById(R.id.drarino_dialog_button_confirm);
        if (confirmButton != null) {
            // A null confirm text keeps the label from the layout. The confirm button is shown in
            // every case.
            if (confirmText != null) {
                confirmButton.setText(confirmText);
            }
            confirmButton.setBackgroundResource(secondaryStyle ? R.drawable.drarino_dialog_button_secondary : R.drawable.drarino_dialog_button_primary);
            // Wrapped even when confirmListener is null, so the button always dismisses the
            // dialog.
            confirmButton.setOnClickListener(new DrarinoDialogButtonClickListener(this, confirmListener));
        }

        final CharSequence cancelText = this.cancelText;
        final View.OnClickListener cancelListener = this.cancelListener;
        final Button cancelButton = (Button) dialogView.findViewById(R.id.drarino_dialog_button_cancel);
        if (cancelButton != null) {
            // The cancel button appears only when cancelText is given; without it the dialog shows
            // the confirm button alone.
            if (cancelText != null) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setBackgroundResource(secondaryStyle ? R.drawable.drarino_dialog_button_primary : R.drawable.drarino_dialog_button_secondary);
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new DrarinoDialogButtonClickListener(this, cancelListener));
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }

        return dialogView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The window is sized here, after super.onStart, which is when the dialog's window is in
        // use. Width is in pixels from drarino_dialog_width, and the height follows the content.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.drarino_dialog_width);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public static DrarinoConfirmDialogFragment newInstance(final CharSequence title, final CharSequence message, final CharSequence extraMessage, final CharSequence confirmText, final CharSequence cancelText, final View.OnClickListener confirmListener) {
        // Overload with no cancel listener; the cancel button, if shown, only dismisses the
        // dialog.
        return newInstance(title, message, extraMessage, confirmText, cancelText, confirmListener, null);
    }

    public static DrarinoConfirmDialogFragment newInstance(final CharSequence title, final CharSequence message, final CharSequence extraMessage, final CharSequence confirmText, final CharSequence cancelText, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        final DrarinoConfirmDialogFragment fragment = new DrarinoConfirmDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.extraMessage = extraMessage;
        fragment.confirmText = confirmText;
        fragment.cancelText = cancelText;
        fragment.confirmListener = confirmListener;
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    /**
     * Stores the size for later onCreateView calls. If the view already exists, the size is
     * applied at once, in pixels, without the greater-than-zero check that onCreateView makes.
     */
    public final void setExtraTextSize(int size) {
        extraTextSize = size;
        if (dialogView != null) {
            final TextView extraMessageView = (TextView) dialogView.findViewById(R.id.drarino_dialog_extra_content);
            if (extraMessageView != null) {
                extraMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, extraTextSize);
            }
        }
    }
}
