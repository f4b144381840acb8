/*
 * Rebuilds a ShareUIData from a parcel: an int turned into a UIType, then five int flags that are
 * each true only when equal to 1, passed in read order to the constructor.
 */
package com.tencent.qqlive.ona.share;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareUIDataCreator
    implements Parcelable.Creator
{

	ShareUIDataCreator()
	{
	}

	public Object createFromParcel(Parcel parcel)
	{
		return readShareUIData(parcel);
	}

	public Object[] newArray(int size)
	{
		return newShareUIDataArray(size);
	}

	public ShareUIData readShareUIData(Parcel parcel)
	{
		// The UI type travels as its int value, which UIType.fromValue maps back; the five flags
		// after it must be read in the order the writer used.
		ShareUIData.UIType uiType = ShareUIData.UIType.fromValue(parcel.readInt());
		boolean firstModifyWeixinMessage = parcel.readInt() == 1;
		boolean forwardMarketFromMyZone = parcel.readInt() == 1;
		boolean hideTitle = parcel.readInt() == 1;
		boolean hideFullScreenTitle = parcel.readInt() == 1;
		boolean hideDes = parcel.readInt() == 1;
		return new ShareUIData(uiType, firstModifyWeixinMessage, forwardMarketFromMyZone, hideTitle, hideFullScreenTitle, hideDes);
	}

	public ShareUIData[] newShareUIDataArray(int size)
	{
		return new ShareUIData[size];
	}
}
