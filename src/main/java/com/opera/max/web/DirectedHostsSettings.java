/*
 * Keeps the host names whose traffic is sent directly, merging user choices with the online
 * configuration's host list, and sends the union to the VPN service unchanged. It posts a host
 * change event and needs no uid lookup.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.util.EventBusHelper;
import com.opera.max.vpn.OnlineConfigManager;

import java.util.HashSet;

public final class DirectedHostsSettings extends DirectedSettings
{
  private static DirectedHostsSettings instance = null;

  private DirectedHostsSettings()
  {
  }

  public static DirectedHostsSettings getInstance()
  {
    if (instance == null)
      instance = new DirectedHostsSettings();
    return instance;
  }

  @Override
  protected final void loadDefaults()
  {
    this.extraKeys = new HashSet(OnlineConfigManager.getInstance().getDirectHosts());
  }

  @Override
  protected final SharedPreferences openPreferences()
  {
    return this.context.getSharedPreferences("DirectedHostsManager", Context.MODE_PRIVATE);
  }

  @Override
  protected final void postSave(boolean userChanged)
  {
    EventBusHelper.post(new DirectedHostsChangedEvent(userChanged));
  }

  @Override
  protected final void pushToService()
  {
    // Nothing is sent while no service is attached; attachService pushes the list again.
    if (this.service != null)
      this.service.updateHostList(getAllKeys());
  }
}
