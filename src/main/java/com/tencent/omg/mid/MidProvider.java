package com.tencent.omg.mid;

import android.content.Context;

/**
 * 设备id提供类
 */
public class MidProvider {
    /**
     * 单例实例
     */
    private static volatile MidProvider instance = null;
    /**
     * 全局app context
     */
    private static Context appContext = null;

    // 内部构造函数
    private MidProvider(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 获取单例对象
     *
     * @param context 任意context对象
     * @return MidProvider 单例对象
     */
    public static MidProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (MidProvider.class) {
                if (instance == null) {
                    instance = new MidProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取缓存在内存的mid
     * @return mid or null
     */
    public String getMid() {
        return MidStoreManager.getInstance(appContext).getMid().mid;
    }

    /**
     * 判断给定的设备id是否是有效的
     *
     * @param mid 设备id
     * @return 有效返回true, 无效返回false
     */
    public boolean isValidMid(String mid) {
        return MidUtils.isValidMid(mid);
    }
}
