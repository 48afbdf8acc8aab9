package com.opera.max.ui.v2.services;

/**
 * What buying a package item does.
 */
public interface ItemAction {
    void send();
}
