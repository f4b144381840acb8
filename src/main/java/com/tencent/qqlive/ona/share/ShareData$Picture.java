package com.tencent.qqlive.ona.share;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.PicData;

/**
 * Immutable pair of image URL and thumbnail URL.
 */
public class ShareData$Picture
  implements Parcelable
{
  public static final Parcelable.Creator<ShareData$Picture> CREATOR = new PictureCreator();
  private final String imgUrl;
  private final String thumbUrl;

  public ShareData$Picture(String imgUrl, String thumbUrl)
  {
    this.imgUrl = imgUrl;
    this.thumbUrl = thumbUrl;
  }

  /**
   * Never returns null: null becomes "".
   */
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
    // Writes the raw fields, so nulls survive a parcel round trip.
    parcel.writeString(this.imgUrl);
    parcel.writeString(this.thumbUrl);
  }

  /**
   * An empty thumbnail falls back to the image, so ("a", null) gives "a".
   */
  public String getThumbUrl()
  {
    if (TextUtils.isEmpty(this.thumbUrl))
      return getImgUrl();
    return this.thumbUrl;
  }

  /**
   * null in gives null out. Callers skip null results.
   */
  public static ShareData$Picture fromPicData(PicData picData)
  {
    if (picData != null)
      return new ShareData$Picture(picData.imgUrl, picData.thumbUrl);
    return null;
  }
}
