/*
 * Screen that hosts a DrarinoVerificationPage and registers itself as that page's listener. On a
 * successful result it saves the invitation through DeviceUtils and finishes. Back sends the task
 * to the background instead of closing the screen.
 */
package com.opera.max.ui.drarino;

import android.os.Bundle;

import com.opera.max.DrarinoVerificationPage;
import com.opera.max.VerificationListener;
import com.opera.max.ui.v2.ChineseLocaleActivity;
import com.opera.max.util.DeviceUtils;
import com.trafficctr.miui.R;

public class DrarinoVerificationActivity extends ChineseLocaleActivity implements VerificationListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drarino_activity_verification);
		DrarinoVerificationPage verificationPage = (DrarinoVerificationPage) findViewById(R.id.drarino_verification_layout);
		verificationPage.setListener(this);
	}

	@Override
	public void onBackPressed() {
		// Moves the whole task to the back without finishing, so this screen is still on top when
		// the task returns.
		moveTaskToBack(true);
	}

	@Override
	public final void onVerificationFinished(boolean verified) {
		// A failed result leaves the screen open for another attempt.
		if (verified) {
			DeviceUtils.saveInvitation(this);
			finish();
		}
	}

}
