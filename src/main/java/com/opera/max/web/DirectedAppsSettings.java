/*
 * Holds the package names whose traffic is sent directly, combining user choices with a package
 * list from the online configuration, and hands the result to the VPN service as uids. The
 * instance is created on the first getInstance call. DirectedSettings does the storage and change
 * handling, while this class supplies the preference file, the defaults, the change event and the
 * uid conversion.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.interop.vpn.VpnCallback;
import com.opera.max.interop.vpn.VpnInteropBridge;
import com.opera.max.util.CollectionUtils;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StringUtils;
import com.opera.max.vpn.OnlineConfigManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class DirectedAppsSettings extends DirectedSettings
{
  private static DirectedAppsSettings instance = null;

  private DirectedAppsSettings()
  {
  }

  public static DirectedAppsSettings getInstance()
  {
    if (instance == null)
      instance = new DirectedAppsSettings();
    return instance;
  }

  public final void setDirected(String packageName, boolean directed)
  {
    setEnabled(packageName, directed);
  }

  public final void replaceDirected(Collection packageNames)
  {
    setExtra(packageNames);
  }

  /**
   * Returns only the user-chosen names, not the configured defaults.
   */
  public final Set saveSettings()
  {
    return getKeys();
  }

  public final boolean isDirected(String packageName)
  {
    return contains(packageName);
  }

  public final long getStartTime2(String packageName)
  {
    return getStartTime(packageName);
  }

  @Override
  protected final void loadDefaults()
  {
    // Defaults are read from the online configuration each time the instance is built, and they
    // are never written to preferences.
    this.extraKeys = new HashSet(OnlineConfigManager.getInstance().getDirectApps());
  }

  @Override
  protected final SharedPreferences openPreferences()
  {
    return this.context.getSharedPreferences("DirectedAppsManager", Context.MODE_PRIVATE);
  }

  @Override
  protected final void postSave(boolean userChanged)
  {
    EventBusHelper.post(new DirectedAppsChangedEvent(userChanged));
  }

  @Override
  protected final void pushToService()
  {
    if (this.service != null)
    {
      VpnCallback callback = this.service;
      // The first argument is the MD5 hex of a fixed string, not of the package list.
      String dummyHash = StringUtils.md5Hex("dummy");
      Collection packageNames = getAllKeys();
      Set uids = new HashSet();
      for (String packageName : (Collection<String>) packageNames)
      {
        // Names that resolve to uid 0 are left out, and names sharing one uid become a single
        // entry of the set.
        int uid = VpnInteropBridge.getUidByPackageName(packageName);
        if (uid != 0)
          uids.add(uid);
      }
      callback.updateAppPorts(dummyHash, CollectionUtils.toIntArray(uids));
    }
  }
}
