/*
 * Reads the app's channel number from a bundled asset on an AsyncTask worker thread, stores it in
 * the owning ChannelManager, then notifies that manager's weakly held listener.
 * ChannelManager.loadChannel sets the manager's context before executing the task, and
 * doInBackground depends on that context.
 */
package com.tencent.qqlive.ona.appconfig;

import android.os.AsyncTask;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.utils.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * PackageName : com.tencent.qqlive.ona.appconfig <br>
 */
class ChannelLoader extends AsyncTask<Void, Void, Void> {

    /**
     * Shared state: the task reads the manager's context and listener and writes its channel
     * field.
     */
    final ChannelManager manager;

    ChannelLoader(ChannelManager manager) {
        this.manager = manager;
    }

    /**
     * Only the first line of the channel.ini asset is read. channel keeps 51 when the asset is
     * missing, the line lacks "CHANNEL=", or the value does not parse.
     */
    @Override
    protected Void doInBackground(Void... params) {
        int channel = 51;
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = manager.context.getAssets().open("channel.ini");
            reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            if (!CollectionUtils.isEmpty(line)) {
                if (line.contains("CHANNEL=")) {
                    // Cuts at the first '=' anywhere in the line, so "CHANNEL= 105 " yields " 105
                    // ", which is trimmed to 105 below.
                    String substring = line.substring(line.indexOf("=") + 1);
                    if (!CollectionUtils.isEmpty(substring)) {
                        channel = CollectionUtils.parseInt(substring.trim(), 51);
                    }
                }
            }
        } catch (IOException e) {
            AppLog.logException("ChannelConfig", e);
        } finally {
            // A close failure is only logged, and the channel is still stored afterwards.
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                AppLog.logException("ChannelConfig", e);
            }
        }
        // Written outside the lock and read by getChannel without one; getChannel returns -1 until
        // this runs.
        manager.channel = channel;
        // The listener reference is read while holding the manager's monitor, and onChannelChanged
        // runs on this worker thread, not the UI thread.
        synchronized (manager) {
            if (manager.listener != null) {
                ChannelListener listener = manager.listener.get();
                if (listener != null) {
                    listener.onChannelChanged();
                }
            }
        }
        AppLog.info("ChannelConfig", "渠道号为:" + channel);
        return null;
    }
}
