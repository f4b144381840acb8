package com.tencent.qqlive.services.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download request sent to DownloadService. reportExtra carries the report properties as
 * written by DownloadService.encodeReportProperties.
 */
public class TaskParam implements Parcelable {
    public static final Parcelable.Creator<TaskParam> CREATOR = new TaskParamCreator();
    String url;
    String packageName;
    String channel;
    String fileName;
    String savePath;
    String reportExtra;

    TaskParam() {
    }

    TaskParam(Parcel parcel) {
        url = parcel.readString();
        packageName = parcel.readString();
        channel = parcel.readString();
        fileName = parcel.readString();
        savePath = parcel.readString();
        reportExtra = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(url);
        parcel.writeString(packageName);
        parcel.writeString(channel);
        parcel.writeString(fileName);
        parcel.writeString(savePath);
        parcel.writeString(reportExtra);
    }
}
