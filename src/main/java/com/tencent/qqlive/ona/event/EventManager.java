/*
 * Keeps one process-wide registry that maps an id to its handler proxy. A proxy is created the
 * first time its id is registered or dispatched to. Registration and dispatch both go through
 * getOrCreateProxy, and unregister drops the whole proxy with all its handlers.
 */
package com.tencent.qqlive.ona.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件分发管理器
 * # 以单例模式维持
 * # 为不同场景提供对应事件对象的注册
 * # 提供事件分发接口
 */
public class EventManager {
    private static EventManager instance;                  // 单例模式

    private final Map<Object, IEventProxy> proxies;

    /**
     * 构造方法私有
     */
    private EventManager() {
        proxies = new HashMap<Object, IEventProxy>();
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    private IEventProxy getOrCreateProxy(Object id) {
        if (id == null) {
            return null;
        }
        IEventProxy proxy;
        // Locks the singleton itself, the same lock the synchronized unregister takes, so map
        // access from both is serialized.
        synchronized (instance) {
            proxy = proxies.get(id);
            if (proxy == null) {
                proxy = new EventProxy();
                proxies.put(id, proxy);
            }
        }
        return proxy;
    }

    /**
     * 注册一个事件处理对象
     */
    public void register(Object id, EventHandler handler) {
        if (id != null && handler != null) {
            IEventProxy proxy = getOrCreateProxy(id);
            proxy.addHandler(handler);
        }
    }
    
    /**
     * Removing the id discards every handler registered under it; a later register starts a fresh
     * proxy.
     */
    public synchronized void unregister(Object id) {
        if (id != null) {
            proxies.remove(id);
        }
    }
    
    /**
     * 分发事件
     */
    public boolean dispatch(Object id, BusEvent event) {
        // Dispatching to an unknown id creates and stores an empty proxy, which then returns
        // false.
        if (id != null && event != null) {
            IEventProxy proxy = getOrCreateProxy(id);
            if (proxy != null) {
                return proxy.dispatch(event);
            }
        }
        return false;
    }
}
