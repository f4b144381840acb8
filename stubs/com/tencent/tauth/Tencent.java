// Stand-in for the QQ connect SDK. There is no QQ app to hand a share to: each share is kept in
// shared (what would be sent) and answered as completed on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    public static final List<Bundle> shared = Collections.synchronizedList(new ArrayList<Bundle>());
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        shared.add(new Bundle(params));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(null);
            }
        });
    }
}
