package com.opera.max.web;

import java.util.Observable;
import java.util.Observer;

/**
 * ApplicationManager's observers are told on the thread that saved the apps; this moves the news
 * to the observer's handler.
 */
final class ApplicationChangeObserver implements Observer {
    final ApplicationObserver observer;

    ApplicationChangeObserver(ApplicationObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void update(Observable observable, Object data) {
        observer.refreshHandler.post();
    }
}
