package com.oppo.config;

/**
 * 运行环境：服务器选择与调试开关
 */
public final class Environment2 {
    /** debug log print of the upgrade module */
    public static final boolean debug = false;
    /** upgrade server: 0 release */
    public static final int serverIndex = 0;
    /** upgrade statistics server: 0 release */
    public static int serverEnv = 0;
    /** the channel when none is packaged */
    public static int defaultChannel = 0;
    /** logs the statistics payloads */
    public static boolean debugEnabled = false;
    /** statistics servers: 0 release */
    public static int mode = 0;
}
