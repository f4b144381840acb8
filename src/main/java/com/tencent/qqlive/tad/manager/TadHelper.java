/*
 * Starts channel ad loading. getChannelAd checks that the SDK is enabled and that the loader names
 * a channel, clears the loader, then asks TadManager for its stream and focus ads. When a listener
 * is given, the focus request carries a runnable that, once run, fills a separate ChannelAdLoader
 * for the same channel. It then passes that loader to the listener rather than the original one.
 */
package com.tencent.qqlive.tad.manager;

import android.text.TextUtils;

import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.utils.TLog;

public class TadHelper {

    private static final String TAG = "AdHelper";

    public interface RefreshChannelAdListener {
        public void onRefreshAdListener(ChannelAdLoader adLoader);
    }

    public static void getChannelAd(final ChannelAdLoader loader, final RefreshChannelAdListener listener) {
        if (!TadConfig.getInstance().shouldUseAdSdk()) {
            TLog.d(TAG, "getFocusAd not use sdk for channel: " );
            return;
        }
        // Both early exits return silently, so the listener is not called.
        if (loader == null || TextUtils.isEmpty(loader.channel)) {
            return;
        }

        final String channel = loader.channel;

        TLog.d(TAG, "getChannelAd:" + channel);

        loader.clear();

        Runnable mRefreshRunnable = null;

        if (listener != null) {
            final ChannelAdLoader buffer = new ChannelAdLoader(channel);
            mRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    TLog.d(TAG, "onAdReceived refreshAdListener for channel: " + loader.channel);

                    if (listener != null) {
                        TadManager.getFocusAd(buffer, null);

                        listener.onRefreshAdListener(buffer);
                    }
                }
            };
        }

        TadManager.getStreamAd(loader);
        TadManager.getFocusAd(loader, mRefreshRunnable);

        TLog.d("getChannelAd: " + loader);
    }

    public static boolean needRefresh(String channel) {
        // Decided by TadManager.shouldRequest, using the channel interval from the ad SDK config.
        return TadManager.shouldRequest(channel, TadConfig.getInstance().getChannelInterval());
    }
}
