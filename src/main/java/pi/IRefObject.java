package pi;

/**
 * A Java handle on an object of the native platform runtime; the handle is its native pointer.
 */
public class IRefObject {

    protected long mHandle;

    public IRefObject(long handle) {
        mHandle = handle;
    }

    public long getHandle() {
        return mHandle;
    }
}
