/*
 * Common model fields: creation time in epoch milliseconds, a key and a dirty flag. onRefresh does
 * nothing here.
 */
package com.tencent.qqlive.ona.model.loader;

public class ModelBase {
    public long createTime = System.currentTimeMillis();
    public String key = "";
    public boolean dirty = false;

    public void onRefresh(){
    }
}
