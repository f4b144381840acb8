/*
 * Abstract base for the circle presenters: it receives image-add and emoticon-send events and
 * keeps a public int state written through setState.
 */
package com.tencent.qqlive.fancircle.post;

import com.tencent.qqlive.fancircle.view.AddImageListener;
import com.tencent.qqlive.fancircle.view.EmoticonSendListener;

public abstract class BaseCirclePresenter implements AddImageListener, EmoticonSendListener {

    public int state;

    public void setState(int newState) {
        state = newState;
    }
}
