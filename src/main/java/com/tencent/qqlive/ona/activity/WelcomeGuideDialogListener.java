/*
 * Handles the first-run guide dialog. Action 1 resolves a target URL from remote config with a
 * built-in fallback, and any other action uses none. Then the dialog is dismissed, the guide is
 * marked as shown in preferences, and home opens with the URL or null.
 */
package com.tencent.qqlive.ona.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.AppGuideDialog;
import com.tencent.qqlive.ona.dialog.GuideActionListener;
import com.tencent.qqlive.ona.manager.TvoemUrlResolver;
import com.tencent.qqlive.ona.utils.AppUtils;

class WelcomeGuideDialogListener implements GuideActionListener {
   final WelcomeActivity activity;
   final AppGuideDialog dialog;

   WelcomeGuideDialogListener(WelcomeActivity activity, AppGuideDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onAction(int action) {
      String targetUrl = null;
      if(action == 1) {
         // The empty default makes a missing config fall through to the built-in address below.
         String config = AppConfig.getConfig("app_setup_guid_page_action_bigbang", "");
         if(TextUtils.isEmpty(config)) {
            // The fallback wraps a URI-encoded web address as the url query parameter of an
            // app-scheme link.
            StringBuilder builder = (new StringBuilder()).append("txvideo://v.qq.com/Html5Activity?url=");
            String encodedUrl = Uri.encode("http://m.video.example/gift/bigbang/index.html?ptag=app.boot");
            config = builder.append(encodedUrl).toString();
         }

         if(!TextUtils.isEmpty(config)) {
            // openHome receives the resolved form, not the raw config value.
            config = TvoemUrlResolver.resolveUrl(config);
         } else {
            config = null;
         }

         targetUrl = config;
      }

      // Dismissal runs right away, before the activity finishes.
      new WelcomeGuideDismissRunnable(this).run();
      // apply writes asynchronously, so the shown flag is recorded without blocking before home
      // opens.
      AppUtils.getAppSharedPreferences().edit().putBoolean("app_setup_guid_page_has_shown", true).apply();
      this.activity.openHome(targetUrl);
   }
}
