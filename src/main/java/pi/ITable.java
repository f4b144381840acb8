package pi;

/**
 * A native key-value table of the platform runtime.
 */
public final class ITable extends IRefObject {

    public ITable(long handle) {
        super(handle);
    }

    public static native ITable create();

    public native int size();

    public native ITableIterator iterator();

    public native void setString(String key, String v);

    public native void setI32(String key, int v);

    public native void setBoolean(String key, boolean v);
}
