/*
 * Starts webapp updates by running a WebAppVersionLoader task asynchronously.
 */
package com.tencent.qqlive.webapp;

/**
 * WebApp更新启动器
 */
public class WebAppUpdateStarter {

    public static void start(){

        //载入所有的版本号
        new WebAppVersionLoader().execute();

    }

}
