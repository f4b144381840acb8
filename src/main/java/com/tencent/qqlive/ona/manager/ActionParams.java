/*
 * Holds an action together with a list of key-value pairs, both public and null until set.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AKeyValue;

import java.util.ArrayList;

public class ActionParams {
    public Action action;
    public ArrayList<AKeyValue> keyValues;
}
