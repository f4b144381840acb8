package vspi;

/**
 * A native key-value table of the log runtime.
 */
public final class ITable {

    protected long mHandle;

    public ITable(long handle) {
        mHandle = handle;
    }

    public static native ITable create();

    public native ITableIterator iterator();

    public native int getType(String key);

    public native int getI32(String key, int def);

    public native String getString(String key, String def);

    public native void setI32(String key, int v);

    public native void setI64(String key, long v);

    public native void setString(String key, String v);

    public native void setTable(String key, ITable v);
}
