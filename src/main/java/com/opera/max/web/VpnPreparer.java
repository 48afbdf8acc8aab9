package com.opera.max.web;

/**
 * Asks for VPN consent.
 */
interface VpnPreparer {
    void startPreparation();

    boolean isPrepared();
}
