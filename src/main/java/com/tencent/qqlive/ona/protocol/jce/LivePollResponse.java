/*
 * Holds one poll reply for a live stream and converts it to and from the JCE tagged binary format.
 * readFrom pulls fields by tag 0 through 13, and only errCode at tag 0 is required. writeTo emits
 * the same tags but skips any reference field that is null. The two maps and the Action are
 * decoded against static prototype objects that the static block creates once and every instance
 * shares. Neither field declaration order nor constructor order affects the encoding; only the tag
 * numbers tie a field to its place on the wire.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class LivePollResponse extends JceStruct {
    /**
     * These are static and shared by every instance, and they are filled once by the static block
     * below rather than lazily in readFrom.
     */
    static Map<String, Integer> cache_refreshTimeOut;
    static Map<String, Integer> cache_refreshFlag;
    static Action cache_liveEndAction;
    public int liveStatus = 0;
    public String pollContext = "";
    public int errCode = 0;
    public Map<String, Integer> refreshTimeOut = null;
    public Map<String, Integer> refreshFlag = null;
    public long onlineNumber = 0;
    public long attentNumber = 0;
    public long giftCount = 0;
    public Action liveEndAction = null;
    public int pollTimeOut = 0;
    public long serverTime = 0;
    public long myGiftCount = 0;
    public long liveStartTime = 0;
    public String streamId = "";

    public LivePollResponse() {
    }

    /**
     * Arguments are stored by name. The parameters follow tag order, errCode (0) through streamId
     * (13), not field declaration order.
     */
    public LivePollResponse(int errCode, String pollContext, Map<String, Integer> refreshTimeOut, Map<String, Integer> refreshFlag, long onlineNumber, long attentNumber, long giftCount, long myGiftCount, int liveStatus, Action liveEndAction, int pollTimeOut, long serverTime, long liveStartTime, String streamId) {
        this.errCode = errCode;
        this.pollContext = pollContext;
        this.refreshTimeOut = refreshTimeOut;
        this.refreshFlag = refreshFlag;
        this.onlineNumber = onlineNumber;
        this.attentNumber = attentNumber;
        this.giftCount = giftCount;
        this.myGiftCount = myGiftCount;
        this.liveStatus = liveStatus;
        this.liveEndAction = liveEndAction;
        this.pollTimeOut = pollTimeOut;
        this.serverTime = serverTime;
        this.liveStartTime = liveStartTime;
        this.streamId = streamId;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // errCode is the only required tag: if it is missing, the stream raises a decode error
        // before any later tag is read. Each optional primitive read passes the field's current
        // value as the default, so an absent tag leaves it unchanged, which is 0 on a fresh
        // instance.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        // readString takes no default argument, so the stream's result replaces the field outright
        // rather than falling back to the "" initializer.
        this.pollContext = jceInputStream.readString(1, false);
        // The prototype map only tells the decoder the key and value types. The map the stream
        // returns is what gets assigned.
        this.refreshTimeOut = (Map) jceInputStream.read((Object) cache_refreshTimeOut, 2, false);
        this.refreshFlag = (Map) jceInputStream.read((Object) cache_refreshFlag, 3, false);
        this.onlineNumber = jceInputStream.read(this.onlineNumber, 4, false);
        this.attentNumber = jceInputStream.read(this.attentNumber, 5, false);
        this.giftCount = jceInputStream.read(this.giftCount, 6, false);
        this.myGiftCount = jceInputStream.read(this.myGiftCount, 7, false);
        this.liveStatus = jceInputStream.read(this.liveStatus, 8, false);
        // The Action prototype supplies the struct type to decode at tag 9, and the stream's
        // result becomes the field.
        this.liveEndAction = (Action) jceInputStream.read((JceStruct) cache_liveEndAction, 9, false);
        this.pollTimeOut = jceInputStream.read(this.pollTimeOut, 10, false);
        this.serverTime = jceInputStream.read(this.serverTime, 11, false);
        this.liveStartTime = jceInputStream.read(this.liveStartTime, 12, false);
        this.streamId = jceInputStream.readString(13, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag 0 is written unconditionally, matching its required read.
        jceOutputStream.write(this.errCode, 0);
        // A null reference is left out rather than written, so a reader sees that tag as absent.
        if (this.pollContext != null) {
            jceOutputStream.write(this.pollContext, 1);
        }
        if (this.refreshTimeOut != null) {
            jceOutputStream.write((Map) this.refreshTimeOut, 2);
        }
        if (this.refreshFlag != null) {
            jceOutputStream.write((Map) this.refreshFlag, 3);
        }
        jceOutputStream.write(this.onlineNumber, 4);
        jceOutputStream.write(this.attentNumber, 5);
        jceOutputStream.write(this.giftCount, 6);
        jceOutputStream.write(this.myGiftCount, 7);
        jceOutputStream.write(this.liveStatus, 8);
        if (this.liveEndAction != null) {
            jceOutputStream.write((JceStruct) this.liveEndAction, 9);
        }
        jceOutputStream.write(this.pollTimeOut, 10);
        jceOutputStream.write(this.serverTime, 11);
        jceOutputStream.write(this.liveStartTime, 12);
        if (this.streamId != null) {
            jceOutputStream.write(this.streamId, 13);
        }
    }

    // Prototype values that tell the reader the element types of the maps and struct
    static {
        cache_refreshTimeOut = new HashMap();
        // One entry is needed because the decoder learns the key and value types from an entry,
        // and an empty map would give it nothing to inspect.
        cache_refreshTimeOut.put("", Integer.valueOf(0));
        cache_refreshFlag = new HashMap();
        cache_refreshFlag.put("", Integer.valueOf(0));
        cache_liveEndAction = new Action();
    }
}
