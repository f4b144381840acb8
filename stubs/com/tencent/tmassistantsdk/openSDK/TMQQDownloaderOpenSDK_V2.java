// Stand-in for the app-store open SDK, second version (tmassistant open SDK): the same calls as the
// first; here too no store app is on the device.
package com.tencent.tmassistantsdk.openSDK;

public class TMQQDownloaderOpenSDK_V2 extends TMQQDownloaderOpenSDK {
    private static final TMQQDownloaderOpenSDK_V2 instance = new TMQQDownloaderOpenSDK_V2();

    public static TMQQDownloaderOpenSDK_V2 getInstance() {
        return instance;
    }
}
