package com.opera.max;

/**
 * Told on the main thread how an invite-code check ended.
 */
public interface InviteCodeListener {
    /** result is null when the server could not be asked or gave no answer. */
    void onInviteCodeChecked(InviteCodeResult result);
}
