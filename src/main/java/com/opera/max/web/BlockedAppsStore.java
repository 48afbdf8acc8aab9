/*
 * Keeps the block state of each app id for one network type, backed by SharedPreferences so it
 * persists across restarts. blockedStates maps ids to BlockEntry objects, and any id missing from
 * it counts as UNBLOCKED. foreverBlockedIds holds the ids blocked through blockForever. Every
 * change goes through the private set-based setState, which edits the map, starts or stops
 * SessionManager sessions when an id enters or leaves a temporary state, saves what changed and
 * then notifies the listener once. SessionManager calls back into onSessionStarted and
 * onSessionExpired, which turn temporary blocks back into permanent ones.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.SparseArray;

import com.opera.max.util.IterableUtils;
import com.opera.max.util.SparseKeysIterator;
import com.opera.max.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BlockedAppsStore
    implements SessionListener
{

    public BlockedAppsStore(Context context, NetworkType2 networkType, boolean sleep)
    {
        owner = networkType;
        // Each network type, and its sleep variant, gets its own preference file. The file name
        // ends with the type's string form, plus ".sleep" when sleep is true.
        preferences = context.getApplicationContext().getSharedPreferences((new StringBuilder("com.opera.max.apps2.blocked.")).append(networkType).append(sleep ? ".sleep" : "").toString(), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        foreverBlockedIds = new HashSet();
        blockedStates = new SparseArray();
        // The collections must exist before load runs. The session manager is built with this
        // store as its listener, on the current thread's Looper.
        networkObserver = new SessionManager(context, this, Looper.myLooper());
        load();
    }

    public final synchronized void refresh()
    {
    }

    /**
     * True as soon as any stored entry reports itself blocked; an empty store gives false.
     */
    public final synchronized boolean isActive()
    {
        boolean flag = false;
        for (int i = 0; i < blockedStates.size(); i++)
            if (((BlockEntry)blockedStates.valueAt(i)).isBlocked())
            {
                flag = true;
                break;
            }
        return flag;
    }

    public final Collection getForeverBlockedIds()
    {
        // Returns the live set rather than a copy, and does so without taking the store's lock.
        return foreverBlockedIds;
    }

    /**
     * Makes two passes over the entries under the lock: the first counts blocked entries to size
     * the array, and the second fills it in key order. For example, if entries exist for 3, 7 and
     * 9 and only 3 and 9 report blocked, the result is [3, 9].
     */
    public final synchronized int[] getBlockedUids()
    {
        int i = 0;
        int k = 0;
        int count = 0;
        for (; i < blockedStates.size(); i++)
            if (((BlockEntry)blockedStates.valueAt(i)).isBlocked())
                count++;

        int uids[] = new int[count];
        int j = 0;
        while (j < blockedStates.size())
        {
            if (((BlockEntry)blockedStates.valueAt(j)).isBlocked())
            {
                uids[k] = blockedStates.keyAt(j);
                k++;
            }
            j++;
        }
        return uids;
    }

    public final synchronized BlockState getState(int i)
    {
        BlockEntry entry = (BlockEntry)blockedStates.get(i);
        // An id with no entry reports UNBLOCKED, because setState removes entries instead of
        // storing UNBLOCKED.
        return entry == null ? BlockState.UNBLOCKED : entry.getState();
    }

    public final synchronized boolean hasState(int i)
    {
        // True for any stored entry, including temporarily unblocked ones.
        return (BlockEntry)blockedStates.get(i) != null;
    }

    public final synchronized boolean isBlocked(int i)
    {
        boolean flag = false;
        BlockEntry entry = (BlockEntry)blockedStates.get(i);
        if (entry != null && entry.isBlocked())
            flag = true;
        return flag;
    }

    public final synchronized boolean contains(int i)
    {
        return foreverBlockedIds.contains(Integer.valueOf(i));
    }

    public final synchronized void setListener(BlockListener newListener)
    {
        listener = newListener;
    }

    public final synchronized void blockForever(int i)
    {
        // The id is put in the map as BLOCKED before it joins the forever set, and the set is
        // saved straight away.
        setState(i, BlockState.BLOCKED);
        foreverBlockedIds.add(Integer.valueOf(i));
        saveForeverBlocked();
    }

    @Override
    public final synchronized void onSessionExpired(int i)
    {
        // Origin ORIGIN_SESSION_MANAGER makes setState skip stopSession, because this session has
        // already ended.
        if (isTemp(getState(i)))
            setState(i, BlockState.BLOCKED, ChangeOrigin.ORIGIN_SESSION_MANAGER);
    }

    @Override
    public final synchronized void onSessionStarted(int i)
    {
        // When a session starts for one id, every other TEMP_BLOCKED id returns to BLOCKED. The
        // ids are collected first and then passed to setState as one batch, which gives a single
        // save and a single listener call.
        HashSet hashset = new HashSet();
        int j = 0;
        do
        {
            if (j >= blockedStates.size())
                break;
            int k = blockedStates.keyAt(j);
            if (k != i && ((BlockEntry)blockedStates.valueAt(j)).getState() == BlockState.TEMP_BLOCKED)
                hashset.add(Integer.valueOf(k));
            j++;
        } while (true);
        setState(hashset, BlockState.BLOCKED, ChangeOrigin.ORIGIN_BLOCKING_MANAGER);
    }

    public final synchronized void setState(int i, BlockState newState)
    {
        setState(i, newState, ChangeOrigin.ORIGIN_PUBLIC);
    }

    public final synchronized void setState(Set set, BlockState newState)
    {
        setState(set, newState, ChangeOrigin.ORIGIN_PUBLIC);
    }

    private synchronized void setState(int i, BlockState newState, ChangeOrigin origin)
    {
        HashSet hashset = new HashSet();
        hashset.add(Integer.valueOf(i));
        setState(hashset, newState, origin);
    }

    private synchronized void setState(Set set, BlockState newState, ChangeOrigin origin)
    {
        if (set == null || set.isEmpty())
            return;
        boolean changed = false;
        boolean blockedChanged = false;
        boolean foreverChanged = false;
        Iterator iterator = set.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            Integer integer = (Integer)iterator.next();
            int i = integer.intValue();
            BlockState oldState = getState(i);
            // From UNBLOCKED, only a move to BLOCKED is applied, so a temporary state cannot be
            // set on an id that has no entry; equal states are skipped. For example, moving uid 5
            // from UNBLOCKED to TEMP_BLOCKED changes nothing, while moving it from BLOCKED to
            // TEMP_UNBLOCKED updates its entry and starts a session.
            if (oldState != BlockState.UNBLOCKED || newState == BlockState.BLOCKED)
            {
                if (oldState != newState)
                {
                    if (newState != BlockState.UNBLOCKED)
                    {
                        BlockEntry entry = (BlockEntry)blockedStates.get(i);
                        if (entry == null)
                        {
                            BlockEntry newEntry = new BlockEntry(newState);
                            blockedStates.put(i, newEntry);
                            blockedChanged = true;
                        } else
                        {
                            entry.setState(newState);
                        }
                    } else
                    {
                        // Unblocking removes the entry and also drops the id from the forever set,
                        // so a later load will not block it again.
                        if (blockedStates.get(i) != null)
                        {
                            blockedStates.remove(i);
                            blockedChanged = true;
                        }
                        if (foreverBlockedIds.contains(Integer.valueOf(i)))
                        {
                            foreverBlockedIds.remove(Integer.valueOf(i));
                            foreverChanged = true;
                        }
                    }
                    // A session starts when an id enters a temporary state and stops when it
                    // leaves one, unless the session manager itself caused the change.
                    if (!isTemp(oldState) && isTemp(newState))
                        networkObserver.startSession(i);
                    else
                    if (isTemp(oldState) && !isTemp(newState) && origin != ChangeOrigin.ORIGIN_SESSION_MANAGER)
                        networkObserver.stopSession(i);
                    changed = true;
                }
            }
        } while (true);
        if (blockedChanged)
        {
            // Every map key is saved, temporary ones included, so after a reload each stored id
            // comes back as BLOCKED.
            preferencesEditor.putString("blockedIds", StringUtils.join(IterableUtils.asIterable(new SparseKeysIterator(blockedStates)), ","));
            preferencesEditor.apply();
        }
        if (foreverChanged)
            saveForeverBlocked();
        // The listener is called only after all saves are done, and while the store's lock is
        // still held.
        if (changed && listener != null)
            listener.onBlockedAppsChanged();
    }

    private static boolean isTemp(BlockState state)
    {
        return state == BlockState.TEMP_UNBLOCKED || state == BlockState.TEMP_BLOCKED;
    }

    /**
     * Forever ids are loaded first and entered as BLOCKED, then the saved blockedIds are added as
     * BLOCKED too. An id in both lists simply keeps one entry.
     */
    private void load()
    {
        assert blockedStates.size() == 0;
        blockedStates.clear();
        foreverBlockedIds.clear();
        readIds("foreverBlockedIds", foreverBlockedIds);
        int i;
        for (Iterator iterator = foreverBlockedIds.iterator(); iterator.hasNext(); blockedStates.put(i, new BlockEntry(BlockState.BLOCKED)))
            i = ((Integer)iterator.next()).intValue();

        int j;
        for (Iterator blockedIterator = readIds("blockedIds", null).iterator(); blockedIterator.hasNext(); blockedStates.put(j, new BlockEntry(BlockState.BLOCKED)))
            j = ((Integer)blockedIterator.next()).intValue();

    }

    private Collection readIds(String key, Collection collection)
    {
        // Splits the stored comma list and adds each item that parses as an int, silently skipping
        // the rest. With a null collection, a new ArrayList is filled and returned.
        List list = StringUtils.split(preferences.getString(key, ""), ',', false);
        if (collection == null)
            collection = new ArrayList();
        Iterator iterator = list.iterator();
        do
        {
            if (!iterator.hasNext())
                break;
            String item = (String)iterator.next();
            try
            {
                collection.add(Integer.valueOf(Integer.parseInt(item)));
            }
            catch (NumberFormatException numberformatexception) { }
        } while (true);
        return collection;
    }

    private void saveForeverBlocked()
    {
        preferencesEditor.putString("foreverBlockedIds", StringUtils.join(foreverBlockedIds, ","));
        preferencesEditor.apply();
    }

    public static NetworkType2 getNetworkType(Context context)
    {
        return typeOf(NetworkStateReceiver.getInstance(context).getActiveNetwork());
    }

    public static NetworkType2 typeOf(NetworkInfo info)
    {
        NetworkType2 networkType;
        if (info == null)
        {
            networkType = NetworkType2.OTHER;
        } else
        {
            // Android's ConnectivityManager type 0 is mobile and type 1 is Wi-Fi; null info and
            // every other type map to OTHER.
            switch (info.getType())
            {
            case 0:
                networkType = NetworkType2.MOBILE;
                break;

            case 1:
                networkType = NetworkType2.WIFI;
                break;

            default:
                networkType = NetworkType2.OTHER;
                break;
            }
        }
        return networkType;
    }

    private final SessionManager networkObserver;
    private final NetworkType2 owner;
    private final SharedPreferences preferences;
    private final android.content.SharedPreferences.Editor preferencesEditor;
    private final Set foreverBlockedIds;
    /**
     * Keyed by app id; SparseArray keeps its keys sorted, so getBlockedUids returns ids in
     * ascending order.
     */
    private final SparseArray blockedStates;
    private BlockListener listener;
}
