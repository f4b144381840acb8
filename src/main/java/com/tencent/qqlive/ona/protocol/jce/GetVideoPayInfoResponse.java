/*
 * Reply describing whether and how a video can be paid for: identifiers, a pay state, start and
 * end times, prices, counters, two integer-keyed maps, and app store price and id strings, spread
 * over JCE tags 0 to 18. writeTo emits the scalars unconditionally and each string or map only
 * when it is non-null. readFrom reads the same tags back in ascending order and requires only the
 * error code. The two static maps serve as type templates for decoding tags 11 and 12.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class GetVideoPayInfoResponse extends JceStruct {
    /**
     * Template for tag 11, created at class load and filled in the static block below, so it is
     * already populated when readFrom runs.
     */
    static Map<Integer, ActionBarInfo> cache_moreActionBar = new HashMap<>();
    static Map<Integer, String> cache_copywriteConfig;
    public String cid = "";
    public int errCode;
    public String iapNonVipAppleId = "";
    public String iapSinglePrice = "";
    public String iapVipAppleId = "";
    public String iapVipPrice = "";
    public String lid = "";
    public Map<Integer, String> copywriteConfig;
    public Map<Integer, ActionBarInfo> moreActionBar;
    public int payState;
    public String singlePrice = "";
    public long startTime;
    public String vid = "";
    public String vipPrice = "";
    public boolean canUseTicket = true;
    public int canUsedCount = 0;
    public int displayStyle = 0;
    public int downloadState = 0;
    public long endTime = 0;

    static {
        // The stream uses the single key-0 entry in each map to learn the Integer key type and the
        // value type for tags 11 and 12.
        cache_moreActionBar.put(0, new ActionBarInfo());
        cache_copywriteConfig = new HashMap<>();
        cache_copywriteConfig.put(0, "");
    }

    /**
     * The strings, endTime, canUsedCount, downloadState, displayStyle and canUseTicket already
     * have declared defaults; canUseTicket starts as true, so a fresh response carries true for
     * it.
     */
    public GetVideoPayInfoResponse() {
        this.errCode = 0;
        this.payState = 0;
        this.startTime = 0;
        this.moreActionBar = null;
        this.copywriteConfig = null;
    }

    /**
     * The four app store strings, displayStyle and canUseTicket have no parameters here, so they
     * keep their declared values: empty strings, 0 and true.
     */
    public GetVideoPayInfoResponse(int errCode, String lid, String cid, String vid, int payState, long startTime, long endTime, String singlePrice, String vipPrice, int canUsedCount, int downloadState, Map<Integer, ActionBarInfo> moreActionBar, Map<Integer, String> copywriteConfig) {
        this.errCode = 0;
        this.payState = 0;
        this.startTime = 0;
        this.moreActionBar = null;
        this.copywriteConfig = null;
        this.errCode = errCode;
        this.lid = lid;
        this.cid = cid;
        this.vid = vid;
        this.payState = payState;
        this.startTime = startTime;
        this.endTime = endTime;
        this.singlePrice = singlePrice;
        this.vipPrice = vipPrice;
        this.canUsedCount = canUsedCount;
        this.downloadState = downloadState;
        this.moreActionBar = moreActionBar;
        this.copywriteConfig = copywriteConfig;
        this.iapSinglePrice = this.iapSinglePrice;
        this.iapVipPrice = this.iapVipPrice;
        this.iapNonVipAppleId = this.iapNonVipAppleId;
        this.iapVipAppleId = this.iapVipAppleId;
        this.displayStyle = this.displayStyle;
        this.canUseTicket = this.canUseTicket;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.errCode, 0);
        if (this.lid != null) {
            os.write(this.lid, 1);
        }
        if (this.cid != null) {
            os.write(this.cid, 2);
        }
        if (this.vid != null) {
            os.write(this.vid, 3);
        }
        os.write(this.payState, 4);
        // Times are written as longs under tags 5 and 6 with no null check, so both tags are
        // always present and hold 0 when unset.
        os.write(this.startTime, 5);
        os.write(this.endTime, 6);
        if (this.singlePrice != null) {
            os.write(this.singlePrice, 7);
        }
        if (this.vipPrice != null) {
            os.write(this.vipPrice, 8);
        }
        os.write(this.canUsedCount, 9);
        os.write(this.downloadState, 10);
        if (this.moreActionBar != null) {
            os.write(this.moreActionBar, 11);
        }
        if (this.copywriteConfig != null) {
            os.write(this.copywriteConfig, 12);
        }
        if (this.iapSinglePrice != null) {
            os.write(this.iapSinglePrice, 13);
        }
        if (this.iapVipPrice != null) {
            os.write(this.iapVipPrice, 14);
        }
        if (this.iapNonVipAppleId != null) {
            os.write(this.iapNonVipAppleId, 15);
        }
        if (this.iapVipAppleId != null) {
            os.write(this.iapVipAppleId, 16);
        }
        os.write(this.displayStyle, 17);
        // A boolean goes under tag 18; on read, a missing tag 18 leaves canUseTicket at its
        // current value, which is true for a new object.
        os.write(this.canUseTicket, 18);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.errCode = is.read(this.errCode, 0, true);
        this.lid = is.readString(1, false);
        this.cid = is.readString(2, false);
        this.vid = is.readString(3, false);
        this.payState = is.read(this.payState, 4, false);
        this.startTime = is.read(this.startTime, 5, false);
        this.endTime = is.read(this.endTime, 6, false);
        this.singlePrice = is.readString(7, false);
        this.vipPrice = is.readString(8, false);
        this.canUsedCount = is.read(this.canUsedCount, 9, false);
        this.downloadState = is.read(this.downloadState, 10, false);
        // No null check precedes this read, because the static block has already built both map
        // templates.
        this.moreActionBar = (Map) is.read((Object) cache_moreActionBar, 11, false);
        this.copywriteConfig = (Map) is.read((Object) cache_copywriteConfig, 12, false);
        this.iapSinglePrice = is.readString(13, false);
        this.iapVipPrice = is.readString(14, false);
        this.iapNonVipAppleId = is.readString(15, false);
        this.iapVipAppleId = is.readString(16, false);
        this.displayStyle = is.read(this.displayStyle, 17, false);
        this.canUseTicket = is.read(this.canUseTicket, 18, false);
    }
}
