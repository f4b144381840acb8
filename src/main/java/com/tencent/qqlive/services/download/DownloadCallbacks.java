package com.tencent.qqlive.services.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The app's side of DownloadService: binds to it, sends task calls once it is connected (calls
 * made before that wait in order) and hands its state changes to the registered listeners.
 */
public class DownloadCallbacks {
    static final Handler defaultHandler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static DownloadServiceInterface service;
    private static boolean binding;
    private static final List<Runnable> pendingTasks = new ArrayList<Runnable>();
    private static final List<WeakDownloadListener> listeners = new ArrayList<WeakDownloadListener>();

    private static final DownloadCallbackStub stateCallback = new DownloadCallbackStub() {
        @Override
        public void onDownloadStateChanged(String url, String packageName, int state, int progress, String savePath) {
            synchronized (listeners) {
                for (Iterator<WeakDownloadListener> it = listeners.iterator(); it.hasNext(); ) {
                    WeakDownloadListener listener = it.next();
                    if (listener.getListener() == null) {
                        it.remove();
                    } else {
                        listener.notifyDownloadStateChanged(url, packageName, state, progress, savePath);
                    }
                }
            }
        }
    };

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            List<Runnable> tasks;
            synchronized (DownloadCallbacks.class) {
                service = DownloadServiceStub.asInterface(binder);
                binding = false;
                tasks = new ArrayList<Runnable>(pendingTasks);
                pendingTasks.clear();
            }
            try {
                service.registerCallback(stateCallback);
            } catch (RemoteException e) {
                AppLog.logException("DownloadCallbacks", e);
            }
            onConfigLoaded();
            for (Runnable task : tasks) {
                task.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (DownloadCallbacks.class) {
                service = null;
            }
        }
    };

    private interface ServiceCall {
        void call(DownloadServiceInterface service) throws RemoteException;
    }

    public static void init(Context ctx) {
        synchronized (DownloadCallbacks.class) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            bind();
        }
    }

    private static void bind() {
        if (service == null && !binding && context != null) {
            binding = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    private static void run(final ServiceCall call) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                DownloadServiceInterface s = service;
                if (s != null) {
                    try {
                        call.call(s);
                    } catch (RemoteException e) {
                        AppLog.logException("DownloadCallbacks", e);
                    }
                }
            }
        };
        synchronized (DownloadCallbacks.class) {
            if (service == null) {
                pendingTasks.add(task);
                bind();
                return;
            }
        }
        task.run();
    }

    /** Sends the settings AppConfig holds for the service. */
    public static void onConfigLoaded() {
        final Map<String, Object> config = new HashMap<String, Object>();
        config.put("KEY_ENABLE_YYB", Boolean.valueOf(AppConfig.getConfig("game_apk_download_mode", 0) != 0));
        if (service != null) {
            run(new ServiceCall() {
                @Override
                public void call(DownloadServiceInterface s) throws RemoteException {
                    s.updateConfig(config);
                }
            });
        }
    }

    public static void registerListener(DownloadStateListener listener) {
        synchronized (listeners) {
            for (WeakDownloadListener l : listeners) {
                if (l.getListener() == listener) {
                    return;
                }
            }
            listeners.add(new WeakDownloadListener(listener));
        }
    }

    /** Sends the current state of the url to callback once the service is connected. */
    public static void registerStateListener(String url, String packageName, DownloadCallbackStub callback) {
        run(new ServiceCall() {
            @Override
            public void call(DownloadServiceInterface s) {
                new RegisterCallbackTask(url, packageName, callback).run();
            }
        });
    }

    static void registerCallback(String url, String packageName, DownloadCallback callback) {
        queryDownloadState(url, packageName, callback);
    }

    public static void queryDownloadState(final String url, final String packageName, final DownloadCallback callback) {
        run(new ServiceCall() {
            @Override
            public void call(DownloadServiceInterface s) throws RemoteException {
                s.queryTask(url, packageName, callback);
            }
        });
    }

    public static void startDownload(String url, Properties properties) {
        startDownload(url, null, null, null, null, properties);
    }

    public static void startDownload(String url, String packageName, String channel, String iconUrl, String appName, Properties properties) {
        final TaskParam param = new TaskParam();
        param.url = url;
        param.packageName = packageName;
        param.channel = channel;
        param.fileName = appName;
        param.reportExtra = DownloadService.encodeReportProperties(properties);
        run(new ServiceCall() {
            @Override
            public void call(DownloadServiceInterface s) throws RemoteException {
                s.startTask(param);
            }
        });
    }

    public static void pauseDownload(final String url, final String packageName, Properties properties) {
        final String extra = DownloadService.encodeReportProperties(properties);
        run(new ServiceCall() {
            @Override
            public void call(DownloadServiceInterface s) throws RemoteException {
                s.pauseTask(url, packageName, extra);
            }
        });
    }

    public static void cancelDownload(final String url, final String packageName, Properties properties) {
        final String extra = DownloadService.encodeReportProperties(properties);
        run(new ServiceCall() {
            @Override
            public void call(DownloadServiceInterface s) throws RemoteException {
                s.cancelTask(url, packageName, extra);
            }
        });
    }

    public static void stopDownload(String url, String packageName, Properties properties) {
        cancelDownload(url, packageName, properties);
    }
}
