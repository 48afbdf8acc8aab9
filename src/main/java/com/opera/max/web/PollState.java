/*
 * Three polling states: stopped, started, and paused, a state apart from stopped.
 */
package com.opera.max.web;

enum PollState {
    POLL_STOPPED,
    POLL_STARTED,
    POLL_PAUSED
}
