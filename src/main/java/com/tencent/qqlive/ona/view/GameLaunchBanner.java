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

/**
 * Progress button for one app's download. It follows the shared ApkDownloadManager for progress,
 * state and package removal.
 */
public class GameLaunchBanner extends FrameLayout
  implements DownloadTaskListener, PackageRemovedListener
{
  AppInfo appInfo;
  public View downloadButton;
  String extraInfo;
  String extraText;
  private int fromType = -1;
  ApkDownloadManager mDownloadManager;
  ApkDownloadSource mDownloadSource = ApkDownloadSource.COMMON_APK;
  private FlexibleProgressBar progressBar;

  public GameLaunchBanner(Context paramContext)
  {
    super(paramContext);
    initViews(paramContext, null);
  }

  public GameLaunchBanner(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext, paramAttributeSet);
  }

  private void initViews(Context paramContext, AttributeSet paramAttributeSet)
  {
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.game_download_item_probar, this);
    this.progressBar = ((FlexibleProgressBar)localView.findViewById(R.id.progressBar_flexible));
    // The button is this view itself; applyState restores it if the public field has been set to
    // null.
    this.downloadButton = this;
    this.mDownloadManager = ApkDownloadManager.getInstance();
    // Events for every package arrive here and are filtered by the bound app's packageName.
    this.mDownloadManager.addTaskListener(this);
    this.mDownloadManager.addRemovedListener(this);
    this.mDownloadSource = ApkDownloadSource.COMMON_APK;
    // Before any app is bound, the button shows state 12 with progress 1.
    updateButtonState(12, 1);
  }

  void launchApp(String paramString)
  {
    // A null or empty package name does nothing.
    if (!TextUtils.isEmpty(paramString))
    {
      BaseActivity localActivity = ActivityStack.getCurrentActivity();
      if (localActivity != null)
      {
        AppUtils.launchAPP(localActivity, paramString);
      }
      else
      {
        // Exceptions are swallowed only on this fallback path; the activity path lets them
        // propagate.
        try
        {
          AppUtils.launchAPP(QQLiveApplication.getAppContext(), paramString);
        }
        catch (Exception localException)
        {
        }
      }
    }
  }

  private void setButtonStyle(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.progressBar.setText(paramString);
    // A color id of 0 or less leaves that color unchanged; callers pass 0 to keep the current
    // progress color.
    if (paramInt1 > 0)
      this.progressBar.setTextColor(getColor3(paramInt1));
    if (paramInt2 > 0)
      this.progressBar.setBackgroundColor(getColor3(paramInt2));
    if (paramInt3 > 0)
      this.progressBar.setProgressColor(getColor3(paramInt3));
    if (paramInt4 > 0)
      this.progressBar.setBorderColor(getColor3(paramInt4));
  }

  // Styles the button for the given download state code and shows the given progress.
  private void updateButtonState(int paramInt1, int paramInt2)
  {
    // Codes outside 10 to 16 keep the current style and only update the progress value. Only 13
    // turns progress display on; a paused or waiting download keeps its fill, and 10 and 11 (the
    // download done) turn it off so 打开 and 安装 show on their own colours.
    switch (paramInt1)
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
    this.progressBar.setProgress(paramInt2);
  }

  public void bindApp(AppInfo paramAppInfo, String paramString)
  {
    // bindApp clears extraInfo, whereas bindWithState sets it.
    this.extraInfo = null;
    this.extraText = paramString;
    if (paramAppInfo != null)
    {
      this.appInfo = paramAppInfo;
      // The state is looked up through the manager rather than passed in.
      startDownload();
    }
  }

  public void bindWithState(AppInfo paramAppInfo, int paramInt, String paramString1, String paramString2)
  {
    this.extraInfo = paramString1;
    this.extraText = paramString2;
    if (paramAppInfo != null)
    {
      this.appInfo = paramAppInfo;
      // A state given directly is shown at full progress, 100.
      applyState(paramInt, 100);
    }
  }

  /**
   * Keeps progress in 1 to 100; for example, 0 becomes 1 and 250 becomes 100.
   */
  final int clampProgress(int paramInt)
  {
    if (paramInt < 1)
      paramInt = 1;
    else if (paramInt > 100)
      paramInt = 100;
    return paramInt;
  }

  final String buildReportParams()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // With no setFromType call this yields "source=<code>&from=-1".
    localStringBuilder.append("source=").append(this.mDownloadSource.getCode()).append("&").append("from=").append(this.fromType);
    return localStringBuilder.toString();
  }

  private int getColor3(int paramInt)
  {
    return QQLiveApplication.getAppContext().getResources().getColor(paramInt);
  }

  @Override
  public void onDownloadTaskProgressChanged(String paramString1, String paramString2, int paramInt)
  {
    // Ignored until an app is bound, and for any other package.
    if ((this.appInfo != null) && (!TextUtils.isEmpty(paramString2)) && (paramString2.equals(this.appInfo.packageName)))
    {
      this.progressBar.setProgress(clampProgress(paramInt));
    }
  }

  @Override
  public void onDownloadTaskStateChanged(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3, String paramString4)
  {
    // State 17 is ignored. State 12 resets progress to 1; other states keep the current progress,
    // clamped.
    if ((this.appInfo != null) && (!TextUtils.isEmpty(paramString2)) && (paramString2.equals(this.appInfo.packageName)) && (paramInt1 != 17))
    {
      if (paramInt1 == 12)
        applyState(paramInt1, 1);
      else
        applyState(paramInt1, clampProgress(this.progressBar.getProgress()));
    }
  }

  @Override
  public void onPackageRemoved(String paramString)
  {
    // The removed package name is not compared, so any removal rechecks the bound app; without
    // one, startDownload does nothing.
    startDownload();
  }

  public void setDownloadSource(ApkDownloadSource paramApkDownloadSource)
  {
    this.mDownloadSource = paramApkDownloadSource;
    // null falls back to COMMON_APK.
    if (this.mDownloadSource == null)
      this.mDownloadSource = ApkDownloadSource.COMMON_APK;
  }

  public void setFromType(int paramInt)
  {
    this.fromType = paramInt;
  }

  private void startDownload()
  {
    if (this.appInfo != null)
      this.mDownloadManager.checkDownloadState(this.appInfo.packageName, this.appInfo.downloadUrl, new GameDownloadStateListener(this));
  }

  void applyState(int paramInt1, int paramInt2)
  {
    if (this.appInfo != null)
    {
      updateButtonState(paramInt1, paramInt2);
      if (this.downloadButton == null)
        this.downloadButton = this;
      // The listener is replaced on every state change, so a click acts on the latest state code.
      this.downloadButton.setOnClickListener(new GameLaunchClickListener(this, paramInt1));
    }
  }
}
