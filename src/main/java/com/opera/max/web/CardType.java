package com.opera.max.web;

/**
 * The screen a notification opens; MainActivity reads its name from the intent.
 */
public enum CardType {
    HomePage, EnableSaving, SleepModeCard, ScreenLock;

    /**
     * One request code per card and flag, so their pending intents do not replace each other.
     */
    public final int getRequestCode(boolean flag) {
        return ordinal() * 2 + (flag ? 1 : 0);
    }
}
