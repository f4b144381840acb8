/*
 * SQLiteOpenHelper for "qqlivedatabase" at schema version 15, opened readable in the constructor.
 * loadHistory returns history_table rows as HistoryTableRow objects, newest playTimeStamp first.
 * onCreate creates no table and only sets a flag, which makes loadHistory return null. onUpgrade
 * migrates older schemas by falling through guarded ALTER TABLE steps. If one of the steps for
 * versions 4 and up throws, it drops the table.
 */
package com.tencent.qqlive.ona.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

class WatchRecordDbHelper extends SQLiteOpenHelper
{
  private SQLiteDatabase database;
  /**
   * Set by onCreate when the file is new. No table exists then, so loadHistory skips the query.
   */
  private boolean created;
  
  public WatchRecordDbHelper()
  {
    super(QQLiveApplication.getAppContext(), "qqlivedatabase", null, 15);
    // getReadableDatabase runs onCreate or onUpgrade before returning, so created and the schema
    // are settled once the constructor ends.
    this.database = getReadableDatabase();
  }
  
  public List<HistoryTableRow> loadHistory()
  {
    // Stays null, not empty, when there are no rows, the database is new, or any exception occurs.
    List<HistoryTableRow> list = null;
    if (!this.created)
      try
      {
        Cursor cursor = this.database.query("history_table", HistoryTableRow.COLUMNS, null, null, null, null, "playTimeStamp DESC", null);
        if (cursor != null)
        {
          // On an empty cursor isAfterLast is already true, so the loop body never runs.
          cursor.moveToFirst();
          while (!cursor.isAfterLast())
          {
            if (list == null)
              list = new ArrayList();
            HistoryTableRow record = new HistoryTableRow();
            record.readFromCursor(cursor);
            list.add(record);
            cursor.moveToNext();
          }
          cursor.close();
        }
      }
      catch (Exception e)
      {
      }
    return list;
  }
  
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    this.created = true;
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Decides what the catch does. Versions 1 to 3 reset the table themselves, while a failed
    // ALTER for later versions drops it.
    boolean dropHistoryTable = true;
    try
    {
      // each step falls through to the later migrations
      switch (oldVersion)
      {
      // The table is dropped and nothing recreates it, because onCreate only sets created.
      // Example: oldVersion 2 skips every later step.
      case 1: case 2: case 3:
        dropHistoryTable = false;
        db.execSQL("DROP TABLE IF EXISTS history_table");
        onCreate(db);
        return;
      
      // Example: oldVersion 4 runs all five steps in order, while oldVersion 9 runs only the
      // total-time and wxid steps.
      case 4:
        addUinAndPayTypeColumns(db);
      
      case 5: case 6: case 7:
        addPlayTimeStampColumn(db);
      
      case 8:
        addUinNewColumns(db);
      
      case 9: case 10: case 11:
        addTotalTimeColumns(db);
      
      case 12:
        addWxidColumns(db);
        return;
      
      // oldVersion 13 or 14, or any other value, changes nothing.
      default:
        return;
      }
    }
    catch (SQLiteException e)
    {
      AppLog.logException("WatchRecordModel", e);
      if (dropHistoryTable)
      {
        db.execSQL("DROP TABLE IF EXISTS history_table");
        onCreate(db);
      }
    }
  }
  
  /**
   * hasColumn is a case-sensitive substring test on the CREATE statement, so "uin" also matches
   * text such as "uin_new".
   */
  private void addUinAndPayTypeColumns(SQLiteDatabase db)
  {
    if (!hasColumn(db, "uin"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN uin text;");
    if (!hasColumn(db, "paytype"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN paytype INTEGER  DEFAULT 0;");
  }
  
  private void addPlayTimeStampColumn(SQLiteDatabase db)
  {
    if (!hasColumn(db, "playTimeStamp"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN playTimeStamp INTEGER  DEFAULT 0;");
  }
  
  private void addUinNewColumns(SQLiteDatabase db)
  {
    // Only uin_new is checked. If it is present all six ALTERs are skipped. If it is absent all
    // six run, and any of them that already exists throws and leads to the drop in onUpgrade.
    if (!tableContainsColumn(db, "history_table", "uin_new"))
    {
      db.execSQL("ALTER TABLE history_table ADD COLUMN uin_new text;");
      db.execSQL("ALTER TABLE history_table ADD COLUMN play_from INTEGER  DEFAULT 0;");
      db.execSQL("ALTER TABLE history_table ADD COLUMN play_state INTEGER  DEFAULT 1;");
      db.execSQL("ALTER TABLE history_table ADD COLUMN local_tag INTEGER  DEFAULT 0;");
      db.execSQL("ALTER TABLE history_table ADD COLUMN update_time INTEGER  DEFAULT 0;");
      db.execSQL("ALTER TABLE history_table ADD COLUMN tag INTEGER  DEFAULT 0;");
    }
  }
  
  private void addWxidColumns(SQLiteDatabase db)
  {
    if (!tableContainsColumn(db, "history_table", "wxid"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN wxid  text;");
    if (!tableContainsColumn(db, "history_table", "itag"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN itag  INTEGER  DEFAULT 0;");
    if (!tableContainsColumn(db, "history_table", "stag"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN stag  text;");
  }
  
  private void addTotalTimeColumns(SQLiteDatabase db)
  {
    if (!tableContainsColumn(db, "history_table", "totaltime"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN totaltime  INTEGER  DEFAULT 0;");
    if (!tableContainsColumn(db, "history_table", "episodetotalnumber"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN episodetotalnumber  INTEGER  DEFAULT 0;");
    if (!tableContainsColumn(db, "history_table", "realexclusive"))
      db.execSQL("ALTER TABLE history_table ADD COLUMN realexclusive  INTEGER  DEFAULT 0;");
  }
  
  private boolean hasColumn(SQLiteDatabase db, String columnName)
  {
    boolean result = false;
    // Reads the stored CREATE statement of history_table from sqlite_master.
    Cursor c = db.rawQuery("select sql from sqlite_master where tbl_name='history_table' and type='table';", null);
    if (c != null)
    {
      c.moveToFirst();
      try
      {
        String sql = c.getString(0);
        // this schema only holds "COLUMNplayTimeStamp", not a real playTimeStamp column
        if ((sql.equalsIgnoreCase("CREATE TABLE history_table (_id text, uin text, videotitle text, episode_id text, episodetitle text, imageurl text,playdate text, watched INTEGER DEFAULT 0, episodenumber INTEGER DEFAULT 0,shortvideo INTEGER DEFAULT 0, paytype INTEGER DEFAULT 0, channel_id INTEGER DEFAULT 0,COLUMN" + "playTimeStamp INTEGER  DEFAULT 0, PRIMARY KEY (_id))")) && (columnName.equalsIgnoreCase("playTimeStamp")))
          return false;
        // Outside that one schema, any occurrence of the name in the statement counts as the
        // column.
        return sql.contains(columnName);
      }
      catch (SQLException e)
      {
        return result;
      }
      finally
      {
        c.close();
      }
    }
    // A null cursor gives false, so the caller adds the column.
    return result;
  }
  
  private boolean tableContainsColumn(SQLiteDatabase db, String tableName, String columnName)
  {
    // True unless no sqlite_master row has this name with sql LIKE %column%. SQLite's LIKE ignores
    // ASCII case.
    boolean result = true;
    Cursor cursor = null;
    try
    {
      cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ? ", new String[] { tableName, "%" + columnName + "%" });
      if ((cursor == null) || (!cursor.moveToFirst()))
        result = false;
    }
    catch (Exception e)
    {
      // Any error counts as a missing column, so the caller tries the ALTER.
      return false;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return result;
  }
}
