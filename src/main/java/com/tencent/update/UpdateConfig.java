/*
 * Holds update settings and the update info table. No shown code assigns or reads these fields
 * except toString, which prints each one under an m-prefixed label.
 */
package com.tencent.update;

import pi.ITable;

public class UpdateConfig {

    private boolean predownload;
    private int  predownloadExpiredDays;
    private int updateStyle;
    private int tipsType;
    private String updateContent;
    private int updateChanel;
    private boolean needShowUserUpdate;
    private ITable updateInfo;
    @Override
    public String toString() {
        // The table is printed through its own toString.
        return "UpdateConfig [mPredownload=" + predownload
                + ", mPredownloadExpiredDays="
                + predownloadExpiredDays + ", mUpdateStyle=" + updateStyle
                + ", mTipsType=" + tipsType + ", mUpdateContent="
                + updateContent + ", mUpdateChanel=" + updateChanel
                + ", mIsNeedShowUserUpdate=" + needShowUserUpdate
                + ", mUpdateInfo=" + updateInfo + "]";
    }
}
