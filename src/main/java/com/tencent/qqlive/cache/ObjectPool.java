package com.tencent.qqlive.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 对象池子
 * 
 * 对于对象的创建，定义在<code>IndexedCache</code>或者<code>RecyclableCache</code>中
 * <ul>
 * <li>{@link IndexedCache#preCache(int)}</li>
 * <li>{@link IndexedCache#hasCache(int)}</li>
 * </ul>
 * <ul>
 * <li>{@link RecyclableCache#preCacheLazy()}</li>
 * <li>{@link RecyclableCache#getCache()}</li>
 * <li>{@link RecyclableCache#preCacheImmediate()}</li>
 * </ul>
 * 
 * 对于其他场景，可直接对<code>ObjectPool</code>进行管理
 * {@link #addObject(Object, Type, String)}
 * {@link #takeObject(Type, String)}
 * {@link #countObjects(Type, String)}
 *
 */
public class ObjectPool {
	
	public enum Type {
        
		/**
		 * 用来表示<b>Fragment</b>类型
		 */
		Fragment,
        
		/**
		 * 用来表示<code>View</code>类型
		 */
		View
	}

	private static ObjectPool instance;
	/**
	 * Keyed by type plus identity; for example, View and "42" give "View_42". Each deque is
	 * created on first insert and never removed.
	 */
	private final Map<String, Deque<Object>> objectPools = new HashMap<>();
	/**
	 * Started in the constructor, so the first getInstance call spawns the background thread.
	 */
	CacheThread cacheThread = new CacheThread("QQLiveCacheThread", Thread.MIN_PRIORITY);
	/**
	 * Bound to the main looper, so posted runnables run on the main thread whatever thread posts
	 * them.
	 */
	private final Handler mainHandler;
	
	private ObjectPool() {
		cacheThread.start();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static ObjectPool getInstance() {
		if (instance == null) {
			synchronized (ObjectPool.class) {
				if (instance == null) {
					instance = new ObjectPool();
				}
			}
		}
		return instance;
	}
	
	private String buildKey(Type type, String identity) {
        if (type == null) {
			identity = identity == null ? "" : identity;
		} else {
			identity = type + "_" + identity;
		}
		return identity;
	}

	/***
	 * 加入一个根据类型和索引区分的对象<i>obj</i>，存储在对象池子中
	 * 
	 * @param obj 被存储的对象
	 * @param identity {@link String} 标识信息
	 * @param type	{@link Type} 对象类型
	 */
	public synchronized void addObject(Object obj, Type type, String identity) {
        insertObject(obj, type, identity, false);
	}
	
    /**
     * A null type or object, or an empty identity, is silently ignored. forward puts the object at
     * the head so it is taken next; otherwise objects come back in insertion order.
     */
    private synchronized void insertObject(Object obj, Type type, String identity, boolean forward) {
		if (type == null || TextUtils.isEmpty(identity) || obj == null) {
			return;
		}
		String key = buildKey(type, identity);
		Deque<Object> objects = objectPools.get(key);
		if (objects == null) {
			objects = new LinkedList<>();
			objectPools.put(key, objects);
		}
        if (forward) {
            objects.addFirst(obj);
        } else {
			objects.addLast(obj);
		}
	}

	/***
	 * 取出一个根据类型和索引区分的对象，从对象池子中拿一个，并将该对象移除
	 * 
	 * @param type	{@link Type} 对象类型
	 * @param identity {@link String} 标识信息，一般表示为个归类ID，使得能在一类中在进行区分
	 */
	public synchronized Object takeObject(Type type, String identity) {
		if (type == null || TextUtils.isEmpty(identity)) {
			return null;
		}
		String key = buildKey(type, identity);
		Deque<Object> objects = objectPools.get(key);
		if (objects == null) {
			return null;
		}
		// Returns null when the deque exists but is empty.
		return objects.pollFirst();
	}
	
	/***
	 * 获取根据类型和索引区分的对象数量
	 * 
	 * @param type	{@link Type} 对象类型
	 * @param identity {@link String} 标识信息
	 */
	public synchronized int countObjects(Type type, String identity) {
		if (type == null || TextUtils.isEmpty(identity)) {
			return 0;
		}
		String key = buildKey(type, identity);
		Deque<Object> objects = objectPools.get(key);
		return objects == null ? 0 : objects.size();
	}
	
	
	/**
	 * 延迟一定时间后，在mainLooper队列空闲时将任务交给缓存线程执行
	 * 
	 * @param runnable 任务
	 * @param delayMs 延迟时间
	 */
	public synchronized void executeIdle(Runnable runnable, int delayMs) {
		AppLog.info("ObjectPoll", "executeIdel:runnable" + runnable + ",delay:" + delayMs);
		if (runnable == null) return;
        // Three stages: wait delayMs on the main thread, then wait for the main queue to go idle,
        // then run on the cache thread.
        mainHandler.postDelayed(new IdleDispatchRunnable(this, runnable, delayMs), delayMs);
	}

	/***
	 * 在主线程中执行
	 * 
	 * @param runnable 任务
	 */
	public synchronized void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}
	
	
	/***
	 * 在主线程中执行,并延迟一定时间
	 * 
	 * @param runnable 任务
	 * @param delayMs 延迟时间
	 */
	public synchronized void postDelayed(Runnable runnable, int delayMs) {
		if (runnable == null) return;
		mainHandler.postDelayed(runnable, delayMs);
	}
	
}
