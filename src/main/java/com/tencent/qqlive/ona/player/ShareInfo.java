/*
 * Holds the fields of a share, built empty, from a ShareItem, or from explicit values, and can be
 * turned back into a ShareItem. Only the URL and circle key can change after construction. Several
 * getters replace a null field with an empty string, while toShareItem and toString pass fields
 * through exactly as stored.
 */
package com.tencent.qqlive.ona.player;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.PicData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareInfo
{
  private final byte style;
  private final ArrayList<PicData> picList;
  private final String singleTitle;
  private final String subtitle;
  private final String title;
  private String circleKey;
  private String url;
  private final String content;
  private final String imgUrl;
  private final String contentTail;

  /**
   * Empty share: every text field is an empty string, the picture list is empty, and the style is
   * 2.
   */
  public ShareInfo()
  {
    this.title = "";
    this.subtitle = "";
    this.imgUrl = "";
    this.url = "";
    this.singleTitle = "";
    this.content = "";
    this.contentTail = "";
    this.style = 2;
    this.circleKey = "";
    this.picList = new ArrayList();
  }

  public ShareInfo(ShareItem item)
  {
    this(item.shareTitle, item.shareSubtitle, item.shareImgUrl, item.shareUrl, item.shareSingleTitle, item.shareContent, item.shareContentTail, item.shareStyle, item.circleShareKey, item.sharePicList);
  }

  public ShareInfo(String title, String subtitle, String imgUrl, String url, String singleTitle, String content, String contentTail, byte style, String circleKey, List<PicData> picList)
  {
    this.title = title;
    this.subtitle = subtitle;
    this.imgUrl = imgUrl;
    this.url = url;
    this.singleTitle = singleTitle;
    this.content = content;
    this.contentTail = contentTail;
    this.style = style;
    this.circleKey = circleKey;
    // The pictures are copied into a new list, so a null or empty argument leaves it empty, and
    // later adds or removals on the caller's list do not show here.
    this.picList = new ArrayList();
    if (!CollectionUtils.isEmpty(picList))
      this.picList.addAll(picList);
  }

  public String getCircleKey()
  {
    return this.circleKey;
  }

  public String getImgUrl()
  {
    return this.imgUrl == null ? "" : this.imgUrl;
  }

  public String getSubtitle()
  {
    return this.subtitle == null ? "" : this.subtitle;
  }

  public byte getStyle()
  {
    return this.style;
  }

  public String getTitle()
  {
    return this.title == null ? "" : this.title;
  }

  public String getUrl()
  {
    return this.url == null ? "" : this.url;
  }

  /**
   * True only for a key that is neither null nor empty, as judged by TextUtils.isEmpty.
   */
  public boolean hasCircleKey()
  {
    return !TextUtils.isEmpty(this.circleKey);
  }

  public void setCircleKey(String circleKey)
  {
    this.circleKey = circleKey;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Fields go in as stored, so a null title or URL reaches the ShareItem as null, unlike what the
   * getters return.
   */
  public ShareItem toShareItem()
  {
    return new ShareItem(this.url, this.title, this.subtitle, this.imgUrl, this.circleKey, this.singleTitle, this.content, this.contentTail, this.style, this.picList);
  }

  public String toString()
  {
    return "ShareInfo [title=" + this.title + ", subtitle=" + this.subtitle + ", imgUrl=" + this.imgUrl + ", url=" + this.url + "]";
  }
}
