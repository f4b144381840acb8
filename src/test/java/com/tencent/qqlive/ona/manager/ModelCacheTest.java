package com.tencent.qqlive.ona.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.qqlive.ona.model.loader.ModelBase;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelCacheTest {

    @Test
    public void trimLetsOnlyTheOldestCleanModelsGo() {
        ModelCache cache = ModelCache.getInstance();
        WeakReference<ModelBase> oldClean = putOld(cache, "trim_old_clean", false, 1000);
        putOld(cache, "trim_old_dirty", true, 0);
        cache.putCached("trim_new_clean", new ModelBase());

        synchronized (ModelCache.instance) {
            cache.trimTo(1);
        }
        for (int i = 0; i < 20 && oldClean.get() != null; i++) {
            System.gc();
        }

        assertNull(cache.getCached("trim_old_clean"));
        assertNotNull(cache.getCached("trim_old_dirty"));
        assertNotNull(cache.getCached("trim_new_clean"));
    }

    private static WeakReference<ModelBase> putOld(ModelCache cache, String key, boolean dirty, long createTime) {
        ModelBase model = new ModelBase();
        cache.putCached(key, model);
        model.dirty = dirty;
        model.createTime = createTime;
        return new WeakReference<ModelBase>(model);
    }
}
