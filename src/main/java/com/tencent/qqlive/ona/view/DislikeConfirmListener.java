/*
 * Receives a dislike confirmation: the popup's data key and the chosen option ids.
 */
package com.tencent.qqlive.ona.view;

import java.util.ArrayList;

public interface DislikeConfirmListener {
    public void onConfirm(String dataKey, ArrayList<String> optionIds);
}
