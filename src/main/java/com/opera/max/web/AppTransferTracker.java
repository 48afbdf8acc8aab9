/*
 * Remembers, in a private preferences file, which app uids have ever transferred data and the
 * earliest transfer time seen. The constructor rebuilds the uid set from every key that parses as
 * an integer and reads the "first_transfer" long. recordTransfers adds uids taken from ByteCounter
 * lists and lowers the earliest time, batching all changed keys into one apply. The public methods
 * synchronize on the instance, so the set and the time change under one lock.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.util.TimeRange;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppTransferTracker {
    private final SharedPreferences prefs;
    /**
     * Uids as Integer; each is mirrored in prefs as a true boolean under its decimal string key.
     */
    private final Set appIds;
    /**
     * Earliest firstUse in ms, or -1 when nothing is stored or the stored value is not a long.
     */
    private long firstTransfer;

    public AppTransferTracker(Context context) {
        appIds = new HashSet();
        prefs = context.getApplicationContext().getSharedPreferences("com.opera.max.data_manager_apps_transfer", Context.MODE_PRIVATE);
        Map allIds = prefs.getAll();
        if (allIds != null && !allIds.isEmpty()) {
            Iterator idsIterator = allIds.keySet().iterator();
            do {
                if (!idsIterator.hasNext())
                    break;
                String idString = (String) idsIterator.next();
                // The time key and keys that don't parse as integers are skipped, so "1234" loads
                // as uid 1234.
                if (!idString.equals("first_transfer"))
                    try {
                        appIds.add(Integer.valueOf(idString));
                    } catch (NumberFormatException ignored) { }
            } while (true);
        }
        try {
            firstTransfer = prefs.getLong("first_transfer", -1L);
        } catch (ClassCastException e) {
            firstTransfer = -1L;
        }
    }

    public final synchronized boolean isTransferred(int appId) {
        return appIds.contains(appId);
    }

    public final synchronized void recordTransfers(Map byAppMap) {
        // Starts at now and drops to the smallest firstUse seen; with no counters it stays at now.
        long currentTime = TimeRange.now();
        SharedPreferences.Editor editor = null;

        List countersList;

        for (Iterator iterator = byAppMap.entrySet().iterator(); iterator.hasNext();) {

            countersList = ((List<ByteCounter>)((java.util.Map.Entry)iterator.next()).getValue());
            ByteCounter counter;
            for (Iterator countersIterator = countersList.iterator(); countersIterator.hasNext(); ) {
                counter = (ByteCounter) countersIterator.next();
                if (currentTime > counter.firstUse)
                    currentTime = counter.firstUse;
                int appId = counter.record.getUid();
                // add is false for known uids, so only new ones are written; the editor is made
                // lazily and nothing is applied when nothing changed.
                if (appIds.add(appId)) {
                    if (editor == null)
                        editor = prefs.edit();
                    editor.putBoolean(String.valueOf(appId), true);
                }
            }

        }

        // Stored 1000 and a counter firstUse of 900 stores 900; with 1100 the stored time stays.
        if (firstTransfer == -1L || currentTime < firstTransfer) {
            firstTransfer = currentTime;
            if (editor == null)
                editor = prefs.edit();
            editor.putLong("first_transfer", firstTransfer);
        }

        if (editor != null)
            editor.apply();
    }

    public final synchronized long getFirstTransferTime() {
        return firstTransfer;
    }
}
