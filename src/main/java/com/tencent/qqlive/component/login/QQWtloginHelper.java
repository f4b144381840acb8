/*
 * Wlogin SDK helper built on the given context that also keeps a reference to its QQLoginManager.
 */
package com.tencent.qqlive.component.login;

import android.content.Context;

import oicq.wlogin_sdk.request.WtloginHelper;

class QQWtloginHelper extends WtloginHelper {

    final QQLoginManager manager;

    public QQWtloginHelper(QQLoginManager manager, Context context) {
        super(context);
        this.manager = manager;
    }
}
