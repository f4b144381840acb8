package com.tencent.qqlive.ona.usercenter.activity;

/**
 * A plain mutable pair of strings. Both fields are null until set.
 */
public class KeyValueHolder {
    private String key;
    private String value;

    /**
     * @return 返回 key
     */
    public String getKey() {
        return this.key;
    }

    /**
     * @param key 設置 key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return 返回 value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * @param value 設置 value
     */
    public void setValue(final String value) {
        this.value = value;
    }
}
