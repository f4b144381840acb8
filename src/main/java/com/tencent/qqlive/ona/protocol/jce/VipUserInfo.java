/*
 * Holds one user's membership record and converts it to and from the JCE tagged binary format.
 * writeTo emits each field under a fixed numeric tag, and readFrom decodes the same tags in the
 * same order. The tag numbers, not the field order in memory, define the layout shared with the
 * other side, so a tag must never be renumbered on only one side. Only tags 0 and 1 are read as
 * required; tags 2 to 12 are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VipUserInfo extends JceStruct {
    public String uin;
	public boolean isVip;
	public long beginTime;
    public long endTime;
	public int level;
    public boolean isAnnualVip;
    public String logoUrl;
    public String jsonData;
    public boolean canImport;
    public String endMsg;
    public String serviceType;
    public long annualBeginTime;
    public long annualEndTime;

    /**
     * Strings start empty, numbers start at zero, and all three booleans start true; because
     * optional primitive reads fall back to the current field value, these defaults survive a
     * readFrom whose stream omits the tag.
     */
    public VipUserInfo() {
		this.uin = "";
		this.isVip = true;
		this.beginTime = 0;
        this.endTime = 0;
		this.level = 0;
        this.isAnnualVip = true;
        this.logoUrl = "";
        this.jsonData = "";
        this.canImport = true;
        this.endMsg = "";
        this.serviceType = "";
        this.annualBeginTime = 0;
        this.annualEndTime = 0;
	}

    public VipUserInfo(String uin, boolean isVip, long beginTime, long endTime, int level,
            boolean isAnnualVip, String logoUrl, String jsonData, boolean canImport,
            String endMsg, String serviceType, long annualBeginTime, long annualEndTime) {
		this.uin = uin;
		this.isVip = isVip;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.level = level;
        this.isAnnualVip = isAnnualVip;
        this.logoUrl = logoUrl;
        this.jsonData = jsonData;
        this.canImport = canImport;
        this.endMsg = endMsg;
        this.serviceType = serviceType;
        this.annualBeginTime = annualBeginTime;
        this.annualEndTime = annualEndTime;
	}

	/**
	 * The four string fields after tag 5 are skipped when null, so the reader sees them as absent;
	 * uin at tag 0 has no such guard, which matches its required read.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uin, 0);
		_os.write(this.isVip, 1);
		_os.write(this.beginTime, 2);
		_os.write(this.endTime, 3);
		_os.write(this.level, 4);
        _os.write(this.isAnnualVip, 5);
        if (null != this.logoUrl) {
            _os.write(this.logoUrl, 6);
        }
        if (null != this.jsonData) {
            _os.write(this.jsonData, 7);
        }
        _os.write(this.canImport, 8);
        if (null != this.endMsg) {
            _os.write(this.endMsg, 9);
        }
        if (null != this.serviceType) {
            _os.write(this.serviceType, 10);
        }
        _os.write(this.annualBeginTime, 11);
        _os.write(this.annualEndTime, 12);
	}

	@Override
	public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are read with the required flag set, unlike every later tag.
        this.uin = _is.readString(0, true);
		this.isVip = _is.read(this.isVip, 1, true);
		// Each primitive read passes the current field as its fallback; for example, decoding into
		// a new object from a stream with no tag 5 leaves isAnnualVip true.
		this.beginTime = _is.read(this.beginTime, 2, false);
		this.endTime = _is.read(this.endTime, 3, false);
		this.level = _is.read(this.level, 4, false);
        this.isAnnualVip = _is.read(this.isAnnualVip, 5, false);
        this.logoUrl = _is.readString(6, false);
        this.jsonData = _is.readString(7, false);
        this.canImport = _is.read(this.canImport, 8, false);
        this.endMsg = _is.readString(9, false);
        this.serviceType = _is.readString(10, false);
        this.annualBeginTime = _is.read(this.annualBeginTime, 11, false);
        this.annualEndTime = _is.read(this.annualEndTime, 12, false);
	}
}
