/*
 * Models one application, or a group of applications that share one id, as a tree node used for
 * block and activity queries. Leaf nodes are built from a NetworkRecord and have null children.
 * Group nodes are built from a SharedApp and adopt already-built leaf nodes from a map keyed by
 * package name, setting each child's parent. Block state is not stored here: every query and
 * change goes through the owner's per-network counter, using the node's own uid and, for isActive
 * and isBlocked, its parent's uid as well. groupUids is computed once, at construction, from the
 * uid and the children.
 */
package com.opera.max.web;

import com.opera.max.AppSettings;
import com.opera.max.ui.v2.AppBlockedDialogActivity;
import com.opera.max.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppNode {

    final ApplicationManager owner;
    final List children;
    /**
     * Set only by a group constructor when it adopts this leaf; stays null for groups and for
     * leaves that no group adopted.
     */
    AppNode parent;
    private final int uid;
    private final String packageName;
    private final String label;
    private final int androidUid;
    private final boolean system;
    private final int groupUids[];

    /**
     * True when assertions are disabled for ApplicationManager, so the AssertionError checks below
     * are skipped and the code falls through to its null or empty handling.
     */
    static final boolean assertionsOff = !ApplicationManager.class.desiredAssertionStatus();

    AppNode (ApplicationManager manager, NetworkRecord networkRecord, byte tag) {
        this(manager, networkRecord);
    }

    AppNode (ApplicationManager manager, SharedApp groupRecord, Map map, byte tag) {
        this(manager, groupRecord, map);
    }

    private AppNode(ApplicationManager manager, NetworkRecord record) {
        owner = manager;
        uid = record.getUid();
        packageName = record.getPackageName();
        label = record.getLabel();
        androidUid = record.getAndroidUid();
        system = record.isSystem();
        children = null;
        groupUids = computeGroupUids();
    }

    private AppNode(ApplicationManager manager, SharedApp groupRecord, Map map) {
        owner = manager;
        uid = groupRecord.getId();
        packageName = groupRecord.getKey();
        label = groupRecord.getLabel();
        androidUid = groupRecord.getAndroidUid();
        system = groupRecord.isSystem();
        // Children must be filled in before computeGroupUids runs, since it reads them. A member
        // with no node in the map throws when assertions are on and is skipped otherwise.
        children = new ArrayList();
        Iterator iterator = groupRecord.getMembers().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            NetworkRecord networkRecord = (NetworkRecord) iterator.next();
            AppNode child = (AppNode) map.get(networkRecord.getPackageName());
            if (!AppNode.assertionsOff && child == null) {
                throw new AssertionError();
            }
            if (child != null) {
                children.add(child);
                child.parent = this;
            }
        } while (true);
        groupUids = computeGroupUids();
    }

    public final int getUid() {
        return uid;
    }

    public final int getAppId() {
        return uid;
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * A group matches only its children's package names, never its own key, while a leaf compares
     * its own name. A null or empty name gives false, or an AssertionError when assertions are on.
     */
    public final boolean containsPackage(String s) {
        if (!assertionsOff && StringUtils.isEmpty(s))
            throw new AssertionError();
        boolean flag;
        if (StringUtils.isEmpty(s))
            flag = false;
        else
        if (hasChildren()) {
            flag = false;
            Iterator iterator = children.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                if (((AppNode) iterator.next()).packageName.equals(s)) {
                    flag = true;
                    break;
                }
            } while (true);
        } else {
            flag = packageName.equals(s);
        }
        return flag;
    }

    public final String getLabel() {
        return label;
    }

    public final int getAndroidUid() {
        return androidUid;
    }

    public final boolean isSystem() {
        return system;
    }

    public final boolean hasChildren() {
        return children != null;
    }

    /**
     * An Android uid of zero counts as having none.
     */
    public final boolean hasAndroidUid() {
        return androidUid != 0;
    }

    /**
     * Active means the counter for that network has any entry, blocked or not, for this uid or for
     * the parent's uid.
     */
    public final boolean isActive(NetworkType2 networktype) {
        return owner.getCounter(networktype).hasState(uid) || parent != null && owner.getCounter(networktype).hasState(parent.uid);
    }

    /**
     * A child counts as blocked when either its own uid or its group's uid is blocked on that
     * network.
     */
    public final boolean isBlocked(NetworkType2 networktype) {
        return owner.getCounter(networktype).isBlocked(uid) || parent != null && owner.getCounter(networktype).isBlocked(parent.uid);
    }

    /**
     * Unblocking a child also unblocks its parent. Otherwise isBlocked would keep
     * reporting the child as blocked through the group.
     */
    public final void setBlocked(boolean flag, NetworkType2 networktype) {
        owner.getCounter(networktype).setState(uid, flag ?
            	BlockState.BLOCKED : BlockState.UNBLOCKED);
        if (!flag && parent != null)
            owner.getCounter(networktype).setState(parent.uid, BlockState.UNBLOCKED);
    }

    /**
     * This is the session variant of setBlocked: it uses the temporary states and takes the same
     * parent step on unblocking.
     */
    public final void setBlockedForSession(boolean flag, NetworkType2 networktype) {
        owner.getCounter(networktype).setState(uid, flag ?
        BlockState.TEMP_BLOCKED : BlockState.TEMP_UNBLOCKED);
        if (!flag && parent != null)
            owner.getCounter(networktype).setState(parent.uid, BlockState.TEMP_UNBLOCKED);
    }

    /**
     * Delegates to the counter's blockForever, which sets BLOCKED and records the uid in its
     * persisted forever set. The parent is left unchanged.
     */
    public final void setBlockedForever(NetworkType2 networktype) {
        owner.getCounter(networktype).blockForever(uid);
    }

    public final void showBlockedDialog() {
        boolean flag;
        if (!isBlocked(owner.currentNetworkType))
            flag = false;
        else
            flag = true;
        if (!AppNode.assertionsOff && !flag)
            throw new AssertionError();
        // The dialog opens only when the app is not running silently and this node's own uid is
        // exactly BLOCKED. A TEMP_BLOCKED uid, or a block seen only through the parent, opens
        // nothing.
        if (flag && !AppSettings.getInstance().isSilentlyRun() && owner.getCounter(owner.currentNetworkType).getState(uid) == BlockState.BLOCKED)
            AppBlockedDialogActivity.launchIfBlocked(owner.appContext, this);
    }

    public final int[] getGroupUids() {
        return groupUids;
    }

    /**
     * The node's own uid always comes first, followed by the children in list order. For example,
     * a group with uid 10 and children 3 and 5 gives [10, 3, 5], while a leaf or a childless group
     * gives just [uid].
     */
    private int[] computeGroupUids() {
        int uids[];
        if ((children == null) || (children.size() <= 0)) {
            uids = new int[1];
            uids[0] = uid;
        } else {
            uids = new int[1 + children.size()];
            uids[0] = uid;
            int target[] = uids;
            int i = 1;
            Iterator iterator = children.iterator();
            while (iterator.hasNext()) {
                target[i] = ((AppNode) iterator.next()).uid;
                i++;
            }
        }
        return uids;
    }

    /**
     * A leaf returns its own package name. A group returns its first child's package name, or null
     * when it has no children.
     */
    public final String getFirstChildPackageName() {
        String s = null;
        if (children != null) {
            if (!children.isEmpty())
                s = ((AppNode) children.get(0)).packageName;
        } else {
            s = packageName;
        }
        return s;
    }

    public final AppNode getParent() {
        return parent;
    }
}
