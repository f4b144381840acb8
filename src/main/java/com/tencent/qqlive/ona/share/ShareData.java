/*
 * Parcelable value object describing one share: texts, target url, pictures, bitmaps, report
 * fields, flags and the source ShareItem. The constructors that take plain strings turn null texts
 * into "". The ShareItem constructors copy fields as they are. Every constructor starts with an
 * empty bitmap list and the default circle icon. ShareManager.share reads the url, title, subtitle
 * and first picture's thumb url from it. copy() builds a new instance that shares the same list
 * and bitmap references. writeToParcel fixes a field order that CREATOR must read back in.
 */
package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.PicData;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareData
  implements Parcelable
{
  /**
   * Rebuilds instances from a Parcel, so its reads must follow the order in writeToParcel.
   */
  public static final Parcelable.Creator<ShareData> CREATOR = new ShareDataCreator();
  private String title;
  private String content;
  private String contentTail;
  private String url;
  /**
   * The first picture's thumb url becomes the share image in ShareManager.share. This list is null
   * when a ShareItem constructor receives null.
   */
  private ArrayList<Picture> pictures;
  private boolean pendingShare;
  /**
   * A drawable resource id. Every constructor sets it to the default circle image.
   */
  private int defaultIcon;
  private String reportKey;
  private String reportExtra;
  private int sourceType;
  /**
   * Every constructor starts this as an empty list. setBitmaps and copy() replace the reference
   * instead of copying entries.
   */
  private ArrayList<Bitmap> bitmaps;
  private Bitmap bitmap;
  private String subtitle;
  private String altTitle;
  private Bitmap thumbnail;
  /**
   * Public. The ShareItem constructors keep the reference, and getCircleShareKey reads from it.
   */
  public ShareItem shareItem;
  private boolean direct;
  private String miniTitle;
  private String singleTitle;
  private String alternateText;
  private boolean hideLogo = false;
  private String extraData;
  private int shareMode = 0;
  /**
   * The default scene is 1000 unless setShareScene changes it. copy() and writeToParcel both carry
   * it.
   */
  private int shareScene = 1000;
  private String vid;
  private String cid;
  private int payType;
  private boolean syncCircle;
  /**
   * Set only through setCancelled. It is carried by copy() and written to the parcel.
   */
  private boolean cancelled = false;

  public boolean isDirect()
  {
    return this.direct;
  }

  public void setDirect(boolean direct)
  {
    this.direct = direct;
  }

  /**
   * Delegates to copy(), so the result shares pictures, bitmaps, bitmap and thumbnail with this
   * instance and lacks vid, cid and the other fields copy() skips.
   */
  @Override
  public Object clone()
  {
    return copy();
  }

  /**
   * Null texts become "". Each url in imageUrls becomes a Picture used as both image and thumb. A
   * null url still yields a Picture, whose getters then return "".
   */
  public ShareData(String title, String subtitle, String singleTitle, String content, String contentTail, List<String> imageUrls, String url)
  {
    this.title = title == null ? "" : title;
    this.singleTitle = singleTitle == null ? "" : singleTitle;
    this.subtitle = subtitle == null ? "" : subtitle;
    this.content = content == null ? "" : content;
    this.contentTail = contentTail == null ? "" : contentTail;
    this.url = url == null ? "" : url;
    this.pictures = new ArrayList();
    if (!CommonUtils.isEmpty(imageUrls))
    {
      for (String imageUrl : imageUrls)
        this.pictures.add(new Picture(imageUrl, imageUrl));
    }
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = "";
    this.reportExtra = "";
    this.sourceType = 0;
    this.bitmaps = new ArrayList();
  }

  /**
   * subtitle and singleTitle stay null here, unlike the first constructor. An empty or null
   * imageUrl adds no picture.
   */
  public ShareData(String title, String content, String contentTail, String imageUrl, String url)
  {
    this.title = title == null ? "" : title;
    this.content = content == null ? "" : content;
    this.contentTail = contentTail == null ? "" : contentTail;
    this.url = url == null ? "" : url;
    this.pictures = new ArrayList();
    if (!TextUtils.isEmpty(imageUrl))
      this.pictures.add(new Picture(imageUrl, imageUrl));
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = "";
    this.reportExtra = "";
    this.sourceType = 0;
    this.bitmaps = new ArrayList();
  }

  /**
   * reportKey and reportExtra are stored exactly as given, null included, unlike the constructors
   * that default them to "".
   */
  public ShareData(String title, String content, String contentTail, String imageUrl, String url, String reportKey, String reportExtra, int sourceType, boolean direct)
  {
    this.title = title == null ? "" : title;
    this.content = content == null ? "" : content;
    this.contentTail = contentTail == null ? "" : contentTail;
    this.url = url == null ? "" : url;
    this.pictures = new ArrayList();
    if (!TextUtils.isEmpty(imageUrl))
      this.pictures.add(new Picture(imageUrl, imageUrl));
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = reportKey;
    this.reportExtra = reportExtra;
    this.sourceType = sourceType;
    this.bitmaps = new ArrayList();
    this.direct = direct;
  }

  /**
   * contentTail is always "" here, while subtitle and singleTitle stay null.
   */
  public ShareData(String title, String content, List<String> imageUrls, String url)
  {
    this.title = title == null ? "" : title;
    this.content = content == null ? "" : content;
    this.contentTail = "";
    this.url = url == null ? "" : url;
    this.pictures = new ArrayList();
    if (!CommonUtils.isEmpty(imageUrls))
    {
      for (String imageUrl : imageUrls)
        this.pictures.add(new Picture(imageUrl, imageUrl));
    }
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = "";
    this.reportExtra = "";
    this.sourceType = 0;
    this.bitmaps = new ArrayList();
  }

  /**
   * Every text field starts as "". copy() builds on this before overwriting the fields it copies.
   */
  public ShareData()
  {
    this.title = "";
    this.subtitle = "";
    this.singleTitle = "";
    this.content = "";
    this.contentTail = "";
    this.url = "";
    this.pictures = new ArrayList();
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = "";
    this.reportExtra = "";
    this.sourceType = 0;
    this.bitmaps = new ArrayList();
  }

  /**
   * Text fields are copied without null checks. Pictures come in this order: the shareImgUrl
   * picture first when it is non-empty, then each non-null sharePicList entry. For example, an
   * image url plus a two-entry list yields three pictures. With a null shareItem, the texts and
   * pictures stay null.
   */
  public ShareData(ShareItem shareItem, String reportExtra, String reportKey, int sourceType, boolean direct)
  {
    if (shareItem != null)
    {
      this.shareItem = shareItem;
      this.title = shareItem.shareTitle;
      this.subtitle = shareItem.shareSubtitle;
      this.content = shareItem.shareContent;
      this.contentTail = shareItem.shareContentTail;
      this.singleTitle = shareItem.shareSingleTitle;
      this.url = shareItem.shareUrl;
      this.pictures = new ArrayList();
      if (!TextUtils.isEmpty(shareItem.shareImgUrl))
      {
        Picture picture = new Picture(shareItem.shareImgUrl, shareItem.shareImgUrl);
        this.pictures.add(picture);
      }
      if (!CommonUtils.isEmpty(shareItem.sharePicList))
      {
        int size = shareItem.sharePicList.size();
        for (int index = 0; index < size; index++)
        {
          Picture picture = Picture.fromPicData(shareItem.sharePicList.get(index));
          if (picture != null)
            this.pictures.add(picture);
        }
      }
    }
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = reportKey;
    this.reportExtra = reportExtra;
    this.sourceType = sourceType;
    this.direct = direct;
    this.bitmaps = new ArrayList();
    // Assigned again outside the null check, so a null argument still leaves shareItem null.
    this.shareItem = shareItem;
  }

  /**
   * Fills pictures the same way as the constructor above. reportKey and reportExtra become "" and
   * sourceType 0.
   */
  public ShareData(ShareItem shareItem)
  {
    if (shareItem != null)
    {
      this.shareItem = shareItem;
      this.title = shareItem.shareTitle;
      this.subtitle = shareItem.shareSubtitle;
      this.content = shareItem.shareContent;
      this.contentTail = shareItem.shareContentTail;
      this.singleTitle = shareItem.shareSingleTitle;
      this.url = shareItem.shareUrl;
      this.pictures = new ArrayList();
      if (!TextUtils.isEmpty(shareItem.shareImgUrl))
      {
        Picture picture = new Picture(shareItem.shareImgUrl, shareItem.shareImgUrl);
        this.pictures.add(picture);
      }
      if (!CommonUtils.isEmpty(shareItem.sharePicList))
      {
        int size = shareItem.sharePicList.size();
        for (int index = 0; index < size; index++)
        {
          Picture picture = Picture.fromPicData(shareItem.sharePicList.get(index));
          if (picture != null)
            this.pictures.add(picture);
        }
      }
    }
    this.pendingShare = false;
    this.defaultIcon = R.drawable.share_img_circle_default;
    this.reportKey = "";
    this.reportExtra = "";
    this.sourceType = 0;
    this.bitmaps = new ArrayList();
    this.shareItem = shareItem;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getContent()
  {
    return this.content;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public String getContentTail()
  {
    return this.contentTail;
  }

  public void setContentTail(String contentTail)
  {
    this.contentTail = contentTail;
  }

  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }

  /**
   * Replaces every picture with a single one that uses imageUrl as both image and thumb.
   */
  public void setImageUrl(String imageUrl)
  {
    this.pictures = new ArrayList();
    Picture picture = new Picture(imageUrl, imageUrl);
    this.pictures.add(picture);
  }

  public ArrayList<Picture> getPictures()
  {
    return this.pictures;
  }

  /**
   * Stores the caller's list reference, which may be null. Later changes the caller makes to the
   * list show up here.
   */
  public void setPictures(ArrayList<Picture> pictures)
  {
    this.pictures = pictures;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public boolean isPendingShare()
  {
    return this.pendingShare;
  }

  public void setPendingShare(boolean pendingShare)
  {
    this.pendingShare = pendingShare;
  }

  public int getDefaultIcon()
  {
    return this.defaultIcon;
  }

  public void setDefaultIcon(int defaultIcon)
  {
    this.defaultIcon = defaultIcon;
  }

  public String getReportKey()
  {
    return this.reportKey;
  }

  public void setReportKey(String reportKey)
  {
    this.reportKey = reportKey;
  }

  public String getReportExtra()
  {
    return this.reportExtra;
  }

  public void setReportExtra(String reportExtra)
  {
    this.reportExtra = reportExtra;
  }

  public int getSourceType()
  {
    return this.sourceType;
  }

  public void setSourceType(int sourceType)
  {
    this.sourceType = sourceType;
  }

  public void setCancelled(boolean cancelled)
  {
    this.cancelled = cancelled;
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  /**
   * Writes fields in a fixed order that the reader must follow exactly. A new field must be added
   * at the same place on both sides. extraData, alternateText, payType, syncCircle and shareItem
   * are not written, so they do not survive a parcel round trip.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.title);
    parcel.writeString(this.content);
    parcel.writeString(this.url);
    parcel.writeList(this.pictures);
    parcel.writeString(this.contentTail);
    // pendingShare and cancelled are written as ints, but direct and hideLogo as bytes. Each must
    // be read back with readInt or readByte to match.
    parcel.writeInt(this.pendingShare ? 1 : 0);
    parcel.writeInt(this.defaultIcon);
    parcel.writeString(this.reportKey);
    parcel.writeString(this.reportExtra);
    parcel.writeInt(this.sourceType);
    parcel.writeList(this.bitmaps);
    parcel.writeParcelable(this.bitmap, 0);
    parcel.writeString(this.subtitle);
    parcel.writeString(this.altTitle);
    parcel.writeParcelable(this.thumbnail, 0);
    parcel.writeByte((byte) (this.direct ? 1 : 0));
    parcel.writeString(this.miniTitle);
    parcel.writeString(this.singleTitle);
    parcel.writeByte((byte) (this.hideLogo ? 1 : 0));
    parcel.writeInt(this.shareMode);
    parcel.writeInt(this.shareScene);
    parcel.writeInt(this.cancelled ? 1 : 0);
    parcel.writeString(this.vid);
    parcel.writeString(this.cid);
  }

  /**
   * Shallow copy: pictures, bitmaps, bitmap, thumbnail and shareItem are shared, so changing a
   * list in one instance changes it in the other. vid, cid, payType, syncCircle, alternateText and
   * extraData are not copied.
   */
  public ShareData copy()
  {
    ShareData shareData = new ShareData();
    shareData.setTitle(this.title);
    shareData.setContent(this.content);
    shareData.setUrl(this.url);
    shareData.setPictures(this.pictures);
    shareData.setContentTail(this.contentTail);
    shareData.setPendingShare(this.pendingShare);
    shareData.setDefaultIcon(this.defaultIcon);
    shareData.setReportKey(this.reportKey);
    shareData.setReportExtra(this.reportExtra);
    shareData.setSourceType(this.sourceType);
    shareData.setBitmaps(this.bitmaps);
    shareData.setBitmap(this.bitmap);
    shareData.setSubtitle(this.subtitle);
    shareData.setAltTitle(this.altTitle);
    shareData.setThumbnail(this.thumbnail);
    shareData.setDirect(this.direct);
    shareData.setMiniTitle(this.miniTitle);
    shareData.setSingleTitle(this.singleTitle);
    shareData.setHideLogo(this.hideLogo);
    shareData.setShareMode(this.shareMode);
    shareData.setShareScene(this.shareScene);
    shareData.setCancelled(this.cancelled);
    shareData.shareItem = this.shareItem;
    return shareData;
  }

  /**
   * Makes one PicData per picture from getImgUrl and getThumbUrl. Null urls therefore become "",
   * and a missing thumb falls back to the image url.
   */
  public ArrayList<PicData> toPicDataList()
  {
    ArrayList<PicData> picDataList = new ArrayList();
    Iterator<Picture> iterator = this.pictures.iterator();
    while (iterator.hasNext())
    {
      Picture picture = iterator.next();
      picDataList.add(new PicData(picture.getImgUrl(), picture.getThumbUrl()));
    }
    return picDataList;
  }

  public ArrayList<Bitmap> getBitmaps()
  {
    return this.bitmaps;
  }

  public void setBitmaps(ArrayList<Bitmap> bitmaps)
  {
    this.bitmaps = bitmaps;
  }

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }

  public void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  public String getSubtitle()
  {
    return this.subtitle;
  }

  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }

  public String getAltTitle()
  {
    return this.altTitle;
  }

  public void setAltTitle(String altTitle)
  {
    this.altTitle = altTitle;
  }

  public Bitmap getThumbnail()
  {
    return this.thumbnail;
  }

  public void setThumbnail(Bitmap thumbnail)
  {
    this.thumbnail = thumbnail;
  }

  public ShareItem getShareItem()
  {
    return this.shareItem;
  }

  public String getSingleTitle()
  {
    return this.singleTitle;
  }

  public void setSingleTitle(String singleTitle)
  {
    this.singleTitle = singleTitle;
  }

  public String getMiniTitle()
  {
    return this.miniTitle;
  }

  public void setMiniTitle(String miniTitle)
  {
    this.miniTitle = miniTitle;
  }

  public String getAlternateText()
  {
    return this.alternateText;
  }

  public void setAlternateText(String alternateText)
  {
    this.alternateText = alternateText;
  }

  public boolean isHideLogo()
  {
    return this.hideLogo;
  }

  public void setHideLogo(boolean hideLogo)
  {
    this.hideLogo = hideLogo;
  }

  public void setExtraData(String extraData)
  {
    this.extraData = extraData;
  }

  public String getExtraData()
  {
    return this.extraData;
  }

  public int getShareMode()
  {
    return this.shareMode;
  }

  public void setShareMode(int shareMode)
  {
    this.shareMode = shareMode;
  }

  public int getShareScene()
  {
    return this.shareScene;
  }

  public void setShareScene(int shareScene)
  {
    this.shareScene = shareScene;
  }

  public String getVid()
  {
    return this.vid;
  }

  public void setVid(String vid)
  {
    this.vid = vid;
  }

  public String getCid()
  {
    return this.cid;
  }

  public void setCid(String cid)
  {
    this.cid = cid;
  }

  public int getPayType()
  {
    return this.payType;
  }

  public void setPayType(int payType)
  {
    this.payType = payType;
  }

  public void setSyncCircle(boolean syncCircle)
  {
    this.syncCircle = syncCircle;
  }

  /**
   * The share item's circle key, or null without a share item.
   */
  public String getCircleShareKey()
  {
    return this.shareItem == null ? null : this.shareItem.circleShareKey;
  }

  /**
   * Immutable pair of an image url and a thumb url. Its getters substitute fallbacks instead of
   * returning null.
   */
  public static class Picture
    implements Parcelable
  {
    public static final Parcelable.Creator<Picture> CREATOR = new PictureCreator();
    private final String imgUrl;
    private final String thumbUrl;

    public Picture(String imgUrl, String thumbUrl)
    {
      this.imgUrl = imgUrl;
      this.thumbUrl = thumbUrl;
    }

    public String getImgUrl()
    {
      if (this.imgUrl == null)
        return "";
      return this.imgUrl;
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
      // Writes the raw fields, nulls included, not the values the getters would return.
      parcel.writeString(this.imgUrl);
      parcel.writeString(this.thumbUrl);
    }

    /**
     * A null or empty thumb falls back to the image url. For example, Picture("a", null) gives "a"
     * from both getters, and Picture(null, null) gives "".
     */
    public String getThumbUrl()
    {
      if (TextUtils.isEmpty(this.thumbUrl))
        return getImgUrl();
      return this.thumbUrl;
    }

    /**
     * Returns null only for a null PicData. The ShareItem constructors skip such entries.
     */
    public static Picture fromPicData(PicData picData)
    {
      if (picData != null)
        return new Picture(picData.imgUrl, picData.thumbUrl);
      return null;
    }
  }
}
