/*
 * Callbacks for screenshot handling: uploading with messages, reading the selected and unselected
 * shots, and preview, save or cancel.
 */
package com.tencent.qqlive.ona.circle.util;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;

import java.util.List;

public interface ScreenShotListener{
    void uploadImages(List<String> messageList);
    List<SingleScreenShotInfo> getSelectedShots();
    List<SingleScreenShotInfo> getUnselectedShots();
    void onPreview();
    void onSave();
    void onCancel();
}
