/*
 * Orders cached models by createTime, which ModelCache stamps on each get and put, so an ascending
 * sort puts the least recently accessed model first.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.model.loader.ModelBase;

import java.util.Comparator;

class AccessTimeComparator implements Comparator {
    final ModelCache cache;

    AccessTimeComparator(ModelCache cache) {
        super();
        this.cache = cache;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareAccessTime((ModelBase) object1, (ModelBase) object2);
    }

    public int compareAccessTime(ModelBase object1, ModelBase object2) {
        // Long.compare gives ascending order and cannot overflow the way subtracting the two times
        // could.
        return Long.compare(object1.createTime, object2.createTime);
    }
}
