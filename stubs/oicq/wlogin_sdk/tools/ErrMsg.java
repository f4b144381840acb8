// Stand-in for the QQ sign-in SDK (wtlogin) error message, passed in result intents.
package oicq.wlogin_sdk.tools;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrMsg implements Parcelable {
    private final String message;

    public ErrMsg(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    public static final Parcelable.Creator<ErrMsg> CREATOR = new Parcelable.Creator<ErrMsg>() {
        public ErrMsg createFromParcel(Parcel in) {
            return new ErrMsg(in.readString());
        }

        public ErrMsg[] newArray(int size) {
            return new ErrMsg[size];
        }
    };
}
