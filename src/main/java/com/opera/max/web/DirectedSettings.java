/*
 * Maintains a set of string keys made of two parts: user-enabled keys with their enable time,
 * persisted as JSON in a subclass's SharedPreferences, and extra keys supplied by the subclass and
 * replaced wholesale. Each change saves the user part when that part changed, posts an event
 * through postSave, and pushes the union to the attached VPN callback through pushToService.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.BoostApplication;
import com.opera.max.interop.vpn.VpnCallback;
import com.opera.max.util.IteratorWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DirectedSettings
{
  protected final Context context;
  protected final SharedPreferences prefs;
  protected VpnCallback service;
  protected final Map settings;
  /**
   * Extra keys live only in memory: loadDefaults sets them and setExtra replaces them.
   */
  protected Set extraKeys;

  protected DirectedSettings()
  {
    // The context must be set before openPreferences, which subclasses implement with it, and user
    // settings are read before loadDefaults fills the extra keys.
    this.context = BoostApplication.getAppContext();
    this.prefs = openPreferences();
    this.settings = new HashMap();
    readUserSettings();
    loadDefaults();
  }

  private void readUserSettings()
  {
    // The stored form is a JSON object mapping each key to an object holding its startTime, as
    // writeUserSettings builds it.
    String storedJson = this.prefs.getString("userSettings", null);
    if (storedJson != null)
    {
      try
      {
        JSONObject root = new JSONObject(storedJson);
        this.settings.clear();
        Iterator<String> keyIterator = root.keys();
        for (String key : (Iterable<String>) new IteratorWrapper(keyIterator))
        {
          UserSetting setting = new UserSetting(this, root.getJSONObject(key));
          this.settings.put(key, setting);
        }
      }
      catch (JSONException exception)
      {
        // Keys parsed before the failing one stay in settings, and the rest are dropped.
        exception.printStackTrace();
      }
    }
  }

  private void writeUserSettings()
  {
    try
    {
      JSONObject root = new JSONObject();
      for (Map.Entry entry : (Set<Map.Entry>) this.settings.entrySet())
      {
        String key = (String)entry.getKey();
        UserSetting setting = (UserSetting)entry.getValue();
        root.put(key, new JSONObject().put("startTime", setting.startTime));
      }
      this.prefs.edit().putString("userSettings", root.toString()).apply();
    }
    catch (JSONException exception)
    {
      exception.printStackTrace();
    }
  }

  public final void attachService(VpnCallback service)
  {
    this.service = service;
    // Sends the current keys right away, so the new service starts with the full set.
    pushToService();
  }

  public final void detachService()
  {
    this.service = null;
  }

  public final void setEnabled(String key, boolean enabled)
  {
    // Acts only on a real change, so enabling a key that is already enabled keeps its original
    // start time, and disabling an absent key does nothing.
    if (enabled != contains(key))
    {
      if (enabled)
        this.settings.put(key, new UserSetting(this, System.currentTimeMillis()));
      else
        this.settings.remove(key);
      writeUserSettings();
      postSave(true);
      pushToService();
    }
  }

  /**
   * Always saves, notifies and pushes, even when nothing was set.
   */
  public final void clearAll()
  {
    this.settings.clear();
    writeUserSettings();
    postSave(true);
    pushToService();
  }

  public final void setExtra(Collection keys)
  {
    HashSet newKeys = new HashSet(keys);
    // Compared as sets, so order and duplicates in keys do not count. A changed set is reported
    // with userChanged false, and nothing is written to preferences.
    if (!newKeys.equals(this.extraKeys))
    {
      this.extraKeys = newKeys;
      postSave(false);
      pushToService();
    }
  }

  public final Set getAllKeys()
  {
    // Returns a new set, and a key present in both parts appears once.
    HashSet allKeys = new HashSet(this.settings.keySet());
    allKeys.addAll(this.extraKeys);
    return allKeys;
  }

  /**
   * This is the map's live key view, not a copy.
   */
  public final Set getKeys()
  {
    return this.settings.keySet();
  }

  public final boolean contains(String key)
  {
    return this.settings.containsKey(key);
  }

  /**
   * Zero for any key not enabled by the user, including keys present only as extras.
   */
  public final long getStartTime(String key)
  {
    UserSetting setting = (UserSetting)this.settings.get(key);
    return setting != null ? setting.startTime : 0L;
  }

  protected abstract void postSave(boolean userChanged);

  protected abstract void loadDefaults();

  protected abstract SharedPreferences openPreferences();

  protected abstract void pushToService();
}
