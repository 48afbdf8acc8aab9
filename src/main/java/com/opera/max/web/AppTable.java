package com.opera.max.web;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A snapshot of the app tree: one leaf node per package and one group node per shared app. The
 * mode of the lookups is a mask: 1 lets groups in, 2 lets a group stand for its members, 4 keeps
 * only installed apps (non-zero uid). So 0 gives the packages, 3 the apps as the user sees them.
 */
final class AppTable {
    private final SparseArray nodes = new SparseArray();
    private final Map leaves = new HashMap();

    AppTable(ApplicationManager manager) {
        for (Iterator it = manager.packageApps.values().iterator(); it.hasNext(); ) {
            AppNode node = new AppNode(manager, (NetworkRecord) it.next(), (byte) 0);
            leaves.put(node.getPackageName(), node);
            nodes.put(node.getUid(), node);
        }
        for (Iterator it = manager.sharedApps.values().iterator(); it.hasNext(); ) {
            AppNode node = new AppNode(manager, (SharedApp) it.next(), leaves, (byte) 0);
            nodes.put(node.getUid(), node);
        }
    }

    private static AppNode resolve(AppNode node, int mode) {
        if (node != null && node.getParent() != null && (mode & 2) != 0) {
            node = node.getParent();
        }
        if (node != null && node.hasChildren() && (mode & 1) == 0) {
            return null;
        }
        if (node != null && (mode & 4) != 0 && !node.hasAndroidUid()) {
            return null;
        }
        return node;
    }

    AppNode getApp(int id) {
        return (AppNode) nodes.get(id);
    }

    AppNode getApp(int id, int mode) {
        return resolve(getApp(id), mode);
    }

    /**
     * By Android uid.
     */
    AppNode findApp(int uid, int mode) {
        for (int i = 0; i < nodes.size(); ++i) {
            AppNode node = (AppNode) nodes.valueAt(i);
            if (node.getAndroidUid() == uid && resolve(node, mode) != null) {
                return resolve(node, mode);
            }
        }
        return null;
    }

    AppNode getApp(String packageName, int mode) {
        return resolve((AppNode) leaves.get(packageName), mode);
    }

    Set getApps(int mode) {
        Set apps = new HashSet();
        for (int i = 0; i < nodes.size(); ++i) {
            AppNode node = (AppNode) nodes.valueAt(i);
            if (resolve(node, mode) == node) {
                apps.add(node);
            }
        }
        return apps;
    }

    /**
     * The apps as the user sees them, installed only unless inactive ones are asked for.
     */
    Set getApps(boolean includeInactive) {
        return getApps(includeInactive ? 3 : 7);
    }
}
