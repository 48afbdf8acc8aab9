/*
 * Mutually exclusive conditions that SavingMasterNotification chooses between to pick its
 * notification's icon, texts and button.
 */
package com.opera.max.ui.v2;

enum NotificationState {

    SAVINGS_ON,
    GEO_IP_BLOCKED,
    SAVINGS_OFF,
    VPN_OFF,
    FORCE_UPDATE,
    SAVINGS_PAUSED_NO_NETWORK,
    SAVINGS_PAUSED_FREE_NETWORK,
    SERVICE_NOT_AVAILABLE,
    VPN_NOT_SUPPORTED,
    TETHER_ENABLED,
    IPV6_ENABLED
}
