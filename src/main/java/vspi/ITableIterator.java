package vspi;

/**
 * Walks the keys of a native table of the log runtime.
 */
public final class ITableIterator {

    protected long mHandle;

    public ITableIterator(long handle) {
        mHandle = handle;
    }

    public native boolean end();

    public native String key();

    public native void moveNext();
}
