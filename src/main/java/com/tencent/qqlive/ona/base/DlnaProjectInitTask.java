/*
 * Initializes DLNA playback control first, then the projection helper.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.dlna.DlnaPlayController;
import com.tencent.qqlive.project.helper.ProjectionHelper;

final class DlnaProjectInitTask implements Runnable {

    @Override
    public void run() {
        DlnaPlayController.getInstance(); //DLNA投屏初始化
        ProjectionHelper.init(); // 初始化投屏
    }
}
