package com.oppo.statistics.record;

/**
 * 获得记录类型接口
 * 
 */
public interface StatRecord {
    /**
     * 获取记录类型
     * 
     * @return 记录类型
     */
    public int getRecordType();
}
