/*
 * Singleton that manages the quick cast entry views: bindView wires each view's icon and tips to
 * one shared QuickClickListener and keeps the view in a registry, and the instance listens to
 * DlnaManager. State reports become icon updates, posted to the main looper through
 * ForEachViewRunnable, which reads the registry directly. showView shows the tips once per
 * tips-mode cycle and schedules HideTipsRunnable to hide them again.
 */
package com.tencent.qqlive.dlna;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.tvoem.R;

/**
 * 投屏快捷入口
 */
public class DlnaQuickOpenViewManager implements DeviceSelectCallback
{
    private View.OnClickListener clickListener = new QuickClickListener(this);

    WeakRefList<View> viewRegistry;
    /**
     * Bound to the main looper, so posted view updates run on that thread.
     */
    private Handler handler;

    private static volatile DlnaQuickOpenViewManager instance;

    public static DlnaQuickOpenViewManager getInstance()
    {
        if (instance == null)
        {
            synchronized (DlnaQuickOpenViewManager.class)
            {
                if (instance == null)
                {
                    instance = new DlnaQuickOpenViewManager();
                }
            }
        }

        return instance;
    }

    private DlnaQuickOpenViewManager()
    {
        handler = new Handler(Looper.getMainLooper());
        viewRegistry = new WeakRefList<View>();
        // This runs in the private constructor, so the listener is registered once, for the single
        // instance.
        DlnaManager.getInstance().addListener(this);
    }

    /**
     * 为view绑定对应的组件，实现点击跳转效果
     * @param view
     */
    public void bindView(final View view)
    {
        // The view must contain both dlna_quick_iv and dlna_quick_tips, because neither lookup is
        // null-checked before its listener is set.
        if (view != null)
        {
            ImageView iv = (ImageView) view.findViewById(R.id.dlna_quick_iv);
            iv.setOnClickListener(clickListener);

            RelativeLayout tips = (RelativeLayout) view.findViewById(R.id.dlna_quick_tips);
            tips.setOnClickListener(clickListener);

            viewRegistry.add(view);
        }
    }

    public void detachView(View view)
    {
        if (view != null)
        {
            // The view is hidden as well as removed, so later broadcasts no longer reach it.
            view.setVisibility(View.GONE);
            viewRegistry.remove(view);
        }
    }

    public void updateTipsVisibility(final boolean visible)
    {
        viewRegistry.forEach(new ShowTipsCallback(this, visible));
    }

    public void showView(View view)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);

            // The icon follows the manager state at the moment the view is shown: states 1, 5 and
            // 8 give icon_quicktodlna_wrong, and all others give icon_quicktodlna.
            boolean to = isDlnaActive();
            setIconState(view, to);

            RelativeLayout tips = (RelativeLayout) view.findViewById(R.id.dlna_quick_tips);
            if (tips != null)
            {
                if (DlnaUtils.shouldShowQuickTips())
                {
                    // Only mode 0 shows the tips, and it shows them on every registered view. It
                    // also bumps the shown count and sets mode 1, and 10,000 ms later a
                    // HideTipsRunnable hides the tips and sets mode 2. Any other mode leaves the
                    // tips unchanged.
                    if (DlnaUtils.getQuickTipsMode() == 0)
                    {
                        DlnaUtils.incrementQuickTipsTimes();

                        updateTipsVisibility(true);
                        handler.postDelayed(new HideTipsRunnable(this), 1000 * 10);
                        DlnaUtils.setQuickTipsMode(1);

                    }
                }
                else
                {
                    tips.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onStateChanged(int state)
    {
        // Only a state argument of 1 triggers a refresh, and updateForState then reads the
        // manager's current state rather than the argument.
        if (state == 1)
        {
            updateForState();
        }
    }

    @Override
    public void onStateChangedWithFlag(int state, boolean toast){
        //ignore
    }

    /**
     * 如果当前有正在投射的设备，则显示要退出的图标
     *       否则显示普通图标
     */
    private void updateForState()
    {
        // postTipsVisibility sets each registered view's icon through ForEachViewRunnable. True,
        // for states 1, 5 and 8, gives icon_quicktodlna_wrong; false, for states 2, 3, 6, 7 and
        // 10, gives icon_quicktodlna. Any other state changes nothing.
        switch (DlnaManager.getInstance().getState())
        {
            case 1:
            case 5:
            case 8:
                postTipsVisibility(true);
                break;
            case 2:
            case 3:
            case 7:
                postTipsVisibility(false);
                break;
            case 6:
                postTipsVisibility(false);
                break;
            case 10:
                castCurrentVideo();
                postTipsVisibility(false);
                break;
            default:
                break;
        }
    }

    private void castCurrentVideo()
    {
        DlnaManager manager = DlnaManager.getInstance();

        VideoItemData item = manager.getVideoItemData();
        // Without a non-empty vid the URL is left as it is, but the cast state is still reset to
        // 0.
        if (item != null && !TextUtils.isEmpty(item.vid))
        {
            String url = manager.getVideoUrl();
            url = DlnaUtils.appendVidParam(item.vid, url);
            manager.setVideoUrl(url);
        }

        DlnaUtils.setCastState(0);
    }

    /*
     * 图标的样式依赖于这个状态
     */
    private boolean isDlnaActive()
    {
        boolean result = false;
        switch (DlnaManager.getInstance().getState())
        {
            case 1:
            case 5:
            case 8:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }


    private void postTipsVisibility(boolean visible)
    {
        handler.post(new ForEachViewRunnable(this, visible));
    }

    void setIconState(View view, boolean recastable)
    {
        ImageView iv = (ImageView) view.findViewById(R.id.dlna_quick_iv);
        if (recastable)
        {
            iv.setImageResource(R.drawable.icon_quicktodlna_wrong);
        }
        else
        {
            iv.setImageResource(R.drawable.icon_quicktodlna);
        }
    }
}
