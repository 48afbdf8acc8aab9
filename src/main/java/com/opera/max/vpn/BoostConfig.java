/*
 * Holds the process-wide client settings (a client id, the server endpoint and runtime flags),
 * read from a properties file in the app's private storage. The first read copies the bundled
 * asset of the same name into private storage, and later reads and all writes use that copy. init
 * builds the single instance once, so getInstance returns null until init has run; setTurboServer
 * calls init itself. Saving rereads the file and writes it back with only the client id key
 * updated.
 */
package com.opera.max.vpn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class BoostConfig {

    public volatile ServerEndpoint server;
    public volatile String clientId;
    public volatile long lastSyncTime;
    public volatile boolean proxyEnabled;
    public volatile boolean tunnelStarted;
    public volatile boolean devBuild;

    private static BoostConfig instance = null;

    /**
     * Copies the asset into private storage in 1024-byte chunks, then reopens the copy for
     * reading. A missing file or any I/O error returns null.
     */
    private static InputStream openPropertiesStream(Context context) {
        String fileName = "boost.properties";
        AssetManager assetManager;
        OutputStream os;
        InputStream ret = null;
        byte[] buf = new byte[1024];
        int len;

        try {
            assetManager = context.getResources().getAssets();
            InputStream is = assetManager.open(fileName);
            os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            while ((len = is.read(buf)) != -1)
                os.write(buf, 0, len);
            os.close();
            is.close();

            ret = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        return ret;
    }

    /**
     * Prefers the private copy and falls back to copying the asset only when that copy is absent.
     * Returns null when neither exists or parsing fails, and closes any stream it opened.
     */
    private static Properties loadProperties(Context context) {
        String fileName = "boost.properties";
        InputStream is;

        try {
            is = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            is = openPropertiesStream(context);
        }

        Properties ret = null;
        if (is != null) {
            ret = new Properties();
            try {
                ret.load(is);
            } catch (IOException ex) {
                ret = null;
            } finally {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }

        return ret;
    }

    public static synchronized BoostConfig getInstance() {
        return instance;
    }

    /**
     * Runs only on the first call. A client id missing from the file is generated and written
     * back. When no properties can be read, a client id is still generated but nothing is written,
     * and tunnelStarted and devBuild keep their default false.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new BoostConfig();
            boolean shouldWriteConfig = false;
            Properties props = loadProperties(context);

            if (props != null) {
                instance.clientId = props.getProperty("turbo.clientId", null);
                if (instance.clientId == null) {
                    instance.clientId = ClientIdGenerator.generate(context);
                    shouldWriteConfig = true;
                }

                String host = "turbo-server.example";
                if (!"".isEmpty())
                    host = "".replaceAll("\\s+", "");

                String clusterName = props.getProperty("cluster.name");
                String customClusterName = props.getProperty("custom.cluster.name");
                try {
                    // A failure building the endpoint ends the process with status -1.
                    instance.server = new ServerEndpoint(host, clusterName, customClusterName);
                } catch (Exception ex) {
                    System.exit(-1);
                }

                instance.lastSyncTime = 0;
                instance.proxyEnabled = false;
                instance.tunnelStarted = false;
                instance.devBuild = isDevBuild(context);
                if (shouldWriteConfig) {
                    instance.writeProperties(context, props);
                }
            } else {
                instance.proxyEnabled = false;
                instance.clientId = ClientIdGenerator.generate(context);
                try {
                    instance.server = new ServerEndpoint("turbo-server.example", null, null);
                } catch (Exception ex) {
                    System.exit(-1);
                }
                instance.lastSyncTime = 0;
            }
        }
    }

    /**
     * A version name of "0.1.0" counts as a development build; if the package lookup fails, that
     * default remains and the result is true.
     */
    private static boolean isDevBuild(Context context) {
        String versionName = "0.1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName.equals("0.1.0");
    }

    public static synchronized void persist(Context context) {
        saveProperties(context);
    }

    /**
     * Writes nothing when the file can't be read or init has not run yet.
     */
    private static synchronized void saveProperties(Context context) {
        Properties props = loadProperties(context);
        BoostConfig configInst = getInstance();

        if (props != null && configInst != null) {
            configInst.writeProperties(context, props);
        }
    }

    /**
     * Only turbo.clientId is set; every other key read from the file is stored back unchanged,
     * replacing the private file.
     */
    private void writeProperties(Context context, Properties props) {
        String fileName = "boost.properties";
        OutputStream os;

        if (props != null) {
            props.setProperty("turbo.clientId", clientId);
            try {
                os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                props.store(os, null);
                os.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
        }
    }

    public static synchronized void setTurboServer(Context context, String turboServer) {
        assert !StringUtils.isEmpty(turboServer);
        init(context);

        BoostConfig cfg = getInstance();
        // The raw argument is compared before "default" is mapped, so "default" is checked as that
        // literal word, not as the address it stands for.
        if (cfg.server.getAddress().equals(turboServer))
            return;

        // "default" maps to the built-in host with port 443.
        if (turboServer.equals("default"))
            turboServer = "turbo-server.example:443";

        cfg.server.setAddress(turboServer);
        VpnInteropBridge.addPackage(turboServer);
        saveProperties(context);
    }
}
