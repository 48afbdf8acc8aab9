/*
 * Callback handed the active network's NetworkInfo on a network change.
 */
package com.opera.max.web;

import android.net.NetworkInfo;

public interface NetworkChangeListener {
    void onNetworkChanged(NetworkInfo activeNetwork);
}
