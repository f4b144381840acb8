/*
 * Mutable holder for ad selector results. AdReport.toJson adds them under adSelector only while
 * enabled is set, writing the flags as Y or N and joining oids with commas.
 */
package com.tencent.ads.service;

import java.util.ArrayList;

public class AdSelectorStat {
    public boolean enabled;
    public boolean userSelect;
    public boolean weekSelect;
    public ArrayList<String> oids;
    public String playOid;

    final AdReport owner;

    public AdSelectorStat(AdReport owner) {
        this.owner = owner;
        enabled = false;

        oids = new ArrayList<String>();
        playOid = "";
    }
}
