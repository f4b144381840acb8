/*
 * The Java side of the native log reporting service. init records a Handler for the calling thread
 * and starts native code, and the native methods do the reporting. Results posted through
 * pushCallerMessage run on that handler's thread and reach the IListener set with setListener.
 * Dispatch and setListener share the class lock, so the listener cannot change in the middle of a
 * callback.
 */
package vspi;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogReport {
    public static final String CONFIG_LOG_DIR = "log_directory"; // String 日志路径
    public static final String CONFIG_CACHE_DIR = "cache_directory"; // String 缓冲路径
    public static final String DEVICE_ID = "deviceid";
    public static final String PLATFORM = "platform"; // int 当前应用的平台
    public static final String QQ = "qq";
    public static final String MAIL_ADRESS = "mail_adress";
    public static final String APP_VERSION = "app_version"; // 当前App的Version
    
    // platform type
    public static final int PLATFORM_IPAD_HTML5 = 0;
    public static final int PLATFORM_PC_FLASH = 1;
    public static final int PLATFORM_ANDROID_PHONE_APP = 2;
    public static final int PLATFORM_IPAD_APP = 3;
    public static final int PLATFORM_IPHONE_APP = 4;
    public static final int PLATFORM_ANDROID_PAD_APP = 5;
    public static final int PLATFORM_PC_QQLIVE = 6;
    public static final int PLATFORM_IPHONE_NEWS = 7;

    // message type
    public static final int MSG_REPORT_SUCCESS = 1;
    public static final int MSG_REPORT_FAILED = 2;
    
    /**
     * Only init sets this handler, and pushCallerMessage needs it, so init must have run on a
     * Looper thread before any result is posted.
     */
    static private Handler mMsgHandler;
    /**
     * 初始化整个服务
     * @param config 
     */
    public static boolean init(ITable config) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // Creating it first means such a thread fails here, before native code is started.
        mMsgHandler = new Handler();
        return initNative(config);
    }
    
    public static native boolean initNative(ITable config);

    /**
     * 反初始化整个服务
     */
    public static native void deinit();

    /**
     * 上报日志
     */
    public static native void report();

    /**
     * Produces the same logcat -d dump as log.LogReport.getLogcatContent, but it closes only the
     * reader, not all three process streams, and prints the stack trace on failure. It returns
     * null on failure.
     */
    public static String getLogcatContent() {
        String str = null;
        StringBuilder builder = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);
            String line = System.getProperty("line.separator");
            String ret = null;
            while ( (ret = reader.readLine()) != null ) {
                builder.append(ret);
                builder.append(line);
            }
            str = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return str;
    }
    
    public static native void setUserData(ITable userData);
    
    private static IListener mListener;
    
    public static interface IListener {
    public void onReportSuccess();
        public void onReportFailed();
    }
    
    // Delivers a native report result to the listener on the handler's thread
    static private class CallerMessage implements Runnable
    {
        private int msgtype;
        private Var param1;
        private Var param2;
        
        CallerMessage(int type, Var a, Var b) {
            msgtype = type;
            param1 = a;
            param2 = b;
        }

        @Override
        public void run() {
            dispatchCallerMessage(msgtype, param1, param2);
        }
    }
    
    static synchronized void dispatchCallerMessage(int type, Var param1, Var param2) {
        // Type 1 calls onReportSuccess, and 2 or any other value calls onReportFailed, so type 7
        // counts as a failure. With no listener set, the result is dropped.
        switch (type) {
        case MSG_REPORT_SUCCESS:
            if (mListener != null) {
                mListener.onReportSuccess();
            }
            break;
            
        case MSG_REPORT_FAILED:
        default:
            if (mListener != null) {
                mListener.onReportFailed();
            }
            break;
        }        
    }
    
    static private void pushCallerMessage(int type, Var param1, Var param2) {
        // Posting the message, not calling dispatch directly, moves the listener callback onto the
        // thread that created the handler.
        mMsgHandler.post( new CallerMessage(type, param1, param2) ); 
    }
    
    static public synchronized void setListener(IListener listener)
    {
        mListener = listener;
    }
}
