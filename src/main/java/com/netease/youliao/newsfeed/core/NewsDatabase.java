/*
 * Keeps the SDK's local SQLite store. A shared instance opens the database once through
 * DatabaseHelper, which creates or upgrades three tables: events, one row of common information
 * holding the user id, and cached news. Event rows follow a fixed cycle: insertEvent stores them
 * untagged, markEventsReported tags the untagged rows of a type, getEventRecords reads the tagged
 * rows and deleteEvents removes them. News rows are grouped by a channel key built from channel
 * type and tag. saveNews and insertNewsBatch write pages, getNewsInfos and getAllNewsInfos read
 * them back in display order, and trimChannel and the delete methods shrink the cache while
 * removing detail files through NewsFileStore.
 */
package com.netease.youliao.newsfeed.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.youliao.newsfeed.model.NNFChannelInfo;
import com.netease.youliao.newsfeed.model.NNFEventRecord;
import com.netease.youliao.newsfeed.model.NNFNewsInfo;
import com.netease.youliao.newsfeed.remote.reflect.NNFJsonUtils;
import com.netease.youliao.newsfeed.utils.NNFLogUtil;
import com.netease.youliao.newsfeed.utils.StringEmptyUtil;
import com.netease.youliao.newsfeed.utils.NewsFileStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Callers share one instance through getInstance. When opening failed, the database field is null
 * and each method returns its empty result (0, "", false, null or an empty collection) instead of
 * throwing.
 */
public class NewsDatabase {
    /**
     * Used only to hand to NewsFileStore when the detail files of deleted news are removed.
     */
    public Context context;
    public static final String TAG = "NNFDatabase";
    public static final String DB_UNAVAILABLE_MESSAGE = "当前数据库实例为null或只读";
    public static final String TABLE_NEWS = "news";

    /**
     * The news table has no key or unique constraint, so one news_id can sit in several rows.
     * Every delete or update by id touches all of them, in any channel.
     */
    public static final String COLUMN_NEWS_ID = "news_id";
    public static final String COLUMN_NEWS_STATUS = "news_status";
    public static final String COLUMN_NEWS_JSON = "news_json";
    public static final String COLUMN_NEWS_TIME = "news_time";
    /**
     * Index of the item within the page it was saved with. Reads sort on it ascending to restore
     * page order inside one batch.
     */
    public static final String COLUMN_NEWS_POSITION = "news_position";
    /**
     * Holds channelType + channelTag, the key every news query matches on.
     */
    public static final String COLUMN_CHANNEL_ID = "news_channel_id";
    public static final String COLUMN_DELIVER_ID = "news_deliver_id";

    /**
     * news_status records where a row came from: a refresh or loading more (see saveNews and
     * trimChannel).
     */
    public static final int STATUS_REFRESH = 0;
    public static final int STATUS_LOAD_MORE = 1;
    /**
     * Only this channel type is deduplicated by deliverId in saveNews and read back in deliverId
     * order by getNewsInfos.
     */
    public static final int CHANNEL_TYPE_SPECIAL = 4;

    /**
     * Null when opening failed. It can also be read-only, which is why every writer checks
     * isReadOnly as well.
     */
    public SQLiteDatabase database;
    public static volatile NewsDatabase INSTANCE = null; // 内部采用了数据库单例

    /**
     * Whatever context the first caller passes is kept for the life of the instance. Contexts
     * passed later are ignored.
     */
    public static NewsDatabase getInstance(Context context) {
        synchronized (NewsDatabase.class) {
            if (INSTANCE == null) {
                synchronized (NewsDatabase.class) {
                    if (INSTANCE == null)
                        INSTANCE = new NewsDatabase(context);
                }
            }
            return INSTANCE;
        }
    }

    public NewsDatabase(Context context) {
        this.context = context;
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            // getReadableDatabase returns a writable database when it can and a read-only one
            // otherwise. Write-ahead logging lets reads proceed while a write is running.
            database = databaseHelper.getReadableDatabase();
            database.enableWriteAheadLogging();
        } catch (Exception e) {
            database = null;
            NNFLogUtil.e(TAG, "打开数据库出错->" + e.getMessage());
        }
    }

    /**
     * Reads user_id from the first row of common_information. onCreate inserts exactly one such
     * row.
     */
    public String getUserId() {
        if (database == null) return "";
        String userId = "";
        Cursor cursor = database.query(DatabaseHelper.COMMON_INFORMATION_TABLE_NAME, new String[]{DatabaseHelper.IC_USER_ID_NAME},
                null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userId = cursor.getString(0);
            }
            cursor.close();
        }
        // A NULL column and the empty string stored at creation both come back as "".
        if (StringEmptyUtil.isNullOrEmpty(userId)) return "";
        return userId;
    }

    public boolean setUserId(String userId) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.IC_USER_ID_NAME, userId);
        // With no where clause every row is updated. The result is true only if at least one row
        // existed to change.
        long rows = database.update(DatabaseHelper.COMMON_INFORMATION_TABLE_NAME, values, null, null);
        if (rows > 0) return true;
        else return false;
    }

    public boolean insertEvent(String jsonStr, int eventType) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.EVENT_JSON_STR_NAME, jsonStr);
        values.put(DatabaseHelper.EVENT_TYPE_NAME, eventType);
        long id = database.insert(DatabaseHelper.TABLE_EVENTS, null, values);
        if (id != -1) return true;
        else return false;
    }

    /**
     * Tags only rows whose metrics_id is still NULL, so rows tagged in an earlier round are left
     * as they are. It returns true for any count, including zero, so true does not mean anything
     * was tagged. It must run before getEventRecords and deleteEvents, which see only tagged rows.
     */
    public boolean markEventsReported(int eventType) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.EVENT_METRICS_TAG, DatabaseHelper.METRICS_REPORTED);
        long rows = database.update(DatabaseHelper.TABLE_EVENTS, values, DatabaseHelper.EVENT_METRICS_TAG + " is NULL and " +
                DatabaseHelper.EVENT_TYPE_NAME + " = ?", new String[]{String.valueOf(eventType)});
        if (rows >= 0) return true;
        else return false;
    }

    /**
     * Counts the rows of this type that markEventsReported has not tagged yet. The int type is
     * written straight into the SQL text, so nothing needs binding.
     */
    public long getUnreportedEventCount(int eventType) {
        if (database == null) return 0;
        long count = 0;
        String sql = "select count(*) from " + DatabaseHelper.TABLE_EVENTS + " where " +
                DatabaseHelper.EVENT_METRICS_TAG + " is NULL and " + DatabaseHelper.EVENT_TYPE_NAME + " = " + eventType;

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                count = cursor.getLong(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Returns only rows already tagged by markEventsReported, each JSON string parsed back into a
     * record. The result is an empty array when there is no database or no tagged row.
     */
    public NNFEventRecord[] getEventRecords(int eventType) {
        List<NNFEventRecord> list = new ArrayList<>();
        if (database == null) {
            return list.toArray(new NNFEventRecord[list.size()]);
        }
        Cursor cursor = database.query(DatabaseHelper.TABLE_EVENTS, new String[]{DatabaseHelper.EVENT_JSON_STR_NAME},
                DatabaseHelper.EVENT_METRICS_TAG + " = ? and " + DatabaseHelper.EVENT_TYPE_NAME + " = ?",
                new String[]{String.valueOf(DatabaseHelper.METRICS_REPORTED), String.valueOf(eventType)},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(NNFJsonUtils.fromJson(cursor.getString(0), NNFEventRecord.class));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list.toArray(new NNFEventRecord[list.size()]);
    }

    /**
     * Removes the same tagged set that getEventRecords returned. Events inserted after the last
     * markEventsReported call are still untagged and survive. It returns true whenever the
     * database is writable.
     */
    public boolean deleteEvents(int eventType) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return false;
        }
        database.beginTransaction();
        try {
            database.delete(DatabaseHelper.TABLE_EVENTS, DatabaseHelper.EVENT_METRICS_TAG + " = ? and " +
                    DatabaseHelper.EVENT_TYPE_NAME + " = ?", new String[]{String.valueOf(DatabaseHelper.METRICS_REPORTED),
                    String.valueOf(eventType)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Length of the main database file at getPath(). With write-ahead logging on, pending writes
     * sit in a separate log file that this figure does not include.
     */
    public long getDatabaseSize() {
        if (database == null) return 0;
        File dbFile = new File(database.getPath());
        return dbFile.length();
    }

    /**
     * Returns the news_time of the latest refresh write for the channel. insertNews stamps
     * news_time with System.currentTimeMillis().
     */
    public long getLastRefreshTime(NNFChannelInfo channelInfo) {
        if (database == null) return 0;
        long lastRefreshTime = 0;
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        // Only refresh rows count. max() always yields one row, and when the channel has
        // none its NULL reads as 0.
        String sqlMaxRefreshTime = String.format("select max(%s) from %s where %s = ? and %s = %d", COLUMN_NEWS_TIME,
                TABLE_NEWS, COLUMN_CHANNEL_ID, COLUMN_NEWS_STATUS, STATUS_REFRESH);
        NNFLogUtil.d(TAG, "@sqlMaxRefreshTime = " + sqlMaxRefreshTime);
        Cursor cursor = database.rawQuery(sqlMaxRefreshTime, new String[]{channelId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.moveToFirst()) {
                    lastRefreshTime = cursor.getLong(0);
                }
            }
            cursor.close();
        }
        return lastRefreshTime;
    }

    /**
     * Takes the maximum over every row of the channel, refresh and load-more alike. An empty
     * channel gives 0.
     */
    public long getMaxDeliverId(NNFChannelInfo channelInfo) {
        if (database == null) return 0;
        long maxDeliverId = 0;
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        String sqlMaxDeliverId = String.format("select max(%s) from %s where %s = ? ", COLUMN_DELIVER_ID,
                TABLE_NEWS, COLUMN_CHANNEL_ID);
        Cursor cursor = database.rawQuery(sqlMaxDeliverId, new String[]{channelId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                maxDeliverId = cursor.getLong(0);
            }
            cursor.close();
        }
        return maxDeliverId;
    }

    /**
     * Smallest deliverId cached for the channel, or 0 when the channel has no rows.
     */
    public long getMinDeliverId(NNFChannelInfo channelInfo) {
        if (database == null) return 0;
        long minDeliverId = 0;
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        String sqlMinDeliverId = String.format("select min(%s) from %s where %s = ? ", COLUMN_DELIVER_ID,
                TABLE_NEWS, COLUMN_CHANNEL_ID);
        Cursor cursor = database.rawQuery(sqlMinDeliverId, new String[]{channelId});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                minDeliverId = cursor.getLong(0);
            }
            cursor.close();
        }
        return minDeliverId;

    }

    /**
     * Maps news id to deliverId for one channel. Rows arrive in deliverId descending order and
     * later puts overwrite earlier ones, so for a repeated id the smallest value wins: a at 120,
     * then a at 100, leaves a -> 100.
     */
    public HashMap<String, Long> getNewsDeliverIdMap(NNFChannelInfo channelInfo) {
        HashMap<String, Long> dataSource = new HashMap<>();
        if (database == null) return dataSource;
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        Cursor cursor = database.query(TABLE_NEWS, new String[]{COLUMN_NEWS_ID, COLUMN_DELIVER_ID},
                COLUMN_CHANNEL_ID + " = ? ", new String[]{channelId}, null, null,
                COLUMN_DELIVER_ID + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                dataSource.put(cursor.getString(0), cursor.getLong(1));
            }
            cursor.close();
        }

        return dataSource;
    }

    /**
     * 删除频道下的全部资讯
     *
     * @param channelInfo 频道
     */
    private void deleteChannel(NNFChannelInfo channelInfo) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        database.delete(TABLE_NEWS, COLUMN_CHANNEL_ID + " = ? ", new String[]{channelId});
    }

    /**
     * Lets a caller group several writes into one transaction. Call beginTransaction, then
     * markTransactionSuccessful once the writes succeed, then endTransaction, ideally in a finally
     * block. Ending without the mark rolls the writes back.
     */
    public void beginTransaction() {
        if (database == null) return;
        database.beginTransaction();
    }

    public void markTransactionSuccessful() {
        if (database == null) return;
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        if (database == null) return;
        database.endTransaction();
    }

    /**
     * Stores one page for a channel. Only the special channel type deduplicates on refresh. Every
     * other type goes straight to insertNewsBatch, with isRefresh passed on.
     * Null, empty or missing input stores nothing.
     */
    public void saveNews(NNFChannelInfo channelInfo, NNFNewsInfo[] data, int pageSize, boolean isRefresh) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        if (channelInfo == null || data == null || data.length == 0) return;
        if (CHANNEL_TYPE_SPECIAL != channelInfo.channelType) {
            insertNewsBatch(channelInfo, data, isRefresh);
            return;
        }
        int newsCount = data.length;
        if (isRefresh) {
            HashMap<String, Long> deliverIdMap = getNewsDeliverIdMap(channelInfo);
            ArrayList<NNFNewsInfo> newItems = new ArrayList<>();
            // A full page is compared against the cache as a whole. A short page always goes
            // through filterNewNews.
            if (newsCount == pageSize) {
                // Example: pageSize 10, 10 items, cached max 500, data[9].deliverId 520. The
                // channel is cleared and all 10 items are inserted. If data[9].deliverId were 480,
                // only uncached or newer items would be kept.
                long maxDeliverId = getMaxDeliverId(channelInfo);
                // 整页都比缓存新时，清空该频道的缓存
                if (data[newsCount - 1].deliverId > maxDeliverId) {
                    deleteChannel(channelInfo);
                } else {
                    filterNewNews(newsCount, data, deliverIdMap, newItems);
                    data = newItems.toArray(new NNFNewsInfo[newItems.size()]);
                }
            } else {
                filterNewNews(newsCount, data, deliverIdMap, newItems);
                data = newItems.toArray(new NNFNewsInfo[newItems.size()]);
            }
        }
        // Position is the index in the filtered array, starting at 0. Each insert reads the clock
        // again, so rows of one page can carry slightly different news_time values.
        for (int i = 0; i < data.length; i++) {
            // Refresh rows are saved as STATUS_REFRESH and load-more rows as STATUS_LOAD_MORE.
            // trimChannel and getAllNewsInfos read this column to tell the two kinds apart.
            // Load-more pages are not deduplicated.
            insertNews(channelInfo, data[i], System.currentTimeMillis(), i, !isRefresh ? STATUS_LOAD_MORE : STATUS_REFRESH);
        }
    }

    /**
     * 只保留未缓存或 deliverId 更新的资讯，被更新的旧记录先删除
     */
    private void filterNewNews(int count, NNFNewsInfo[] data, HashMap<String, Long> deliverIdMap,
                               ArrayList<NNFNewsInfo> result) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        for (int i = 0; i < count; i++) {
            NNFNewsInfo item = data[i];
            // Example with a cached map of {a:100}: item a with deliverId 120 replaces the old row
            // and is kept, item a with 100 is dropped, and item b is kept because it is not
            // cached.
            if (deliverIdMap.containsKey(item.infoId)) {
                if (deliverIdMap.get(item.infoId).longValue() < item.deliverId) {
                    // Deletes every row with this id, whatever its channel, before the newer copy
                    // is inserted by the caller.
                    deleteNewsById(item.infoId);
                    result.add(item);
                }
            } else {
                result.add(item);
            }
        }
    }

    /**
     * Every row of one batch shares a single timestamp, which is how getAllNewsInfos groups rows
     * into batches. Refresh pages are inserted from last to first, but each row keeps its own
     * index as position, so reads sorted by position ascending still return page order.
     */
    public void insertNewsBatch(NNFChannelInfo channelInfo, NNFNewsInfo[] data, boolean isRefresh) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        if (data == null || data.length == 0) return;
        int newsCount = data.length;
        long currentTime = System.currentTimeMillis();
        if (isRefresh) {
            int j = 0;
            for (int i = newsCount - 1; i >= j && i < newsCount; i--) {
                insertNews(channelInfo, data[i], currentTime, i, STATUS_REFRESH);
            }
        } else {
            for (int j = 0, i = 0; j < data.length && i < newsCount; i++, j++) {
                insertNews(channelInfo, data[j], currentTime, i, STATUS_LOAD_MORE);
            }
        }
    }

    /**
     * A null item is skipped without a log entry. A failed insert is logged but not reported to
     * the caller.
     */
    private void insertNews(NNFChannelInfo channelInfo, NNFNewsInfo item, long currentTime,
                            int position, int status) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }

        ContentValues values = new ContentValues();
        if (item == null) return;
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        values.put(COLUMN_NEWS_ID, item.infoId);
        values.put(COLUMN_CHANNEL_ID, channelId);
        values.put(COLUMN_DELIVER_ID, item.deliverId);
        values.put(COLUMN_NEWS_JSON, NNFJsonUtils.toJson(item));
        values.put(COLUMN_NEWS_STATUS, status);
        values.put(COLUMN_NEWS_TIME, currentTime);
        values.put(COLUMN_NEWS_POSITION, position);
        long rowId = database.insert(TABLE_NEWS, null, values);
        if (rowId == -1) {
            NNFLogUtil.e(TAG, "数据库插入失败");
        }
    }

    /**
     * Returns null when there is no database or no channel. Non-special channels use
     * getAllNewsInfos. The special type returns all of its rows, whatever their status, in
     * deliverId descending order.
     */
    public NNFNewsInfo[] getNewsInfos(NNFChannelInfo channelInfo) {
        if (database == null) return null;
        String channelId;
        if (channelInfo == null) return null;
        if (CHANNEL_TYPE_SPECIAL != channelInfo.channelType)
            return getAllNewsInfos(channelInfo);

        channelId = channelInfo.channelType + channelInfo.channelTag;
        long newsCount = DatabaseUtils.queryNumEntries(database, TABLE_NEWS, COLUMN_CHANNEL_ID + " = ? ",
                new String[]{channelId});
        // The array is sized from a separate count. The guard below skips rows beyond that size,
        // and any slot not reached stays null.
        NNFNewsInfo[] dataResult = new NNFNewsInfo[(int) newsCount];
        Cursor cursor = database.query(TABLE_NEWS, new String[]{COLUMN_NEWS_JSON}, COLUMN_CHANNEL_ID + " = ? ",
                new String[]{channelId}, null, null,
                COLUMN_DELIVER_ID + " desc");

        int index = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (index < 0 || index >= newsCount) continue;
                String jsonStr = cursor.getString(0);
                dataResult[index] = NNFJsonUtils.fromJson(jsonStr, NNFNewsInfo.class);
                index++;
            }
            cursor.close();
        }
        return dataResult;
    }

    /**
     * Builds the display order: refresh rows first, newest batch first and page order within each
     * batch, then load-more rows, oldest batch first. Example: refresh [A,B] at t=200, refresh [C]
     * at t=100 and load-more [D] at t=300 give A, B, C, D.
     */
    public NNFNewsInfo[] getAllNewsInfos(NNFChannelInfo channelInfo) {
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        if (database == null) {
            return null;
        }
        long newsCount = DatabaseUtils.queryNumEntries(database, TABLE_NEWS, COLUMN_CHANNEL_ID + " = ? ",
                new String[]{channelId});
        // Sized by every row of the channel, so rows whose status is neither value are never read
        // and leave null slots at the end.
        NNFNewsInfo[] dataResult = new NNFNewsInfo[(int) newsCount];
        Cursor cursor = database.query(TABLE_NEWS, new String[]{COLUMN_NEWS_JSON}, COLUMN_NEWS_STATUS +
                        " = ? and " + COLUMN_CHANNEL_ID + " = ? ",
                new String[]{Integer.toString(STATUS_REFRESH), channelId}, null, null,
                COLUMN_NEWS_TIME + " desc, " + COLUMN_NEWS_POSITION + " asc");

        int index = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (index < 0 || index >= newsCount) continue;
                String jsonStr = cursor.getString(0);
                dataResult[index] = NNFJsonUtils.fromJson(jsonStr, NNFNewsInfo.class);
                index++;
            }
            cursor.close();
        }

        // index carries on from the refresh pass, so load-more rows fill the slots after the
        // refresh section.
        cursor = database.query(TABLE_NEWS, new String[]{COLUMN_NEWS_JSON}, COLUMN_NEWS_STATUS +
                        " = ? and " + COLUMN_CHANNEL_ID + " = ? ",
                new String[]{Integer.toString(STATUS_LOAD_MORE), channelId}, null, null,
                COLUMN_NEWS_TIME + " asc, " + COLUMN_NEWS_POSITION + " asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (index < 0 || index >= newsCount) continue;
                String jsonStr = cursor.getString(0);
                dataResult[index] = NNFJsonUtils.fromJson(jsonStr, NNFNewsInfo.class);
                index++;
            }
            cursor.close();
        }
        return dataResult;
    }


    /**
     * Collects every news id first so their detail files can be removed. Then it empties the table
     * across all channels. Reversing the order would leave no ids to look up.
     */
    public void deleteAllNews() {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        String sql = String.format("select %s from %s", COLUMN_NEWS_ID, TABLE_NEWS);
        deleteNewsCache(sql, null);
        int rows = database.delete(TABLE_NEWS, null, null);
        NNFLogUtil.d(TAG, "删除缓存的新闻->rows = " + rows);
    }

    private void deleteNewsById(String newsId) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        database.delete(TABLE_NEWS, COLUMN_NEWS_ID + " = ? ", new String[]{newsId});
    }

    public void deleteNews(String newsId) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        int rows = database.delete(TABLE_NEWS, COLUMN_NEWS_ID + " = ? ", new String[]{newsId});
        NewsFileStore.deleteNewsDetails(context, newsId);
        NNFLogUtil.d(TAG, "删除指定新闻->rows = " + rows);
    }

    /**
     * news_time holds the insert time from System.currentTimeMillis(). Rows older than now minus
     * getMaxCacheTime() lose their detail files first and then their rows.
     */
    public void deleteExpiredNews() {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        long overTime = NNFConfig.getInstance().getMaxCacheTime();
        String sql = String.format("select %s from %s where %s < %d", COLUMN_NEWS_ID, TABLE_NEWS,
                COLUMN_NEWS_TIME, System.currentTimeMillis() - overTime);
        deleteNewsCache(sql, null);
        int rows = database.delete(TABLE_NEWS, COLUMN_NEWS_TIME + " < ? ",
                new String[]{Long.toString(System.currentTimeMillis() - overTime)});
        NNFLogUtil.d(TAG, "删除过期新闻->rows = " + rows);
    }

    /**
     * Reads the JSON of the first row with this id, sets readStatus, and writes the re-serialized
     * JSON to every row with that id. Nothing happens when no row matches.
     */
    public void updateReadStatus(String newsId, int readStatus) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        NNFNewsInfo newsInfo = null;
        Cursor cursor = database.query(TABLE_NEWS, new String[]{COLUMN_NEWS_JSON}, COLUMN_NEWS_ID +
                        " = ?", new String[]{newsId},
                null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String jsonStr = cursor.getString(0);
                newsInfo = NNFJsonUtils.fromJson(jsonStr, NNFNewsInfo.class);
            }
            cursor.close();
        }
        if (newsInfo != null) {
            newsInfo.readStatus = readStatus;
            ContentValues values = new ContentValues();
            values.put(COLUMN_NEWS_JSON, NNFJsonUtils.toJson(newsInfo));
            database.update(TABLE_NEWS, values, COLUMN_NEWS_ID + " = ? ", new String[]{newsId});
        }
    }

    /**
     * Treats the first column of each result row as a news id and deletes that id's detail files.
     * Table rows are untouched, so callers run it before deleting the rows the same query selects.
     */
    private void deleteNewsCache(String sql, String[] selectionArgs) {
        if (database == null) return;
        Cursor cursor;
        cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String newsId = cursor.getString(0);
                NewsFileStore.deleteNewsDetails(context, newsId);
            }
            cursor.close();
        }
    }

    /**
     * Caps a channel at getMaxCacheNum() rows. Example: cap 100, 130 rows, 20 of them load-more rows.
     * All 20 load-more rows are removed, then the 10 oldest refresh rows.
     */
    public void trimChannel(NNFChannelInfo channelInfo) {
        if (database == null || database.isReadOnly()) {
            NNFLogUtil.e(TAG, DB_UNAVAILABLE_MESSAGE);
            return;
        }
        String channelId = channelInfo.channelType + channelInfo.channelTag;
        long newsCount = DatabaseUtils.queryNumEntries(database, TABLE_NEWS, COLUMN_CHANNEL_ID +
                " = ? ", new String[]{channelId});
        // Rows over the cap, floored at 0. Example: cap 100 and 90 rows gives 0, and nothing is
        // removed.
        int reduce = (int) newsCount - NNFConfig.getInstance().getMaxCacheNum();
        reduce = reduce < 0 ? 0 : reduce;
        // Load-more rows are removed first, but never more than the excess. Example: cap 100, 130
        // rows, 40 of them load-more, gives loadMoreCount 30 and refreshCount 0.
        int loadMoreCount = Math.min(reduce, (int) DatabaseUtils.queryNumEntries(database, TABLE_NEWS,
                COLUMN_CHANNEL_ID + " = ? and " + COLUMN_NEWS_STATUS + " = ?",
                new String[]{channelId, Integer.toString(STATUS_LOAD_MORE)}));

        String sql;
        // Both passes remove from the bottom of the list as getAllNewsInfos orders it. For load-more
        // rows that means the newest batch and its highest positions.
        if (loadMoreCount > 0) {
            // 从上拉加载更多的记录中删除
            sql = String.format("select %s from %s where %s = %d and %s = ? order by %s" +
                            " desc, %s desc limit %d", COLUMN_NEWS_ID, TABLE_NEWS, COLUMN_NEWS_STATUS,
                    STATUS_LOAD_MORE, COLUMN_CHANNEL_ID, COLUMN_NEWS_TIME,
                    COLUMN_NEWS_POSITION, loadMoreCount);
            // Detail files go before the rows, while the same select can still find their ids.
            deleteNewsCache(sql, new String[]{channelId});
            // The inner select still holds one ? for the channel id, so the same single argument
            // binds it. The limit is formatted into the text. Rows are matched by rowid, so the
            // same news id in another channel, or twice in this one, is not removed with them.
            String sqlDelete = String.format("delete from %s where rowid in (" +
                    sql.replaceFirst(COLUMN_NEWS_ID, "rowid") + ")", TABLE_NEWS);
            database.execSQL(sqlDelete, new Object[]{channelId});
            NNFLogUtil.i(TAG, "频道：" + channelId + "从上拉加载更多的记录中删除：" + loadMoreCount);
        }
        // Refresh rows make up whatever excess remains after all load-more rows are gone.
        int refreshCount = reduce - loadMoreCount;
        refreshCount = refreshCount < 0 ? 0 : refreshCount;
        if (refreshCount > 0) {
            // 从下拉刷新的记录中删除
            sql = String.format("select %s from %s where %s = %d and %s = ? order by %s" +
                            " asc, %s desc limit %d", COLUMN_NEWS_ID, TABLE_NEWS, COLUMN_NEWS_STATUS,
                    STATUS_REFRESH, COLUMN_CHANNEL_ID, COLUMN_NEWS_TIME,
                    COLUMN_NEWS_POSITION, refreshCount);
            // Refresh rows are taken oldest batch first and last position first, which is the end
            // of the refresh section.
            deleteNewsCache(sql, new String[]{channelId});
            String sqlDelete = String.format("delete from %s where rowid in (" +
                    sql.replaceFirst(COLUMN_NEWS_ID, "rowid") + ")", TABLE_NEWS);
            database.execSQL(sqlDelete, new Object[]{channelId});
            NNFLogUtil.i(TAG, "频道：" + channelId + "从下拉刷新的记录中删除：" + refreshCount);
        }
    }

    /**
     * Creates the schema on first open and migrates older schemas. The file name and
     * DATABASE_VERSION decide which of these runs.
     */
    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TAG = "DatabaseHelper";
        /**
         * metrics_id stays NULL until markEventsReported sets it to METRICS_REPORTED.
         */
        static final String TABLE_EVENTS = "events";
        static final String EVENT_ID_NAME = "event_id";
        static final String EVENT_METRICS_TAG = "metrics_id";
        static final String EVENT_TYPE_NAME = "event_type";
        static final String EVENT_JSON_STR_NAME = "json_str";

        static final String COMMON_INFORMATION_TABLE_NAME = "common_information";
        static final String IC_SCHEME_VERSION_NAME = "scheme_version";
        static final String IC_USER_ID_NAME = "user_id";
        static final String IC_APP_ACTIVATED_NAME = "app_activated";
        static final String IC_PERSISTED_TIME_NAME = "persisted_time";

        static final int METRICS_REPORTED = 1;

        public static final String CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENTS + " (" +
                EVENT_ID_NAME + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                EVENT_METRICS_TAG + " INTEGER, " + EVENT_TYPE_NAME + " INTEGER, " +
                EVENT_JSON_STR_NAME + " TEXT NOT NULL)";

        public static final String CREATE_COMMON_INFO_TABLE = "CREATE TABLE IF NOT EXISTS " + COMMON_INFORMATION_TABLE_NAME +
                " (" + IC_SCHEME_VERSION_NAME + " INTEGER PRIMARY KEY, " + IC_USER_ID_NAME + " TEXT , " +
                IC_APP_ACTIVATED_NAME + " BOOLEAN, " + IC_PERSISTED_TIME_NAME + " INTEGER)";

        public static final String CREATE_NEWS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NEWS +
                " (" + COLUMN_NEWS_ID + " TEXT, " + COLUMN_CHANNEL_ID + " TEXT, " +
                COLUMN_DELIVER_ID + " BIGINT, " + COLUMN_NEWS_JSON + " TEXT, " +
                COLUMN_NEWS_STATUS + " INTEGER, " + COLUMN_NEWS_POSITION + " INTEGER, " +
                COLUMN_NEWS_TIME + " BIGINT)";

        /**
         * Seeds the single common-information row, with scheme_version 4 as its key and an empty
         * user id.
         */
        public static final String INSERT_COMMON_INFO = "INSERT INTO " + COMMON_INFORMATION_TABLE_NAME +
                " (" + IC_SCHEME_VERSION_NAME + ", " + IC_USER_ID_NAME + " , " +
                IC_APP_ACTIVATED_NAME + ", " + IC_PERSISTED_TIME_NAME + ") values (" +
                "4,'', 0, 0)";

        /**
         * Raising this value requires a matching step in onUpgrade, because onCreate runs only for
         * a new file.
         */
        public static final int DATABASE_VERSION = 4;

        public DatabaseHelper(Context context) {
            super(context, "newsfeeds_sdk.sqlite", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // auto_vacuum is set before any table exists, since SQLite applies a changed
            // auto_vacuum mode to an existing database only after a VACUUM.
            db.execSQL("PRAGMA auto_vacuum = FULL;");
            db.execSQL("PRAGMA foreign_keys = ON;");
            db.execSQL(CREATE_EVENTS_TABLE);
            db.execSQL(CREATE_COMMON_INFO_TABLE);
            db.execSQL(CREATE_NEWS_TABLE);
            db.execSQL(INSERT_COMMON_INFO);
            ContentValues values = new ContentValues();
            values.put(IC_PERSISTED_TIME_NAME, System.currentTimeMillis());
            // Stamps the creation time onto the row seeded just above.
            db.update(COMMON_INFORMATION_TABLE_NAME, values, null, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            NNFLogUtil.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + "...");
            if (oldVersion < 2) {
                try {
                    db.beginTransaction();
                    // Existing events get type 0, so typed queries such as getUnreportedEventCount
                    // can still match them.
                    db.execSQL("ALTER TABLE " + TABLE_EVENTS + " ADD " + EVENT_TYPE_NAME + " INTEGER");
                    db.execSQL("UPDATE " + TABLE_EVENTS + " set " + EVENT_TYPE_NAME + " = 0");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion < 3) {
                // CREATE_NEWS_TABLE already includes news_deliver_id, so databases older than
                // version 3 need no ALTER.
                db.execSQL(CREATE_NEWS_TABLE);
            } else if (oldVersion == 3 && newVersion == DATABASE_VERSION) {
                // Version 3 already had the news table without news_deliver_id. Adding the column
                // leaves it NULL on old rows.
                db.execSQL(String.format("ALTER TABLE %s ADD %s BIGINT", TABLE_NEWS, COLUMN_DELIVER_ID));
            }
        }
    }

}
