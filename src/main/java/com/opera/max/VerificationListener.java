package com.opera.max;

/**
 * Told by DrarinoVerificationPage whether the entered invite code passed.
 */
public interface VerificationListener {
    void onVerificationFinished(boolean verified);
}
