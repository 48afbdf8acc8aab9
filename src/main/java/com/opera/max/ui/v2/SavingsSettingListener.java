/*
 * Any setting change, whatever its key or value, makes the savings switch work out its checked
 * state again.
 */
package com.opera.max.ui.v2;

final class SavingsSettingListener implements SettingsListener {
    final SavingsOnOffButton button;

    SavingsSettingListener(SavingsOnOffButton button) {
        this.button = button;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        button.refreshCheckedState();
    }
}
