package pi;

/**
 * Walks the keys of a native table.
 */
public final class ITableIterator extends IRefObject {

    public ITableIterator(long handle) {
        super(handle);
    }

    public native boolean end();

    public native String key();

    public native void moveNext();
}
