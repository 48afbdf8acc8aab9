/*
 * A feedback screen with three radio groups, one each for CPU load, memory use and network speed,
 * and an upload button. The button's click listener is given this activity, and showUploadedToast
 * shows the uploaded message once the report has gone. The radio groups are package-visible
 * fields, unlike the button.
 */
package com.opera.max.ui.v2;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import com.opera.max.util.ToastManager;
import com.trafficctr.miui.R;

public class ExceptionReportActivity extends BackNavActivity{

    private Button uploadButton;
    RadioGroup cpuOverloadedGroup;
    RadioGroup highMemoryGroup;
    RadioGroup slowNetGroup;

    // Tells the user that the report was uploaded.
    static void showUploadedToast(ExceptionReportActivity activity) {
        // The toast uses the class name as its tag and the uploaded message from resources.
        ToastManager.showToast(activity.getApplicationContext(), "ExceptionReportActivity",
                activity.getResources().getString(R.string.exception_report_uploaded), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        uploadButton = (Button)findViewById(R.id.uploadException);
        uploadButton.setOnClickListener(new UploadExceptionClickListener(this));
        cpuOverloadedGroup = (RadioGroup)this.findViewById(R.id.cpuOverLoaded);
        highMemoryGroup = (RadioGroup)this.findViewById(R.id.highMemoryUsed);
        slowNetGroup = (RadioGroup)this.findViewById(R.id.slowNetSpeed);
    }

    @Override
    protected void onDestroy() {
        // Only calls through to the superclass.
        super.onDestroy();
    }
}
