/*
 * Robolectric tests of the SMS plan screens and the in-app web page. The first test drives
 * DrarinoSmsSettingsActivity through radio dialogs and an input dialog, then reads the stored
 * values back from the SmsManager2 singleton. The second seeds that singleton, sends the query
 * SMS, delivers an operator reply, and then enters a plan by hand in a dialog. The third opens
 * WebActivity and rotates it. pick is the shared step that opens a radio dialog from its entrance
 * and clicks the row whose text matches.
 */
package com.opera.max.ui.drarino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.max.operator.sms.OperatorSmsQueryTest;
import com.opera.max.sms.SmsManager2;
import com.opera.max.ui.v2.WebActivity;
import com.trafficctr.miui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SmsScreensTest {
    @Test
    public void settingsStoreProvinceCityOperatorAndCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrarinoSmsSettingsActivity.class)
                .putExtra(DrarinoSmsSettingsActivity.EXTRA_FULL_SETTING_MODE, true);
        DrarinoSmsSettingsActivity a = Robolectric.buildActivity(DrarinoSmsSettingsActivity.class, intent).setup().get();
        // The province is chosen before the city and the operator after it. pick clicks nothing
        // when a label is missing from the list, so a wrong label shows up only in the assertions
        // below.
        pick(a, R.id.drarino_province_setting_entrance, "广东");
        pick(a, R.id.drarino_city_setting_entrance, "深圳");
        pick(a, R.id.drarino_operator_setting_entrance, "中国联通");
        a.findViewById(R.id.drarino_inquiry_code_setting_entrance).performClick();
        ShadowLooper.idleMainLooper();
        // Every dialog here is found under the fragment tag "dialog". The looper is idled first so
        // the transaction that adds it has run.
        DrarinoInputDialogFragment input = (DrarinoInputDialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) input.getView().findViewById(R.id.drarino_dialog_input_box)).setText("CXLL");
        input.getView().findViewById(R.id.drarino_dialog_button_confirm).performClick();
        // Backing out ends the settings screen. Result code 1 is what the activity set on its way
        // out.
        a.onBackPressed();

        SmsManager2 m = SmsManager2.getInstance();
        assertEquals("广东", m.getProvince());
        assertEquals("深圳", m.getCity());
        assertEquals("中国联通", m.getOperatorName());
        // No brand was ever picked. The asserted brand is one the settings flow stored by itself
        // from the picks above.
        assertEquals("联通3G/4G", m.getOperatorBrand());
        assertEquals("CXLL", m.getInquiryCode());
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void queryTabShowsTheRepliedPlanAndTheOneSetByHand() {
        SmsManager2 m = SmsManager2.getInstance();
        m.saveLocation("北京", "北京", "中国移动", "全球通");
        // The reply delivered below comes from this same number, 10086. The inquiry code set next
        // is what the manual query sends.
        m.setOperatorPhone("10086");
        m.setInquiryCode("CXLL");
        m.setUsage(2048 * 1024, 0);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.getFragmentManager().beginTransaction().add(android.R.id.content, new DrarinoSmsQueryFragment()).commit();
        ShadowLooper.idleMainLooper();
        // Robolectric's window never reports itself visible: the test tells the shown card so.
        ((DrarinoSmsQueryResult) a.findViewById(R.id.drarino_sms_query_result)).onShown();

        // Before the query, the button shows the manual-check label.
        TextView manual = (TextView) a.findViewById(R.id.sms_package_manual_query);
        assertEquals(a.getString(R.string.drarino_sms_query_button_manual_check), manual.getText().toString());
        manual.performClick();
        ShadowLooper.idleMainLooper();
        // The manual query sent the inquiry code as the SMS text, and the shadow SmsManager kept
        // the last sent message.
        assertEquals("CXLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // The reply says 1GB in total, 300MB used and 724MB left. The screen shows the left
        // figure, 724.
        OperatorSmsQueryTest.deliver("10086", "您本月套餐内国内流量共1GB，已使用300MB，剩余724MB。");
        // Idling five seconds of looper time runs the delayed work that parses the reply and
        // refreshes the card.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("724", ((TextView) a.findViewById(R.id.sms_package_usage_left)).getText().toString());
        // 300 MB used of 1024 MB is about 29.3 percent, shown as progress 29.
        assertEquals(29, ((CCWDrarinoColorableProgressBar) a.findViewById(R.id.sms_package_usage_progressbar)).getProgress());

        a.findViewById(R.id.sms_package_usage_total).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = a.getFragmentManager().findFragmentByTag("dialog").getView();
        // A total past the int range is refused as an empty one is: the dialog stays open.
        ((EditText) dialog.findViewById(R.id.total_package_usage_input_box)).setText("99999999999");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647). The dialog still being found
        // under its tag afterwards shows the confirm was refused.
        dialog.findViewById(R.id.drarino_dialog_button_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(a.getFragmentManager().findFragmentByTag("dialog"));
        ((EditText) dialog.findViewById(R.id.total_package_usage_input_box)).setText("1024");
        ((EditText) dialog.findViewById(R.id.used_package_usage_input_box)).setText("1000");
        // A total of 1024 and used of 1000 leave 1024 − 1000 = 24, which the card shows after the
        // delayed refresh.
        dialog.findViewById(R.id.drarino_dialog_button_confirm).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("24", ((TextView) a.findViewById(R.id.sms_package_usage_left)).getText().toString());
    }

    @Test
    public void webPageOpensItsUrlAndKeepsItOnATurn() {
        // A page from the app's assets, so no network is needed to load it.
        String url = "file:///android_asset/preinstall/traffic_services/offer.html";
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.open(a, url, "流量半价");
        // WebActivity.open only starts an intent; the test takes that intent from the shadow and
        // builds the activity from it.
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        Configuration turned = new Configuration(a.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity with landscape orientation. The asserts
        // that follow check the URL and title after the turn.
        web.configurationChange(turned);
        WebActivity w = web.get();
        // The WebView is the first child of the first child of the content view, so a layout
        // change there breaks this lookup.
        ViewGroup page = (ViewGroup) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        assertEquals("流量半价", w.getActionBar().getTitle());
    }

    // Opens a radio dialog from its entrance and taps the named item.
    private static void pick(Activity a, int entrance, String item) {
        // The looper is idled after the click so the dialog fragment is added before it is looked
        // up.
        a.findViewById(entrance).performClick();
        ShadowLooper.idleMainLooper();
        RadioDialogFragment dialog = (RadioDialogFragment) a.getFragmentManager().findFragmentByTag("dialog");
        ListView list = (ListView) dialog.getView().findViewById(R.id.drarino_dialog_radio_list);
        // Each row is compared with equals against the label, so the adapter's items must be
        // Strings for a match. Every matching row is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
