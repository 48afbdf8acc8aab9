package com.opera.max.vpn;

import android.app.ActivityManager;
import android.content.Context;

import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.StringUtils;

import java.util.List;

/**
 * Utility class to help get package names of processes, inspecting all running processes.
 */
public class ProcessNameResolver {
    private final ActivityManager activityManager;
    private final int ownUid;

    public ProcessNameResolver(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ownUid = context.getApplicationInfo().uid;
    }

    /**
     * Attempts to resolve process names from UIDs.
     * <p/>
     * If a unique UID/packageName match is not resolved, the corresponding packageNames entries
     * are left unresolved or set to null.
     *
     * @param uids         List of UIDs to resolve
     * @param packageNames Resolved process names
     */
    public final void resolveProcessNames(int[] uids, String[] packageNames) {
        assert uids.length == packageNames.length;

        // Mismatched lengths or empty input return without touching packageNames.
        if (uids.length != packageNames.length || uids.length == 0) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        List<ActivityManager.RunningServiceInfo> services = null;
        boolean processesFetched = false;
        boolean servicesFetched = false;

        for (int i = 0; i < uids.length; i++) {
            // Entries that already hold a name are left as they are.
            if (packageNames[i] != null && !packageNames[i].isEmpty()) {
                continue;
            }
            int uid = uids[i];
            assert uid >= 0;

            // Skip root and our own UID
            if (uid <= 0 || uid == ownUid) {
                continue;
            }
            boolean matchFound = false;

            // Processes and services are fetched at most once per call, and only when some entry
            // needs them.
            if (!processesFetched) {
                processes = activityManager.getRunningAppProcesses();
                processesFetched = true;
            }

            if (processes != null && !processes.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                    if (appProcess.uid == uid) {
                        String processPackageName = stripProcessSuffix(appProcess.processName);
                        // A null name (from a missing name or one starting with ':') is accepted
                        // without the UID check. A named process counts only if its package maps
                        // back to this UID.
                        if (processPackageName == null
                                || VpnInteropBridge.getUidByPackageName(processPackageName) == uid) {
                            // Process name maps to correct UID
                            if (!matchFound) {
                                // Use process name as package name unless we determine 100% otherwise
                                packageNames[i] = processPackageName;
                                matchFound = true;
                            } else {
                                // We've found two or more packages with same UID having different package names
                                if (!StringUtils.equalsNullSafe(packageNames[i], processPackageName)) {
                                    // A conflict leaves the entry null. matchFound stays true, so
                                    // running services are not consulted for this UID.
                                    packageNames[i] = null;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Services are used only when no running process matched.
            if (!matchFound) {
                if (!servicesFetched) {
                    services = activityManager.getRunningServices(Integer.MAX_VALUE);
                    servicesFetched = true;
                }

                if (services != null && !services.isEmpty()) {
                    for (ActivityManager.RunningServiceInfo service : services) {
                        if (service.uid == uid) {
                            String processPackageName = stripProcessSuffix(service.process);
                            if (processPackageName == null
                                    || VpnInteropBridge.getUidByPackageName(processPackageName) == uid) {
                                // Process name maps to correct UID
                                if (!matchFound) {
                                    // Use process name as package name unless we determine 100% otherwise
                                    packageNames[i] = processPackageName;
                                    matchFound = true;
                                } else {
                                    // We've found two or more packages with same UID having different package names
                                    if (!StringUtils.equalsNullSafe(packageNames[i], processPackageName)) {
                                        packageNames[i] = null;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * "com.app:remote" becomes "com.app". A null or empty name, or one starting with ':', gives
     * null.
     */
    private static String stripProcessSuffix(String appProcessName) {
        if (appProcessName != null && !appProcessName.isEmpty()) {
            int index = appProcessName.indexOf(":");
            if (index > 0) {
                appProcessName = appProcessName.substring(0, index);
            } else if (index == 0) {
                appProcessName = null;
            }
        } else {
            appProcessName = null;
        }
        return appProcessName;
    }
}
