/*
 * Receives AppGuideDialog choices: 0 for skip or back, 1 for the action button.
 */
package com.tencent.qqlive.ona.dialog;

public interface GuideActionListener {
   
    void onAction(int type);
}
