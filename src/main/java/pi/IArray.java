package pi;

/**
 * A native array of the platform runtime.
 */
public final class IArray extends IRefObject {

    public IArray(long handle) {
        super(handle);
    }

    public static native IArray create();

    public native int size();

    public native String getString(int index, String def);

    public native void pushString(String v);

    public native void pushTable(ITable v);
}
