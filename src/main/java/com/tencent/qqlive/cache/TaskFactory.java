/*
 * Singleton registry of cache tasks. Its constructor builds the view task, wraps it in the
 * video-detail task and registers both by tag. Only the detail task joins the list that
 * preCacheImmediateAll walks.
 */
package com.tencent.qqlive.cache;

import com.tencent.qqlive.cache.detail.OnaViewCacheTask;
import com.tencent.qqlive.cache.detail.VideoDetailCacheTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFactory {

    private static TaskFactory instance;
    private final List<CacheTask<?>> tasks = new ArrayList<>();
    private final Map<TaskTag, CacheTask<?>> tasksByTag = new HashMap<>();

    public static TaskFactory getInstance() {
        if (instance == null) {
            synchronized (TaskFactory.class) {
                if (instance == null) {
                    instance = new TaskFactory();
                }
            }
        }
        return instance;
    }

    private TaskFactory() {
        final OnaViewCacheTask onaCacheTask = new OnaViewCacheTask();
        final VideoDetailCacheTask cacheTask = new VideoDetailCacheTask(onaCacheTask);
        tasksByTag.put(TaskTag.VideoDetailONA, onaCacheTask);
        tasksByTag.put(TaskTag.VideoDetail, cacheTask);
        tasks.add(cacheTask);
    }

    public CacheTask<?> getTask(TaskTag tag) {
        // Returns null for a tag that was not registered.
        return tasksByTag.get(tag);
    }

    public void preCacheImmediateAll() {
        for (CacheTask<?> task : tasks) {
            // Tasks that are not a RecyclableCache are skipped; each RecyclableCache schedules at
            // once only if it holds nothing.
            if (task instanceof RecyclableCache) {
                ((RecyclableCache<?>) task).preCacheImmediate();
            }
        }
    }

    public enum TaskTag {
        VideoDetail,
        VideoDetailONA;
    }
}
