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

/**
 * User entries map a key to its start time and are persisted as JSON in shared preferences. Extra
 * keys are kept in memory only. The service receives the union of both.
 */
public abstract class DirectedSettings
{
  protected final Context context;
  protected final SharedPreferences prefs;
  protected VpnCallback service;
  protected final Map settings;
  protected Set extraKeys;

  /**
   * Subclass overrides run here, before subclass fields are initialized. The ones shown use only
   * base fields. loadDefaults runs last so extraKeys is set.
   */
  protected DirectedSettings()
  {
    this.context = BoostApplication.getAppContext();
    this.prefs = openPreferences();
    this.settings = new HashMap();
    readUserSettings();
    loadDefaults();
  }

  private void readUserSettings()
  {
    // Stored as {"key":{"startTime":millis}}.
    String str = this.prefs.getString("userSettings", null);
    if (str != null)
    {
      try
      {
        JSONObject localJSONObject1 = new JSONObject(str);
        this.settings.clear();
        Iterator<String> localIterator = localJSONObject1.keys();
        for (String str3 : (Iterable<String>) new IteratorWrapper(localIterator))
        {
          UserSetting localUserSetting = new UserSetting(this, localJSONObject1.getJSONObject(str3));
          this.settings.put(str3, localUserSetting);
        }
      }
      catch (JSONException localJSONException1)
      {
        // A parse error is only logged. Entries read before it stay in the map.
        localJSONException1.printStackTrace();
      }
    }
  }

  private void writeUserSettings()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      for (Map.Entry localEntry : (Set<Map.Entry>) this.settings.entrySet())
      {
        String str = (String)localEntry.getKey();
        UserSetting localUserSetting = (UserSetting)localEntry.getValue();
        localJSONObject.put(str, new JSONObject().put("startTime", localUserSetting.startTime));
      }
      this.prefs.edit().putString("userSettings", localJSONObject.toString()).apply();
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public final void attachService(VpnCallback paramVpnCallback)
  {
    // The current keys are pushed immediately on attach.
    this.service = paramVpnCallback;
    pushToService();
  }

  public final void detachService()
  {
    this.service = null;
  }

  public final void setEnabled(String paramString, boolean paramBoolean)
  {
    // Nothing happens if the state already matches, so there is no write, event or push. Enabling
    // records the current time as start time.
    if (paramBoolean != contains(paramString))
    {
      if (paramBoolean)
        this.settings.put(paramString, new UserSetting(this, System.currentTimeMillis()));
      else
        this.settings.remove(paramString);
      writeUserSettings();
      postSave(true);
      pushToService();
    }
  }

  public final void clearAll()
  {
    this.settings.clear();
    writeUserSettings();
    postSave(true);
    pushToService();
  }

  public final void setExtra(Collection paramCollection)
  {
    HashSet localHashSet = new HashSet(paramCollection);
    // Set equality makes order and duplicates in the input irrelevant. Extra keys are never
    // written to preferences.
    if (!localHashSet.equals(this.extraKeys))
    {
      this.extraKeys = localHashSet;
      postSave(false);
      pushToService();
    }
  }

  public final Set getAllKeys()
  {
    HashSet localHashSet = new HashSet(this.settings.keySet());
    // A key that is both user-set and a default appears once.
    localHashSet.addAll(this.extraKeys);
    return localHashSet;
  }

  public final Set getKeys()
  {
    return this.settings.keySet();
  }

  public final boolean contains(String paramString)
  {
    return this.settings.containsKey(paramString);
  }

  public final long getStartTime(String paramString)
  {
    UserSetting localUserSetting = (UserSetting)this.settings.get(paramString);
    // 0 for keys the user never set, including default-only keys.
    return localUserSetting != null ? localUserSetting.startTime : 0L;
  }

  protected abstract void postSave(boolean paramBoolean);

  protected abstract void loadDefaults();

  protected abstract SharedPreferences openPreferences();

  protected abstract void pushToService();
}
