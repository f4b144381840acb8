/*
 * One row of history_table as WatchRecordDbHelper.loadHistory reads it. COLUMNS is the projection
 * that query uses, and readFromCursor copies the cursor's current row into the fields by column
 * name.
 */
package com.tencent.qqlive.ona.model;

import android.database.Cursor;

class HistoryTableRow
{
  String recordId;
  private String uin;
  String videoTitle;
  String episodeId;
  String episodeTitle;
  int watched;
  String imageUrl;
  private long playTimeStamp;
  private int totalTime;
  int shortVideo;
  private int payType;
  private int episodeNumber;
  private int episodeTotalNumber;
  private int channelId;
  private String uinNew;
  int playFrom;
  private int playState;
  long updateTime;
  private int localTag;
  private int realExclusive;
  private int tag;
  private int iTag;
  private int sTag;
  String wxId;
  /**
   * Every column that readFromCursor reads must appear here, because getColumnIndex returns -1 for
   * a column missing from the projection. "playdate" is selected but never read.
   */
  public static String[] COLUMNS = { "_id", "uin", "videotitle", "episode_id", "episodetitle", "imageurl", "playdate", "playTimeStamp", "watched", "totaltime", "episodenumber", "episodetotalnumber", "shortvideo", "paytype", "channel_id", "uin_new", "play_from", "play_state", "local_tag", "realexclusive", "update_time", "tag", "wxid", "itag", "stag" };
  
  /**
   * Reads only the cursor's current row, and the caller moves the cursor. Columns are found by
   * name, so their order in COLUMNS does not matter. A null cursor leaves every field at its
   * default.
   */
  public void readFromCursor(Cursor cursor)
  {
    if (cursor != null)
    {
      this.recordId = cursor.getString(cursor.getColumnIndex("_id"));
      this.uin = cursor.getString(cursor.getColumnIndex("uin"));
      this.videoTitle = cursor.getString(cursor.getColumnIndex("videotitle"));
      this.episodeId = cursor.getString(cursor.getColumnIndex("episode_id"));
      this.episodeTitle = cursor.getString(cursor.getColumnIndex("episodetitle"));
      this.imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
      this.wxId = cursor.getString(cursor.getColumnIndex("wxid"));
      this.playTimeStamp = cursor.getLong(cursor.getColumnIndex("playTimeStamp"));
      this.watched = cursor.getInt(cursor.getColumnIndex("watched"));
      this.totalTime = cursor.getInt(cursor.getColumnIndex("totaltime"));
      this.episodeNumber = cursor.getInt(cursor.getColumnIndex("episodenumber"));
      this.episodeTotalNumber = cursor.getInt(cursor.getColumnIndex("episodetotalnumber"));
      this.shortVideo = cursor.getInt(cursor.getColumnIndex("shortvideo"));
      this.payType = cursor.getInt(cursor.getColumnIndex("paytype"));
      this.channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
      this.uinNew = cursor.getString(cursor.getColumnIndex("uin_new"));
      this.playFrom = cursor.getInt(cursor.getColumnIndex("play_from"));
      this.playState = cursor.getInt(cursor.getColumnIndex("play_state"));
      this.localTag = cursor.getInt(cursor.getColumnIndex("local_tag"));
      this.realExclusive = cursor.getInt(cursor.getColumnIndex("realexclusive"));
      this.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
      this.tag = cursor.getInt(cursor.getColumnIndex("tag"));
      this.iTag = cursor.getInt(cursor.getColumnIndex("itag"));
      this.sTag = cursor.getInt(cursor.getColumnIndex("stag"));
    }
  }
}
