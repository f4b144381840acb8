/*
 * Holds two strings as a simple pair record with type code 1. Both default to "0" with the
 * no-argument constructor, and the two-argument constructor stores its arguments as given,
 * including null.
 */
package com.oppo.statistics.record;

/**
 * 字符串键值对类
 * 
 */
public final class StringPair implements StatRecord {
    private String first = "0";
    private String second = "0";

    /**
     * 缺省构造函数
     */
    public StringPair() {
    }

    /**
     * 带参数构造函数
     * 
     * @param first
     *            第一个字符串
     * @param second
     *            第二个字符串
     */
    public StringPair(String first, String second) {
        super();
        this.first = first;
        this.second = second;
    }

    /**
     * 获取第一个字符串
     * 
     * @return first
     */
    public final String getFirst() {
        return first;
    }

    /**
     * 获取第二个字符串
     * 
     * @return second
     */
    public final String getSecond() {
        return second;
    }

    @Override
    public final int getRecordType() {
        return 1;
    }
}
