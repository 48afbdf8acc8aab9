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

/**
 * Package names to route directly. User choices are persisted, and defaults come from the online
 * config.
 */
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

  public final void setDirected(String paramString, boolean paramBoolean)
  {
    setEnabled(paramString, paramBoolean);
  }

  public final void replaceDirected(Collection paramCollection)
  {
    setExtra(paramCollection);
  }

  /**
   * Returns only the user-set keys, as a live view of the map.
   */
  public final Set saveSettings()
  {
    return getKeys();
  }

  public final boolean isDirected(String paramString)
  {
    return contains(paramString);
  }

  public final long getStartTime2(String paramString)
  {
    return getStartTime(paramString);
  }

  @Override
  protected final void loadDefaults()
  {
    // Defaults fully replace extraKeys and are not persisted.
    this.extraKeys = new HashSet(OnlineConfigManager.getInstance().getDirectApps());
  }

  @Override
  protected final SharedPreferences openPreferences()
  {
    return this.context.getSharedPreferences("DirectedAppsManager", Context.MODE_PRIVATE);
  }

  @Override
  protected final void postSave(boolean paramBoolean)
  {
    // The flag is true for user changes and false when only the default list changed.
    EventBusHelper.post(new DirectedAppsChangedEvent(paramBoolean));
  }

  @Override
  protected final void pushToService()
  {
    if (this.service != null)
    {
      VpnCallback localVpnCallback = this.service;
      String str = StringUtils.md5Hex("dummy");
      Collection localCollection = getAllKeys();
      Set localHashSet = new HashSet();
      for (String packageName : (Collection<String>) localCollection)
      {
        // Packages that resolve to uid 0 are left out. The set merges packages sharing a uid.
        int i = VpnInteropBridge.getUidByPackageName(packageName);
        if (i != 0)
          localHashSet.add(i);
      }
      localVpnCallback.updateAppPorts(str, CollectionUtils.toIntArray(localHashSet));
    }
  }
}
