package com.opera.max.ui.v2;

/**
 * Showing Wi-Fi traffic or not changes what each item counts, so every item loads again.
 */
final class AdapterSettingsListener implements SettingsListener {
    final DatePickerAdapter adapter;

    AdapterSettingsListener(DatePickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSettingChanged(SettingKey key, boolean value) {
        if (key == SettingKey.SHOW_WIFI_TRAFFIC) {
            for (Object item : adapter.items) {
                ((PickerItem) item).reload();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
