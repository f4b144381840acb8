package vspi;

/**
 * The native log runtime: a log server writing files, and the clients that send it lines.
 */
public class Log {

    public static native boolean initServer(ITable param);

    public static native void deinitServer();

    public static native boolean initClient(int port, long memoryLimit);

    public static native void deinitClient();

    public static native void setLevel(int level);

    public static native void printMessage(String method, int level, int line, String file, String message);

    public static native void printSeq(String method, int level, int line, String file, String seq, String format);
}
