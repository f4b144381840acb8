/*
 * Push-to-TV reply struct: errCode (tag 0), msg (tag 1), an optional nested TvBindPhoneInfo (tag
 * 2) and six optional lists at tags 3 to 8 of Push2TVData, Push2TvNotify, VolumeData,
 * PushClarityData, BarrageLockData and BarrageMsgData. writeTo emits only non-null members in
 * ascending tag order. readFrom walks the same tags, handing the stream a shared static prototype
 * for each struct or list so it knows what type to build. Keeping the tag numbers identical in
 * both methods is what keeps encoded responses readable by the other side.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class Push2TVResponse extends JceStruct {
    /**
     * The seven prototypes are static: readFrom creates each one lazily and every instance then
     * reuses it.
     */
    static TvBindPhoneInfo cache_stTvBindPhoneInfo;
    static ArrayList<BarrageLockData> cache_vecBarrageLockData;
    static ArrayList<BarrageMsgData> cache_vecBarrageMsgData;
    static ArrayList<Push2TVData> cache_vecPush2TVData;
    static ArrayList<Push2TvNotify> cache_vecPush2TvNotify;
    static ArrayList<PushClarityData> cache_vecPushClarityData;
    static ArrayList<VolumeData> cache_vecVolumeData;
    public int errCode = 0;
    public String msg = "";
    public TvBindPhoneInfo stTvBindPhoneInfo = null;
    public ArrayList<Push2TVData> vecPush2TVData = null;
    public ArrayList<Push2TvNotify> vecPush2TvNotify = null;
    public ArrayList<VolumeData> vecVolumeData = null;
    public ArrayList<PushClarityData> vecPushClarityData = null;
    public ArrayList<BarrageLockData> vecBarrageLockData = null;
    public ArrayList<BarrageMsgData> vecBarrageMsgData = null;

    public Push2TVResponse() {
    }

    public Push2TVResponse(int errCode, String msg, TvBindPhoneInfo stTvBindPhoneInfo, ArrayList<Push2TVData> vecPush2TVData, ArrayList<Push2TvNotify> vecPush2TvNotify, ArrayList<VolumeData> vecVolumeData, ArrayList<PushClarityData> vecPushClarityData, ArrayList<BarrageLockData> vecBarrageLockData, ArrayList<BarrageMsgData> vecBarrageMsgData) {
        this.errCode = errCode;
        this.msg = msg;
        this.stTvBindPhoneInfo = stTvBindPhoneInfo;
        this.vecPush2TVData = vecPush2TVData;
        this.vecPush2TvNotify = vecPush2TvNotify;
        this.vecVolumeData = vecVolumeData;
        this.vecPushClarityData = vecPushClarityData;
        this.vecBarrageLockData = vecBarrageLockData;
        this.vecBarrageMsgData = vecBarrageMsgData;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        // errCode is an int and is always written, so tag 0 is present even in an otherwise empty
        // response.
        out.write(this.errCode, 0);
        String msg = this.msg;
        if (msg != null) {
            out.write(msg, 1);
        }
        // The bind info goes at tag 2 as a nested struct; when the field is null the tag is simply
        // absent.
        TvBindPhoneInfo tvBindPhoneInfo = this.stTvBindPhoneInfo;
        if (tvBindPhoneInfo != null) {
            out.write(tvBindPhoneInfo, 2);
        }
        ArrayList<Push2TVData> push2TVDataList = this.vecPush2TVData;
        if (push2TVDataList != null) {
            out.write(push2TVDataList, 3);
        }
        ArrayList<Push2TvNotify> notifyList = this.vecPush2TvNotify;
        if (notifyList != null) {
            out.write(notifyList, 4);
        }
        ArrayList<VolumeData> volumeDataList = this.vecVolumeData;
        if (volumeDataList != null) {
            out.write(volumeDataList, 5);
        }
        ArrayList<PushClarityData> clarityDataList = this.vecPushClarityData;
        if (clarityDataList != null) {
            out.write(clarityDataList, 6);
        }
        ArrayList<BarrageLockData> barrageLockDataList = this.vecBarrageLockData;
        if (barrageLockDataList != null) {
            out.write(barrageLockDataList, 7);
        }
        ArrayList<BarrageMsgData> barrageMsgDataList = this.vecBarrageMsgData;
        if (barrageMsgDataList != null) {
            out.write(barrageMsgDataList, 8);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, false);
        this.msg = in.readString(1, false);
        // The TvBindPhoneInfo prototype lets the stream decode tag 2 as a nested struct; the read
        // is optional, so a missing tag does not fail.
        if (cache_stTvBindPhoneInfo == null) {
            cache_stTvBindPhoneInfo = new TvBindPhoneInfo();
        }
        this.stTvBindPhoneInfo = (TvBindPhoneInfo) in.read(cache_stTvBindPhoneInfo, 2, false);
        // Each list prototype holds one default element whose class sets the element type; the
        // same pattern repeats for tags 4 through 8.
        if (cache_vecPush2TVData == null) {
            cache_vecPush2TVData = new ArrayList<>();
            cache_vecPush2TVData.add(new Push2TVData());
        }
        this.vecPush2TVData = (ArrayList) in.read((Object) cache_vecPush2TVData, 3, false);
        if (cache_vecPush2TvNotify == null) {
            cache_vecPush2TvNotify = new ArrayList<>();
            cache_vecPush2TvNotify.add(new Push2TvNotify());
        }
        this.vecPush2TvNotify = (ArrayList) in.read((Object) cache_vecPush2TvNotify, 4, false);
        if (cache_vecVolumeData == null) {
            cache_vecVolumeData = new ArrayList<>();
            cache_vecVolumeData.add(new VolumeData());
        }
        this.vecVolumeData = (ArrayList) in.read((Object) cache_vecVolumeData, 5, false);
        if (cache_vecPushClarityData == null) {
            cache_vecPushClarityData = new ArrayList<>();
            cache_vecPushClarityData.add(new PushClarityData());
        }
        this.vecPushClarityData = (ArrayList) in.read((Object) cache_vecPushClarityData, 6, false);
        if (cache_vecBarrageLockData == null) {
            cache_vecBarrageLockData = new ArrayList<>();
            cache_vecBarrageLockData.add(new BarrageLockData());
        }
        // Tags 7 and 8 carry the barrage lists and are read last, in the same order writeTo writes
        // them.
        this.vecBarrageLockData = (ArrayList) in.read((Object) cache_vecBarrageLockData, 7, false);
        if (cache_vecBarrageMsgData == null) {
            cache_vecBarrageMsgData = new ArrayList<>();
            cache_vecBarrageMsgData.add(new BarrageMsgData());
        }
        this.vecBarrageMsgData = (ArrayList) in.read((Object) cache_vecBarrageMsgData, 8, false);
    }
}
