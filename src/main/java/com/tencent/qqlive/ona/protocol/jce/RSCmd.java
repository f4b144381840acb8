/*
 * Models a fixed set of five command codes as typed constants, each pairing a numeric wire value
 * with its name. Each constructor call registers its constant in a static array at a given slot.
 * The two convert methods scan that array to map a number or a name back to the constant.
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

public final class RSCmd implements Serializable {
    public static final int _CMD_ADD_BLACK_LIST = 57698;
    public static final int _CMD_GET_COMM_RS_LIST = 57686;
    public static final int _CMD_GET_RS_LIST = 57685;
    public static final int _CMD_INSERT_ONE_USER = 57696;
    public static final int _CMD_UPDATE_UIN_LIST = 57697;
    /**
     * Must stay above the constants because static initialisers run in source order. Each
     * constructor below stores into this array, so declaring it after them would leave it null
     * while they register.
     */
    private static RSCmd[] __values = new RSCmd[5];
    public static final RSCmd CMD_ADD_BLACK_LIST = new RSCmd(4, _CMD_ADD_BLACK_LIST, "CMD_ADD_BLACK_LIST");
    public static final RSCmd CMD_GET_COMM_RS_LIST = new RSCmd(1, _CMD_GET_COMM_RS_LIST, "CMD_GET_COMM_RS_LIST");
    public static final RSCmd CMD_GET_RS_LIST = new RSCmd(0, _CMD_GET_RS_LIST, "CMD_GET_RS_LIST");
    public static final RSCmd CMD_INSERT_ONE_USER = new RSCmd(2, _CMD_INSERT_ONE_USER, "CMD_INSERT_ONE_USER");
    public static final RSCmd CMD_UPDATE_UIN_LIST = new RSCmd(3, _CMD_UPDATE_UIN_LIST, "CMD_UPDATE_UIN_LIST");
    private String __T = new String();
    private int __value = 0;

    /**
     * Linear search by numeric value; for example, convert(57685) matches at slot 0 and returns
     * CMD_GET_RS_LIST. For an unknown value the assert trips only when assertions are enabled;
     * otherwise the method returns null.
     */
    public static RSCmd convert(int value) {
        int index = 0;
        while (index < __values.length) {
            if (__values[index].value() != value) {
                index++;
            } else {
                return __values[index];
            }
        }
        assert false;
        return null;
    }

    /**
     * Same search keyed on the name from toString, compared case-sensitively with equals; a name
     * that matches nothing yields null.
     */
    public static RSCmd convert(String name) {
        int index = 0;
        while (index < __values.length) {
            if (!__values[index].toString().equals(name)) {
                index++;
            } else {
                return __values[index];
            }
        }
        assert false;
        return null;
    }

    /**
     * The index picks the array slot, so the constants above use 0 to 4 once each regardless of
     * their declaration order.
     */
    private RSCmd(int index, int value, String name) {
        this.__T = name;
        this.__value = value;
        __values[index] = this;
    }

    public final int value() {
        return this.__value;
    }

    @Override
    public final String toString() {
        return this.__T;
    }
}
