/*
 * Shows a download button for one app and keeps it in step with the shared ApkDownloadManager. The
 * button is drawn by a FlexibleProgressBar. On construction the view inflates its layout,
 * registers itself for task and package-removed callbacks and shows state 12 at progress 1.
 * bindApp stores the AppInfo and asks the manager for the current state, passing a
 * GameDownloadStateListener built on this view; bindWithState applies a given state directly.
 * Manager callbacks are filtered by the bound package name, then either move the progress or
 * restyle the button and attach a GameLaunchClickListener for the new state.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.game.manager.DownloadTaskListener;
import com.tencent.qqlive.ona.game.manager.PackageRemovedListener;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class GameLaunchBanner extends FrameLayout
  implements DownloadTaskListener, PackageRemovedListener
{
  /**
   * The bound app. It stays null until bindApp or bindWithState gets non-null info, and while it
   * is null the callbacks, startDownload and applyState do nothing.
   */
  AppInfo appInfo;
  public View downloadButton;
  String extraInfo;
  String extraText;
  /**
   * Reported as "from=" by buildReportParams; -1 until setFromType is called.
   */
  private int fromType = -1;
  ApkDownloadManager mDownloadManager;
  /**
   * Kept non-null, because setDownloadSource turns null into COMMON_APK and buildReportParams
   * calls getCode on it.
   */
  ApkDownloadSource mDownloadSource = ApkDownloadSource.COMMON_APK;
  private FlexibleProgressBar progressBar;

  public GameLaunchBanner(Context context)
  {
    super(context);
    initViews(context, null);
  }

  public GameLaunchBanner(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs)
  {
    View root = LayoutInflater.from(context).inflate(R.layout.game_download_item_probar, this);
    this.progressBar = ((FlexibleProgressBar)root.findViewById(R.id.progressBar_flexible));
    // The click listener goes on downloadButton, which defaults to the banner itself; applyState
    // restores this default if the public field was set to null.
    this.downloadButton = this;
    this.mDownloadManager = ApkDownloadManager.getInstance();
    // The manager reports every package to this listener, so each callback compares the package
    // name with appInfo before acting.
    this.mDownloadManager.addTaskListener(this);
    this.mDownloadManager.addRemovedListener(this);
    this.mDownloadSource = ApkDownloadSource.COMMON_APK;
    // Starts in state 12 at progress 1 before any app is bound.
    updateButtonState(12, 1);
  }

  void launchApp(String packageName)
  {
    // A null or empty package name launches nothing.
    if (!TextUtils.isEmpty(packageName))
    {
      BaseActivity activity = ActivityStack.getCurrentActivity();
      if (activity != null)
      {
        AppUtils.launchAPP(activity, packageName);
      }
      else
      {
        // Without a current activity the app context is used, and any exception from that launch
        // is dropped.
        try
        {
          AppUtils.launchAPP(QQLiveApplication.getAppContext(), packageName);
        }
        catch (Exception e)
        {
        }
      }
    }
  }

  private void setButtonStyle(String text, int textColorId, int backgroundColorId, int progressColorId, int borderColorId)
  {
    // The text is always replaced, but each colour only when its id is above 0. For example,
    // progressColorId 0 leaves the progress colour as it was, which every state except 13 does.
    this.progressBar.setText(text);
    if (textColorId > 0)
      this.progressBar.setTextColor(getColor(textColorId));
    if (backgroundColorId > 0)
      this.progressBar.setBackgroundColor(getColor(backgroundColorId));
    if (progressColorId > 0)
      this.progressBar.setProgressColor(getColor(progressColorId));
    if (borderColorId > 0)
      this.progressBar.setBorderColor(getColor(borderColorId));
  }

  // Styles the button for the given download state code and shows the given progress.
  private void updateButtonState(int state, int progress)
  {
    // Codes outside 10 to 16 keep the current style and only update the progress value. Only 13
    // turns progress display on; a paused or waiting download keeps its fill, and 10 and 11 (the
    // download done) turn it off so 打开 and 安装 show on their own colours.
    switch (state)
    {
    case 10:
      setButtonStyle("打开", R.color.white, R.color.color_open, 0, R.color.color_open);
      this.progressBar.setShowProgress(false);
      break;
    case 11:
      setButtonStyle("安装", R.color.white, R.color.color_install, 0, R.color.color_install);
      this.progressBar.setShowProgress(false);
      break;
    case 12:
      setButtonStyle("下载", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
      break;
    case 13:
      setButtonStyle("", R.color.color_downlaod, R.color.transparent, R.color.color_progressing, R.color.color_downlaod);
      this.progressBar.setShowProgress(true);
      break;
    case 14:
      setButtonStyle("继续", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
      break;
    case 15:
      setButtonStyle("查看", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
      break;
    case 16:
      setButtonStyle("等待", R.color.color_downlaod, R.color.transparent, 0, R.color.color_downlaod);
      break;
    default:
      break;
    }
    this.progressBar.setProgress(progress);
  }

  public void bindApp(AppInfo info, String text)
  {
    // bindApp clears extraInfo, while bindWithState sets it. With null info the previous appInfo
    // stays bound, but extraText still changes.
    this.extraInfo = null;
    this.extraText = text;
    if (info != null)
    {
      this.appInfo = info;
      startDownload();
    }
  }

  public void bindWithState(AppInfo info, int state, String extra, String text)
  {
    this.extraInfo = extra;
    this.extraText = text;
    if (info != null)
    {
      this.appInfo = info;
      // A state given from outside is always shown at progress 100.
      applyState(state, 100);
    }
  }

  final int clampProgress(int progress)
  {
    // Clamps to 1..100, so 0 gives 1, 150 gives 100, and 57 stays 57.
    if (progress < 1)
      progress = 1;
    else if (progress > 100)
      progress = 100;
    return progress;
  }

  final String buildReportParams()
  {
    StringBuilder builder = new StringBuilder();
    // Gives "source=" plus the source code, then "&from=" plus fromType; before setFromType the
    // string ends in "from=-1".
    builder.append("source=").append(this.mDownloadSource.getCode()).append("&").append("from=").append(this.fromType);
    return builder.toString();
  }

  private int getColor(int colorId)
  {
    return QQLiveApplication.getAppContext().getResources().getColor(colorId);
  }

  @Override
  public void onDownloadTaskProgressChanged(String url, String packageName, int progress)
  {
    if ((this.appInfo != null) && (!TextUtils.isEmpty(packageName)) && (packageName.equals(this.appInfo.packageName)))
    {
      this.progressBar.setProgress(clampProgress(progress));
    }
  }

  @Override
  public void onDownloadTaskStateChanged(String url, String packageName, int state, int progress, String extra, String message)
  {
    // Callbacks for other packages and state 17 are ignored.
    if ((this.appInfo != null) && (!TextUtils.isEmpty(packageName)) && (packageName.equals(this.appInfo.packageName)) && (state != 17))
    {
      // State 12 resets the bar to 1. Any other state keeps the bar's current progress, clamped,
      // since this callback carries no progress of its own that is used.
      if (state == 12)
        applyState(state, 1);
      else
        applyState(state, clampProgress(this.progressBar.getProgress()));
    }
  }

  @Override
  public void onPackageRemoved(String packageName)
  {
    // The removed package name is not checked, so any removal makes the bound app query its state
    // again; with no app bound, startDownload does nothing.
    startDownload();
  }

  public void setDownloadSource(ApkDownloadSource downloadSource)
  {
    this.mDownloadSource = downloadSource;
    if (this.mDownloadSource == null)
      this.mDownloadSource = ApkDownloadSource.COMMON_APK;
  }

  public void setFromType(int fromType)
  {
    this.fromType = fromType;
  }

  private void startDownload()
  {
    if (this.appInfo != null)
      this.mDownloadManager.checkDownloadState(this.appInfo.packageName, this.appInfo.downloadUrl, new GameDownloadStateListener(this));
  }

  void applyState(int state, int progress)
  {
    if (this.appInfo != null)
    {
      updateButtonState(state, progress);
      if (this.downloadButton == null)
        this.downloadButton = this;
      // A new listener that captures this state replaces the previous one, so a click always acts
      // on the latest state shown.
      this.downloadButton.setOnClickListener(new GameLaunchClickListener(this, state));
    }
  }
}
