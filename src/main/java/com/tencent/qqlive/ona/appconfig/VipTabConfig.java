/*
 * Copies the "animation" object of a VIP tab config JSON into app preferences, one key per field,
 * and writes an id of 0 when the JSON or the object is missing, or when reading it throws.
 */
package com.tencent.qqlive.ona.appconfig;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import org.json.JSONObject;

public class VipTabConfig {
    public static void saveAnimationConfig(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                AppUtils.setValueToPrefrences("viptab_config_animation_id", 0);
                return;
            }
            JSONObject animationJson = jsonObject.optJSONObject("animation");
            // Only the id key is reset here; content, actionUrl, showTime and times keep whatever
            // an earlier call stored.
            if (animationJson == null) {
                AppUtils.setValueToPrefrences("viptab_config_animation_id", 0);
            } else {
                // optInt yields 0 when id is absent, and optString yields an empty string when
                // content is absent.
                AppUtils.setValueToPrefrences("viptab_config_animation_id", animationJson.optInt("id"));
                AppUtils.setValueToPrefrences("viptab_config_animation_content", animationJson.optString("content"));
                AppUtils.setValueToPrefrences("viptab_config_animation_actionurl", animationJson.optString("actionUrl", ""));
                AppUtils.setValueToPrefrences("viptab_config_animation_showtime", animationJson.optInt("showTime", 0));
                AppUtils.setValueToPrefrences("viptab_config_animation_times", animationJson.optInt("times", 0));
            }
        } catch (Exception e) {
            AppUtils.setValueToPrefrences("viptab_config_animation_id", 0);
            AppLog.logException("VipTabConfig", e);
        }
    }
}
