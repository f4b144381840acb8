// Stand-in for the app-store download SDK's client (tmassistant download client). It downloads each
// URL over HTTP into the app's files under tmassistant/, resumes a paused file with a Range request
// and reports the SDK's states: 1 waiting, 2 downloading, 3 paused, 4 succeeded, 5 failed, 6 deleted.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMAssistantDownloadSDKClient {
    private final File dir;
    private final Map<String, TMAssistantDownloadTaskInfo> tasks = new HashMap<String, TMAssistantDownloadTaskInfo>();
    private final List<ITMAssistantDownloadSDKClientListener> listeners = new ArrayList<ITMAssistantDownloadSDKClientListener>();
    private final List<String> waiting = new ArrayList<String>();
    private int running;

    TMAssistantDownloadSDKClient(Context context) {
        dir = new File(context.getFilesDir(), "tmassistant");
    }

    public synchronized void registerDownloadTaskListener(ITMAssistantDownloadSDKClientListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized TMAssistantDownloadTaskInfo getDownloadTaskState(String url) {
        return url == null ? null : tasks.get(url);
    }

    public int startDownloadTask(String url, String contentType) {
        return startDownloadTask(url, contentType, null);
    }

    /** 0 when the task is queued or already done; 3 for a URL that can't be fetched. */
    public int startDownloadTask(String url, String contentType, Map<String, String> headers) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return 3;
        }
        synchronized (this) {
            TMAssistantDownloadTaskInfo info = tasks.get(url);
            if (info != null && (info.mState == 1 || info.mState == 2 || info.mState == 4 && new File(info.mSavePath).exists())) {
                return 0;
            }
            if (info == null) {
                String name = Uri.parse(url).getLastPathSegment();
                info = new TMAssistantDownloadTaskInfo(url, 1, new File(dir, name == null ? String.valueOf(url.hashCode()) : name).getPath(), 0, 0);
                tasks.put(url, info);
            }
            info.mState = 1;
            waiting.add(url);
        }
        notifyState(url, 1, 0, "");
        schedule(headers);
        return 0;
    }

    public void pauseDownloadTask(String url) {
        stop(url, 3);
    }

    public void cancelDownloadTask(String url) {
        TMAssistantDownloadTaskInfo info = stop(url, 6);
        if (info != null) {
            new File(info.mSavePath).delete();
            synchronized (this) {
                tasks.remove(url);
            }
        }
    }

    synchronized boolean isRunning() {
        return running > 0 || !waiting.isEmpty();
    }

    void close() {
        for (ITMAssistantDownloadSDKClientListener l : copyListeners()) {
            l.OnDwonloadSDKServiceInvalid(this);
        }
    }

    private TMAssistantDownloadTaskInfo stop(String url, int state) {
        TMAssistantDownloadTaskInfo info;
        synchronized (this) {
            info = tasks.get(url);
            if (info == null || info.mState == 4) {
                return null;
            }
            waiting.remove(url);
            info.mState = state;
        }
        notifyState(url, state, 0, "");
        return info;
    }

    private void schedule(final Map<String, String> headers) {
        final String url;
        synchronized (this) {
            if (waiting.isEmpty() || running >= TMAssistantDownloadSDKSettingClient.maxTaskNum) {
                return;
            }
            url = waiting.remove(0);
            running++;
        }
        new Thread("tmassistant-download") {
            @Override
            public void run() {
                try {
                    download(url, headers);
                } finally {
                    synchronized (TMAssistantDownloadSDKClient.this) {
                        running--;
                    }
                    schedule(headers);
                }
            }
        }.start();
    }

    private void download(String url, Map<String, String> headers) {
        TMAssistantDownloadTaskInfo info = getDownloadTaskState(url);
        if (info == null || info.mState != 1) {
            return;
        }
        info.mState = 2;
        notifyState(url, 2, 0, "");
        File file = new File(info.mSavePath);
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            long start = file.exists() ? file.length() : 0;
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (code == 200) {
                start = 0;
            }
            info.mTotalDataLen = start + conn.getContentLength();
            info.mReceiveDataLen = start;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, start > 0);
            byte[] buf = new byte[8192];
            int n;
            while (info.mState == 2 && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                info.mReceiveDataLen += n;
                for (ITMAssistantDownloadSDKClientListener l : copyListeners()) {
                    l.OnDownloadSDKTaskProgressChanged(this, url, info.mReceiveDataLen, info.mTotalDataLen);
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            if (info.mState == 2) {
                info.mState = 4;
                notifyState(url, 4, 0, "");
            }
        } catch (Exception e) {
            if (info.mState == 2) {
                info.mState = 5;
                notifyState(url, 5, 1, e.toString());
            }
        }
    }

    private void notifyState(String url, int state, int errCode, String errMsg) {
        for (ITMAssistantDownloadSDKClientListener l : copyListeners()) {
            l.OnDownloadSDKTaskStateChanged(this, url, state, errCode, errMsg);
        }
    }

    private synchronized List<ITMAssistantDownloadSDKClientListener> copyListeners() {
        return new ArrayList<ITMAssistantDownloadSDKClientListener>(listeners);
    }
}
