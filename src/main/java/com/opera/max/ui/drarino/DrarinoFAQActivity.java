/*
 * Supplies the FAQ text for the inherited text screen by reading a raw resource.
 */
package com.opera.max.ui.drarino;

import com.trafficctr.miui.R;

import java.io.IOException;
import java.io.InputStream;

public class DrarinoFAQActivity extends DrarinoTextActivity {

    @Override
    protected final String loadContent() throws IOException {
        // load faq from res
        InputStream in = getResources().openRawResource(R.raw.drarino_faq);
        try {
            // The buffer is sized from available() and filled by a single read, then decoded with
            // the platform default charset.
            byte[] buf = new byte[in.available()];
            in.read(buf);
            return new String(buf);
        } finally {
            in.close();
        }
    }

}
