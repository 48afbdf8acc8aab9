package com.opera.max.ui.v2;

import android.content.Context;

/**
 * What a picker item needs from the list it is shown in.
 */
interface DayPickerHost {
    Context getContext();

    /**
     * The item's labels changed; its row is drawn again if shown.
     */
    void onItemChanged(PickerItem item);
}
