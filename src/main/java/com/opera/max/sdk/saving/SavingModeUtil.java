/*
 * True only for modes 2 and 4; every other int gives false.
 */
package com.opera.max.sdk.saving;

public final class SavingModeUtil {

    public static boolean isSavingMode(int savingMode) {
        return savingMode == 2 || savingMode == 4;
    }
}
