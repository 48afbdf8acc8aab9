package com.opera.max.ui.v2;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * An activity whose whole screen is the one fragment that createFragment() gives.
 */
public abstract class SingleFragmentActivity extends Activity {
	private static final int CONTAINER_ID = android.R.id.content;

	public abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(CONTAINER_ID, createFragment()).commit();
		}
	}
}
