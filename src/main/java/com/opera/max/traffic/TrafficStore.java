/*
 * Persists per-app traffic byte counts, network state changes and screen-lock events in SQLite,
 * and reads them back filtered by app, time range, carrier, roaming, foreground, subscriber id and
 * savings. Traffic rows go into four tables, split by whether the record is compressed and whether
 * its carrier is non-cellular. saveTraffic inserts a row the first time a key appears in a time
 * bucket, and otherwise adds to that row with an UPDATE. The shared fields imsiId and
 * pendingEntries tie writes together: rows are stamped with whatever imsiId holds, which is 0
 * until resolveImsiId sets it. The query methods each turn a TrafficFilter into carrier and
 * roaming sets, choose tables by the metered flags, and let buildWhere form the SQL condition.
 */
package com.opera.max.traffic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.opera.max.util.TimeRange;
import com.opera.max.web.AppTotals;
import com.opera.max.web.ByteCounter;
import com.opera.max.web.CellUsage;
import com.opera.max.web.ForegroundFilter;
import com.opera.max.web.NetworkState;
import com.opera.max.web.NetworkType;
import com.opera.max.web.NetworkTypeMapper;
import com.opera.max.web.RoamingType;
import com.opera.max.web.SavingsFilter;
import com.opera.max.web.TrafficCounters;
import com.opera.max.web.TrafficFilter;
import com.opera.max.web.TrafficRecord;
import com.opera.max.web.TrafficRecord2;
import com.opera.max.web.WebDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every query and write goes through the readDb and writeDb handles of DatabaseHelper. The
 * transaction methods below only forward to writeDb, so a batch of saves can be grouped by whoever
 * calls them.
 */
public class TrafficStore extends DatabaseHelper {

  /**
   * Used only by getStates, to reach the current network state when no stored state can be
   * returned.
   */
  private final Context context;
  /**
   * Holds, per app id, compressed flag and savings flag, the key of the last row known to exist.
   * ensureRecord uses it to skip the SELECT when the same key repeats in the same time bucket. It
   * records no imsi, which is why resolveImsiId empties it when the subscriber id changes.
   */
  private final List<Entry> pendingEntries;

  /**
   * Maps the two split flags to one of four table names. Writers pass isNonCellular(carrier) as
   * the wifi flag, so CARRIER_OTHER traffic lands in the free tables together with Wi-Fi traffic.
   */
  private static String tableName(boolean compressed, boolean wifi) {
    return compressed
               ? (wifi ? "free_traffic_compressed" : "traffic_compressed")
               : (wifi ? "free_traffic_uncompressed" : "traffic_uncompressed");
  }

  /**
   * Creates the whole current schema on a new database: states, imsi, the four traffic tables each
   * with a time index, and screenlock. Compressed tables have an original column and no savings
   * column, and uncompressed tables the reverse. That is why every query picks its column list and
   * its savings filter from the compressed flag.
   */
  public static void createTables(SQLiteDatabase db) {
    db.execSQL(
        "create table states (" +
            " _id integer primary key autoincrement," +
            " time integer not null," +
            " carrier integer not null," +
            " roaming integer not null," +
            " savings integer not null" +
            ");");

    db.execSQL("create index time_states_index on states ( time ) ");

    db.execSQL(
        "create table imsi (" +
            " _id integer primary key autoincrement," +
            " imsi text not null" +
            ");");

    // %TABLE% is filled from tableName, so the created name is the same one that readers and
    // writers look up.
    db.execSQL(("create table %TABLE% ("
            + " _id integer primary key autoincrement,"
            + " appid integer not null,"
            + " time integer not null,"
            + " fu_time integer not null,"
            + " lu_time integer not null,"
            + " carrier integer,"
            + " roaming integer default 0,"
            + " fg integer default 0,"
            + " received integer default 0,"
            + " original integer default 0,"
            + " sent integer default 0,"
            + " imsi integer default 0"
            + ");")
            .replace("%TABLE%", tableName(true, false)));

    // The time index serves the range conditions and the per-bucket lookups that ensureRecord
    // runs.
    db.execSQL("create index time_compressed_index on traffic_compressed ( time ) ");

    db.execSQL(("create table %TABLE% ("
            + "_id integer primary key autoincrement,"
            + " appid integer not null,"
            + " time integer not null,"
            + " fu_time integer not null,"
            + " lu_time integer not null,"
            + " carrier integer,"
            + " roaming integer default 0,"
            + " fg integer default 0,"
            + " savings integer default 0,"
            + " received integer default 0,"
            + " sent integer default 0,"
            + " imsi integer default 0"
            + ");")
            .replace("%TABLE%", tableName(false, false)));

    db.execSQL("create index time_uncompressed_index on traffic_uncompressed ( time ) ");

    db.execSQL(("create table %TABLE% ("
            + " _id integer primary key autoincrement,"
            + " appid integer not null,"
            + " time integer not null,"
            + " fu_time integer not null,"
            + " lu_time integer not null,"
            + " carrier integer,"
            + " roaming integer default 0,"
            + " fg integer default 0,"
            + " received integer default 0,"
            + " original integer default 0,"
            + " sent integer default 0,"
            + " imsi integer default 0"
            + ");")
            .replace("%TABLE%", tableName(true, true)));

    db.execSQL("create index time_free_compressed_index on free_traffic_compressed ( time ) ");

    db.execSQL(("create table %TABLE% ("
               + "_id integer primary key autoincrement,"
               + " appid integer not null,"
               + " time integer not null,"
               + " fu_time integer not null,"
               + " lu_time integer not null,"
               + " carrier integer,"
               + " roaming integer default 0,"
               + " fg integer default 0,"
               + " savings integer default 0,"
               + " received integer default 0,"
               + " sent integer default 0,"
               + " imsi integer default 0"
            + ");")
               .replace("%TABLE%", tableName(false, true)));

    db.execSQL("create index time_free_uncompressed_index on free_traffic_uncompressed ( time ) ");

    createScreenlockTable(db);
  }

  /**
   * Kept separate from createTables because upgradeTables also needs it when stepping to version
   * 10.
   */
  private static void createScreenlockTable(SQLiteDatabase db) {
    db.execSQL("create table screenlock (" +
               " _id integer primary key autoincrement," +
               " time integer not null," +
               " off_time integer not null," +
               " on_time integer not null" +
               ");");

    db.execSQL("create index time_screenlock_index on screenlock ( time ) ");

  }

  /**
   * Applies each schema step from old + 1 up to nevv in order, and does nothing when old is not
   * below nevv. Only steps 10 and 11 are handled, so any other step throws RuntimeException; an
   * upgrade from version 8, for example, fails on step 9. Step 11 adds the imsi table, and an imsi
   * column defaulting to 0 on all four traffic tables, so older rows count as subscriber id 0.
   */
  public static void upgradeTables(SQLiteDatabase db, int old, int nevv) {
    for (int i = old + 1; i <= nevv; ++i) {
      switch (i) {
        case 10:
          createScreenlockTable(db);
          break;
        case 11:
          db.execSQL(
                  "create table imsi (" +
                          " _id integer primary key autoincrement," +
                          " imsi text not null" +
                          ");");

          db.execSQL("alter table %TABLE% add column imsi integer default 0".replace("%TABLE%", tableName(true, false)));
          db.execSQL("alter table %TABLE% add column imsi integer default 0".replace("%TABLE%", tableName(false, false)));
          db.execSQL("alter table %TABLE% add column imsi integer default 0".replace("%TABLE%", tableName(true, true)));
          db.execSQL("alter table %TABLE% add column imsi integer default 0".replace("%TABLE%", tableName(false, true)));
          break;
        default:
          throw new RuntimeException("upgradeTables error, unhandled version:" + i);
      }
    }
  }

  /**
   * Starts with an empty pending cache and imsiId 0.
   */
  public TrafficStore(Context context) {
    super(context);
    this.context = context;
    this.pendingEntries = new ArrayList<Entry>();
  }

  @Override
  public final void release() {
    super.release();
  }

  /**
   * These three forward to writeDb, so the SQLiteDatabase rules apply: work done between begin and
   * end is committed only if setTransactionSuccessful ran before endTransaction.
   */
  public final void beginTransaction() {
    writeDb.beginTransaction();
  }

  public final void endTransaction() {
    writeDb.endTransaction();
  }

  public final void setTransactionSuccessful() {
    writeDb.setTransactionSuccessful();
  }

  /**
   * Every type other than CARRIER_CELLULAR, CARRIER_OTHER included, counts as non-cellular. It
   * selects the free tables and the wifi-side carrier set.
   */
  private static boolean isNonCellular(NetworkType type) {
    switch (type) {
      case CARRIER_CELLULAR:
        return false;
      default:
        return true;
    }
  }

  /**
   * The savings column packs two flags into one integer, bit 0 for wifi and bit 1 for roaming,
   * which getStates decodes with isBit0Set and isBit1Set. For example, wifi true and roaming true
   * store 3, and wifi false with roaming true store 2.
   */
  public final void insertState(NetworkState state) {
    ContentValues values = new ContentValues();
    values.put("time", state.time);
    values.put("carrier", carrierToInt(state.type));
    values.put("roaming", roamingToInt(state.roamingType));
    values.put("savings", (state.wifi ? 0x01 : 0) | (state.roaming ? 0x02 : 0));
    writeDb.insert("states", null, values);
  }

  /**
   * The counter's rx and tx are stored as off_time and on_time; getScreenLocks reads them back
   * into the same constructor positions.
   */
  public final void insertScreenLock(TrafficCounters screenLock) {
    ContentValues values = new ContentValues();
    values.put("time", screenLock.time);
    values.put("off_time", screenLock.rx);
    values.put("on_time", screenLock.tx);
    writeDb.insert("screenlock", null, values);
  }

  /**
   * Subscriber row id written on every saved traffic row and used in ensureRecord's lookups. It is
   * 0 until resolveImsiId succeeds, which matches the column default.
   */
  private int imsiId = 0;

  public final int getImsiId() {
    return imsiId;
  }

  /**
   * Looks up the subscriber string, inserts it when it is absent, and makes the result the current
   * imsiId unless both steps gave -2. When the id differs from the current one, the pending cache
   * is cleared. Its entries were matched without an imsi, and would otherwise make ensureRecord
   * skip the first insert for the new subscriber.
   */
  public final int resolveImsiId(String imsi) {
    int id = queryImsiId(imsi);

    // -2 from the lookup covers a string that is not stored, an empty string and a failed query,
    // so an insert is tried in each of these cases.
    if (id == -2) {
      id = insertImsi(imsi);
    }

    if (id != -2) {
      if (id != imsiId) {
        pendingEntries.clear();
      }
      imsiId = id;
    }

    return id;
  }

  /**
   * Returns the first matching row id. It returns -2 when the string is null or empty, when no row
   * matches, or when the query throws.
   */
  public final int queryImsiId(String imsi) {
    int id = -2;

    if (!TextUtils.isEmpty(imsi)) {
      Cursor cursor = null;

      try {
        cursor = readDb.rawQuery("SELECT _id FROM imsi WHERE imsi = ?", new String[] {imsi});

        if (cursor.moveToFirst()) {
          id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
      }
      catch (Exception e) {
      }
      finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    return id;
  }

  /**
   * Returns the new row id narrowed to int, and -2 only when insert throws SQLException.
   * SQLiteDatabase.insert reports most failures by returning -1, which is passed through as it is.
   */
  private int insertImsi(String imsi){
    int id = -2;

    try {
      ContentValues values = new ContentValues();
      values.put("imsi", imsi);
      id = (int) writeDb.insert("imsi", null, values);
    }
    catch (SQLException e){
    }

    return id;
  }

  /**
   * Dispatches on the record's compressed flag. Both writers return false when SQL fails, and true
   * once the counter's bytes reached the database, either as a new row or through the UPDATE.
   */
  public final boolean saveTraffic(long now, ByteCounter counter){
    return counter.record.isCompressed() ? updateCompressed(now, counter) : updateUncompressed(now, counter);
  }

  private boolean updateCompressed(long now, ByteCounter counter) {
    boolean result = false;

    try {
      // A freshly inserted row already holds this counter's bytes and times, so returning here
      // keeps the UPDATE below from adding them a second time.
      if (ensureRecord(now, counter)) {
        return true;
      }
    } catch (SQLException e) {
      // A failed lookup or insert abandons the save with false.
      return result;
    }

    // This is the same table ensureRecord chose, so the UPDATE reaches the row it found or
    // assumed.
    String table = tableName(true, isNonCellular(counter.record.getCarrier()));

    try {
      // The WHERE clause repeats ensureRecord's key, imsi included. fu_time keeps the smaller and
      // lu_time the larger of the stored value and its argument, and each argument is first raised
      // to at least now. Example: with now 1000, firstUse 900 and lastUse 1200 the arguments are
      // 1000 and 1200, so fu_time 950 stays 950 and lu_time 1100 becomes 1200.
      String sql =
          "UPDATE "
              + table
              + " SET fu_time = MIN(fu_time, ?), lu_time = MAX(lu_time, ?), received = received + ?, original = original + ?, sent = sent + ?"
              + " WHERE appid = ? AND time = ? AND carrier = ? AND roaming = ? AND fg = ? AND imsi = ?";

      String[] args = {
          Long.toString(Math.max(now, counter.firstUse)),
          Long.toString(Math.max(now, counter.lastUse)),
          Long.toString(counter.record.getReceived()),
          Long.toString(counter.record.getOriginal()),
          Long.toString(counter.record.getSent()),
          Integer.toString(counter.record.getAppId()),
          Long.toString(now),
          Integer.toString(carrierToInt(counter.record.getCarrier())),
          Integer.toString(roamingToInt(counter.record.getRoaming())),
          Integer.toString(counter.record.isForeground() ? 1 : 0),
          Integer.toString(imsiId),
      };

      writeDb.execSQL(sql, args);

      result = true;
    } catch (SQLException e) {
    }

    return result;
  }

  private boolean updateUncompressed(long now, ByteCounter counter) {
    boolean result = false;

    try {
      if (ensureRecord(now, counter)) {
        return true;
      }
    } catch (SQLException e) {
      return result;
    }

    String table = tableName(false, isNonCellular(counter.record.getCarrier()));

    try {
      // Same as the compressed UPDATE, but without original and with savings in the key, because
      // uncompressed rows in one bucket are kept apart by their savings flag.
      String sql =
          "UPDATE "
              + table
              + " SET fu_time = MIN(fu_time, ?), lu_time = MAX(lu_time, ?), received = received + ?, sent = sent + ?"
              + " WHERE appid = ? AND time = ? AND carrier = ? AND roaming = ? AND fg = ? AND savings = ? AND imsi = ?";

      String[] args = {
          Long.toString(Math.max(now, counter.firstUse)),
          Long.toString(Math.max(now, counter.lastUse)),
          Long.toString(counter.record.getReceived()),
          Long.toString(counter.record.getSent()),
          Integer.toString(counter.record.getAppId()),
          Long.toString(now),
          Integer.toString(carrierToInt(counter.record.getCarrier())),
          Integer.toString(roamingToInt(counter.record.getRoaming())),
          Integer.toString(counter.record.isForeground() ? 1 : 0),
          Integer.toString(counter.record.isSavings() ? 1 : 0),
          Integer.toString(imsiId),
      };

      writeDb.execSQL(sql, args);

      result = true;
    } catch (SQLException e) {
    }

    return result;
  }

  // Returns true only when a new row was inserted; an already existing row is left to the caller's UPDATE.
  private boolean ensureRecord(long now, ByteCounter counter) {
    boolean inserted = false;
    boolean created = false;
    int appId = counter.record.getAppId();
    NetworkType carrier = counter.record.getCarrier();
    RoamingType roaming = counter.record.getRoaming();
    boolean foreground = counter.record.isForeground();
    boolean compressed = counter.record.isCompressed();
    boolean savings = counter.record.isSavings();

    // Looks for the cache entry that shares app, compressed and savings flags. If its remembered
    // bucket, carrier, roaming and foreground all equal this counter's, the row is taken to exist
    // and the database is not queried. A partial match is kept in pending, so it can be
    // overwritten rather than duplicated.
    Entry pending = null;
    for (Entry entry : pendingEntries) {
      if (entry.appId == appId
          && entry.compressed == compressed
          && entry.savings == savings) {
        if (entry.time == now
            && entry.carrier == carrier
            && entry.roaming == roaming
            && entry.foreground == foreground) {
          return false;
        }

        // An entry is added only when no entry matched this app, compressed and savings triple, so
        // the list holds at most one entry per triple and the first match is the only one.
        pending = entry;

        break;
      }
    }

    // The SELECT below uses the same key as the callers' UPDATE. rawQuery may throw SQLException,
    // which both callers catch.
    String table = tableName(compressed, isNonCellular(carrier));

    int carrierInt = carrierToInt(carrier);
    int roamingInt = roamingToInt(roaming);
    int fgInt = foreground ? 1 : 0;

    Cursor cursor;
    if (compressed) {
      String sql =
          "SELECT _id FROM "
              + table
              + " WHERE appid = ? AND time = ? AND carrier = ? AND roaming = ? AND fg = ? AND imsi = ?";

      String[] args = {
          Integer.toString(appId),
          Long.toString(now),
          Integer.toString(carrierInt),
          Integer.toString(roamingInt),
          Integer.toString(fgInt),
          Integer.toString(imsiId),
      };

      cursor = readDb.rawQuery(sql, args);
    } else {
      String sql =
          "SELECT _id FROM "
              + table
              + " WHERE appid = ? AND time = ? AND carrier = ? AND roaming = ? AND fg = ? AND savings = ? AND imsi = ?";

      String[] args = {
          Integer.toString(appId),
          Long.toString(now),
          Integer.toString(carrierInt),
          Integer.toString(roamingInt),
          Integer.toString(fgInt),
          Integer.toString(savings ? 1 : 0),
          Integer.toString(imsiId),
      };

      cursor = readDb.rawQuery(sql, args);
    }

    // From here, inserted means that a row exists, whether it was found now or written below.
    // created is true only when the insert itself succeeded.
    if (cursor.getCount() > 0) {
      inserted = true;
    }

    cursor.close();

    if (!inserted) {
      // The new row is seeded with the counter's own times and byte counts. The compressed flag
      // decides whether original or savings is written, matching the columns of the chosen table.
      carrierInt = carrierToInt(counter.record.getCarrier());
      roamingInt = roamingToInt(counter.record.getRoaming());
      fgInt = counter.record.isForeground() ? 1 : 0;

      ContentValues values = new ContentValues();
      values.put("appid", counter.record.getAppId());
      values.put("time", now);
      values.put("fu_time", counter.firstUse);
      values.put("lu_time", counter.lastUse);
      values.put("carrier", carrierInt);
      values.put("roaming", roamingInt);
      values.put("fg", fgInt);
      values.put("received", counter.record.getReceived());
      if (counter.record.isCompressed()) {
        values.put("original", counter.record.getOriginal());
      } else {
        values.put("savings", counter.record.isSavings() ? 1 : 0);
      }
      values.put("sent", counter.record.getSent());
      values.put("imsi", imsiId);

      table = tableName(counter.record.isCompressed(), isNonCellular(counter.record.getCarrier()));
      // insert returns -1 on failure, which leaves created false and returns control to the
      // caller's UPDATE.
      if (writeDb.insert(table, null, values) != -1L) {
        inserted = true;
      }
      created = inserted;
    }

    // The cache changes only once a row is known to exist, so after a failed insert the next save
    // queries again. Example: app 7 saved twice in bucket 1000 with the same key skips the second
    // SELECT. When it later saves in bucket 2000, the entry's time moves to 2000.
    if (inserted) {
      if (pending != null) {
        pending.time = now;
        pending.carrier = carrier;
        pending.roaming = roaming;
        pending.foreground = foreground;
      } else {
        pendingEntries.add(new Entry(appId, carrier, roaming, foreground, compressed, savings, now));
      }
    }

    return created;
  }

  /**
   * The range is half-open, with start included and end excluded. With no range the clause is
   * empty and timeWhereArgs gives null, so the whole table is read.
   */
  private static String timeWhereClause(TimeRange range) {
    return range == null ? "" : " WHERE time >= ? AND time < ?";
  }

  private static String[] timeWhereArgs(TimeRange range) {
    return range == null
               ? null
               : new String[] {
                   Long.toString(range.getStart()),
                   Long.toString(range.getEnd()),
               };
  }

  /**
   * Sums received, sent and, for compressed tables, original per appid within one table, then
   * merges the sums into result, so calls for several tables add up to per-app totals.
   * Uncompressed tables have no original column, so original is reported equal to received. With
   * includeTimeDiff, the sum of lu_time minus the sum of fu_time is also added. Passing true to
   * buildWhere drops rows whose fu_time exceeds lu_time.
   */
  private void loadAggregates(SparseArray<AppTotals> result,
      int appId,
      TimeRange range,
      boolean compressed,
      boolean wifi,
      Set<Integer> carrierSet,
      Set<Integer> roamingSet,
      ForegroundFilter fg, int network, SavingsFilter savings, boolean includeTimeDiff) {
    String where = buildWhere(appId, range, carrierSet, roamingSet, fg, network,savings, true);

    String sql = (compressed
                      ? "SELECT appid, SUM(received) AS received, SUM(original) AS original, SUM(sent) AS sent%TIME% FROM %TABLE%"
                      : "SELECT appid, SUM(received) AS received, SUM(sent) AS sent%TIME% FROM %TABLE%")
                     .replace("%TABLE%", tableName(compressed, wifi))
                     .replace("%TIME%", includeTimeDiff ? ", SUM(lu_time) - SUM(fu_time) AS agg_time_diff" : "")
                 + where
                 + " GROUP BY appid";

    // buildWhere writes every value into the SQL text, so no bind arguments are passed.
    Cursor cursor = readDb.rawQuery(sql, null);

    try {
      if (cursor.moveToFirst()) {
        do {
          appId = cursor.getInt(cursor.getColumnIndex("appid"));
          long receivedSum = cursor.getLong(cursor.getColumnIndex("received"));
          long originalSum =
              compressed ? cursor.getLong(cursor.getColumnIndex("original")) : receivedSum;
          long sentSum = cursor.getLong(cursor.getColumnIndex("sent"));
          long timeDiffSum = 0;
          if (includeTimeDiff) {
            timeDiffSum = cursor.getLong(cursor.getColumnIndex("agg_time_diff"));
          }

          // Existing totals from an earlier table are added to. New keys use SparseArray.append,
          // which still keeps keys ordered when they arrive out of order.
          AppTotals totals = result.get(appId);

          if (totals == null) {
            totals = new AppTotals(appId, receivedSum, originalSum, sentSum, timeDiffSum);
            result.append(appId, totals);
          } else {
            totals.add(receivedSum, originalSum, sentSum, timeDiffSum);
          }
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Returns per-app totals over the tables the filter selects. An absent or empty carrier list
   * reads all four tables. Otherwise the wifi-side tables are read only when the list holds a
   * non-cellular type, and the cellular ones only when it holds CARRIER_CELLULAR. nonMetered
   * selects the compressed tables and metered the uncompressed ones, and only the latter get the
   * savings filter. Example: carriers {CARRIER_CELLULAR} with both flags set reads
   * traffic_compressed and traffic_uncompressed only.
   */
  public final SparseArray<AppTotals> queryAggregates(
      TimeRange range,
      TrafficFilter trafficFilter,
      boolean includeTimeDiff) {

    int appId = TrafficFilter.getUid(trafficFilter);
    boolean nonMetered = TrafficFilter.isAllowNonMetered(trafficFilter);
    boolean metered = TrafficFilter.isAllowMetered(trafficFilter);
    NetworkType[] carriers = TrafficFilter.getDomains(trafficFilter);
    RoamingType[] roaming = TrafficFilter.getPaths(trafficFilter);
    ForegroundFilter fg = TrafficFilter.getCategory(trafficFilter);
    int network = TrafficFilter.getNetwork(trafficFilter);
    SavingsFilter savings = TrafficFilter.getScreen(trafficFilter);

    // With assertions off, a filter that allows neither kind of traffic returns an empty result.
    assert (nonMetered || metered);

    SparseArray<AppTotals> result = new SparseArray<AppTotals>();
    if (!nonMetered && !metered) {
      return result;
    }

    Set<Integer> nonCellular = carrierSet(carriers, true);
    Set<Integer> cellular = carrierSet(carriers, false);
    Set<Integer> roamingSet = roamingSet(roaming);

    // carrierSet already turns an empty subset into null, so the first test is really a null
    // check. An empty carriers array makes both sets null and passes through the length test, so
    // both sides are read without a carrier condition.
    if ((nonCellular != null && !nonCellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        loadAggregates(result, appId, range, true, true, nonCellular, roamingSet, fg, network, null, includeTimeDiff);
      }
      if (metered) {
        loadAggregates(result, appId, range, false, true, nonCellular, roamingSet, fg, network, savings, includeTimeDiff);
      }
    }

    if ((cellular != null && !cellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        loadAggregates(result, appId, range, true, false, cellular, roamingSet, fg, network, null, includeTimeDiff);
      }
      if (metered) {
        loadAggregates(result, appId, range, false, false, cellular, roamingSet, fg, network, savings, includeTimeDiff);
      }
    }

    return result;
  }

  /**
   * Returns per-app cellular usage. Only the two cellular tables are read, so a carrier list
   * holding only non-cellular types gives an empty result. The filter's savings setting is not
   * read here; loadCellUsage fixes it for each table.
   */
  public final SparseArray<CellUsage> queryCellUsage(TimeRange range, TrafficFilter trafficFilter) {
    SparseArray<CellUsage> result = new SparseArray<CellUsage>();

    int appId = TrafficFilter.getUid(trafficFilter);
    boolean nonMetered = TrafficFilter.isAllowNonMetered(trafficFilter);
    boolean metered = TrafficFilter.isAllowMetered(trafficFilter);
    NetworkType[] carriers = TrafficFilter.getDomains(trafficFilter);
    RoamingType[] roaming = TrafficFilter.getPaths(trafficFilter);
    ForegroundFilter fg = TrafficFilter.getCategory(trafficFilter);
    int network = TrafficFilter.getNetwork(trafficFilter);

    assert (nonMetered || metered);

    if (!nonMetered && !metered) {
      return result;
    }

    Set<Integer> cellular = carrierSet(carriers, false);
    Set<Integer> roamingSet = roamingSet(roaming);

    if ((cellular != null && !cellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        loadCellUsage(result, appId, range, true, cellular, roamingSet, fg, network);
      }
      if (metered) {
        loadCellUsage(result, appId, range, false, cellular, roamingSet, fg, network);
      }
    }

    return result;
  }

  /**
   * Keeps the carriers on one side, non-cellular when wifi is true, as stored integers. A null
   * list stays null, meaning no carrier condition. A list with no carrier on this side also gives
   * null, which callers treat as skipping that side when the list is non-empty. Example:
   * {CARRIER_WIFI, CARRIER_CELLULAR} gives {2} for wifi and {1} otherwise.
   */
  private static Set<Integer> carrierSet(NetworkType[] carriers, boolean wifi) {
    Set<Integer> carrierSet = null;
    if (carriers != null) {
      carrierSet = new HashSet<Integer>();
      for (NetworkType carrier : carriers) {
        if ((wifi && isNonCellular(carrier)) || (!wifi && !isNonCellular(carrier))) {
          carrierSet.add(carrierToInt(carrier));
        }
      }
    }
    return (carrierSet == null || !carrierSet.isEmpty()) ? carrierSet : null;
  }

  /**
   * Converts the list to stored roaming integers. A null or empty list gives null, which
   * buildWhere treats as no roaming condition.
   */
  private static Set<Integer> roamingSet(RoamingType[] roaming) {
    Set<Integer> roamingSet = null;
    if (roaming != null) {
      roamingSet = new HashSet<Integer>();
      for (RoamingType r : roaming) {
        roamingSet.add(roamingToInt(r));
      }
    }

    return (roamingSet == null || !roamingSet.isEmpty()) ? roamingSet : null;
  }

  /**
   * Adds the byte totals of every selected table into one record. Unlike queryAggregates, it
   * applies no savings filter and keeps rows whose fu_time exceeds lu_time, so its sums can differ
   * from the queryAggregates sums for the same filter.
   */
  public final TrafficRecord2 getTotals(TimeRange range, TrafficFilter trafficFilter) {
    TrafficRecord2 result = new TrafficRecord2(0, 0, 0);
    int appId = TrafficFilter.getUid(trafficFilter);
    boolean nonMetered = TrafficFilter.isAllowNonMetered(trafficFilter);
    boolean metered = TrafficFilter.isAllowMetered(trafficFilter);
    NetworkType[] carriers = TrafficFilter.getDomains(trafficFilter);
    RoamingType[] roaming = TrafficFilter.getPaths(trafficFilter);
    ForegroundFilter fg = TrafficFilter.getCategory(trafficFilter);
    int network = TrafficFilter.getNetwork(trafficFilter);

    assert (nonMetered || metered);

    if (!nonMetered && !metered) {
      return result;
    }

    Set<Integer> nonCellular = carrierSet(carriers, true);
    Set<Integer> cellular = carrierSet(carriers, false);
    Set<Integer> roamingSet = roamingSet(roaming);

    if ((nonCellular != null && !nonCellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        result.add(queryTotals(appId, range, true, true, nonCellular, roamingSet, fg, network));
      }
      if (metered) {
        result.add(queryTotals(appId, range, false, true, nonCellular, roamingSet, fg, network));
      }
    }

    if ((cellular != null && !cellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        result.add(queryTotals(appId, range, true, false, cellular, roamingSet, fg, network));
      }
      if (metered) {
        result.add(queryTotals(appId, range, false, false, cellular, roamingSet, fg, network));
      }
    }

    return result;
  }

  /**
   * Stored codes are CARRIER_OTHER 0, CARRIER_CELLULAR 1 and CARRIER_WIFI 2. With assertions off,
   * any other type is stored as 0, the same as CARRIER_OTHER.
   */
  private static int carrierToInt(NetworkType carrier) {
    int result = 0;

    switch (carrier) {
      case CARRIER_OTHER:
        break;
      case CARRIER_CELLULAR:
        result = 1;
        break;
      case CARRIER_WIFI:
        result = 2;
        break;
      default:
        assert (false);
        break;
    }

    return result;
  }

  /**
   * Inverse of carrierToInt; with assertions off, an unknown code reads back as CARRIER_OTHER.
   */
  private static NetworkType intToCarrier(int carrier) {
    NetworkType result = NetworkType.CARRIER_OTHER;

    switch (carrier) {
      case 0:
        result = NetworkType.CARRIER_OTHER;
        break;
      case 1:
        result = NetworkType.CARRIER_CELLULAR;
        break;
      case 2:
        result = NetworkType.CARRIER_WIFI;
        break;
      default:
        assert (false);
        break;
    }

    return result;
  }

  /**
   * Stored codes are ROAMING_UNKNOWN 0, ROAMING_HOME 1 and ROAMING_ABROAD 2; with assertions off,
   * other types fall back to 0.
   */
  private static int roamingToInt(RoamingType roaming) {
    int result = 0;

    switch (roaming) {
      case ROAMING_UNKNOWN:
        break;
      case ROAMING_HOME:
        result = 1;
        break;
      case ROAMING_ABROAD:
        result = 2;
        break;
      default:
        assert (false);
        break;
    }

    return result;
  }

  /**
   * Inverse of roamingToInt; with assertions off, unknown codes read back as ROAMING_UNKNOWN.
   */
  private static RoamingType intToRoaming(int roaming) {
    RoamingType result = RoamingType.ROAMING_UNKNOWN;

    switch (roaming) {
      case 0:
        result = RoamingType.ROAMING_UNKNOWN;
        break;
      case 1:
        result = RoamingType.ROAMING_HOME;
        break;
      case 2:
        result = RoamingType.ROAMING_ABROAD;
        break;
      default:
        assert (false);
        break;
    }

    return result;
  }

  /**
   * Decodes the wifi bit that insertState packs into the savings column.
   */
  static private boolean isBit0Set(int value) {
    return (value & 0x01) == 0x01;
  }

  /**
   * Decodes the roaming bit that insertState packs into the savings column.
   */
  static private boolean isBit1Set(int value) {
    return (value & 0x02) == 0x02;
  }

  /**
   * Builds the WHERE text with every value written as a literal. Each condition is put in
   * parentheses and joined by AND, and the carrier and roaming sets become OR groups. Example:
   * appId 5, range [100, 200), carriers {1}, fg FOREGROUND, network -1, savings null and
   * checkTimeRange true give " WHERE (appid = 5) AND (time >= 100 AND time < 200) AND (carrier =
   * 1) AND (fg = 1) AND (fu_time <= lu_time)". With nothing to filter and checkTimeRange false, it
   * returns an empty string.
   */
  private static String buildWhere(int appId,
      TimeRange range,
      Set<Integer> carrierSet,
      Set<Integer> roamingSet,
      ForegroundFilter fg,
      int network,
      SavingsFilter savings,
      boolean checkTimeRange) {

    // Sets only the list's initial capacity; more conditions still fit.
    final int LISTSIZE = 4;

    List<String> conditions = new ArrayList<String>(LISTSIZE);

    // -3 selects all applications
    if (appId != -3) {
      conditions.add("(appid = " + Integer.toString(appId) + ")");
    }

    if (range != null) {
      conditions.add(
          "(time >= " + Long.toString(range.getStart())
              + " AND time < " + Long.toString(range.getEnd()) + ")"
      );
    }

    if (carrierSet != null && !carrierSet.isEmpty()) {
      String subWhere = "(";
      for (Iterator<Integer> iter = carrierSet.iterator(); iter.hasNext(); ) {
        subWhere += "carrier = " + iter.next().toString();
        if (iter.hasNext()) {
          subWhere += " OR ";
        }
      }
      subWhere += ")";
      conditions.add(subWhere);
    }

    if (roamingSet != null && !roamingSet.isEmpty()) {
        String subWhere = "(";
        for (Iterator<Integer> iter = roamingSet.iterator(); iter.hasNext(); ) {
          subWhere += "roaming = " + iter.next().toString();
          if (iter.hasNext()) {
            subWhere += " OR ";
          }
        }
        subWhere += ")";
        conditions.add(subWhere);
    }

    // Null or ANY adds no condition; FOREGROUND matches fg 1, and any other value matches fg 0.
    if (fg != null && fg != ForegroundFilter.ANY) {
        conditions.add("(fg = " + (fg == ForegroundFilter.FOREGROUND ? "1" : "0") + ")");
    }

    // -1 selects all networks
    if (network != -1) {
      conditions.add("(imsi = " + Integer.toString(network) + ")");
    }

    // This condition needs the savings column, so callers pass a savings filter only for
    // uncompressed tables. ON matches 1, and any other non-ANY value matches 0.
    if (savings != null && savings != SavingsFilter.ANY) {
      conditions.add("(savings = " +
                             ((savings == SavingsFilter.ON) ? "1" : "0") + ")");
    }

    StringBuilder where = new StringBuilder();

    if (!conditions.isEmpty()) {
      where.append(" WHERE ");

      for (int i = 0; i < conditions.size(); i++) {
        where.append(conditions.get(i));

        if (i + 1 < conditions.size()) {
          where.append(" AND ");
        }
      }
    }

    // The fu_time <= lu_time check is joined with WHERE or with AND, depending on whether any
    // condition came before it.
    if (checkTimeRange) {
      where.append(conditions.isEmpty() ? " WHERE (fu_time <= lu_time)" : " AND (fu_time <= lu_time)");
    }

    return where.toString();
  }

  /**
   * Adds per-app cellular usage from one cellular table into result. For compressed rows, usage is
   * original plus sent. Uncompressed rows count only when their savings flag is 1, and add
   * received plus sent. Example: a compressed app with original 500 and sent 100 adds 600.
   */
  private void loadCellUsage(SparseArray<CellUsage> result,
      int appId,
      TimeRange range,
      boolean compressed,
      Set<Integer> carrierSet,
      Set<Integer> roamingSet,
      ForegroundFilter fg,
      int network) {

    SavingsFilter savings = compressed? null : SavingsFilter.ON;
    String where = buildWhere(appId, range, carrierSet, roamingSet, fg, network, savings, true);

    String sql = (compressed
        ? "SELECT appid, time, SUM(original) + SUM(sent) AS cell_used FROM %TABLE%"
        : "SELECT appid, time, SUM(received) + SUM(sent) AS cell_used FROM %TABLE%")
        .replace("%TABLE%", tableName(compressed, false))
        + where
        + " GROUP BY appid";

    Cursor cursor = readDb.rawQuery(sql, null);

    try {
      if (cursor.moveToFirst()) {
        do {
          appId = cursor.getInt(cursor.getColumnIndex("appid"));
          long cellUsedSum = cursor.getLong(cursor.getColumnIndex("cell_used"));

          CellUsage cellUsage = result.get(appId);
          if (cellUsage == null) {
            result.append(appId, new CellUsage(appId, cellUsedSum));
          } else {
            cellUsage.used += cellUsedSum;
          }
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Reads the matching rows of one table one at a time. Each row becomes a TrafficRecord wrapped
   * in a ByteCounter, which is handed to addTo with the row's time bucket. Unlike the aggregate
   * queries, rows whose fu_time exceeds lu_time are not filtered out.
   */
  private void loadRecords(Map<Long, TrafficRecord> records,
      int appId,
      TimeRange range,
      boolean compressed,
      boolean wifi,
      Set<Integer> carrierSet,
      Set<Integer> roamingSet,
      ForegroundFilter fg, int network, SavingsFilter savings) {
    String where = buildWhere(appId, range, carrierSet, roamingSet, fg, network, savings, false);

    String sql =
        (compressed
             ? "SELECT appid, time, fu_time, lu_time, carrier, roaming, fg, received, original, sent FROM %TABLE%"
             : "SELECT appid, time, fu_time, lu_time, carrier, roaming, fg, savings, received, sent FROM %TABLE%")
            .replace("%TABLE%", tableName(compressed, wifi))
            + where;

    Cursor cursor = readDb.rawQuery(sql, null);

    try {
      if (cursor.moveToFirst()) {
        do {
          long time = cursor.getLong(cursor.getColumnIndex("time"));

          long firstUse = cursor.getLong(cursor.getColumnIndex("fu_time"));
          long lastUse = cursor.getLong(cursor.getColumnIndex("lu_time"));

          // First and last use are clamped into [start, end - 1]. Example: range [100, 200) with
          // fu_time 50 and lu_time 250 gives 100 and 199.
          if (range != null) {
            firstUse =
                Math.max(Math.min(firstUse, range.getEnd() - 1), range.getStart());
            lastUse =
                Math.max(Math.min(lastUse, range.getEnd() - 1), range.getStart());
          }

          long receivedSum = cursor.getLong(cursor.getColumnIndex("received"));
          // Uncompressed rows report original equal to received.
          long originalSum =
              compressed ? cursor.getLong(cursor.getColumnIndex("original")) : receivedSum;
          long sentSum = cursor.getLong(cursor.getColumnIndex("sent"));

          // compressed rows are marked 3, uncompressed ones 1 or 0 by their savings flag
          int hasSavings;

          if (compressed) {
            hasSavings = 3;
          } else {
            int savingsFlag = cursor.getInt(cursor.getColumnIndex("savings"));
            assert (savingsFlag == 1 || savingsFlag == 0);

            hasSavings = savingsFlag == 1 ? 1 : 0;
          }

          TrafficRecord record = new TrafficRecord(
              cursor.getInt(cursor.getColumnIndex("appid")),
              intToCarrier(cursor.getInt(cursor.getColumnIndex("carrier"))),
              intToRoaming(cursor.getInt(cursor.getColumnIndex("roaming"))),
              cursor.getInt(cursor.getColumnIndex("fg")) == 1,
              hasSavings,
              receivedSum,
              originalSum,
              sentSum);

          (new ByteCounter(firstUse, lastUse, record, false)).addTo(records, time, false);

        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
  }

  /**
   * Returns records from the selected tables, chosen the same way queryAggregates chooses them.
   * The filter's savings setting applies only to the uncompressed tables.
   */
  public final Map<Long, TrafficRecord> getRecords(TimeRange range, TrafficFilter trafficFilter) {
    Map<Long, TrafficRecord> result = new HashMap<Long, TrafficRecord> ();
    int appId = TrafficFilter.getUid(trafficFilter);
    boolean nonMetered = TrafficFilter.isAllowNonMetered(trafficFilter);
    boolean metered = TrafficFilter.isAllowMetered(trafficFilter);
    NetworkType[] carriers = TrafficFilter.getDomains(trafficFilter);
    RoamingType[] roaming = TrafficFilter.getPaths(trafficFilter);
    ForegroundFilter fg = TrafficFilter.getCategory(trafficFilter);
    int network = TrafficFilter.getNetwork(trafficFilter);
    SavingsFilter savings = TrafficFilter.getScreen(trafficFilter);

    assert (nonMetered || metered);

    if (!nonMetered && !metered) {
      return result;
    }

    Set<Integer> nonCellular = carrierSet(carriers, true);
    Set<Integer> cellular = carrierSet(carriers, false);
    Set<Integer> roamingSet = roamingSet(roaming);

    if ((nonCellular != null && !nonCellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        loadRecords(result, appId, range, true, true, nonCellular, roamingSet, fg, network, null);
      }
      if (metered) {
        loadRecords(result, appId, range, false, true, nonCellular, roamingSet, fg, network, savings);
      }
    }

    if ((cellular != null && !cellular.isEmpty())
            || (carriers == null)
            || (carriers != null && carriers.length == 0)) {
      if (nonMetered) {
        loadRecords(result, appId, range, true, false, cellular, roamingSet, fg, network, null);
      }
      if (metered) {
        loadRecords(result, appId, range, false, false, cellular, roamingSet, fg, network, savings);
      }
    }

    return result;
  }

  /**
   * Loads the states whose time falls in the range and sorts them with
   * NetworkTypeMapper.ASCENDING_TRAFFIC. It then puts a state that describes the network at the
   * range start in front of them.
   */
  public final List<NetworkState> getStates(TimeRange range) {
    boolean needStartState;
    List<NetworkState> result = new ArrayList<NetworkState> ();

    String sql = "SELECT time, carrier, roaming, savings FROM states" + timeWhereClause(range);
    Cursor cursor = readDb.rawQuery(sql, timeWhereArgs(range));

    try {
      if (cursor.moveToFirst()) {
        do {
          result.add(new NetworkState(
              cursor.getLong(cursor.getColumnIndex("time")),
              intToCarrier(cursor.getInt(cursor.getColumnIndex("carrier"))),
              intToRoaming(cursor.getInt(cursor.getColumnIndex("roaming"))),
              isBit0Set(cursor.getInt(cursor.getColumnIndex("savings"))),
              isBit1Set(cursor.getInt(cursor.getColumnIndex("savings")))
          ));
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    // Sorting runs before anything is inserted at index 0, so the state added in front stays first
    // whatever order the comparator gives.
    Collections.sort(result, NetworkTypeMapper.ASCENDING_TRAFFIC);

    needStartState = true;
    if (range != null) {
      // The most recently inserted state before the range start, picked by highest _id and not by
      // greatest time, is copied with its time moved to the range start. The list then covers the
      // range from its beginning.
      sql =
          "SELECT time, carrier, roaming, savings FROM states WHERE time < ? ORDER BY _id DESC LIMIT 1";

      cursor = readDb.rawQuery(sql, new String[] {Long.toString(range.getStart())});

      try {
        if (cursor.moveToFirst()) {
          result.add(0, new NetworkState(
              range.getStart(),
              intToCarrier(cursor.getInt(cursor.getColumnIndex("carrier"))),
              intToRoaming(cursor.getInt(cursor.getColumnIndex("roaming"))),
              isBit0Set(cursor.getInt(cursor.getColumnIndex("savings"))),
              isBit1Set(cursor.getInt(cursor.getColumnIndex("savings")))
          ));

          // Clearing the flag keeps the default start state below from being added as well.
          needStartState = false;
        }
      } finally {
        cursor.close();
      }
    }

    // Without an earlier state, a default state of CARRIER_OTHER, ROAMING_HOME and no flags is
    // put first. Its time is the range start, or the first state's time when there is no range.
    if (needStartState && !result.isEmpty()) {
      result.add(0, new NetworkState(
          range != null ? range.getStart() : result.get(0).time,
          NetworkType.CARRIER_OTHER,
          RoamingType.ROAMING_HOME,
          false,
          false));
    } else if (result.isEmpty()) {
      // Reached only when no state lies in the range and none comes before it, or when there is no
      // range and the table is empty. The tracker's current state, stamped with the start of
      // today, is returned instead.
      NetworkState emptyState =
          WebDataManager.getInstance(context).getStateTracker().getState().withTime(TimeRange.startOfToday());
      result.add(emptyState);
    }

    return result;
  }

  /**
   * Returns screen-lock rows in the half-open range, sorted with
   * NetworkTypeMapper.DESCENDING_SIZE. Each TrafficCounters gets off_time and on_time in the
   * positions from which insertScreenLock took rx and tx.
   */
  public final List<TrafficCounters> getScreenLocks(TimeRange range) {
    List<TrafficCounters> result = new ArrayList<TrafficCounters>();

    String sql = "SELECT time, off_time, on_time FROM screenlock" + timeWhereClause(range);
    Cursor cursor = readDb.rawQuery(sql, timeWhereArgs(range));

    try {
      if (cursor.moveToFirst()) {
        do {
          result.add(new TrafficCounters(
              cursor.getLong(cursor.getColumnIndex("time")),
              cursor.getLong(cursor.getColumnIndex("off_time")),
              cursor.getLong(cursor.getColumnIndex("on_time"))));
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }

    Collections.sort(result, NetworkTypeMapper.DESCENDING_SIZE);

    return result;
  }

  /**
   * Sums one table's bytes under the filter, with no savings condition and no fu_time check. An
   * aggregate without GROUP BY returns a single row, so moveToFirst finds a row even when nothing
   * matches. For uncompressed tables, original is reported equal to received.
   */
  private TrafficRecord2 queryTotals(int appId,
      TimeRange range,
      boolean compressed,
      boolean wifi,
      Set<Integer> carrierSet,
      Set<Integer> roamingSet, ForegroundFilter fg, int network) {
    String where = buildWhere(appId, range, carrierSet, roamingSet, fg, network, null, false);

    String sql = (compressed
                      ? "SELECT SUM(received) AS received, SUM(original) AS original, SUM(sent) AS sent FROM %TABLE%"
                      : "SELECT SUM(received) AS received, SUM(sent) AS sent FROM %TABLE%")
                     .replace("%TABLE%", tableName(compressed, wifi))
                 + where;

    long receivedSum = 0;
    long originalSum = 0;
    long sentSum = 0;

    Cursor cursor = readDb.rawQuery(sql, null);

    try {
      if (cursor.moveToFirst()) {
        receivedSum = cursor.getLong(cursor.getColumnIndex("received"));
        originalSum = compressed ? cursor.getLong(cursor.getColumnIndex("original")) : receivedSum;
        sentSum = cursor.getLong(cursor.getColumnIndex("sent"));
      }
    } finally {
      cursor.close();
    }

    return new TrafficRecord2(receivedSum, originalSum, sentSum);
  }
}
