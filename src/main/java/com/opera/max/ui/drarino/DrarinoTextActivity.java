/*
 * Shows the HTML that a subclass's loadContent returns in the eula text view, with tappable links,
 * and plays a slide animation when the screen finishes.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.util.SafeLinkMovementMethod;
import com.trafficctr.miui.R;

import java.io.IOException;

public abstract class DrarinoTextActivity extends BackNavActivity {
    /**
     * Called once from onCreate; if it throws, the text view keeps whatever the layout set.
     */
    protected abstract String loadContent() throws IOException;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drarino_activity_eula);
        try {
            TextView eula = (TextView) findViewById(R.id.eula);
            eula.setText(Html.fromHtml(loadContent()));
            eula.setMovementMethod(SafeLinkMovementMethod.getInstance());
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish(), so these slides replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }
}
