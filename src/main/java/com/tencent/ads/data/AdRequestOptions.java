/*
 * Holds the settings for one ad request: a key required by the constructor, plus a label, a tag,
 * cached and preferred flags, a priority and a map of extra parameters set later.
 */
package com.tencent.ads.data;

import java.util.Map;

public class AdRequestOptions {
    private String adKey, label, tag;
    private boolean cached, preferred;
    /**
     * Stored as given, not copied, so later changes to the caller's map show up here.
     */
    private Map<String, String> params;
    private int priority;

    /**
     * Only the key is set here; the flags start false, priority 0 and the rest null.
     */
    public AdRequestOptions(String key) {
        adKey = key;
    }

    public String getKey() {
        return adKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean getPreferred() {
        return preferred;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
