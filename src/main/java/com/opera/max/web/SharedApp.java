package com.opera.max.web;

import com.opera.max.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The apps that share one Android user id (sharedUserId). Its members are the package records that
 * hold it, so they are not stored with it.
 */
public final class SharedApp implements RecordHandle {
    private final int id;
    private final String key;
    private String label;
    private final List members = new ArrayList();

    /**
     * Parses serialize() output: separator, id, key, label, each field followed by the separator.
     */
    SharedApp(String str) {
        if (str == null || str.length() < 2) {
            throw new IllegalArgumentException();
        }
        List<String> fields = StringUtils.split(str.substring(1), str.charAt(0), true);
        if (fields.size() < 2 || fields.size() > 3 || StringUtils.isEmpty(fields.get(1))) {
            throw new IllegalArgumentException();
        }
        try {
            id = Integer.parseInt(fields.get(0));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException();
        }
        key = fields.get(1);
        label = fields.size() > 2 ? StringUtils.emptyToNull(fields.get(2)) : null;
    }

    SharedApp(int id, NetworkRecord record) {
        this.id = id;
        key = record.getSharedUserId();
        update(record);
    }

    final String serialize() {
        String payload = id + key + StringUtils.nullToEmpty(label);
        char sep = 1;
        while (payload.indexOf(sep) != -1) {
            ++sep;
        }
        return "" + sep + id + sep + key + sep + StringUtils.nullToEmpty(label) + sep;
    }

    /**
     * Adds the record as a member; its shared user label names the group when it has none yet.
     */
    final void update(NetworkRecord record) {
        if (!members.contains(record)) {
            members.add(record);
        }
        if (label == null) {
            label = record.getSharedUserLabel();
        }
    }

    @Override
    public final void release(NetworkRecord record) {
        members.remove(record);
    }

    public final int getId() {
        return id;
    }

    public final String getKey() {
        return key;
    }

    public final String getLabel() {
        return label != null ? label : key;
    }

    /**
     * The Android uid of the group: that of its first installed member, 0 when none is installed.
     */
    public final int getAndroidUid() {
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            NetworkRecord record = (NetworkRecord) it.next();
            if (record.isInstalled()) {
                return record.getAndroidUid();
            }
        }
        return 0;
    }

    public final boolean isSystem() {
        for (Iterator it = members.iterator(); it.hasNext(); ) {
            if (((NetworkRecord) it.next()).isSystem()) {
                return true;
            }
        }
        return false;
    }

    public final Collection getMembers() {
        return members;
    }
}
