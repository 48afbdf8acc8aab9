/*
 * Reads the online configuration JSON cached by a fetcher and applies it: directed hosts go to
 * vpnListener, directed apps to DirectedAppsSettings, and a server address to BoostConfig. The
 * lazily created singleton registers itself with the fetcher so each update calls onUpdated.
 * NativeVpnRuntime sets vpnListener in start and clears it in stop, and onUpdated does nothing
 * while it is null. When the feature flag is off or the cache can't be read or parsed, an empty
 * object is used, which gives empty lists and defaults.
 */
package com.opera.max.vpn;

import android.content.Context;

import com.opera.max.AppSettings;
import com.opera.max.BoostApplication;
import com.opera.max.interop.vpn.VpnCallback;
import com.opera.max.ui.v2.services.FetcherCache;
import com.opera.max.ui.v2.services.TrafficDataSource;
import com.opera.max.util.FileUtils;
import com.opera.max.util.HttpContentFetcher;
import com.opera.max.util.UpdateListener;
import com.opera.max.web.DirectedAppsSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineConfigManager implements UpdateListener {
    private static OnlineConfigManager instance;
    private final Context context;
    private final HttpContentFetcher onlineConfig;
    VpnCallback vpnListener;

    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    private OnlineConfigManager() {
        this.context = BoostApplication.getAppContext();
        this.onlineConfig = FetcherCache.getInstance(context).getFetcher(TrafficDataSource.OnlineConfiguration);
        this.onlineConfig.addListener(this);
    }

    public static boolean isEnabled() {
        return AppSettings.getInstance().getFlag("ONLINE_CONFIGURATION_ENABLED");
    }

    public final JSONObject loadConfig() {
        JSONObject jsonObject = new JSONObject();
        if (!isEnabled()) {
            return jsonObject;
        }

        // A read or parse error leaves the empty object in place.
        try {
            String content = new String(FileUtils.readBytes(onlineConfig.getCachePath()));
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
        } catch (IOException ioe) {
        }
        return jsonObject;
    }

    private static Collection getStringList(JSONObject json, String key) {
        JSONArray jsonArray = json.optJSONArray(key);
        // A missing key, or one that is not an array, gives an empty list.
        return jsonArray != null ? toList(jsonArray) : new ArrayList();
    }

    @Override
    public void onUpdated() {
        if (vpnListener != null) {
            JSONObject config = loadConfig();
            // update directed hosts
            vpnListener.updateHostList(getStringList(config, OnlineConfigKey.directedHosts.name()));

            //update directed apps
            DirectedAppsSettings directedAppsSettings = DirectedAppsSettings.getInstance();
            directedAppsSettings.replaceDirected(getStringList(config, OnlineConfigKey.directedApps.name()));

            //update turbo address
            String turboServer = config.optString(OnlineConfigKey.turboServer.name(), null);
            if (turboServer != null) {
                BoostConfig.setTurboServer(context, turboServer);
            }
        }
    }

    private static Collection toList(JSONArray array) {
        Collection list = new ArrayList();
        try {
            // A JSONException ends the loop and keeps the items read before it.
            for (int i = 0, size = array.length(); i < size; i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    public final Collection getDirectHosts() {
        return getStringList(loadConfig(), OnlineConfigKey.directedHosts.name());
    }

    public final Collection getDirectApps() {
        return getStringList(loadConfig(), OnlineConfigKey.directedApps.name());
    }

    public final long getDmUploadInterval() {
        JSONObject config = loadConfig();
        // Returns 86400000 when the key is missing or the config is empty.
        return config.optLong(OnlineConfigKey.dmUploadInterval.name(), 86400000L);
    }
}
