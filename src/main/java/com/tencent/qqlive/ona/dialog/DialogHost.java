/*
 * Marker interface that adds no members to DialogInterface.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;

public interface DialogHost extends DialogInterface{

}
