package com.opera.max.traffic;

/**
 * Posted once the traffic store has been opened.
 */
public final class ReadyEvent {
}
