/*
 * Form view wired up after inflation. A click starts an InviteCodeChecker with this page as its
 * listener. The answer re-enables the button, styles and sets the outcome text, and passes the
 * verdict to the optional VerificationListener.
 */
package com.opera.max;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trafficctr.miui.R;

/**
 * The invite-code form: sends the typed code to InviteCodeChecker and shows whether it was taken.
 */
public class DrarinoVerificationPage extends LinearLayout implements InviteCodeListener, View.OnClickListener {
    private VerificationListener listener;
    private EditText codeEdit;
    private Button submitButton;
    private TextView messageText;

    public DrarinoVerificationPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation is done, so these lookups must wait for
        // onFinishInflate rather than run in the constructor.
        codeEdit = (EditText) findViewById(R.id.verification_input);
        submitButton = (Button) findViewById(R.id.submit_button);
        messageText = (TextView) findViewById(R.id.status_message);
        submitButton.setOnClickListener(this);
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String code = codeEdit.getText().toString().trim();
        // A blank or whitespace-only entry does nothing, so an empty code is never sent. Disabling
        // the button blocks a second request until an answer arrives.
        if (!TextUtils.isEmpty(code)) {
            submitButton.setEnabled(false);
            messageText.setTextAppearance(getContext(), R.style.drarino_verification_status_default);
            messageText.setText(R.string.drarino_verification_checking);
            new InviteCodeChecker(this).checkCode(getContext(), code);
        }
    }

    @Override
    public void onInviteCodeChecked(InviteCodeResult result) {
        // A null result counts as refused, just like an explicit rejection. The button comes back
        // either way, so the user can try again.
        boolean verified = result != null && result.accepted;
        submitButton.setEnabled(true);
        messageText.setTextAppearance(getContext(), verified ? R.style.drarino_verification_status_default : R.style.drarino_verification_status_error);
        messageText.setText(verified ? R.string.drarino_verification_passed : R.string.drarino_verification_refused);
        if (listener != null) {
            listener.onVerificationFinished(verified);
        }
    }
}
