/*
 * Holder for TrueView play figures, which AdReport.toJson reports under trueView only while
 * enabled is true.
 */
package com.tencent.ads.service;

public class TrueViewStat {
    public boolean enabled;
    public boolean userClose;
    public String oid;
    public long adDuration;
    public long playDuration;

    final AdReport owner;

    public TrueViewStat(AdReport owner) {
        this.owner = owner;
        enabled = false;
    }

}
