/*
 * Maps an integer download-button state onto the label and colours of a FlexibleProgressBar.
 * applyButtonState picks a label and colour resources for each state and hands them to
 * applyBarStyle, which looks up each resource through the application context and applies it to
 * the bar.
 */
package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.tvoem.R;

public class DownloadBarStyler {
    /**
     * States 10 to 16 each get a fixed label and colour set. Any other value returns without
     * touching the bar, so it keeps whatever it showed before.
     */
    public static void applyButtonState(int state, FlexibleProgressBar downloadBar) {
        switch (state) {
            case 10:
                applyBarStyle(downloadBar, "打开", R.color.color_open, R.color.transparent, 0, R.color.color_open);
                return;
            case 11:
                applyBarStyle(downloadBar, "安装", R.color.white, R.color.color_install, 0, R.color.color_install);
                return;
            case 12:
                applyBarStyle(downloadBar, "下载", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                return;
            // State 13 is the only case with an empty label and a non-zero progress colour, and
            // the only one that calls setShowProgress(true), so the bar draws progress in place of
            // text.
            case 13:
                applyBarStyle(downloadBar, "", R.color.color_downlaod, R.color.transparent, R.color.color_progressing, R.color.color_downlaod);
                downloadBar.setShowProgress(true);
                return;
            case 14:
                applyBarStyle(downloadBar, "继续", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                return;
            case 15:
                applyBarStyle(downloadBar, "查看", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                return;
            case 16:
                applyBarStyle(downloadBar, "等待", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
                return;
            default:
                return;
        }
    }

    /**
     * A colour argument of 0 or less means that colour is left unchanged. For example, state 12
     * passes 0 for progressColor, so only the text, background and border colours are set. A null
     * bar makes the whole call do nothing.
     */
    private static void applyBarStyle(FlexibleProgressBar downloadBar, String buttonName, int textColor, int backgroundColor, int progressColor, int borderColor) {
        if (downloadBar != null) {
            downloadBar.setText(buttonName);
            if (textColor > 0) {
                downloadBar.setTextColor(QQLiveApplication.getAppContext().getResources().getColor(textColor));
            }
            if (backgroundColor > 0) {
                downloadBar.setBackgroundColor(QQLiveApplication.getAppContext().getResources().getColor(backgroundColor));
            }
            if (progressColor > 0) {
                downloadBar.setProgressColor(QQLiveApplication.getAppContext().getResources().getColor(progressColor));
            }
            if (borderColor > 0) {
                downloadBar.setBorderColor(QQLiveApplication.getAppContext().getResources().getColor(borderColor));
            }
        }
    }
}
