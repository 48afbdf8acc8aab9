/*
 * States of DebouncedToggle: two settled states and two that wait for a delayed transition.
 */
package com.opera.max.util;

enum ControllerState {
    Stopped,
    Starting,
    Started,
    Stopping;
}
