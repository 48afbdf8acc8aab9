/*
 * Observable whose notifyChanged sets the changed flag first; without it notifyObservers does
 * nothing.
 */
package com.opera.max.web;

import java.util.Observable;

final class ObserverHub extends Observable {
    public final void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
