package com.opera.max.report;

final class ReportTimeoutTask implements Runnable {
	final LocationReporter owner;
	final com.loopj.android.http.RequestHandle request;

	ReportTimeoutTask(LocationReporter o, com.loopj.android.http.RequestHandle r) {
		owner = o;
		request = r;
	}

	@Override
	public final void run() {
		// Does nothing if a response has already reported. Otherwise it ends with a NONE/NONE
		// report.
		if (!owner.reported) {
			request.cancel(true);
			owner.report("NONE", "NONE");
		}
	}
}
