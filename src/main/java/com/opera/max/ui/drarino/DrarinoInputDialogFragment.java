/*
 * Shows a dialog with a title, one text field and confirm/cancel buttons. newInstance stores the
 * texts and a DrarinoInputCallback in fields. onCreateView fills the layout and wires confirm to
 * the callback and cancel to a listener, both through DrarinoInputDialogButtonListener, which
 * closes the dialog. onStart sizes the window and posts DrarinoInputFocusRunnable, which focuses
 * the field and shows the keyboard once the current work on the main thread is done. inputBox and
 * allowEmpty are package-visible because that listener and that runnable read them.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trafficctr.miui.R;

public final class DrarinoInputDialogFragment extends BaseDialogFragment {
    /**
     * Null hides the title and its divider.
     */
    private CharSequence title;
    private String hint;
    private String initialText;
    private CharSequence confirmText;
    /**
     * Null means no cancel button is shown.
     */
    private CharSequence cancelText;
    /**
     * newInstance always sets this to null, so cancel only dismisses the dialog.
     */
    private View.OnClickListener cancelListener;
    private DrarinoInputCallback callback;
    /**
     * When true, the confirm and cancel backgrounds swap, as in the confirm dialog.
     */
    private boolean secondaryStyle = false;

    /**
     * Set in onCreateView; the button listener hides it before dismissing.
     */
    View dialogView;
    /**
     * Set in onCreateView. The confirm listener reads its text and the focus runnable focuses it,
     * so both depend on onCreateView having run.
     */
    EditText inputBox;

    /**
     * When false, confirm with an empty field does nothing and the dialog stays open; newInstance
     * sets it to true.
     */
    boolean allowEmpty;

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        dialogView = inflater.inflate(R.layout.drarino_dialog_input_box, container, false);

        if (title != null) {
            final TextView titleView = (TextView) dialogView.findViewById(R.id.drarino_dialog_title);
            final View titleDivider = dialogView.findViewById(R.id.drarino_dialog_title_divider);
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            final TextView titleView = (TextView) dialogView.findViewById(R.id.drarino_dialog_title);
            final View titleDivider = dialogView.findViewById(R.id.drarino_dialog_title_divider);
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        final CharSequence confirmText = this.confirmText;
        final DrarinoInputCallback callback = this.callback;
        final Button confirmButton = (Button) dialogView.findViewById(R.id.drarino_dialog_button_confirm);
        if (confirmButton != null) {
            if (confirmText != null) {
                confirmButton.setText(confirmText);
            }
            confirmButton.setBackgroundResource(secondaryStyle ? R.drawable.drarino_dialog_button_secondary : R.drawable.drarino_dialog_button_primary);
            // Confirm always uses the callback constructor; with a null callback, a tap just
            // closes the dialog.
            confirmButton.setOnClickListener(new DrarinoInputDialogButtonListener(this, callback));
        }

        final CharSequence cancelText = this.cancelText;
        final View.OnClickListener cancelListener = this.cancelListener;
        final Button cancelButton = (Button) dialogView.findViewById(R.id.drarino_dialog_button_cancel);
        if (cancelButton != null) {
            if (cancelText != null) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setBackgroundResource(secondaryStyle ? R.drawable.drarino_dialog_button_primary : R.drawable.drarino_dialog_button_secondary);
                cancelButton.setText(cancelText);
                cancelButton.setOnClickListener(new DrarinoInputDialogButtonListener(this, cancelListener));
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        }

        // The text field is looked up only after the buttons are wired. Clicks and the posted
        // focus runnable happen later, so the field is set before they use it.
        inputBox = (EditText) dialogView.findViewById(R.id.drarino_dialog_input_box);
        inputBox.setHint(hint);
        inputBox.setText(initialText);
        // Selecting the whole initial text lets the first keystroke replace it.
        inputBox.selectAll();

        return dialogView;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The window is adjusted after super.onStart. Width comes in pixels from
        // drarino_dialog_width, and the height follows the content.
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.drarino_dialog_width);
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        (new Handler()).post(new DrarinoInputFocusRunnable(this));
    }

    public static DrarinoInputDialogFragment newInstance(final CharSequence title, final String hint, final String initialText, final CharSequence confirmText, final CharSequence cancelText, final DrarinoInputCallback callback) {
        final DrarinoInputDialogFragment fragment = new DrarinoInputDialogFragment();
        fragment.title = title;
        fragment.hint = hint;
        fragment.initialText = initialText;
        // New dialogs accept empty input until allowEmpty is changed.
        fragment.allowEmpty = true;
        fragment.confirmText = confirmText;
        fragment.cancelText = cancelText;
        fragment.callback = callback;
        fragment.cancelListener = null;
        return fragment;
    }
}
