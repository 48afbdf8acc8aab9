package com.opera.max.report;

final class ReportTimeoutTask implements Runnable {
	final LocationReporter owner;
	final com.b.a.a.l request;

	ReportTimeoutTask(LocationReporter o, com.b.a.a.l r) {
		owner = o;
		request = r;
	}

	@Override
	public final void run() {
		// Does nothing if a response has already reported. Otherwise it ends with a NONE/NONE
		// report.
		if (!owner.reported) {
			request.a();
			owner.report("NONE", "NONE");
		}
	}
}
