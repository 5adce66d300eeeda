/*
 * Records actions on items and impression batches in a local SQLite database. The enqueue methods
 * pack each change into a ContentValues tagged with an ss_op_key opcode and post it to a handler
 * on the network thread. onMessage strips the opcode and, holding the store's lock, passes the
 * rest to applyOperation, which updates the item's own table or upserts and deletes rows in
 * item_action and item_action_v3. Impression batches arrive through the ImpressionListener
 * callbacks and are written or read back by saveImpressions and loadImpressions inside
 * transactions. The database is opened lazily through the subclass's openDatabase, and the
 * synchronized methods share that one connection with the handler thread.
 */
package com.ss.android.application.app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.ss.android.application.app.batchaction.ActionRecord;
import com.ss.android.coremodel.ItemType;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.DetailActionEvent;
import com.ss.android.detailaction.SimpleRangeInfo;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.impression.ImpressionListener;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Queues item operations onto a background handler and applies them to the local database.
 *
 * Note: The methods starting with "enqueue" can be called on ANY thread; the queued
 *       operations are applied on the handler thread by applyOperation.
 *       Other database methods are protected by "synchronized".
 */
public abstract class ItemOperationStore implements WeakMessageHandler.MessageListener, ImpressionListener {

  // message carrying a queued operation.
  // data will be a ContentValues.
  private final static int OP_COMPLEX = 0x0a;

  // operation updating the item's own table.
  // data will be a ContentValues.
  private final static int OP_STORE_PIN = 0x01;
  
  // operation storing a user action in the item_action table.
  // data will be a ContentValues.
  private final static int OP_USER_ACTION = 0x03;
  
  // operation deleting a user action from the item_action table.
  // data will be a ContentValues.
  private final static int OP_DEL_USER_ACTION = 0x04;
  
  // operation storing a user action in the item_action_v3 table.
  private static final int OP_USER_ACTION_V3 = 0x05;
  
  // operation deleting a user action from the item_action_v3 table.
  private static final int OP_DEL_USER_ACTION_V3 = 0x06;
  
  /**
   * Bound to the network thread's looper, so queued operations are applied one at a time, in the
   * order they were sent.
   */
  public final Handler handler;
  /**
   * Checked first by isDatabaseOpen; while it is true, that method reports the database closed, so
   * queued operations and the synchronized queries do nothing.
   */
  public volatile boolean released;

  public final Context context;
  /**
   * Opened lazily by isDatabaseOpen and left null until then; the handler thread and the
   * synchronized methods both use it, and each access in this class happens while holding the
   * store's lock.
   */
  public SQLiteDatabase database;

  /**
   * The store itself is registered as the handler's listener, so every posted message comes back
   * to onMessage on the network thread.
   */
  public ItemOperationStore(Context context) {
    this.context = context;
    this.handler = new WeakMessageHandler(NetworkThreads.networkThread.getLooper(), this);

  }

  /**
   * Called by isDatabaseOpen each time the database is still null, so a null return is retried on
   * the next operation.
   */
  public abstract SQLiteDatabase openDatabase(Context context);

  /**
   * Queues up to two operations. The item-table update is queued only for a type with a table
   * provider and a known action code. The item_action row is queued for every non-null item, even
   * when its type has no provider.
   */
  public final void enqueueItemUpdate(int repostType, long timeMillis, SpipeItem item) {
    if (item != null) {
      if (getTableProvider(item.mItemType) != null) {
        ContentValues records = new ContentValues();
        records.put("ss_op_key", OP_STORE_PIN);
        records.put("op_item_type", item.mItemType.getValue());
        records.put("item_id", item.mGroupId);
        records.put("group_item_id", item.mItemId);
        records.put("tag", item.mTag);

        // The item table stores repin time in seconds while the action row keeps milliseconds; for
        // example, 5250 ms becomes 5 here and stays 5250 in the timestamp column.
        final long tms = timeMillis / 1000L;

        // Each group of action codes writes only the columns that action changes: 1, 2, 21 and 22
        // write digg/bury state and counts; 4 and 5 write repin state, time and count; 9, 10 and
        // 18 write only the dislike flag.
        switch (repostType) {
          case 1:
          case 2:
          case 21:
          case 22:
            records.put("user_digg", item.mUserDigg ? 1 : 0);
            records.put("user_bury", item.mUserBury ? 1 : 0);
            records.put("digg_count", item.mDiggCount);
            records.put("bury_count", item.mBuryCount);
            break;
          case 4:
          case 5:
            // The item object is also stamped with the new repin time, so callers holding it see
            // the same seconds value that is written.
            item.mUserRepinTime = tms;
            records.put("user_repin", item.mUserRepin ? 1 : 0);
            records.put("user_repin_time", item.mUserRepinTime);
            records.put("repin_count", item.mRepinCount);
            break;
          case 9:
          case 10:
          case 18:
            records.put("user_dislike", item.mUserDislike ? 1 : 0);
            break;
          default:
            // other actions do not change the item's table
            records = null;
            break;
        }
      
        if (records != null) {
          enqueueOperation(records);
        }
      }

      // The item's group id goes to item_id and its item id to group_item_id, which is the layout
      // applyOperation and deleteActions match on.
      ContentValues actionValues = new ContentValues();
      actionValues.put("ss_op_key", OP_USER_ACTION);
      actionValues.put("op_item_type", item.mItemType.getValue());
      actionValues.put("item_id", item.mGroupId);
      actionValues.put("group_item_id", item.mItemId);
      actionValues.put("aggr_type", item.mAggrType);
      actionValues.put("action", repostType);
      actionValues.put("timestamp", timeMillis);
      actionValues.put("target_type", 1);
      actionValues.put("ext_json", "");
      enqueueOperation(actionValues);
    }
  }

  /**
   * Unlike enqueueItemUpdate, this returns before queuing anything when the item's type has no
   * table provider, so neither the count refresh nor the action removal happens.
   */
  public final void enqueueItemEvent(int repostType, long timeMillis, SpipeItem item, boolean enqueueUpdate) {
    if (item == null) {
      return;
    }

    if (getTableProvider(item.mItemType) == null) {
      return;
    }

    // For action codes 1, 2, 4, 5, 9 and 10, the refresh writes the item's current digg, bury,
    // comment and repin counts, not its per-user flags.
    if (enqueueUpdate
        && (repostType == 1 || repostType == 2
            || repostType == 4 || repostType == 5
            || repostType == 9 || repostType == 10)) {

      ContentValues records = new ContentValues();
      records.put("ss_op_key", OP_STORE_PIN);
      records.put("op_item_type", item.mItemType.getValue());
      records.put("item_id", item.mGroupId);
      records.put("group_item_id", item.mItemId);
      records.put("tag", item.mTag);
      records.put("digg_count", item.mDiggCount);
      records.put("bury_count", item.mBuryCount);
      records.put("comment_count", item.mCommentCount);
      records.put("repin_count", item.mRepinCount);
      enqueueOperation(records);
    }

    // applyOperation drops removals with a non-positive timestamp, so none is queued; the removal
    // matches the row by its exact timestamp, item ids, action and target type.
    if (timeMillis > 0) {
      ContentValues itemActionValues = new ContentValues();
      itemActionValues.put("ss_op_key", OP_DEL_USER_ACTION);
      itemActionValues.put("op_item_type", item.mItemType.getValue());
      itemActionValues.put("item_id", item.mGroupId);
      itemActionValues.put("group_item_id", item.mItemId);
      itemActionValues.put("aggr_type", item.mAggrType);
      itemActionValues.put("action", repostType);
      itemActionValues.put("target_type", 1);
      itemActionValues.put("timestamp", timeMillis);
      enqueueOperation(itemActionValues);
    }
  }

  /**
   * The action info maps group id, item id and aggregation type to item_id, group_item_id and
   * aggr_type. queryActions rebuilds it in the same order.
   */
  public final void enqueueActionUpsert(DetailActionEvent event) {
    if (event == null) {
      return;
    }
    ContentValues itemActionValues = new ContentValues();
    itemActionValues.put("ss_op_key", OP_USER_ACTION);
    itemActionValues.put("action", event.getActionType());
    itemActionValues.put("target_type", event.getTargetType());
    itemActionValues.put("item_id", event.getIdInfo().groupId());
    itemActionValues.put("group_item_id", event.getIdInfo().itemId());
    itemActionValues.put("aggr_type", event.getIdInfo().aggrType());
    itemActionValues.put("timestamp", event.getTimeMillis());
    itemActionValues.put("ext_json", event.getExtJson());
    enqueueOperation(itemActionValues);
  }

  /**
   * The v3 row stores group id in group_id and item id in item_id under their own names, unlike
   * item_action, where the group id goes to item_id.
   */
  public final void enqueueBatchAction(ActionRecord actionRecord) {
    if (actionRecord == null) {
      return;
    }
    ContentValues itemActionValues = new ContentValues();
    itemActionValues.put("ss_op_key", OP_USER_ACTION_V3);
    itemActionValues.put("group_id", actionRecord.itemIdInfo.mGroupId);
    itemActionValues.put("item_id", actionRecord.itemIdInfo.mItemId);
    itemActionValues.put("aggr_type", actionRecord.itemIdInfo.mAggrType);
    itemActionValues.put("action", actionRecord.type);
    itemActionValues.put("timestamp", actionRecord.timestamp);
    itemActionValues.put("target_type", actionRecord.sourceType);
    itemActionValues.put("extra_data", actionRecord.rawJson);
    enqueueOperation(itemActionValues);
  }

  /**
   * Matches the row written by enqueueActionUpsert for the same event, because the delete compares
   * the same item ids, action, target type and exact timestamp.
   */
  public final void enqueueActionDelete(DetailActionEvent event) {
    if (event == null) {
      return;
    }
    ContentValues actionValues = new ContentValues();
    actionValues.put("ss_op_key", OP_DEL_USER_ACTION);
    actionValues.put("item_id", event.getIdInfo().groupId());
    actionValues.put("group_item_id", event.getIdInfo().itemId());
    actionValues.put("aggr_type", event.getIdInfo().aggrType());
    actionValues.put("action", event.getActionType());
    actionValues.put("target_type", event.getTargetType());
    actionValues.put("timestamp", event.getTimeMillis());
    enqueueOperation(actionValues);
  }

  /**
   * Safe to call from any thread: the values are only posted here and read on the handler thread,
   * so the caller must not change them after this call.
   */
  public final void enqueueOperation(ContentValues records) {
    Message message = handler.obtainMessage(OP_COMPLEX, records);
    handler.sendMessage(message);
  }

  /**
   * This method run on the handler thread.
   */
  @Override
  public final void onMessage(Message m) {
    // An operation needs the opcode plus at least one value, hence the size check of two. The
    // opcode is removed before applying so it is never written as a column. The lock keeps the
    // update from interleaving with the synchronized queries and transactions.
    if (m.what == OP_COMPLEX) {
      try {
        ContentValues records = null;
        if (m.obj instanceof ContentValues) {
          records = (ContentValues) m.obj;
        }
        if (records != null && records.size() >= 2 && records.containsKey("ss_op_key")) {

          int op = records.getAsInteger("ss_op_key");
          records.remove("ss_op_key");

          synchronized (this) {
            if (isDatabaseOpen()) {
              applyOperation(op, records);
            }
          }
        }
        // invalid operations are ignored
      } catch (Exception e) {
        // ignored
      }
    } else if (m.what == 0xb && m.obj != null) {
      // Exceptions are swallowed so one bad message cannot stop the handler from processing later
      // ones.
      try {
        dispatchOperation(m.arg1, m.obj);
      } catch (Exception e) {
        // ignored
      }
    }
  }

  @Override
  public void onFillImpressions(long timestamp, List<EventRecord> list, int count) {
    // Runs on the caller's thread and blocks on the store's lock while rows are read and removed.
    loadImpressions(timestamp, list, count);
  }

  @Override
  public void onImpressionsReady(List<EventRecord> list, boolean wifiFlush, boolean manualFlush) {
    // Unlike onImpressionsFlushed, this writes synchronously on the calling thread.
    saveImpressions(list, wifiFlush, manualFlush);
  }

  /** Saved on the handler thread, as action 0xa. */
  @Override
  public void onImpressionsFlushed(List<EventRecord> list) {
    // arg1 carries the action code that dispatchOperation switches on; the list itself is the
    // message object.
    handler.obtainMessage(0xb, 0xa, 0, list).sendToTarget();
  }

  /**
   * Action 0xa saves the list with appendMode set, so each record replaces any stored row with the
   * same key, list type and session.
   */
  public void dispatchOperation(int action, Object data) {
    if (action == 0xa) {
      if (data instanceof List<?>) {
        saveImpressions((List<EventRecord>) data, true, true);
      }
    }
  }

  /**
   * Process specified operation, this method will run on a handler thread.
   * 
   * @param op the operation to process.
   * @param data the data to process.
   */
  public void applyOperation(int op, ContentValues data) {

    // The callers have already removed ss_op_key, so the map holds only the columns and keys for
    // this opcode.
    if (data == null || data.size() == 0) {
      return;
    }

    switch (op) {
      case OP_STORE_PIN: {
        // Item ids of zero or less are rejected for this opcode, while the action opcodes below
        // accept zero.
        Long itemId = data.getAsLong("item_id");
        if (itemId == null || itemId <= 0) {
          return;
        }

        // A missing group_item_id matches rows whose group_item_id is 0.
        Long subId = 0L;
        if (data.containsKey("group_item_id")) {
          subId = data.getAsLong("group_item_id");
        }

        Integer itemTypeValue = data.getAsInteger("op_item_type");
        if (itemTypeValue == null) {
          return;
        }
        ItemType type = ItemType.fromValue(itemTypeValue);
        if (type == null) {
          return;
        }
        if (getTableProvider(type) == null) {
          return;
        }

        // The identity and tag keys are removed so that only the changed columns remain in the SET
        // clause; if nothing remains, no update is issued.
        final String[] whereArgs = new String[] { String.valueOf(itemId), String.valueOf(subId) };
        data.remove("op_item_type");
        data.remove("item_id");
        data.remove("group_item_id");
        data.remove("tag");
        if (data.size() > 0) {
          ItemTableProvider<?> provider = getTableProvider(type);
          String tableName = provider != null ? provider.getTableName() : null;
          if (!StringUtils.isEmpty(tableName)) {
            // Rows are matched on the same two ids the enqueue methods wrote, with the group id in
            // item_id and the item id in group_item_id.
            database.update(tableName, data, "item_id =? AND group_item_id =?", whereArgs);
          }
        }
        break;
      }

      case OP_DEL_USER_ACTION: {
        Long itemId = data.getAsLong("item_id");
        if (itemId == null || itemId < 0) {
          return;
        }

        Long subId = 0L;
        if (data.containsKey("group_item_id")) {
          subId = data.getAsLong("group_item_id");
        }

        Integer aggrId = 0;
        if (data.containsKey("aggr_type")) {
          aggrId = data.getAsInteger("aggr_type");
        }

        Integer action = data.getAsInteger("action");
        if (action == null || action <= 0) {
          return;
        }

        Long timestamp = data.getAsLong("timestamp");
        Integer targetType = data.getAsInteger("target_type");

        if (timestamp == null || timestamp <= 0) {
          return;
        }

        // Removes only the row whose timestamp is identical to the one queued, so other
        // occurrences of the same action on the item are kept.
        database.delete("item_action",
            "item_id=? AND group_item_id=? AND action=? AND timestamp=? AND target_type=?", new String[] {
                String.valueOf(itemId), String.valueOf(subId), String.valueOf(action), String.valueOf(timestamp),
                String.valueOf(targetType) });
        break;
      }

      case OP_USER_ACTION: {
        Long itemId = data.getAsLong("item_id");
        if (itemId == null || itemId < 0) {
          return;
        }

        Long subId = 0L;
        if (data.containsKey("group_item_id")) {
          subId = data.getAsLong("group_item_id");
        }

        Integer aggrId = 0;
        if (data.containsKey("aggr_type")) {
          aggrId = data.getAsInteger("aggr_type");
        }

        Integer action = data.getAsInteger("action");
        if (action == null || action <= 0) {
          return;
        }

        Long timestamp = data.getAsLong("timestamp");
        Integer targetType = data.getAsInteger("target_type");
        if (timestamp == null || timestamp <= 0) {
          return;
        }

        String extJson = data.getAsString("ext_json");
        // An action row is identified by item, sub id, action, target type and ext_json; the
        // timestamp is the only column that changes on repeat.
        final String where = "item_id=? AND group_item_id=? AND action=? AND target_type=? AND ext_json=?";

        final String[] whereArgs = new String[] {
          String.valueOf(itemId), String.valueOf(subId), String.valueOf(action), String.valueOf(targetType), String.valueOf(extJson)
        };
        // The map is reused as the SET values: first only the new timestamp for the update, then
        // filled with every column for the insert if no row matched.
        data.clear();
        data.put("timestamp", timestamp);
        int count = database.update("item_action", data, where, whereArgs);
        // For example, liking the same item twice moves the existing row's timestamp forward
        // instead of adding a second row; a first like updates nothing and falls through to the
        // insert.
        if (count <= 0) {
          data.put("item_id", itemId);
          data.put("group_item_id", subId);
          data.put("aggr_type", aggrId);
          data.put("action", action);
          data.put("target_type", targetType);
          data.put("ext_json", extJson);
          database.insert("item_action", null, data);
        }
        break;
      }

      case OP_DEL_USER_ACTION_V3: {
        // Skipped without error when the v3 table is absent from this database.
        if (!tableExists("item_action_v3")) {
          break;
        }
        final String action = data.getAsString("action");
        if (StringUtils.isEmpty(action)) {
          return;   
        }
        
        final Long groupItemId = data.getAsLong("group_id");   
        if (groupItemId == null || groupItemId <= 0) {
          return;   
        }
        final Long itemId = data.containsKey("item_id") ? data.getAsLong("item_id") : 0L;
        final Integer aggrId = data.containsKey("aggr_type") ? data.getAsInteger("aggr_type") : 0;
        final Integer targetType = data.getAsInteger("target_type");
        if (targetType == null || targetType <= 0) {
          return;    
        }
        
        final Long timestamp = data.getAsLong("timestamp");
        if (timestamp == null || timestamp <= 0) {
          return;    
        }
        String extJson = data.getAsString("extra_data");
        if (extJson == null) {
          extJson = "";
        }
        // Matches on group, item, target type, action and the exact timestamp.
        database.delete("item_action_v3",
            "group_id=? AND item_id=? AND target_type=? AND action=? AND timestamp=?", 
            new String[]         
                { String.valueOf(groupItemId), String.valueOf(itemId), String.valueOf(targetType), action, String.valueOf(timestamp) });
        break;
      }

      case OP_USER_ACTION_V3: {
        if (!tableExists("item_action_v3")) {
          break;
        }
        final String action = data.getAsString("action");
        if (StringUtils.isEmpty(action)) {
          return;   
        }
        
        final Long groupItemId = data.getAsLong("group_id");   
        if (groupItemId == null || groupItemId <= 0) {
          return;   
        }
        final Long itemId = data.containsKey("item_id") ? data.getAsLong("item_id") : 0L;
        final Integer aggrId = data.containsKey("aggr_type") ? data.getAsInteger("aggr_type") : 0;
        final Integer targetType = data.getAsInteger("target_type");
        if (targetType == null || targetType <= 0) {
          return;    
        }
        
        final Long timestamp = data.getAsLong("timestamp");
        if (timestamp == null || timestamp <= 0) {
          return;    
        }
        String extJson = data.getAsString("extra_data");
        if (extJson == null) {
          extJson = "";
        }
        
        int count = 0;
        // Rows are matched on group, item, action and target type; a repeat refreshes timestamp
        // and extra_data, and a first occurrence inserts the full row.
        String whereStr = "group_id=? AND item_id=? AND action=? AND target_type=?";
        String[] whereArgs = new String[]   
            { String.valueOf(groupItemId), String.valueOf(itemId), action, String.valueOf(targetType) };
        // Cleared so that the update sets only timestamp and extra_data; the identity columns are
        // added back only for the insert.
        data.clear();
        data.put("timestamp", timestamp);
        data.put("extra_data", extJson);
        count = database.update("item_action_v3", data, whereStr, whereArgs);
        if (count <= 0) {
          data.put("group_id", groupItemId);
          data.put("item_id", itemId);
          data.put("aggr_type", aggrId);
          data.put("action", action);
          data.put("target_type", targetType);
          database.insert("item_action_v3", null, data);
        }  
        break;
      }  

      default: {
        break;
      }
    }
  }

  /**
   * Returns false while released is set. Otherwise it opens the database on first use and reports
   * whether the connection is open; an open that fails or returns null is retried on the next
   * call.
   */
  public boolean isDatabaseOpen() {
    if (released) {
      return false;
    }
    if (database == null) {
      database = openDatabase(context);
    }

    if (database != null && database.isOpen()) {
      return true;
    }
    return false;
  }

  /**
   * Returning null marks a type with no item table: the item-table update is skipped, and
   * enqueueItemEvent queues nothing for it.
   */
  public abstract ItemTableProvider<?> getTableProvider(ItemType type);

  /**
   * Returns rows newer than lastTimeMillis, oldest first, capped at 200 by the query. An empty
   * list means the database is unavailable or no row is newer.
   */
  public final synchronized List<DetailActionEvent> queryActions(long lastTimeMillis, int limitCount) {
    ArrayList<DetailActionEvent> results = new ArrayList<DetailActionEvent>();
    if (!isDatabaseOpen()) {
      return results;
    }
    Cursor cursor = null;
    try {
      // Reading with a strictly greater timestamp lets callers pass the last timestamp they
      // received to fetch the next page without repeats.
      cursor = database.query("item_action",
          new String[] { "item_id", "group_item_id", "aggr_type",
              "action", "timestamp", "target_type", "ext_json" },
          "timestamp> ?", new String[] { String.valueOf(lastTimeMillis) }, null, null,
          "timestamp ASC", "200");
      while (cursor.moveToNext()) {
        long itemId = cursor.getLong(0);
        long subId = cursor.getLong(1);
        int aggrId = cursor.getInt(2);
        int action = cursor.getInt(3);
        long time = cursor.getLong(4);
        int targetType = cursor.getInt(5);
        String extJson = cursor.getString(6);

        // Columns are read in the order of the projection, so that order and these indexes must
        // change together.
        DetailActionEvent event = new DetailActionEvent(new SimpleRangeInfo(itemId, subId, aggrId),
            action, targetType, extJson, time);
        results.add(event);
      }
    } catch (Exception e) {
      // ignored, returns what was read so far
    } finally {
      closeCursor(cursor);
    }
    return results;
  }

  /**
   * Swallows close failures so it can be used in finally blocks without masking the original
   * exception.
   */
  public static void closeCursor(Cursor cursor) {
    try {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Ends any open transaction without marking it successful, so Android rolls back its changes.
   */
  public static void closeCursorAndEndTransaction(Cursor cursor, SQLiteDatabase database) {
    closeCursor(cursor);
    if (database != null) {
      try {
        if (database.inTransaction()) {
          database.endTransaction();
        }
      } catch (Exception e) {
        // ignored
      }
    }
  }

  /**
   * Reads up to maxCount impression rows for the session id ts and deletes them in the same
   * transaction, so a batch is handed out only once. Nothing happens for a non-positive ts, a null
   * list or a non-positive count.
   */
  public final synchronized void loadImpressions(long ts, List<EventRecord> result, int maxCount) {
    if (ts > 0 && result != null && maxCount > 0) {
      Cursor cursor = null;
      try {
        if (!isDatabaseOpen()) {
          return;
        }
        if (!tableExists("impression")) {
          return;
        }
        database.beginTransaction();
        ArrayList<String> expired = new ArrayList<String>();
        ArrayList<Integer> expiredTypes = new ArrayList<Integer>();
        cursor = database.query("impression", new String[] { "key_name", "list_type", "impression", "extra" },
            "session_id=?", new String[] { String.valueOf(ts) }, null, null, null, String.valueOf(maxCount));
        while (cursor.moveToNext()) {
          final String key = cursor.getString(0);
          final int type = cursor.getInt(1);
          final String json = cursor.getString(2);
          final String extra = cursor.getString(3);

          if (!StringUtils.isEmpty(key)) {
            // Keys are recorded before the JSON is parsed, so rows with an empty or malformed
            // array are deleted without being returned. Rows with an empty key are neither
            // returned nor deleted.
            expired.add(key);
            expiredTypes.add(type);

            try {
              JSONArray jsonArray = new JSONArray(json);
              if (jsonArray.length() > 0) {
                EventRecord record = new EventRecord();
                record.eventName = key;
                record.type = type;
                record.timestamp = ts;
                record.payload = jsonArray;
                record.source = extra;
                result.add(record);
              }
            } catch (Exception e) {
              // skip malformed entries
            }
          }
        }
        // The cursor is closed before the deletes so that they do not run over an open read on the
        // same table.
        cursor.close();
        cursor = null;

        for (int i = 0; i < expired.size(); i++) {
          // The delete matches key_name, list_type and session_id, so it removes only the rows read.
          database.delete("impression", "key_name=? AND list_type=? AND session_id=?", new String[] {
              String.valueOf(expired.get(i)), String.valueOf(expiredTypes.get(i)), String.valueOf(ts) });
        }
        // If anything throws before this point, the finally block ends the transaction without
        // success, the deletes roll back, and the rows stay for a later read.
        database.setTransactionSuccessful();
      } catch (Exception e) {
        // ignored
      } finally {
        closeCursor(cursor);
        try {
          // The database may still be null when isDatabaseOpen returned false, hence the check
          // before ending the transaction.
          if (database != null && database.inTransaction()) {
            database.endTransaction();
          }
        } catch (Exception e) {
          // ignored
        }
      }
    }
  }

  /**
   * Each valid record first removes the stored row with the same key, list type and session, then
   * re-inserts it when appendMode is set. With appendMode unset, matching rows are only deleted.
   * Records with an empty name or a null payload are skipped.
   */
  public final synchronized void saveImpressions(List<EventRecord> payloads, boolean appendMode, boolean saveToLocal) {
    if (payloads == null || payloads.isEmpty()) {
      return;
    }
    boolean transStarted = false;
    try {
      if (!isDatabaseOpen()) {
        return;
      }
      if (!tableExists("impression")) {
        return;
      }
      database.beginTransaction();
      // Tracked so endTransaction is called only when beginTransaction succeeded; an early return
      // leaves no transaction open.
      transStarted = true;

      String[] saveKey = new String[3];
      saveKey[0] = "";
      saveKey[1] = "";
      saveKey[2] = "";

      // One ContentValues is reused across records; each of its five columns is overwritten on
      // every insert, so nothing carries over from the previous record.
      ContentValues cv = null;

      for (EventRecord r : payloads) {
        String key = r.eventName;
        int type = r.type;
        long ts = r.timestamp;
        String source = r.source;

        if (!StringUtils.isEmpty(key) && r.payload != null) {
          String json = r.payload.toString();
          saveKey[0] = key;
          saveKey[1] = String.valueOf(type);
          saveKey[2] = String.valueOf(ts);
          // Deleting before inserting keeps at most one row per key, list type and session; for
          // example, saving the same key and session twice leaves only the second payload.
          database.delete("impression", "key_name=? AND list_type=? AND session_id=?", saveKey);
          if (appendMode) {
            if (cv == null) {
              cv = new ContentValues();
            }
            cv.put("key_name", key);
            cv.put("list_type", type);
            cv.put("impression", json);
            cv.put("session_id", ts);
            cv.put("extra", source);
            database.insert("impression", null, cv);
          }

        }
      }
      // All deletes and inserts commit together, and an exception in any record rolls back the
      // whole batch.
      database.setTransactionSuccessful();
    } catch (Exception e) {
      // ignored
    } finally {
      if (transStarted) {
        try {
          database.endTransaction();
        } catch (Exception e) {
          // ignored
        }
      }
    }
  }

  /**
   * Removes the item_action rows that queryActions returned, in one transaction, so a partial
   * failure removes none of them.
   */
  public final synchronized void deleteActions(List<DetailActionEvent> events) {
    if (events == null || events.isEmpty()) {
      return;
    }

    if (!isDatabaseOpen()) {
      return;
    }

    try {
      database.beginTransaction();
      String[] saveKey = new String[5];
      ContentValues cv = null;
      for (DetailActionEvent event : events) {
        if (cv == null) {
          cv = new ContentValues();
        } else {
          cv.clear();
        }
        // The group id is compared with item_id and the item id with group_item_id, matching how
        // the enqueue methods store them.
        saveKey[0] = String.valueOf(event.getIdInfo().groupId());
        saveKey[1] = String.valueOf(event.getIdInfo().itemId());
        saveKey[2] = String.valueOf(event.getActionType());
        saveKey[3] = String.valueOf(event.getTimeMillis());
        saveKey[4] = String.valueOf(event.getTargetType());

        database.delete("item_action",
            "item_id=? AND group_item_id=? AND action=? AND timestamp=? AND target_type=?",
            saveKey);

      }
      database.setTransactionSuccessful();
    } catch (Exception e) {
      // ignored
    } finally {
      try {
        // Without setTransactionSuccessful having run, ending here rolls the deletes back.
        database.endTransaction();
      } catch (Exception e) {
        // ignored
      }
    }
  }

  /**
   * Check if a specified table exist or not.
   */
  public final boolean tableExists(String table) {
    if (StringUtils.isEmpty(table)) {
      return false;
    }
    // Counts entries of type table with the given name in sqlite_master; a count above zero means
    // the table exists.
    String sql = String.format("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?");
    Cursor c = null;
    try {
      // A null database or a failed query throws here, and the catch turns that into a false
      // result.
      c = database.rawQuery(sql, new String[] { table });
      if (c.moveToNext()) {
        int count = c.getInt(0);
        c.close();
        c = null;
        return count > 0;
      }
    } catch (Exception e) {
      // treated as missing table
    } finally {
      closeCursor(c);
    }
    return false;
  }

  /**
   * Supplies the table in which items of one type are stored.
   */
  public interface ItemTableProvider<T extends SpipeItem> {
    /**
     * The name of the table that holds items of the provider's type. An empty name makes the
     * item-table update in applyOperation skip its write.
     */
    String getTableName();
  }
}
