package com.opera.max.vpn;

import android.content.Context;

import java.util.UUID;

/**
 * Makes a new random client id for the turbo server.
 */
final class ClientIdGenerator {
    static String generate(Context context) {
        return UUID.randomUUID().toString();
    }
}
