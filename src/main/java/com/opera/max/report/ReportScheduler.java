/*
 * Delayed task that, when it fires on its looper while the network is connected, stores the server
 * address in the reporter's province field and the resolved APN in its region field. It then
 * starts the HTTP location lookup with a 60-second timeout. While posted it listens for settings
 * and network changes, and TURBO_SERVICE_AVAILABLE turning true cancels it. post and postDelayed
 * add the listeners and execute and cancel remove them, so the listeners are registered only while
 * a report is pending.
 */
package com.opera.max.report;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.opera.max.BoostApplication;
import com.opera.max.ui.drarino.TurboStatusChecker;
import com.opera.max.ui.v2.AppSettings;
import com.opera.max.ui.v2.SettingKey;
import com.opera.max.ui.v2.SettingsListener;
import com.opera.max.util.ApnResolver;
import com.opera.max.util.HandlerTask;
import com.opera.max.util.HttpClientFactory;
import com.opera.max.vpn.BoostConfig;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;

public final class ReportScheduler extends HandlerTask implements SettingsListener, NetworkChangeListener {
	final LocationReporter owner;
	private NetworkStateReceiver webAdapter = NetworkStateReceiver.getInstance(BoostApplication.getAppContext()); 

	public ReportScheduler(LocationReporter owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void onSettingChanged(SettingKey key, boolean value) {
		switch(key) {
		case TURBO_SERVICE_AVAILABLE:
			if (value) {
				// service ok now, cancel reporting
				cancel();
			}
			break;
		default: break;
		}
	}

	@Override
	public final void onNetworkChanged(NetworkInfo networkInfo) {
		if (!webAdapter.isConnected()) {
			// network disconnected now
		}
	}

	@Override
	protected final void execute() {
		// Listeners are removed first, so a settings change during or after this run cancels
		// nothing. The task does nothing more until it is posted again.
		unregister();
		if (!webAdapter.isConnected()) {
			// it is time to report, but network is disconnected now, don't report
		} else {
			// With no config or no server, no request is made and nothing is reported, but the
			// status check below still runs.
			if (BoostConfig.getInstance() != null && BoostConfig.getInstance().server != null) {
				String address = BoostConfig.getInstance().server.getAddress();
				// These values become the first pair that LocationReporter.report sends alongside
				// the pair parsed from the response.
				owner.region = ApnResolver.resolve(owner.context);
				owner.province = address;
				com.loopj.android.http.RequestHandle request = HttpClientFactory.getAsyncClient().get(owner.context, "http://api.example/lbs/",
						new LocationResponseHandler(owner));
				// give up and report without location if no answer arrives within a minute
				new Handler(Looper.getMainLooper()).postDelayed(new ReportTimeoutTask(owner, request), 60000L);
			}
			TurboStatusChecker.getInstance().maybeStartCheck();
		}
	}

	@Override
	public final void cancel() {
		// Removing the listeners here as well as in execute keeps a cancelled task from staying
		// registered with the settings and network receivers.
		unregister();
		super.cancel();
	}

	@Override
	public final void post() {
		// Posting and registering go together so that onSettingChanged can cancel a pending
		// report.
		super.post();
		register();
	}

	@Override
	public final void postDelayed(final long delayMillis) {
		// service not ok, schedule reporting now
		super.postDelayed(delayMillis);
		register();
	}

	private void register() {
		webAdapter.addListener(this);
		AppSettings.getInstance().addListener(this);
	}

	private void unregister() {
		webAdapter.removeListener(this);
		AppSettings.getInstance().removeListener(this);
	}
}
