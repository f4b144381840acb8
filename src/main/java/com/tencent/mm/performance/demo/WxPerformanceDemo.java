package com.tencent.mm.performance.demo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/** Objects watched for leaks, each by a key, held weakly so that watching keeps nothing alive. */
public class WxPerformanceDemo {
	public static final ConcurrentHashMap<String, WeakReference<Object>> sWeakObjects = new ConcurrentHashMap<String, WeakReference<Object>>();
}
