package com.opera.max.ui.drarino;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base of the app's dialogs. Each draws its own title inside its layout, so the window has none.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
