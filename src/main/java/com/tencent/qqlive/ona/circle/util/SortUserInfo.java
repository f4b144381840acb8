/*
 * Adds a string sort key, with getter and setter, to UserInfo; it starts null.
 */
package com.tencent.qqlive.ona.circle.util;

import com.tencent.qqlive.ona.circle.UserInfo;

public class SortUserInfo extends UserInfo {

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    private String sortKey;
}
