package vspi;

/**
 * A native value the log runtime passes with its messages.
 */
public final class Var {

    protected long mHandle;

    public Var(long handle) {
        mHandle = handle;
    }
}
