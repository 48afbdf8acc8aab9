/*
 * Lets the user choose the province, city, operator, brand and, in full mode, the inquiry code
 * used for SMS package queries. onCreate fills each field from the values saved in SmsManager2,
 * falling back to a region lookup or the first list entry. onClick opens a radio or text dialog
 * for the tapped row, and each dialog is given a callback built with this activity. In basic mode
 * a next button is shown with its own save listener. In full mode, leaving with back saves the
 * basic settings and the inquiry code and returns result 1; otherwise the result is 0. The save
 * flags and inquiryCodeChanged decide what is reported to StatisticsReporter.
 */
package com.opera.max.ui.drarino;

import android.app.ActionBar;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.opera.max.BoostApplication;
import com.opera.max.sms.SmsManager2;
import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.util.Carrier;
import com.opera.max.util.CarrierRegion;
import com.opera.max.util.DeviceUtils;
import com.opera.max.util.StatisticsReporter;
import com.trafficctr.miui.R;

import java.util.Arrays;
import java.util.List;

public class DrarinoSmsSettingsActivity extends BackNavActivity implements View.OnClickListener {
    /**
     * Intent extra key. When the extra is absent, the activity runs in basic mode.
     */
    public static String EXTRA_FULL_SETTING_MODE = "full_setting_mode";
    TextView provinceView;
    TextView cityView;
    TextView operatorView;
    TextView brandView;
    TextView inquiryCodeView;
    private List provinces;
    /**
     * cities depends on the selected province and brands on the selected operator. Unlike
     * provinces and operators, both are package-visible.
     */
    List cities;
    private List operators;
    List brands;

    private View inquiryCodeEntrance;
    private Button nextButton;
    private View settingTips;
    private String selectedProvince;
    private String selectedCity;
    private String selectedOperator;
    private String selectedBrand;

    /**
     * Each flag, when true, makes saveBasicSettings report the matching value to statistics.
     */
    boolean saveProvince;
    boolean saveCity;
    boolean saveOperator;
    boolean saveBrand;
    /**
     * True while the displayed inquiry code differs from the one saved in SmsManager2.
     */
    boolean inquiryCodeChanged;
    /**
     * Read from the intent in onCreate. It controls which rows are visible and what onBack does.
     */
    boolean fullSettingMode;

    // Shows the entered inquiry code and remembers whether it differs from the saved one
    static void updateInquiryCode(DrarinoSmsSettingsActivity activity, String code) {
        assert code != null;
        // Re-entering the saved code sets the flag back to false, so saveInquiryCode then does
        // nothing.
        activity.inquiryCodeChanged = !code.equals(SmsManager2.getInstance().getInquiryCode());
        activity.inquiryCodeView.setText(code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drarino_sms_setting);

        findViewById(R.id.drarino_province_setting_entrance).setOnClickListener(this);
        findViewById(R.id.drarino_city_setting_entrance).setOnClickListener(this);
        findViewById(R.id.drarino_operator_setting_entrance).setOnClickListener(this);
        findViewById(R.id.drarino_brand_setting_entrance).setOnClickListener(this);
        findViewById(R.id.drarino_inquiry_code_setting_entrance).setOnClickListener(this);

        provinceView = (TextView) findViewById(R.id.drarino_province);
        cityView = (TextView) findViewById(R.id.drarino_city);
        operatorView = (TextView) findViewById(R.id.drarino_operator);
        brandView = (TextView) findViewById(R.id.drarino_brand);
        inquiryCodeView = (TextView) findViewById(R.id.drarino_sms_inquiry_code);
        inquiryCodeEntrance = findViewById(R.id.drarino_inquiry_code_setting_entrance);
        settingTips = findViewById(R.id.sms_setting_tips);

        // Province fallback order: the saved value, then CarrierRegion's province name, then the
        // first province in the list.
        provinces = CarrierRegion.getProvinceNames();
        String province = SmsManager2.getInstance().getProvince();
        if (TextUtils.isEmpty(province)) {
            province = CarrierRegion.getProvinceName();
            if (TextUtils.isEmpty(province)) {
                province = (String) provinces.get(0);
            }
        }
        selectedProvince = province;

        // The fallback city is the first city of the selected province; a saved city is used as
        // stored.
        cities = CarrierRegion.getCityNames(selectedProvince);
        String city = SmsManager2.getInstance().getCity();
        if (TextUtils.isEmpty(city)) {
            city = (String) CarrierRegion.getCityNames(selectedProvince).get(0);
        }
        selectedCity = city;

        // A known carrier's ordinal is used as an index into this three-entry list, so the first
        // three Carrier constants must be in the same order as these names.
        operators = Arrays.asList("中国移动", "中国联通", "中国电信");
        String operator = SmsManager2.getInstance().getOperatorName();
        if (TextUtils.isEmpty(operator)) {
            Carrier carrier = DeviceUtils.getCarrier(BoostApplication.getAppContext());
            if (carrier != Carrier.UNKNOW) {
                operator = (String) operators.get(carrier.ordinal());
            } else {
                operator = (String) operators.get(0);
            }
        }
        selectedOperator = operator;

        brands = getBrandsForOperator(selectedOperator);
        String brand = SmsManager2.getInstance().getOperatorBrand();
        // With no saved brand, the first brand of the selected operator is used.
        // getBrandsForOperator returns null for any name other than the three operators.
        if (TextUtils.isEmpty(brand)) {
            brand = (String) getBrandsForOperator(selectedOperator).get(0);
        }
        selectedBrand = brand;

        provinceView.setText(selectedProvince);
        cityView.setText(selectedCity);
        operatorView.setText(selectedOperator);
        brandView.setText(selectedBrand);

        // inquiryCodeChanged stays false here, so the code shown on entry counts as unchanged.
        String code = SmsManager2.getInstance().getInquiryCode();
        inquiryCodeView.setText(code);

        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(new SettingsSaveClickListener(this));

        fullSettingMode = getIntent().getBooleanExtra(EXTRA_FULL_SETTING_MODE, false);
        // Full mode hides the tips, makes the next button invisible and shows the inquiry code
        // row; basic mode does the opposite.
        settingTips.setVisibility(fullSettingMode ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(fullSettingMode ? View.INVISIBLE : View.VISIBLE);
        inquiryCodeEntrance.setVisibility(fullSettingMode ? View.VISIBLE : View.GONE);

        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        // The assert only takes effect when assertions are enabled; the null check still protects
        // release builds.
        if (actionBar != null) {
            actionBar.setTitle(getString(fullSettingMode ? R.string.drarino_sms_query_full_setting_title
                    : R.string.drarino_sms_query_basic_setting_title));
        }
    }

    final void saveBasicSettings() {
        // Saving reads the displayed texts, not the selected fields. It saves only when all four
        // texts are non-empty. The operator phone is then set from parseCode only if parseCode
        // returns non-null.
        String province = provinceView.getText().toString();
        String city = cityView.getText().toString();
        String operator = operatorView.getText().toString();
        String brand = brandView.getText().toString();
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(operator) && !TextUtils.isEmpty(brand)) {
            SmsManager2.getInstance().saveLocation(province, city, operator, brand);
            String op = operatorView.getText().toString();
            String phone = SmsManager2.getInstance().parseCode(op);
            if (phone != null) {
                SmsManager2.getInstance().setOperatorPhone(phone);
            }
            if (saveProvince) {
                StatisticsReporter.reportSmsSetProvince(province);
            }
            if (saveCity) {
                StatisticsReporter.reportSmsSetCity(city);
            }
            if (saveOperator) {
                StatisticsReporter.reportSmsSetOperatorName(operator);
            }
            if (saveBrand) {
                StatisticsReporter.reportSmsSetOperatorBrand(brand);
            }
        }
    }

    final void saveInquiryCode() {
        // Nothing is reported or stored unless the code differs from the saved one.
        if (inquiryCodeChanged) {
            String code = inquiryCodeView.getText().toString();
            StatisticsReporter.reportSmsSetInquiryCode(code);
            SmsManager2.getInstance().setInquiryCode(code);
        }
    }

    @Override
    protected void onBack() {
        // Only full mode saves on back, and it then returns result 1. Basic mode saves nothing
        // here and returns 0.
        if (fullSettingMode) {
            saveBasicSettings();
            saveInquiryCode();
            setResult(1);
        } else {
            setResult(0);
        }
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        // Each row opens a choice dialog preselected at the current text's index in its list. The
        // index is -1 when the text is not in the list. The callback also receives the previous
        // value.
        int id = v.getId();
        if (id == R.id.drarino_province_setting_entrance) {
            String province = provinceView.getText().toString();
            showDialog(RadioDialogFragment.newInstance(
                    getString(R.string.drarino_dialog_province_choice_title),
                    provinces, provinces.indexOf(province),
                    new SettingsFirstFieldCallback(this, province)));
        } else if (id == R.id.drarino_city_setting_entrance) {
            String city = cityView.getText().toString();
            showDialog(RadioDialogFragment.newInstance(
                    getString(R.string.drarino_dialog_city_choice_title),
                    cities, cities.indexOf(city),
                    new SettingsSecondFieldCallback(this, city)));
        } else if (id == R.id.drarino_operator_setting_entrance) {
            String operator = operatorView.getText().toString();
            showDialog(RadioDialogFragment.newInstance(
                    getString(R.string.drarino_dialog_operator_choice_title),
                    operators, operators.indexOf(operator),
                    new SettingsThirdFieldCallback(this, operator)));
        } else if (id == R.id.drarino_brand_setting_entrance) {
            String brand = brandView.getText().toString();
            showDialog(RadioDialogFragment.newInstance(
                    getString(R.string.drarino_dialog_brand_choice_title),
                    brands, brands.indexOf(brand),
                    new SettingsFourthFieldCallback(this, brand)));
        } else if (id == R.id.drarino_inquiry_code_setting_entrance) {
            String code = SmsManager2.getInstance().getInquiryCode();
            // The dialog is prefilled with the pending edited code when there is one, otherwise
            // with the saved code.
            if (inquiryCodeChanged) {
                code = inquiryCodeView.getText().toString();
            }
            showDialog(DrarinoInputDialogFragment.newInstance(
                    getString(R.string.drarino_dialog_sms_inquiry_code_title),
                    getString(R.string.drarino_dialog_sms_inquiry_code_hint),
                    code,
                    getString(R.string.drarino_dialog_confirmed_button_caption),
                    getString(R.string.drarino_dialog_canceled_button_caption),
                    new SettingsTextCallback(this)));
        }
    }

    private void showDialog(DialogFragment dialog) {
        // Any dialog already shown under the tag "dialog" is removed in the same transaction, so
        // at most one such dialog is shown at a time.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("dialog");
        if (fragment != null) {
            ft.remove(fragment);
        }
        dialog.show(ft, "dialog");
    }

    static List getBrandsForOperator(String param) {
        // Returns a fixed-size list from Arrays.asList for each of the three operator names, and
        // null for any other name. A null argument throws at equals.
        List brands = null;
        if (param.equals("中国移动")) {
            brands = Arrays.asList("动感地带", "全球通", "神州行");
        } else if (param.equals("中国联通")) {
            brands = Arrays.asList("联通3G/4G", "联通2G");
        } else if (param.equals("中国电信")) {
            brands = Arrays.asList("中国电信");
        }
        return brands;
    }
}
