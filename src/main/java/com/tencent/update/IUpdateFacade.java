/*
 * Bridges a native update engine to Java listeners. Native code builds the shared facade and
 * reports results through onMessage as a message code plus two arguments. Each message is wrapped
 * in a DispatchTask and posted to a private HandlerThread, so listener callbacks run on that
 * background thread in posting order. dispatchMessage maps each code to a check-listener or
 * download-listener call. A message that arrives while the matching listener is unset is dropped.
 */
package com.tencent.update;

import android.os.Handler;
import android.os.HandlerThread;

import pi.IRefObject;
import pi.ITable;
import pi.Var;

public class IUpdateFacade extends IRefObject
{

    /**
     * Codes arrive in onMessage's what argument; dispatchMessage acts on codes 1 to 6 and falls
     * through the switch for any other.
     */
    public static final int MSG_CHECK_AND_HAVE_UPDATE = 1;
    public static final int MSG_DOWNLOAD_COMPLETE = 2;
    public static final int MSG_CHECK_AND_NO_UPDATE = 3;
    public static final int MSG_CHECK_ERROR = 4;
    public static final int MSG_DOWNLOAD_ERROR = 5;
    public static final int MSG_DOWNLOAD_PROGRESS = 6;
    public static final int MSG_CLEAR_CACHE = 7;
    public static final int MSG_DOWNLOAD_CANCELED = 8;
    private Handler mHandler;
    private HandlerThread mThread;
    private UpdateCheckListener mCheckListener;
    private UpdateDownloadListener mDownloadListener;
    public static native IUpdateFacade create(final ITable param, String url);
    private static IUpdateFacade Instance = null;
    /**
     * Creates the shared instance on the first call only; later calls return that instance and
     * ignore their arguments.
     */
    public static IUpdateFacade getInstance(final ITable param,String url) {
        if(Instance == null) {
            Instance = create(param,url);
        }
        return Instance;
    }
    /**
     * ref is the native handle passed to IRefObject; init then starts the handler thread.
     */
    public IUpdateFacade(long ref) 
    {
        super(ref);
        init();
    }
    private void init() 
    {
        // The null check gives each facade a single handler thread, and the handler is bound to
        // its looper.
        if(this.mThread == null) {
            this.mThread = new HandlerThread("IUpdate");
            this.mThread.start();
            this.mHandler = new Handler(mThread.getLooper());
        }
       
    }
    
    public native boolean start();
    
    public native boolean stop();
    
    public native boolean check(final ITable param);
    
    public native void cancel(boolean quit);
    
    public native boolean download(final ITable info);
    public native void clearCache();
    public native void pause();
    public native void resume();
    
    public native void saveUpdateTimestamp();
    // Called from native code.
    @SuppressWarnings("unused")
    private static void onMessage(int what,final Var arg1,final Var arg2)
    {
        
        // Messages are dropped until getInstance has stored an instance, so a facade made only
        // through create never receives them.
        if(Instance != null) {
            Instance.handleMessage(what, arg1, arg2);
        }
    }
    private void handleMessage(int what, Var arg1, Var arg2) {
        if(mHandler != null) {
            // The task keeps references to arg1 and arg2 and reads them later on the handler
            // thread, possibly after onMessage has returned.
            mHandler.post(new DispatchTask(this, what, arg1, arg2));
        }
    }
    final void dispatchMessage(int what, Var arg1, Var arg2) {
        switch(what)
        {
            case MSG_CHECK_AND_HAVE_UPDATE:
                if(mCheckListener != null) {
                    // getTable is given a null fallback, so a have-update message without a table
                    // reaches onNoUpdate instead.
                    if(arg1 == null || arg1.getTable(null) == null) {
                        mCheckListener.onNoUpdate();
                    } else {
                        mCheckListener.onHaveUpdate(arg1.getTable(null));
                    }
                }
                
            break;
            case MSG_DOWNLOAD_COMPLETE:
                if(mDownloadListener != null) {
                    // arg2 carries the saved file path; without it the completion is reported as a
                    // download error.
                    if(arg2 != null) {
                        mDownloadListener.onDownloadComplete(arg2.getString(""));
                    }else {
                        mDownloadListener.onDownloadError();
                    }
                }
              
            break;
            case MSG_CHECK_AND_NO_UPDATE:
                if(mCheckListener != null) {
                    mCheckListener.onNoUpdate();
                }
            break;
            case MSG_CHECK_ERROR:
                if(mCheckListener != null) {
                    mCheckListener.onCheckError();
                }
            break;
            case MSG_DOWNLOAD_ERROR:
                if(mDownloadListener != null) {
                    mDownloadListener.onDownloadError();
                }
            break;
            case MSG_DOWNLOAD_PROGRESS:
                // A null arg1 skips the callback; otherwise progress is read as a double with 0.0
                // as fallback.
                if(mDownloadListener != null && arg1 != null) {
                    mDownloadListener.onDownloadProgress(arg1.getF64(0.0));
                }
            break;
        }
    }
    /**
     * Replaces any earlier listener; null silences check messages.
     */
    public void setCheckListener(UpdateCheckListener listener) {
        this.mCheckListener = listener;
    }
    public void setUpdateDownloadListener(UpdateDownloadListener listener) {
        this.mDownloadListener = listener;
    }
}
