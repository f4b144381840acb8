/*
 * A Java handle for a native variant value. Each instance wraps a native handle through
 * IRefObject, the static create overloads build one from a Java value, and the typed get and set
 * methods read and write it in native code. The Type constants number the kinds of value it can
 * hold, from TypeNull at 0 to TypeTable at 10.
 */
package pi;

public final class Var extends pi.IRefObject {
    public static final int TypeNull                    = 0;
    public static final int TypeBoolean                 = 1;
    public static final int TypeI32                     = 2;
    public static final int TypeI64                     = 3;
    public static final int TypeF32                     = 4;
    public static final int TypeF64                     = 5;
    public static final int TypePointer                 = 6;
    public static final int TypeObject                  = 7;
    public static final int TypeString                  = 8;
    public static final int TypeArray                   = 9;
    public static final int TypeTable                   = 10;
    
    public Var(long handle) {
        super(handle);
    }

    public native boolean isNull();

    public static native Var create();

    public static native Var create(boolean v);

    public static native Var create(String v);
    
    public static native Var create(int v);

    public static native Var create(long v);

    public static native Var create(float v);

    public static native Var create(double v);

    public static native Var create(IRefObject v);

    public static native Var create(IArray v);

    public static native Var create(ITable v);

    public native int getI32(int def);

    public native long getI64(long def);

    public native float getF32(float def);

    public native double getF64(double def);

    /**
     * Unlike the other getters, this one takes no default argument.
     */
    public native boolean getBoolean();

    /**
     * Replaces a null default with an empty string before calling the native getString, so
     * getString_adatper(null) makes the same call as getString("").
     */
    public String getString_adatper(String def) {
        if (null == def)
            def = "";
        return getString(def);
    }
    
    public native String getString(String def);

    public native IRefObject getObject(IRefObject def);

    public native IArray getArray(IArray def);
    
    public native ITable getTable(ITable def);

    public native void setI32(int v);

    public native void setI64(long v);

    public native void setF32(float v);

    public native void setF64(double v);

    public native void setBoolean(boolean v);

    public native void setString(String v);

    public native void setObject(IRefObject v);

    public native void setArray(IArray v);
    
    public native void setTable(ITable v);
    
}
