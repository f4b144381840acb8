/*
 * Enum-style set of six login-related commands, each pairing a name with an int code. Each
 * constant registers itself in a shared array at its index, which lets convert find it by code or
 * by name.
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

public final class Command implements Serializable {
    /**
     * These int constants repeat the codes given to the matching Command instances below, so
     * either form can be compared with value().
     */
    public static final int _CMD_BIND = 59635;
    public static final int _CMD_CHECK_LOGIN = 59634;
    public static final int _CMD_LOGIN = 59624;
    public static final int _CMD_LOGOUT = 59626;
    public static final int _CMD_REFRESH = 59587;
    public static final int _CMD_UNBIND = 59625;
    /**
     * This is declared before the constants so the array exists when their constructors run. Moved
     * below them, each constructor would try to store into a null array during class
     * initialization.
     */
    private static Command[] __values = new Command[6];
    public static final Command CMD_LOGIN = new Command(0, 59624, "CMD_LOGIN");
    public static final Command CMD_LOGOUT = new Command(1, 59626, "CMD_LOGOUT");
    public static final Command CMD_UNBIND = new Command(2, 59625, "CMD_UNBIND");
    public static final Command CMD_REFRESH = new Command(3, 59587, "CMD_REFRESH");
    public static final Command CMD_CHECK_LOGIN = new Command(4, 59634, "CMD_CHECK_LOGIN");
    public static final Command CMD_BIND = new Command(5, 59635, "CMD_BIND");
    private String __T = new String();
    private int __value;

    private Command(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    /**
     * Scans all six entries in index order. For example, convert(59587) returns CMD_REFRESH,
     * stored at index 3. An unknown code trips the assert only when assertions are enabled;
     * otherwise it returns null.
     */
    public static Command convert(int value) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == value) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    /**
     * Compares against the name passed to each constructor. A null or unmatched name falls through
     * to the same assert-then-null path.
     */
    public static Command convert(String name) {
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].toString().equals(name)) {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public int value() {
        return this.__value;
    }

    @Override
    public String toString() {
        return this.__T;
    }
}
