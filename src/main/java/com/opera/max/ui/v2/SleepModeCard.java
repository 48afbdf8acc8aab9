/*
 * A card for sleep mode. updateViews reads the schedule, enabled and active state from
 * SleepModeManager and sets the time text, switch, icon and description. Switch changes go to
 * SleepModeCheckListener, and taps on the click area open SleepModeSettingsActivity. The event bus
 * listener is registered on inflation and unregistered only on REMOVE, so it lasts the view's
 * whole life while SHOW just redraws.
 */
package com.opera.max.ui.v2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StatisticsReporter;
import com.opera.max.web.SleepModeManager;
import com.trafficctr.miui.R;

import org.jraf.android.backport.switchwidget.Switch;

public class SleepModeCard extends FrameLayout implements View.OnClickListener, CardListener {

	SleepModeManager sleepModeManager = SleepModeManager.getInstance();
	private final Object sleepModeListener = new SleepModeSettingsListener(this);

	public SleepModeCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only once inflation is done, so listeners are wired here rather than
		// in the constructor.
		Switch switchButton = (Switch) findViewById(R.id.action);
		switchButton.setOnCheckedChangeListener(new SleepModeCheckListener(this));
		findViewById(R.id.click_area).setOnClickListener(this);

		EventBusHelper.register(sleepModeListener);
	}

	@Override
	public final void onLifecycleEvent(LifecycleEvent event) {
		switch (event) {
			case SHOW:
				// Views are re-read from the manager on each SHOW, since the schedule may change
				// in the settings screen.
				updateViews();
				break;

			case REMOVE:
				EventBusHelper.unregister(sleepModeListener);
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.click_area:
				StatisticsReporter.reportSleepModeSettingDisplayed();
				getContext().startActivity(new Intent(getContext(), SleepModeSettingsActivity.class));
				break;
			default:
				break;
		}
	}

	final void updateViews(){
		String time = sleepModeManager.getScheduleDescription();
		((TextView)findViewById(R.id.time)).setText(time);
		boolean enabled = sleepModeManager.isEnabled();
		Switch switchButton = (Switch) findViewById(R.id.action);
		switchButton.setChecked(enabled);
		((ImageView)findViewById(R.id.icon)).setImageResource(
				enabled ? R.drawable.drarino_sleep_mode_on : R.drawable.drarino_sleep_mode_off);
		TextView desc = (TextView)findViewById(R.id.desc);
		// Active sleep mode takes precedence, with its own text and colour. Otherwise the text
		// reflects enabled or disabled in the normal colour.
		if(sleepModeManager.isActive()){
			desc.setText(R.string.drarino_sleep_mode_card_desc_in_sleep_mode);
			desc.setTextColor(getResources().getColor(R.color.drarino_sleep_mode_card_desc_in_sleep_mode));
		}else{
			desc.setText(sleepModeManager.isEnabled() ? R.string.drarino_sleep_mode_card_desc_enabled : R.string.drarino_sleep_mode_card_desc_disabled);
			desc.setTextColor(getResources().getColor(R.color.drarino_sleep_mode_card_desc_normal));
		}
	}
}
