/*
 * Keeps a stored catalogue of installed packages that ask for internet access, or that are already
 * stored, keyed by package name and grouped by shared user id, and exposes it through an AppTable
 * and a set of per-network block stores. The constructor loads stored records from
 * SharedPreferences. If none exist it scans installed packages on the calling thread; otherwise it
 * submits a LoadAppsTask to a single-thread executor. Package changes enter through
 * enqueuePackages into a pending set, which refreshTask drains through refreshPendingPackages.
 * Each change is queued on one shared preferences editor, and saveAndNotify applies the edits,
 * replaces the AppTable and tells observers and state listeners.
 */
package com.opera.max.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.SparseArray;

import com.opera.max.interop.AppsChangeListener;
import com.opera.max.interop.AppsChangeListenerList;
import com.opera.max.interop.TaskCallback;
import com.opera.max.interop.TaskDispatcher;
import com.opera.max.interop.vpn.InteropManager;
import com.opera.max.interop.vpn.NativeRoutingMode;
import com.opera.max.util.EventBusHelper;
import com.opera.max.util.StringUtils;
import com.trafficctr.miui.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApplicationManager extends BaseAppManager {
    private static ApplicationManager instance;

    /**
     * Shared apps by key. getOrCreateApp stores them under the shared user id, and loadApps stores
     * them under SharedApp.getKey().
     */
    final Map sharedApps = new HashMap();
    /**
     * Package records by package name. Records stay here after their package is uninstalled and
     * are only marked not installed.
     */
    final Map packageApps = new HashMap();
    /**
     * Next id to hand out. Each id doubles as the preference key of its entry, and loadApps seeds
     * it just past the number of stored entries.
     */
    private int nextId;
    /**
     * Twice networkTypeCount stores, indexed as ordinal plus networkTypeCount when sleep mode is
     * active.
     */
    private final BlockedAppsStore[] networkCounters;
    private static final int networkTypeCount = NetworkType2.values().length;
    /**
     * Guarded by its own monitor, and drained as a whole by takePendingPackages.
     */
    final Set pendingPackages = new HashSet();
    private AppTable appTable;
    /**
     * Guards only the appTable reference. A new table replaces the old one whole rather than being
     * changed in place.
     */
    private final Object appTableLock = new Object();
    final ObserverHub observers = new ObserverHub();
    final Object observersLock = new Object();
    final AppsChangeListenerList appListeners = new AppsChangeListenerList();
    private final TaskDispatcher stateListeners = new TaskDispatcher();
    /**
     * Set from the system in the constructor, and used by getCurrentCounter, getActiveAppUids and
     * resetApp.
     */
    NetworkType2 currentNetworkType;
    final Context appContext;
    private final InteropManager connectionMonitor;
    public String mediaServerName;
    public String undetectedUsageName;
    public String adjustedUsageName;
    public String offlineUsageName;
    private final SharedPreferences prefs;
    /**
     * One editor is used for every write. Puts build up here and reach storage only when
     * saveAndNotify calls apply.
     */
    private final SharedPreferences.Editor prefsEditor;
    private final PackageManager packageManager;
    final String packageName;
    /**
     * A single thread, so the load task and refresh tasks run one at a time in the order they were
     * submitted.
     */
    final ExecutorService executor;
    final Runnable refreshTask;

    void addObserver(Observer observer) {
        synchronized (observersLock) {
            observers.addObserver(observer);
        }
    }

    /**
     * Empty names and this app's own package are dropped. The assertion only fires when assertions
     * are enabled; otherwise empty names are skipped quietly.
     */
    void enqueuePackages(String[] packageNames) {
        List packages = new ArrayList();
        for (String name : packageNames) {
            assert !StringUtils.isEmpty(name);
            if (!StringUtils.isEmpty(name) && !packageName.equals(name)) {
                packages.add(name);
            }
        }
        if (packages.size() != 0) {
            // The emptiness check and the add share one lock with takePendingPackages. Once a
            // batch has been drained, the next one sees an empty set and schedules a new run.
            boolean wasEmpty;
            synchronized (pendingPackages) {
                wasEmpty = pendingPackages.isEmpty();
                pendingPackages.addAll(packages);
            }
            // only the first batch schedules the refresh task, later ones are picked up by it
            if (wasEmpty) {
                executor.submit(refreshTask);
            }
        }
    }

    void removeObserver(Observer observer) {
        synchronized (observersLock) {
            observers.deleteObserver(observer);
        }
    }

    /**
     * Refreshes every drained name, even after one has already changed. All edits are queued on
     * the editor, and one saveAndNotify per batch covers them.
     */
    void refreshPendingPackages() {
        List packages = takePendingPackages();
        if (packages != null) {
            boolean changed = false;
            for (String name : (List<String>) packages) {
                changed = refreshPackage(name) | changed;
            }
            if (changed) {
                saveAndNotify();
            }
        }
    }

    /**
     * A full scan that never creates the streaming placeholder.
     */
    void rescanPackages() {
        scanInstalledPackages(false);
    }

    /**
     * Ids of zero or below stand for usage buckets rather than apps; getUsageName names -2, -1 and
     * 0.
     */
    public static boolean isReservedUid(int uid) {
        return uid <= 0;
    }

    /**
     * Every reserved id except -2 counts, so -1, 0 and any id below -2 are undetected.
     */
    public static boolean isUndetectedUid(int uid) {
        return uid <= 0 && uid != -2;
    }

    /**
     * Any id other than -2, -1 or 0 yields "?", and also fails the assertion when assertions are
     * enabled.
     */
    public final String getUsageName(int uid) {
        String usageName;
        switch (uid) {
            case -2:
                usageName = offlineUsageName;
                break;
            case -1:
                usageName = adjustedUsageName;
                break;
            case 0:
                usageName = undetectedUsageName;
                break;
            default:
                usageName = "?";
                assert false;
                break;
        }
        return usageName;
    }

    /**
     * The maps are filled by loadApps before the first table is built, and the choice between a
     * synchronous scan and a background load depends on whether anything was stored.
     */
    private ApplicationManager(Context context) {
        currentNetworkType = NetworkType2.OTHER;
        appContext = context.getApplicationContext();
        connectionMonitor = InteropManager.getInstance(context);
        mediaServerName = context.getResources().getString(R.string.v2_label_media_server_name_app);
        undetectedUsageName = context.getResources().getString(R.string.v2_undetected_usage_name);
        adjustedUsageName = context.getResources().getString(R.string.v2_adjusted_usage_name);
        offlineUsageName = context.getResources().getString(R.string.v2_offline_usage_name);
        prefs = appContext.getSharedPreferences("com.opera.max.apps2", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        packageManager = appContext.getPackageManager();
        packageName = appContext.getPackageName();
        executor = Executors.newSingleThreadExecutor();
        refreshTask = new ApplicationRefreshTask(this);
        currentNetworkType = BlockedAppsStore.getNetworkType(appContext);
        // first half holds the normal counters, second half the sleep mode counters
        networkCounters = new BlockedAppsStore[networkTypeCount * 2];
        // Pass 0 builds the normal stores and pass 1 the sleep mode stores. Each store gets its
        // own callback bound to this manager.
        for (int i = 0; i <= 1; ++i) {
            for (NetworkType2 networkType : NetworkType2.values()) {
                BlockedAppsStore counter = new BlockedAppsStore(appContext, networkType, i != 0);
                counter.setListener(new ApplicationManagerCallback(this));
                networkCounters[networkType.ordinal() + i * networkTypeCount] = counter;
            }
        }

        NetworkStateReceiver.getInstance(context).addListener(new NetworkListener(this));
        EventBusHelper.register(new BusListener(this));

        boolean hasStoredApps = loadApps();
        rebuildAppTable();
        // A first run with nothing stored scans on the constructing thread and adds the
        // placeholder; otherwise the load task waits its turn on the executor.
        if (!hasStoredApps)
            scanInstalledPackages(true);
        else
            executor.submit(new LoadAppsTask(this));
    }

    /**
     * Lazily creates the single instance; the class lock keeps two threads from building two.
     */
    public static synchronized ApplicationManager getInstance(Context context) {
        if (instance == null)
            instance = new ApplicationManager(context);
        return instance;
    }

    /**
     * Returns null until getInstance(Context) or init has run.
     */
    public static synchronized ApplicationManager getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new ApplicationManager(context);
    }

    public final BlockedAppsStore getCurrentCounter() {
        return getCounter(currentNetworkType);
    }

    /**
     * WIFI falls back to the MOBILE store unless DIRECT_ON_FREE_NETWORK routing is enabled. With,
     * say, three network types, an ordinal of 1 in sleep mode gives index 3 + 1 = 4.
     */
    public final BlockedAppsStore getCounter(NetworkType2 networkType) {
        if ((networkType == NetworkType2.WIFI)
                && (!connectionMonitor.isEnabled(NativeRoutingMode.DIRECT_ON_FREE_NETWORK))) {
            networkType = NetworkType2.MOBILE;
        }
        return networkCounters[((SleepModeManager.getInstance().isActive()) ? networkTypeCount : 0) + networkType.ordinal()];
    }

    public final BlockedAppsStore getCounter(NetworkInfo networkInfo) {
        return getCounter(BlockedAppsStore.typeOf(networkInfo));
    }

    /**
     * Goes through getCounter, so the WIFI fallback and the sleep mode half both apply here.
     */
    public final boolean isActive(NetworkType2 networkType) {
        BlockedAppsStore localNetworkCounter = getCounter(networkType);
        return (localNetworkCounter == null) ? false : localNetworkCounter.isActive();
    }

    /**
     * True when the node's Android uid equals 1013, the media server uid.
     */
    public final boolean isMediaServer(int uid) {
        AppNode app = getAppTable().getApp(uid);
        return (app != null) && (app.getAndroidUid() == 1013);
    }

    public final AppNode getApp(int uid) {
        return getAppTable().getApp(uid);
    }

    public final boolean isKnownUid(int uid) {
        return getApp(uid) != null;
    }

    /**
     * Android uids of zero or below return null without a lookup.
     */
    public final AppNode getApp(int androidUid, int mode) {
        return (androidUid > 0) ? getAppTable().findApp(androidUid, mode) : null;
    }

    /**
     * A null or empty name returns null without a lookup.
     */
    public final AppNode getApp(String packageName, int mode) {
        return ((packageName != null) && (!packageName.isEmpty())) ? getAppTable().getApp(packageName, mode) : null;
    }

    public final Set getAppSet(int mode) {
        return getAppTable().getApps(mode);
    }

    /**
     * Keys each mode 3 node by its own uid. If two nodes have the same uid, the later one replaces
     * the earlier.
     */
    public final SparseArray getAppArray() {
        Set localSet = getAppSet(3);
        SparseArray localSparseArray = new SparseArray(localSet.size());
        Iterator localIterator = localSet.iterator();
        while (localIterator.hasNext()) {
            AppNode localAppNode = (AppNode) localIterator.next();
            localSparseArray.put(localAppNode.getUid(), localAppNode);
        }
        return localSparseArray;
    }

    public final Set getAppSet() {
        return getAppSet(false);
    }

    public final Set getAppSet(boolean includeInactive) {
        return getAppTable().getApps(includeInactive);
    }

    /**
     * Reserved ids get their usage name. An unknown positive uid gives an empty string rather than
     * null.
     */
    public final String getAppName(int uid) {
        String name;
        if (isReservedUid(uid))
            name = getUsageName(uid);
        else {
            final AppNode app = getApp(uid);
            name = app != null ? app.getLabel() : "";
        }
        return name;
    }

    /**
     * Reads the block list of the store for the current network and maps each listed node uid to
     * its Android uid. Nodes without an Android uid are skipped, and Android uids that repeat
     * collapse into one set entry.
     */
    public final Set getActiveAppUids() {
        Set androidUids = new HashSet();
        int[] blockedUids = getCounter(currentNetworkType).getBlockedUids();
        if (blockedUids.length > 0) {
            AppTable appTable = getAppTable();
            for (int uid : blockedUids) {
                AppNode app = appTable.getApp(uid);
                assert app != null;
                if ((app != null) && (app.hasAndroidUid())) {
                    androidUids.add(app.getAndroidUid());
                }
            }
        }
        return androidUids;
    }

    public final SparseArray getAppLabels() {
        SparseArray localSparseArray = new SparseArray();
        for (AppNode localAppNode : (Set<AppNode>) getAppTable().getApps(0)) {
            if (localAppNode.hasAndroidUid()) {
                int uid = localAppNode.getAndroidUid();
                // Package names of nodes sharing one Android uid are joined with commas; "a" then
                // "b" gives "a,b".
                String packageName = (String) localSparseArray.get(uid);
                if (packageName == null) {
                    localSparseArray.append(uid, localAppNode.getPackageName());
                } else {
                    localSparseArray.put(uid, packageName + "," + localAppNode.getPackageName());
                }
            }
        }
        return localSparseArray;
    }

    public final void resetApp(int uid) {
        AppNode app = getAppTable().getApp(uid, 3);
        if (app != null) {
            app.getUid();
        }

        getCounter(currentNetworkType).refresh();

    }

    /**
     * The listener is tied to the calling thread's Looper.
     */
    public final void addListener(AppsChangeListener listener) {
        appListeners.add(listener, Looper.myLooper());
    }

    public final boolean removeListener(AppsChangeListener listener) {
        return appListeners.remove(listener);
    }

    /**
     * Scheduled on the dispatcher, and refreshed on every saveAndNotify.
     */
    public final void addStateListener(TaskCallback listener) {
        stateListeners.schedule(listener, Looper.myLooper());
    }

    public final boolean removeStateListener(TaskCallback listener) {
        return stateListeners.cancel(listener);
    }

    /**
     * Returns the table as it is now. A caller holding it keeps the old table after a rebuild.
     */
    private AppTable getAppTable() {
        synchronized (appTableLock) {
            assert appTable != null;
            return appTable;
        }
    }

    private void rebuildAppTable() {
        synchronized (appTableLock) {
            appTable = new AppTable(this);
            return;
        }
    }

    /**
     * Every key must parse as a positive int. Every value is 's' (shared app) or 'p' (package
     * record) followed by a serialized form. Bad keys, bad prefixes and values that fail to parse
     * are all skipped silently.
     */
    private boolean loadApps() {
        List sharedEntries = new ArrayList();
        List packageEntries = new ArrayList();
        Map storedValues = prefs.getAll();
        if ((storedValues != null) && (storedValues.size() > 0))
            for (Map.Entry entry : (Set<Map.Entry>) storedValues.entrySet()) {
                String key = (String) entry.getKey();
                try {
                    int id = Integer.parseInt(key);
                    assert id > 0;
                    if (id > 0) {
                        String value = entry.getValue().toString();
                        assert (value.length() > 1) && ((value.charAt(0) == 's') || (value.charAt(0) == 'p'));
                        if ((value.length() > 1) && ((value.charAt(0) == 's') || (value.charAt(0) == 'p'))) {
                            if (value.charAt(0) == 's')
                                sharedEntries.add(value.substring(1));
                            else if (value.charAt(0) == 'p')
                                packageEntries.add(value.substring(1));
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
        Iterator sharedIterator = sharedEntries.iterator();
        while (sharedIterator.hasNext()) {
            String serializedApp = (String) sharedIterator.next();
            try {
                SharedApp sharedApp = new SharedApp(serializedApp);
                sharedApps.put(sharedApp.getKey(), sharedApp);
            } catch (IllegalArgumentException e) {
            }
        }
        // Taken so the assertion after loading can check that building package records added no
        // shared app.
        int sharedCount = sharedApps.size();

        Iterator packageIterator;
        for (packageIterator = packageEntries.iterator(); packageIterator.hasNext(); ) {
            String serializedRecord = (String) packageIterator.next();
            try {
                NetworkRecord record = new NetworkRecord(serializedRecord, this);
                packageApps.put(record.getPackageName(), record);
            } catch (IllegalArgumentException e) {
            }
        }
        assert (sharedCount == sharedApps.size());
        // For example, 2 shared apps and 5 package records give a nextId of 8.
        nextId = (1 + (sharedApps.size() + packageApps.size()));
        // False means nothing was stored, and the constructor then does a first-run scan.
        return sharedApps.size() + packageApps.size() > 0;
    }

    private int allocateId() {
        // A shared app made for a new record takes its id before the record is put in its map, so
        // nextId may run one ahead until then.
        assert (nextId >= 1 + (sharedApps.size() + packageApps.size()));
        return nextId++;
    }

    /**
     * Returns null when the record has no shared user id. A new shared app gets a fresh id and is
     * queued under that id with an "s" prefix; an existing one is updated from the record.
     */
    @Override
    protected final SharedApp getOrCreateApp(NetworkRecord record) {
        String sharedUserId = record.getSharedUserId();
        SharedApp app;
        // A record without a shared user id has no shared app.
        if (sharedUserId != null) {
            app = (SharedApp) sharedApps.get(sharedUserId);
            if (app == null) {
                app = new SharedApp(allocateId(), record);
                prefsEditor.putString(Integer.toString(app.getId()), "s" + app.serialize());
                sharedApps.put(sharedUserId, app);
            } else {
                app.update(record);
            }
        } else {
            app = null;
        }
        return app;
    }

    /**
     * Copies the set and clears it under one lock. Returns null rather than an empty list when
     * nothing is pending.
     */
    final List takePendingPackages() {
        List packages;
        synchronized (pendingPackages) {
            if (pendingPackages.isEmpty())
                packages = null;
            else {
                packages = new ArrayList();
                packages.addAll(pendingPackages);
                pendingPackages.clear();
            }
        }
        return packages;
    }

    /**
     * apply writes to disk in the background. The table is rebuilt before observers are told, so
     * they read the new one.
     */
    final void saveAndNotify() {
        prefsEditor.apply();
        rebuildAppTable();
        synchronized (observersLock) {
            observers.notifyChanged();
        }
        stateListeners.refreshAll();
    }

    /**
     * Runs updateApp on every installed package except this app and those with empty names, and
     * remembers which names it saw. createPlaceholder is true only for the first-run scan.
     */
    private void scanInstalledPackages(boolean createPlaceholder) {
        Set seenPackages = new HashSet();
        boolean enableMediaServer = false;
        boolean hasChanges = false;
        List packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        Iterator iterator = packages.iterator();
        while (iterator.hasNext()) {
            PackageInfo info = (PackageInfo) iterator.next();
            // 1013 is the uid of the media server
            if (info.applicationInfo.uid == 1013) {
                enableMediaServer = true;
            }
            if (!StringUtils.isEmpty(info.packageName) && !packageName.equals(info.packageName)) {
                // The |= makes any single changed package enough to trigger one save at the end.
                hasChanges |= updateApp(info);
                seenPackages.add(info.packageName);
            }
        }
        // If no installed package runs as uid 1013, a "com.opera.max.streaming" placeholder stands
        // in for the media server. It is created only on the first-run scan. Its name is always
        // added to the seen set, so the sweep below leaves it installed.
        if (!enableMediaServer) {
            if (createPlaceholder) {
                boolean addedRecord = false;
                if (packageApps.get("com.opera.max.streaming") == null) {
                    // The placeholder uses the media server label, is flagged as a system app, has
                    // Android uid 1013 and has no shared user id.
                    NetworkRecord placeholder = new NetworkRecord(allocateId(), "com.opera.max.streaming", mediaServerName, true, 1013, null, null, this);
                    prefsEditor.putString(String.valueOf(placeholder.getUid()), "p" + placeholder.serialize());
                    packageApps.put("com.opera.max.streaming", placeholder);
                    addedRecord = true;
                }
                hasChanges |= addedRecord;
            }
            seenPackages.add("com.opera.max.streaming");
        }
        // Records for packages no longer installed are kept. They are only cleared of the installed
        // state and rewritten, so their ids stay allocated.
        iterator = packageApps.values().iterator();
        while (iterator.hasNext()) {
            NetworkRecord rec = (NetworkRecord) iterator.next();
            if (!seenPackages.contains(rec.getPackageName()) && rec.isInstalled()) {
                rec.clearInstalled();
                prefsEditor.putString(String.valueOf(rec.getUid()), "p" + rec.serialize());
                hasChanges = true;
            }
        }
        if (hasChanges)
            saveAndNotify();
    }

    /**
     * A package that is still installed goes through updateApp. A missing package only marks its
     * stored record as not installed, and only if that record was still marked installed. Returns
     * whether an edit was queued.
     */
    private boolean refreshPackage(String packageName) {
        boolean packageChanged;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            packageChanged = updateApp(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            NetworkRecord record = (NetworkRecord) packageApps.get(packageName);
            if ((record != null) && (record.isInstalled())) {
                record.clearInstalled();
                prefsEditor.putString(String.valueOf(record.getUid()), "p" + record.serialize());
                packageChanged = true;
            } else {
                packageChanged = false;
            }
        }
        return packageChanged;
    }

    /**
     * Returns false when the package has no applicationInfo. A package gets a record only if it
     * asks for INTERNET or already has one, so a stored package keeps being updated even after it
     * drops the permission.
     */
    private boolean updateApp(PackageInfo packageInfo) {
        assert !StringUtils.isEmpty(packageInfo.packageName);
        boolean changesSaved = false;

        if (packageInfo.applicationInfo == null) {
            return false;
        }
        int requestsInternet = 0;
        if (packageInfo.requestedPermissions != null) {
            for (String permission : packageInfo.requestedPermissions) {
                if (permission.equals("android.permission.INTERNET")) {
                    requestsInternet = 1;
                    break;
                }
            }
        }
        NetworkRecord record = (NetworkRecord) packageApps.get(packageInfo.packageName);
        if ((record != null) || (requestsInternet != 0)) {
            String packageName = packageInfo.packageName;
            String labelText = null;
            CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
            if (label != null) {
                // Empty labels are stored as null.
                labelText = StringUtils.emptyToNull(label.toString());
            }
            boolean systemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            int uid = packageInfo.applicationInfo.uid;
            String sharedUserId = null;
            String sharedUserLabel = null;
            if (!StringUtils.isEmpty(packageInfo.sharedUserId)) {
                sharedUserId = packageInfo.sharedUserId;
                // The shared user label is only looked up when its resource id is non-zero.
                if (packageInfo.sharedUserLabel != 0) {
                    CharSequence userLabel = packageManager.getText(packageInfo.packageName, packageInfo.sharedUserLabel, packageInfo.applicationInfo);
                    if (userLabel != null) {
                        sharedUserLabel = StringUtils.emptyToNull(userLabel.toString());
                    }
                }
            }

            if (record != null) {
                // The record is rewritten only when update reports a change.
                if (record.update(labelText, systemApp, uid, sharedUserId, sharedUserLabel, this)) {
                    prefsEditor.putString(String.valueOf(record.getUid()), 'p' + record.serialize());
                    changesSaved = true;
                }
            } else {
                NetworkRecord newNetworkRecord = new NetworkRecord(allocateId(), packageName, labelText, systemApp, uid, sharedUserId, sharedUserLabel, this);
                prefsEditor.putString(String.valueOf(newNetworkRecord.getUid()), 'p' + newNetworkRecord.serialize());
                packageApps.put(packageName, newNetworkRecord);
                changesSaved = true;
            }
        }
        return changesSaved;
    }

    /**
     * Unblocking also adds each node's parent uid, so a grouped app is released together with its
     * member; blocking adds only the listed nodes. The store is chosen through getCounter, so WIFI
     * fallback and sleep mode apply.
     */
    public final void setBlockedApps(Collection nodes, boolean blocked, NetworkType2 networkType) {
        Set<Integer> uidSet = new HashSet();
        for (AppNode node : (Collection<AppNode>) nodes) {
            uidSet.add(node.getUid());
            if (!blocked && node.getParent() != null) {
                uidSet.add(node.getParent().getUid());
            }
        }
        BlockedAppsStore counter = getCounter(networkType);
        counter.setState(uidSet, blocked ? BlockState.BLOCKED : BlockState.UNBLOCKED);
    }

}
