package com.opera.max.ui.v2.timeline;

/**
 * The live network at the top of today's timeline.
 */
public class ConnectionItem extends TimeSpan {
	final ConnectionState state;

	public ConnectionItem(long time, ConnectionState state) {
		super(time, time);
		this.state = state;
		type = SpanType.CONNECTION;
	}
}
