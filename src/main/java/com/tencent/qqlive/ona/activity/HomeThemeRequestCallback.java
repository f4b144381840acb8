/*
 * When a theme image finishes loading, stores the bitmap in the star theme manager, plays the
 * theme animation on the main thread, and copies theme values into static fields. Those fields are
 * read by pull-to-refresh, the personalized views and the player tips controller. Off the main
 * thread the animation is posted through mainHandler2 as a HomeThemeRequestTask, while the static
 * updates still run on the calling thread. Subclasses change only the flag passed to the
 * animation.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.player.view.controller.PlayerResidentTipsController;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.PersonalizedGirlAnimView;
import com.tencent.qqlive.ona.view.PersonalizedPlaceHolderView;
import com.tencent.qqlive.views.PullToRefreshBase;

import java.util.Random;

/**
 * HomeActivity 主题图片加载回调。
 *
 * <ul>
 *   <li>starThemeManager.setThemeBitmap(theme, tabIndex, bitmap) 缓存 Bitmap，
 *       tabIndex = (currentTab > 2 ? currentTab - 1 : currentTab) + 2</li>
 *   <li>在主线程调用 playStarThemeAnimation(bitmap, isMainThreadCallback())</li>
 *   <li>pullStarImg 非空时更新 PullToRefreshBase.defaultHeaderText</li>
 *   <li>tabImgs 非空时随机挑选三张图片赋给 PersonalizedGirlAnimView / PersonalizedPlaceHolderView</li>
 *   <li>根据 themeId 是否为 -1 调用 PlayerResidentTipsController.setStarProgressEnabled</li>
 * </ul>
 */
class HomeThemeRequestCallback extends ImageLoadListenerAdapter {
    final HomeActivity activity;

    HomeThemeRequestCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /** 传给 playStarThemeAnimation 的标志，此处返回 true，子类可覆盖 */
    protected boolean isMainThreadCallback() {
        return true;
    }

    @Override
    public void requestCompleted(ImageResult result) {
        StarThemeInfo theme = activity.starThemeManager.getCurrentTheme();
        // Tabs above 2 shift down by one before adding 2: tab 4 gives slot 5, tabs 0 to 2 give
        // slots 2 to 4, and tabs 2 and 3 both give slot 4.
        int tabIndexRaw = (activity.currentTab > 2) ? activity.currentTab - 1 : activity.currentTab;
        activity.starThemeManager.setThemeBitmap(theme, tabIndexRaw + 2, result.bitmap);
        // The looper comparison decides whether playStarThemeAnimation runs now or is posted to
        // mainHandler2 with the same flag.
        boolean inMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (inMainThread) {
            activity.playStarThemeAnimation(result.bitmap, isMainThreadCallback());
        } else {
            activity.mainHandler2.post(new HomeThemeRequestTask(this, result));
        }
        if (!TextUtils.isEmpty(theme.getPullStarImg())) {
            PullToRefreshBase.defaultHeaderText = theme.getPullStarImg();
        }
        if (!CommonUtils.isEmpty(theme.getTabImgs())) {
            // The result is always 0 to 3, since Integer.MIN_VALUE also gives 0. For example, seed
            // 2 picks tab images 3, 4 and 1 for the three fields below.
            int seed = Math.abs(new Random().nextInt()) % 4;
            PersonalizedGirlAnimView.headImageUrl = theme.getTabImage(seed + 1);
            PersonalizedPlaceHolderView.imageUrl = theme.getTabImage((seed + 1) % 4 + 1);
            PersonalizedPlaceHolderView.placeholderText = theme.getTabImage((seed + 2) % 4 + 1);
        }
        // The id is compared as a string, so a theme id of -1 turns star progress off and any
        // other id turns it on.
        String themeIdStr = String.valueOf(theme.getThemeId());
        if ("-1".equals(themeIdStr) || "-1".equals(themeIdStr)) {
            PlayerResidentTipsController.setStarProgressEnabled(false);
        } else {
            PlayerResidentTipsController.setStarProgressEnabled(true);
        }
    }
}
