/*
 * Rebuilds FanCircleUserInfo objects from a parcel. It assigns each field directly in a fixed
 * sequence of string, int and boolean reads, so the parcel must carry the values in exactly that
 * order.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FanCircleUserInfoCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel source) {
        return createFanCircleUserInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newFanCircleUserInfoArray(size);
    }

    public FanCircleUserInfo createFanCircleUserInfo(Parcel source) {
        // Fields are read in the order nickname, avatar, headUrl, badge, level, role, location,
        // birthday, verified, medal, vipIcon, fansCount, followCount, intro; any change here must
        // match the writing side or every later field shifts.
        FanCircleUserInfo obj = new FanCircleUserInfo();
        obj.nickname = source.readString();
        obj.avatar = source.readString();
        obj.headUrl = source.readString();
        obj.badge = source.readString();
        obj.level = source.readInt();
        obj.role = source.readString();
        obj.location = source.readString();
        obj.birthday = source.readString();
        // verified travels as a one-element boolean array; Parcel.readBooleanArray throws when the
        // stored length differs from this array's length of 1.
        boolean[] setValues = new boolean[1];
        source.readBooleanArray(setValues);
        obj.verified = setValues[0];
        obj.medal = source.readString();
        obj.vipIcon = source.readString();
		obj.fansCount = source.readInt();
		obj.followCount = source.readInt();
		obj.intro = source.readString();
        return obj;
    }

    public FanCircleUserInfo[] newFanCircleUserInfoArray(int size) {
        return null;
    }

}
