/*
 * Singleton that hands out pooled ONA views by type code and, on a miss, asks OnaViewCacheTask to
 * pre-cache that type. Views are looked up in the shared ObjectPool under the keys built by
 * viewKey, which are the same keys OnaViewCacheTask stores them under.
 */
package com.tencent.qqlive.cache.detail;

import com.tencent.qqlive.cache.ObjectPool;
import com.tencent.qqlive.cache.TaskFactory;
import com.tencent.qqlive.cache.TaskFactory.TaskTag;
import com.tencent.qqlive.ona.onaview.IONAView;

public class ViewCacheManager {
    private static ViewCacheManager instance;
    private ObjectPool pool = ObjectPool.getInstance();
    private OnaViewCacheTask viewTask;

    private ViewCacheManager() {
        viewTask = (OnaViewCacheTask) TaskFactory.getInstance().getTask(TaskTag.VideoDetailONA);
    }

    public static ViewCacheManager getInstance() {
        if(instance == null) {
            synchronized (ViewCacheManager.class) {
                if(instance == null){
                    instance = new ViewCacheManager();
                }
            }
        }
        return instance;
    }

    public static String viewKey(int type){
        return "ONA_VIEW"+type;
    }

    public IONAView obtainView(int type){

        // Keeps taking objects until one is an IONAView; any other object taken is dropped, and
        // the loop ends when the pool returns null.
        for (Object o = pool.takeObject(ObjectPool.Type.View, viewKey(type)); o != null; o = pool.takeObject(ObjectPool.Type.View, viewKey(type))){
            if(o instanceof IONAView){
                return (IONAView) o;
            }
        }

        this.viewTask.preCache(type);
        return null;
    }
}
