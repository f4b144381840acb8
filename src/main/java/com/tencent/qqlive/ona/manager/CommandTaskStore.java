/*
 * Persists task queues and their tasks in two SQLite tables, CommandTaskQueue and CommandTask,
 * linked by queue name. Registering with OnaDatabaseHelper supplies the database through
 * getDbVersion, which schema creation and every query below depend on. Queue and task objects use
 * startTime and id as their row ids, with 0 meaning not yet inserted, so insert happens once and
 * update needs a prior insert. All public operations are synchronized on the store.
 */
package com.tencent.qqlive.ona.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.List;

class CommandTaskStore implements DbVersionCallback {

    /**
     * Order matters: queryQueue reads the cursor by index 0–5 in this order.
     */
    private static final String[] QUEUE_COLUMNS = {"_id", "queue_name", "queue_bind_user", "queue_interval", "queue_retry_period", "queue_live_period"};

    /**
     * Assigned only inside getDbVersion; until that callback runs, every method here would fail on
     * a null database.
     */
    private SQLiteDatabase db;

    /**
     * loadTasks reads by index: 0 id, 1 userId, 2 error, 3 err_handle_time, 4–6 keys, 7 u_data, 9
     * req_bytes, 10 tried times, 11 create_time.
     */
    private static final String[] TASK_COLUMNS = {"_id", "userId", "error", "err_handle_time", "t_key", "p_t_key", "p_key", "u_data", "req_classname", "req_bytes", "err_tried_times", "create_time"};

    public CommandTaskStore() {
        OnaDatabaseHelper.getInstance().ensureVersion("CommandTask", this);
    }

    @Override
    public int getDbVersion(SQLiteDatabase database, String tableName) {
        this.db = database;
        return 1;
    }

    @Override
    public void onDbCreated(String tableName) {
        // Queue names are unique; inserting a name that already exists is silently ignored rather
        // than raising an error.
        this.db.execSQL("CREATE TABLE IF NOT EXISTS CommandTaskQueue (_id INTEGER PRIMARY KEY AUTOINCREMENT,queue_name TEXT,queue_bind_user INTEGER,queue_interval INTEGER,queue_retry_period INTEGER,queue_live_period INTEGER, UNIQUE(queue_name) ON CONFLICT IGNORE )");
        this.db.execSQL("CREATE TABLE IF NOT EXISTS CommandTask (_id INTEGER PRIMARY KEY AUTOINCREMENT,create_time INTEGER,userId TEXT,error INTEGER DEFAULT 0,err_handle_time INTEGER DEFAULT 0,err_tried_times INTEGER DEFAULT 0,t_key TEXT,p_t_key TEXT,p_key TEXT,u_data BLOB,req_classname TEXT,req_bytes BLOB,queue_name TEXT )");
        // Speeds up the queue_name filter used by loadTasks.
        this.db.execSQL("CREATE INDEX IF NOT EXISTS IDX_CommandTask_queue_name ON CommandTask(queue_name);");
    }

    @Override
    public void onDbUpgrade(String tableName, int oldVersion, int newVersion) {
    }

    @Override
    public void onDbDowngrade(String tableName, int oldVersion, int newVersion) {
    }

    /**
     * Fields map to columns as clearOnUserChange→queue_bind_user, type→queue_interval,
     * maxRequestAge→queue_retry_period and maxTaskAge→queue_live_period. A Boolean is stored by
     * SQLite as 1 or 0, which queryQueue turns back with != 0.
     */
    synchronized long insertQueue(CommandTaskQueue commandTaskQueue) {
        if (commandTaskQueue.startTime == 0) {
            ContentValues contentValues = new ContentValues(QUEUE_COLUMNS.length);
            contentValues.put("queue_name", commandTaskQueue.queueName);
            contentValues.put("queue_bind_user", Boolean.valueOf(commandTaskQueue.clearOnUserChange));
            contentValues.put("queue_interval", Integer.valueOf(commandTaskQueue.type));
            contentValues.put("queue_retry_period", Integer.valueOf(commandTaskQueue.maxRequestAge));
            contentValues.put("queue_live_period", Integer.valueOf(commandTaskQueue.maxTaskAge));
            // SQLiteDatabase.insert returns -1 on failure. That value is non-zero, so a later call
            // will not try again.
            commandTaskQueue.startTime = this.db.insert("CommandTaskQueue", null, contentValues);
        }
        return commandTaskQueue.startTime;
    }

    /**
     * The queue name is never rewritten, only its settings. The result is the number of rows
     * changed, and 0 when the queue was never inserted.
     */
    synchronized int updateQueue(CommandTaskQueue commandTaskQueue) {
        int iUpdate;
        iUpdate = 0;
        if (commandTaskQueue.startTime != 0) {
            ContentValues contentValues = new ContentValues(QUEUE_COLUMNS.length);
            contentValues.put("queue_bind_user", Boolean.valueOf(commandTaskQueue.clearOnUserChange));
            contentValues.put("queue_interval", Integer.valueOf(commandTaskQueue.type));
            contentValues.put("queue_retry_period", Integer.valueOf(commandTaskQueue.maxRequestAge));
            contentValues.put("queue_live_period", Integer.valueOf(commandTaskQueue.maxTaskAge));
            iUpdate = this.db.update("CommandTaskQueue", contentValues, "_id=?", new String[]{String.valueOf(commandTaskQueue.startTime)});
        }
        return iUpdate;
    }

    /**
     * Returns null when no row has this name. Because names are unique, at most one row matches,
     * so only the first cursor row is read.
     */
    synchronized CommandTaskQueue queryQueue(String queueName) {
        CommandTaskQueue commandTaskQueue = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("CommandTaskQueue", QUEUE_COLUMNS, "queue_name=?", new String[]{queueName}, null, null, null);
            if (cursor.moveToNext()) {
                // the row id is kept on the returned queue as startTime
                long rowId = cursor.getLong(0);
                commandTaskQueue = TaskQueueManager.createTaskQueue(cursor.getString(1), cursor.getInt(2) != 0, cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
                commandTaskQueue.startTime = rowId;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return commandTaskQueue;
    }

    /**
     * Only error-free state is written; error, err_handle_time and err_tried_times take their
     * column default 0. The request is serialized here through getReqBytes if it was not cached.
     */
    synchronized long insertTask(String queueName, CommandTask commandTask) {
        if (commandTask.id == 0) {
            ContentValues contentValues = new ContentValues(TASK_COLUMNS.length);
            contentValues.put("userId", commandTask.userId);
            contentValues.put("create_time", Long.valueOf(commandTask.createTime));
            contentValues.put("t_key", commandTask.tKey);
            contentValues.put("p_t_key", commandTask.pTKey);
            contentValues.put("p_key", commandTask.pKey);
            contentValues.put("u_data", commandTask.uData);
            contentValues.put("req_bytes", commandTask.getReqBytes());
            contentValues.put("queue_name", queueName);
            commandTask.id = this.db.insert("CommandTask", null, contentValues);
        }
        return commandTask.id;
    }

    /**
     * Rewrites user, error state, keys and payload of an existing row, but not create_time or
     * queue_name. Returns 0 for a task that has no row yet.
     */
    synchronized int updateTask(CommandTask commandTask) {
        int iUpdate;
        iUpdate = 0;
        if (commandTask.id != 0) {
            ContentValues contentValues = new ContentValues(TASK_COLUMNS.length);
            contentValues.put("userId", commandTask.userId);
            contentValues.put("error", Integer.valueOf(commandTask.error));
            contentValues.put("err_handle_time", Long.valueOf(commandTask.errHandleTime));
            contentValues.put("err_tried_times", Integer.valueOf(commandTask.triedTimes));
            contentValues.put("t_key", commandTask.tKey);
            contentValues.put("p_t_key", commandTask.pTKey);
            contentValues.put("p_key", commandTask.pKey);
            contentValues.put("u_data", commandTask.uData);
            contentValues.put("req_bytes", commandTask.getReqBytes());
            iUpdate = this.db.update("CommandTask", contentValues, "_id=?", new String[]{String.valueOf(commandTask.id)});
        }
        return iUpdate;
    }

    /**
     * Appends, without clearing, every task of the queue that belongs to userId or was stored with
     * an empty user. Rows come in ascending _id, which is insertion order. The list is locked too,
     * so other code synchronizing on it sees the batch added as a whole.
     */
    synchronized void loadTasks(String queueName, String userId, List<CommandTask> list) {
        synchronized (list) {
            Cursor cursor = null;
            try {
                cursor = this.db.query("CommandTask", TASK_COLUMNS, "(userId=? OR userId='') AND queue_name=?", new String[]{userId, queueName}, null, null, "_id");
                while (cursor.moveToNext()) {
                    CommandTask commandTask = new CommandTask();
                    commandTask.id = cursor.getLong(0);
                    commandTask.userId = cursor.getString(1);
                    commandTask.error = cursor.getInt(2);
                    commandTask.errHandleTime = cursor.getLong(3);
                    commandTask.tKey = cursor.getString(4);
                    commandTask.pTKey = cursor.getString(5);
                    commandTask.pKey = cursor.getString(6);
                    commandTask.uData = cursor.getBlob(7);
                    // Keeping the stored bytes means getReqBytes returns them without serializing
                    // again.
                    commandTask.reqBytes = cursor.getBlob(9);
                    commandTask.triedTimes = cursor.getInt(10);
                    commandTask.createTime = cursor.getLong(11);
                    try {
                        commandTask.request = new TaskQueueManager.RequestHolder();
                        JceInputStream inputStream = new JceInputStream(commandTask.reqBytes);
                        // Decodes with the same UTF-8 encoding that getReqBytes uses to write.
                        inputStream.setServerEncoding("UTF-8");
                        commandTask.request.readFrom(inputStream);
                        // A row whose bytes fail to decode is logged and skipped, but it stays in
                        // the table.
                        list.add(commandTask);
                    } catch (Exception e) {
                        AppLog.logException("CommandTaskManager", e);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Writes only the three error columns. With includeChildren it recurses into children and sums
     * the row counts; for example, a parent with two stored children returns 3.
     */
    synchronized int updateTaskError(CommandTask commandTask, boolean includeChildren) {
        int i;
        ContentValues contentValues = new ContentValues(4);
        contentValues.put("error", Integer.valueOf(commandTask.error));
        contentValues.put("err_handle_time", Long.valueOf(commandTask.errHandleTime));
        contentValues.put("err_tried_times", Integer.valueOf(commandTask.triedTimes));
        i = this.db.update("CommandTask", contentValues, "_id=?", new String[]{String.valueOf(commandTask.id)});
        if (includeChildren) {
            for (CommandTask child : commandTask.children) {
                i += updateTaskError(child, true);
            }
        }
        return i;
    }

    synchronized void deleteTask(CommandTask commandTask) {
        // Removes only this task's row; rows of its children are left as they are.
        this.db.delete("CommandTask", "_id=?", new String[]{String.valueOf(commandTask.id)});
    }
}
