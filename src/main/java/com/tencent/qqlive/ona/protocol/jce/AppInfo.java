/*
 * Serializes an app's download and display details as fourteen JCE string fields tagged 0 to 13.
 * readFrom reads them in tag order and treats only downloadUrl at tag 0 and packageName at tag 1
 * as required. writeTo emits those two unconditionally and each of the other twelve only when it
 * is non-null, so a field set to null is absent from the encoded form. The constructor's
 * parameters follow the same tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AppInfo
  extends JceStruct
{
  public String apkSize = "";
  public String appId = "";
  public String bannerColor = "";
  public String channel = "";
  public String description = "";
  public String downloadUrl = "";
  public String downloadingTips = "";
  public String iconUrl = "";
  public String installTips = "";
  public String name = "";
  public String openTips = "";
  public String openUrl = "";
  public String packageName = "";
  public String version = "";
  
  public AppInfo() {}
  
  /**
   * The parameters are in tag order, so positional arguments fill tags 0 through 13 in sequence.
   * Every value is stored as given, including null.
   */
  public AppInfo(String downloadUrl, String packageName, String name, String iconUrl, String installTips, String openTips, String downloadingTips, String bannerColor, String description, String openUrl, String version, String apkSize, String channel, String appId)
  {
    this.downloadUrl = downloadUrl;
    this.packageName = packageName;
    this.name = name;
    this.iconUrl = iconUrl;
    this.installTips = installTips;
    this.openTips = openTips;
    this.downloadingTips = downloadingTips;
    this.bannerColor = bannerColor;
    this.description = description;
    this.openUrl = openUrl;
    this.version = version;
    this.apkSize = apkSize;
    this.channel = channel;
    this.appId = appId;
  }
  
  /**
   * Only tags 0 and 1 are required and tags 2 to 13 are optional, so an encoded AppInfo may carry
   * just the download URL and the package name.
   */
  public final void readFrom(JceInputStream inputStream)
  {
    this.downloadUrl = inputStream.readString(0, true);
    this.packageName = inputStream.readString(1, true);
    this.name = inputStream.readString(2, false);
    this.iconUrl = inputStream.readString(3, false);
    this.installTips = inputStream.readString(4, false);
    this.openTips = inputStream.readString(5, false);
    this.downloadingTips = inputStream.readString(6, false);
    this.bannerColor = inputStream.readString(7, false);
    this.description = inputStream.readString(8, false);
    this.openUrl = inputStream.readString(9, false);
    this.version = inputStream.readString(10, false);
    this.apkSize = inputStream.readString(11, false);
    this.channel = inputStream.readString(12, false);
    this.appId = inputStream.readString(13, false);
  }
  
  public final void writeTo(JceOutputStream outputStream)
  {
    // Tags 0 and 1 are written without a null check because readFrom requires them on the
    // receiving side.
    outputStream.write(this.downloadUrl, 0);
    outputStream.write(this.packageName, 1);
    // From here on each optional string is guarded. For example, an AppInfo whose name is null and
    // whose other fields are filled produces tags 0, 1 and 3 to 13, but no tag 2.
    if (this.name != null) {
      outputStream.write(this.name, 2);
    }
    if (this.iconUrl != null) {
      outputStream.write(this.iconUrl, 3);
    }
    if (this.installTips != null) {
      outputStream.write(this.installTips, 4);
    }
    if (this.openTips != null) {
      outputStream.write(this.openTips, 5);
    }
    if (this.downloadingTips != null) {
      outputStream.write(this.downloadingTips, 6);
    }
    if (this.bannerColor != null) {
      outputStream.write(this.bannerColor, 7);
    }
    if (this.description != null) {
      outputStream.write(this.description, 8);
    }
    if (this.openUrl != null) {
      outputStream.write(this.openUrl, 9);
    }
    if (this.version != null) {
      outputStream.write(this.version, 10);
    }
    if (this.apkSize != null) {
      outputStream.write(this.apkSize, 11);
    }
    if (this.channel != null) {
      outputStream.write(this.channel, 12);
    }
    if (this.appId != null) {
      outputStream.write(this.appId, 13);
    }
  }
}
