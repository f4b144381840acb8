/*
 * Pre-builds and pools list-item views for a fixed set of seven type codes, so detail pages can
 * reuse them. Views go into the shared pool under ViewCacheManager.viewKey(type): createItem adds
 * fresh ones, and onCache/recycleView add returned ones. For a type that containsId rejects,
 * countCached reports Integer.MAX_VALUE and getMaxCount reports Integer.MIN_VALUE, so the count
 * always exceeds the target. For an accepted type the target is one view, and the count is
 * whatever the pool holds under that key.
 */
package com.tencent.qqlive.cache.detail;

import com.tencent.qqlive.cache.IndexedCache;
import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.Releasable;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class OnaViewCacheTask extends IndexedCache {
    private static final int[] VIEW_TYPES = new int[]{
            12,
            9,
            10,
            50,
            4,
            11,
            13
    };

    @Override
    protected void onCache(Object o) {
        // Anything that is not an IONAView makes this cast throw ClassCastException.
        recycleView((IONAView) o);
    }

    @Override
    public String getTaskName() {
        return "VideoDetailOnaViewCacheTask";
    }

    public int getViewType(IONAView view){
        return ONAViewTools.getONAViewType(view);
    }

    @Override
    public int countCached(int type) {
        int size;
        if(!containsId(type)){
            size = Integer.MAX_VALUE;// 不需要缓存则认为已经有足够的缓存
            AppLog.info(getTaskName(),"getCacheCount:" + size);
        }else{
            // Counts only pooled views under this type's key; for example, type 12 is counted
            // under "ONA_VIEW12".
            size = pool.countObjects(ObjectPool.Type.View, ViewCacheManager.viewKey(type));
            AppLog.info(getTaskName(),"getCacheCount:" + size);
        }
        return size;
    }

    @Override
    public int getMaxCount(int type) {
        if(!containsId(type)){
            AppLog.info(getTaskName(),"getMaxCacheCount:" + Integer.MIN_VALUE);
            return Integer.MIN_VALUE;// 不需要缓存返回最小值代表不缓存
        }
        AppLog.info(getTaskName(),"getMaxCacheCount:" + 1);
        return 1;
    }

    protected void recycleView(IONAView onaView) {
        AppLog.info(getTaskName(), "doRecycle:" + onaView);
        if (onaView != null) {
            int typeCode = getViewType(onaView);
            // A code of -1 is never pooled; any other code is added under its key, even one
            // outside getIds.
            if (typeCode != -1) {
                pool.addObject(onaView, ObjectPool.Type.View, ViewCacheManager.viewKey(typeCode));
            }
        }
    }

    @Override
    public List<Integer> getIds() {
        // Builds a new list on each call, with the same seven codes in the same order as
        // VIEW_TYPES.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(12);
        list.add(9);
        list.add(10);
        list.add(50);
        list.add(4);
        list.add(11);
        list.add(13);
        return list;
    }

    @Override
    protected void createItem(int itemType) {
        AppLog.info(getTaskName(),"createCache:"+itemType);
        IONAView view = ONAViewTools.createONAView(itemType, QQLiveApplication.getAppContext());
        // Views implementing Releasable are released before they are pooled; the instanceof test
        // is false for null, so a null view skips this step.
        if(view instanceof Releasable){
            ((Releasable) view).release();
        }
        // A null view from createONAView is not pooled.
        if(view != null) {
            pool.addObject(view, ObjectPool.Type.View, ViewCacheManager.viewKey(itemType));
        }
    }
}
