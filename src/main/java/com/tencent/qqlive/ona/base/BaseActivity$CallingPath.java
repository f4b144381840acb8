package com.tencent.qqlive.ona.base;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseActivity$CallingPath implements Parcelable {
    public static final Parcelable.Creator<BaseActivity$CallingPath> CREATOR = new CallingPathCreator();
    /**
     * writeToParcel writes the parent recursively, so the whole chain travels in each intent and
     * grows with depth.
     */
    public final BaseActivity$CallingPath parent;
    public int depth;
    public String activityName;

    public BaseActivity$CallingPath(BaseActivity$CallingPath parent, int depth, String activityName) {
        this.parent = parent;
        this.depth = depth;
        // A null name becomes "" here, but the Parcel constructor keeps whatever readString
        // returns.
        this.activityName = activityName != null ? activityName : "";
    }

    BaseActivity$CallingPath(Parcel source) {
        // The read order must match writeToParcel: parent, depth, then name.
        this.parent = source.readParcelable(BaseActivity$CallingPath.class.getClassLoader());
        this.depth = source.readInt();
        this.activityName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.parent, flags);
        dest.writeInt(this.depth);
        dest.writeString(this.activityName);
    }
}
