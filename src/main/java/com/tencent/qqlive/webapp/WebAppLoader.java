/*
 * Static entry points: loadPackage checks a local package through a PackageLoadTask, and
 * requestPackage asks the server for a package through a WebAppUpgradeRequester looked up by cache
 * key.
 */
package com.tencent.qqlive.webapp;

import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.protocol.jce.WebAppH5Version;

import java.util.ArrayList;

public class WebAppLoader {
    public static void loadPackage(String packageId, WebAppStateListener listener) {

        PackageLoadTask task = new PackageLoadTask(packageId, listener);
        task.execute(new String[]{packageId});
    }

    public static void requestPackage(String packageId, WebAppStateListener listener) {

        WebAppH5Version v = new WebAppH5Version();
        String version = "0";
        v.packageId = packageId;
        v.version = version;
        ArrayList<WebAppH5Version> items = new ArrayList<WebAppH5Version>();
        items.add(v);
        String cacheKey = "";
        // The key is built from each id and version, so for id "news" it is "news:0:user".
        for (WebAppH5Version item : items) {
            cacheKey = cacheKey + item.packageId + ":" + item.version + ":";
        }
        cacheKey += "user";
        WebAppUpgradeRequester m = ModelCacheFactory.getWebAppModel(cacheKey);
        // Setting the callback replaces any earlier one, and requestUpgrade sends nothing while
        // that requester still has a request pending.
        m.setCallback(listener);
        m.requestUpgrade(items);

    }
}
