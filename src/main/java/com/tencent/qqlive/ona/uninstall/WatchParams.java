/*
 * Builds the query string, starting with ?, appended to both the survey page URL and the report
 * path. It adds two fixed fields first, then device and account identifiers only when non-empty,
 * always the package name, the app modified time when positive, and fixed version code and name.
 * Values are appended as they are, with no URL encoding.
 */
package com.tencent.qqlive.ona.uninstall;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.DeviceUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.component.login.account.QQAccount;

/**
 * 用户参数
 *
 */
class WatchParams {

    static String buildQueryParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("?BossId=BOSS_ID_PLACEHOLDER");
        builder.append("&Pwd=PASSWORD_PLACEHOLDER");
        // imei
        String imei = DeviceUtils.getImei();
        // Each optional field is skipped when null or empty, so the parameter order stays fixed
        // but parameters may be absent.
        if (!TextUtils.isEmpty(imei)) {
            builder.append("&imei=").append(imei);
        }

        // imsi
        String imsi = DeviceUtils.getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            builder.append("&imsi=").append(imsi);
        }
        // QQ id
        QQAccount expiredAccount = LoginManager.getInstance().getQQAccountInfo();
        // The account is only null-checked; its uin is added when non-empty.
        if (expiredAccount != null) {
            String qqid = expiredAccount.getUin();
            if (!TextUtils.isEmpty(qqid)) {
                builder.append("&qq=").append(qqid);
            }
        }
        // 微信 id
        String wxid = LoginManager.getInstance().getWxToken();
        if (!TextUtils.isEmpty(wxid)) {
            builder.append("&wxid=").append(wxid);
        }
        // guid
        String guid = GUIDManager.getInstance().getGuid();
        if (!TextUtils.isEmpty(guid)) {
            builder.append("&guid=").append(guid);
        }
        // android id
        String androidId = DeviceUtils.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            builder.append("&androidid=").append(androidId);
        }
        // 包名
        String packageName = QQLiveApplication.getAppContext().getPackageName();
        // Always present, unlike the optional fields.
        builder.append("&packagename=").append(packageName);
        // 安装时间
        long modified = DeviceUtils.getAppModifiedTime();
        // Zero or negative times are omitted.
        if (modified > 0) {
            builder.append("&installtime=").append(modified);
        }
        // 安装版本号
        builder.append("&versioncode=").append(7002);
        // 安装版本名
        builder.append("&versionname=").append("3.2.1.7002");

        return builder.toString();
    }
}
