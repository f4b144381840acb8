/*
 * Decodes a paged vote-list reply into thirteen JCE fields tagged 0 to 12. Tags 0, 1, 3, 4 and 5
 * (errCode, voteList, voteLimit, votedCount and bottleCount) are required, and the rest are
 * optional. Collections and nested structs are read through static templates built when the class
 * loads. writeTo mirrors readFrom tag for tag, skipping optional reference fields that are null
 * and always writing the primitives.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class BusinessVoteListResponse
  extends JceStruct
{
  /**
   * These three collection templates are filled in the static block below, each with one sample
   * element.
   */
  static ArrayList<String> cache_lines;
  static Map<String, CommonDialogInfo> cache_dialogs;
  static ArrayList<ActorInfo> cache_voteList;
  static GameDownloadItemData cache_apkInfo = new GameDownloadItemData();
  static ShareItem cache_shareItem = new ShareItem();
  static Action cache_sharePageAction = new Action();
  public GameDownloadItemData apkInfo = null;
  public int bottleCount = 0;
  public int errCode = 0;
  /**
   * Defaults to true, and readFrom passes this value back when tag 11 is absent. A fresh object
   * decoded without tag 11 therefore reports that another page exists.
   */
  public boolean isHaveNextPage = true;
  public ArrayList<String> lines = null;
  public Map<String, CommonDialogInfo> dialogs = null;
  public String pageContext = "";
  public Action sharePageAction = null;
  public ShareItem shareItem = null;
  public int voteLimit = 0;
  public ArrayList<ActorInfo> voteList = null;
  public String voteIcon = "";
  public int votedCount = 0;
  
  /**
   * Each template holds exactly one element: an ActorInfo for voteList, an empty string for lines,
   * and an empty-string key mapped to a CommonDialogInfo for dialogs. From these the stream learns
   * the element, key and value types to decode.
   */
  static
  {
    cache_voteList = new ArrayList<>();
    ActorInfo actorInfo = new ActorInfo();
    cache_voteList.add(actorInfo);
    cache_lines = new ArrayList<>();
    cache_lines.add("");
    cache_dialogs = new HashMap<>();
    cache_dialogs.put("", new CommonDialogInfo());
  }
  
  public BusinessVoteListResponse() {}
  
  public BusinessVoteListResponse(int errCode, ArrayList<ActorInfo> voteList, String voteIcon, int voteLimit, int votedCount, int bottleCount, ArrayList<String> lines, GameDownloadItemData apkInfo, Map<String, CommonDialogInfo> dialogs, ShareItem shareItem, String pageContext, boolean isHaveNextPage, Action sharePageAction)
  {
    this.errCode = errCode;
    this.voteList = voteList;
    this.voteIcon = voteIcon;
    this.voteLimit = voteLimit;
    this.votedCount = votedCount;
    this.bottleCount = bottleCount;
    this.lines = lines;
    this.apkInfo = apkInfo;
    this.dialogs = dialogs;
    this.shareItem = shareItem;
    this.pageContext = pageContext;
    this.isHaveNextPage = isHaveNextPage;
    this.sharePageAction = sharePageAction;
  }
  
  public final void readFrom(JceInputStream inputStream)
  {
    this.errCode = inputStream.read(this.errCode, 0, true);
    this.voteList = ((ArrayList)inputStream.read((Object)cache_voteList, 1, true));
    this.voteIcon = inputStream.readString(2, false);
    // voteLimit is required even though the optional voteIcon sits between it and voteList, so
    // required and optional tags interleave in this struct.
    this.voteLimit = inputStream.read(this.voteLimit, 3, true);
    this.votedCount = inputStream.read(this.votedCount, 4, true);
    this.bottleCount = inputStream.read(this.bottleCount, 5, true);
    this.lines = ((ArrayList)inputStream.read((Object)cache_lines, 6, false));
    this.apkInfo = ((GameDownloadItemData)inputStream.read(cache_apkInfo, 7, false));
    this.dialogs = ((Map)inputStream.read((Object)cache_dialogs, 8, false));
    this.shareItem = ((ShareItem)inputStream.read(cache_shareItem, 9, false));
    this.pageContext = inputStream.readString(10, false);
    this.isHaveNextPage = inputStream.read(this.isHaveNextPage, 11, false);
    this.sharePageAction = ((Action)inputStream.read(cache_sharePageAction, 12, false));
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.errCode, 0);
    // voteList at tag 1 is written without a null check because readFrom requires it.
    outputStream.write(this.voteList, 1);
    if (this.voteIcon != null) {
      outputStream.write(this.voteIcon, 2);
    }
    outputStream.write(this.voteLimit, 3);
    outputStream.write(this.votedCount, 4);
    outputStream.write(this.bottleCount, 5);
    if (this.lines != null) {
      outputStream.write(this.lines, 6);
    }
    if (this.apkInfo != null) {
      outputStream.write(this.apkInfo, 7);
    }
    if (this.dialogs != null) {
      outputStream.write(this.dialogs, 8);
    }
    if (this.shareItem != null) {
      outputStream.write(this.shareItem, 9);
    }
    if (this.pageContext != null) {
      outputStream.write(this.pageContext, 10);
    }
    // Primitives such as isHaveNextPage are always written, since they cannot be null.
    outputStream.write(this.isHaveNextPage, 11);
    if (this.sharePageAction != null) {
      outputStream.write(this.sharePageAction, 12);
    }
  }
}
