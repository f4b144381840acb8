/*
 * Runnable that calls ProjectionHelper.refreshPhoneQua() on whichever thread runs it.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.project.helper.ProjectionHelper;

final class ProjectStartTask implements Runnable {
    @Override
    public void run() {
        ProjectionHelper.refreshPhoneQua();
    }
}
