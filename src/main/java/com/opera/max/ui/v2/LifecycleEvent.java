/*
 * Three lifecycle events a card listener can receive: HIDE, SHOW and REMOVE.
 */
package com.opera.max.ui.v2;

public enum LifecycleEvent {
    HIDE,SHOW,REMOVE;
}
