package com.tencent.qqlive.ona.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a share is shown: the kind of panel, and whether it offers the circle sync button, lets the
 * user edit the text, shares a screen shot, sends an app-extend message and shows a loading view.
 */
public class ShareUIData implements Parcelable {

	/** The panel a share opens. A share style of 0 from the server leaves the caller's default. */
	public enum UIType {
		ActivityEdit(1), Dialog(2), RichDialog(3);

		private final int value;

		UIType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static UIType fromValue(int value) {
			for (UIType type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			return null;
		}

		public static UIType fromStyle(int style, UIType defaultType) {
			UIType type = fromValue(style);
			return type == null ? defaultType : type;
		}

		public static UIType fromShareStyle(int style, UIType defaultType) {
			return fromStyle(style, defaultType);
		}
	}

	public static final Parcelable.Creator CREATOR = new ShareUIDataCreator();

	private final UIType uiType;
	private final boolean syncCircleVisible;
	private final boolean editable;
	private final boolean shareScreen;
	private final boolean appExtend;
	private final boolean showLoading;

	public ShareUIData(UIType uiType, boolean syncCircleVisible, boolean editable, boolean shareScreen) {
		this(uiType, syncCircleVisible, editable, shareScreen, false, true);
	}

	public ShareUIData(UIType uiType, boolean syncCircleVisible, boolean editable, boolean shareScreen, boolean appExtend) {
		this(uiType, syncCircleVisible, editable, shareScreen, appExtend, true);
	}

	public ShareUIData(UIType uiType, boolean syncCircleVisible, boolean editable, boolean shareScreen, boolean appExtend,
			boolean showLoading) {
		this.uiType = uiType;
		this.syncCircleVisible = syncCircleVisible;
		this.editable = editable;
		this.shareScreen = shareScreen;
		this.appExtend = appExtend;
		this.showLoading = showLoading;
	}

	public UIType getUIType() {
		return uiType;
	}

	public boolean isSyncCircleVisible() {
		return syncCircleVisible;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isContentEditable() {
		return editable;
	}

	public boolean isShareScreen() {
		return shareScreen;
	}

	public boolean isAppExtend() {
		return appExtend;
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Six ints in the order ShareUIDataCreator reads them. */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(uiType == null ? 0 : uiType.getValue());
		parcel.writeInt(syncCircleVisible ? 1 : 0);
		parcel.writeInt(editable ? 1 : 0);
		parcel.writeInt(shareScreen ? 1 : 0);
		parcel.writeInt(appExtend ? 1 : 0);
		parcel.writeInt(showLoading ? 1 : 0);
	}
}
