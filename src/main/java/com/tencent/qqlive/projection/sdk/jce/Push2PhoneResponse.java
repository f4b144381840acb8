/*
 * Reply struct with an int errCode (tag 0), a msg string (tag 1) and four optional lists at tags 2
 * to 5 holding Push2PhoneData, PushClarityData, VolumeData and Tv2PhoneNotify entries. writeTo
 * skips any null string or list, so only the parts a sender filled in are encoded. readFrom walks
 * the same tags in the same ascending order and decodes each list through a shared static
 * prototype.
 */
package com.tencent.qqlive.projection.sdk.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class Push2PhoneResponse extends JceStruct {
    /**
     * Each static list holds one default element and is shared by all instances; the element's
     * type is what tells the stream how to decode the matching list tag.
     */
    static ArrayList<Push2PhoneData> cache_vecPush2PhoneData;
    static ArrayList<PushClarityData> cache_vecPushClarityData;
    static ArrayList<Tv2PhoneNotify> cache_vecTv2PhoneNotify;
    static ArrayList<VolumeData> cache_vecVolumeData;
    public int errCode = 0;
    public String msg = "";
    public ArrayList<Push2PhoneData> vecPush2PhoneData = null;
    public ArrayList<PushClarityData> vecPushClarityData = null;
    public ArrayList<VolumeData> vecVolumeData = null;
    public ArrayList<Tv2PhoneNotify> vecTv2PhoneNotify = null;

    public Push2PhoneResponse() {
    }

    public Push2PhoneResponse(int errCode, String msg, ArrayList<Push2PhoneData> vecPush2PhoneData, ArrayList<PushClarityData> vecPushClarityData, ArrayList<VolumeData> vecVolumeData, ArrayList<Tv2PhoneNotify> vecTv2PhoneNotify) {
        this.errCode = errCode;
        this.msg = msg;
        this.vecPush2PhoneData = vecPush2PhoneData;
        this.vecPushClarityData = vecPushClarityData;
        this.vecVolumeData = vecVolumeData;
        this.vecTv2PhoneNotify = vecTv2PhoneNotify;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream out) {
        out.write(this.errCode, 0);
        String msg = this.msg;
        if (msg != null) {
            out.write(msg, 1);
        }
        // A null list writes nothing, while an empty list is still written under its tag.
        ArrayList<Push2PhoneData> push2PhoneDataList = this.vecPush2PhoneData;
        if (push2PhoneDataList != null) {
            out.write(push2PhoneDataList, 2);
        }
        ArrayList<PushClarityData> clarityDataList = this.vecPushClarityData;
        if (clarityDataList != null) {
            out.write(clarityDataList, 3);
        }
        ArrayList<VolumeData> volumeDataList = this.vecVolumeData;
        if (volumeDataList != null) {
            out.write(volumeDataList, 4);
        }
        ArrayList<Tv2PhoneNotify> notifyList = this.vecTv2PhoneNotify;
        if (notifyList != null) {
            out.write(notifyList, 5);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream in) {
        this.errCode = in.read(this.errCode, 0, false);
        this.msg = in.readString(1, false);
        // Built lazily the first time any instance is decoded; the single Push2PhoneData inside
        // serves as a type sample for the list elements.
        if (cache_vecPush2PhoneData == null) {
            cache_vecPush2PhoneData = new ArrayList<>();
            cache_vecPush2PhoneData.add(new Push2PhoneData());
        }
        // The raw ArrayList cast is unchecked; the element type comes from the prototype list
        // rather than from the generic parameter.
        this.vecPush2PhoneData = (ArrayList) in.read((Object) cache_vecPush2PhoneData, 2, false);
        if (cache_vecPushClarityData == null) {
            cache_vecPushClarityData = new ArrayList<>();
            cache_vecPushClarityData.add(new PushClarityData());
        }
        this.vecPushClarityData = (ArrayList) in.read((Object) cache_vecPushClarityData, 3, false);
        if (cache_vecVolumeData == null) {
            cache_vecVolumeData = new ArrayList<>();
            cache_vecVolumeData.add(new VolumeData());
        }
        this.vecVolumeData = (ArrayList) in.read((Object) cache_vecVolumeData, 4, false);
        if (cache_vecTv2PhoneNotify == null) {
            cache_vecTv2PhoneNotify = new ArrayList<>();
            cache_vecTv2PhoneNotify.add(new Tv2PhoneNotify());
        }
        // Tag 5 is read last, matching the order writeTo uses for tags 0 to 5.
        this.vecTv2PhoneNotify = (ArrayList) in.read((Object) cache_vecTv2PhoneNotify, 5, false);
    }
}
