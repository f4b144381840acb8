/*
 * Watches ad views on screen and sends an exposure or empty-slot report once a view has stayed
 * visible enough for a configured number of consecutive checks. addImpressionItem queues views in
 * a shared static list. A runnable on a main-thread Handler calls detectExecute every impression
 * unit of milliseconds. Each pass drops entries for other channels, measures visible area and
 * counts entries down until one reports and is dropped. The first getInstance call creates the
 * runnable and starts this loop; stop and start pause and resume it.
 */
package com.tencent.qqlive.tad.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.ads.service.AdConfig;
import com.tencent.qqlive.tad.data.ChannelAdLoader;
import com.tencent.qqlive.tad.data.TadEmptyItem;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.report.TadPing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

public class TadImpressionUtil
{
    private static final String TAG = "TadImpressionUtil";

    /**
     * Polling interval in milliseconds used when the configured impression unit is zero or
     * negative.
     */
    private static final int DEFAULT_IMPRESSION_UNIT = 100;

    /**
     * Countdown value at which the next visible check sends the report.
     */
    private static final int DETECT_ONCE = 0;
    /**
     * Countdown value marking an entry as done; detectExecute removes entries at or below it.
     */
    private static final int DETECT_FINISHED = -1;
    private static TadImpressionUtil mTadImpressionUtil = null;
    /**
     * Loaders keyed by channel name; setCurChannelId looks up the current channel here to fire its
     * page views.
     */
    private static ConcurrentHashMap<String, ChannelAdLoader> mADsHashMap = new ConcurrentHashMap<String, ChannelAdLoader>();

    /**
     * One pending check: the ad view, an optional parent that clips it, the order object, and a
     * countdown of visible checks still needed before the report.
     */
    private static class DetectItem
    {
        View mView;
        View mParentView;
        Object mOrderItem;

        private int repeatDetectCount;
        private int mAdType;
        String channel;

        public DetectItem(View v, View parentView, Object tag,  int adType)
        {
            mView = v;
            mParentView = parentView;
            mOrderItem = tag;
            mAdType = adType;


            // The countdown starts at the configured impression count. A negative count becomes
            // -1, so detectExecute removes the entry on its first pass.
            if(AdConfig.getInstance().getImpressionCount() >= 0)
            {
                repeatDetectCount = AdConfig.getInstance().getImpressionCount();
            }
            else
            {
                repeatDetectCount = -1;
            }
            // The channel is copied from the order so entries can be pruned when the current
            // channel changes. Any other object gets an empty channel.
            if(mOrderItem instanceof TadOrder)
            {
                channel = ((TadOrder)mOrderItem).channel;
            }
            else if(mOrderItem instanceof TadEmptyItem)
            {
                channel = ((TadEmptyItem)mOrderItem).channel;
            }
            else
            {
                channel = "";
            }
        }

        public void setRepeatDetectCount(int value)
        {
            // Values below DETECT_FINISHED are ignored, so the countdown never drops under -1.
            if(value >= DETECT_FINISHED)
            {
                repeatDetectCount = value;
            }
        }


        public int getRepeatDetectCount()
        {
            return repeatDetectCount;
        }

        /**
         * Entries match on ad type and order alone, whatever their views; addImpressionItem relies
         * on this to skip duplicates.
         */
        @Override
        public boolean equals(Object item)
        {
            boolean ret = false;
            if(item instanceof DetectItem)
            {
                DetectItem tmp = (DetectItem) item;
                ret = mAdType == tmp.mAdType && this.mOrderItem.equals(tmp.mOrderItem);
            }
            return ret;
        }
    }

    private TadImpressionUtil()
    {
    }

    /**
     * Creating the instance also starts the polling loop, so nothing is checked until getInstance
     * has been called once.
     */
    public static synchronized TadImpressionUtil getInstance()
    {
        if(mTadImpressionUtil == null)
        {
            mTadImpressionUtil = new TadImpressionUtil();
            mTadImpressionUtil.startDetect();
        }
        return mTadImpressionUtil;
    }

   /**
    * Shared by the polling runnable and callers; each method that touches its contents locks on
    * the list itself.
    */
   private static ArrayList<DetectItem> mTadDetectList = new ArrayList<DetectItem>();


    /**
     * Bound to the main looper, so detectExecute and all view measurements run on the UI thread.
     */
    static Handler detectHandler = new Handler(Looper.getMainLooper());

    private static TadImpressionRunnable mTadImpRunnable = null;

    /**
     * An empty or unknown channel skips page-view reporting but still prunes. For example, a null
     * channel removes every entry, since equalsIgnoreCase(null) is false.
     */
    public static void setCurChannelId(String channel)
    {
        if(!TextUtils.isEmpty(channel))
        {
            ChannelAdLoader loader = mADsHashMap.get(channel);
            if(loader != null)
            {
                loader.doFocusPv();
                loader.doStreamPv();
            }
        }
        if(mTadDetectList != null)
        {
            synchronized (mTadDetectList)
            {
                Iterator<DetectItem> it = mTadDetectList.iterator();
                while (it.hasNext())
                {
                    DetectItem item = it.next();
                    if(!item.channel.equalsIgnoreCase(channel))
                    {
                        it.remove();
                    }
                }
            }
        }

    }

    public static void addChannelAd(ChannelAdLoader channelAdLoader)
    {
        // ConcurrentHashMap.contains tests values. Re-adding a loader object that is already
        // stored is skipped, while a different loader for the same channel replaces the old one.
        if(channelAdLoader == null || TextUtils.isEmpty(channelAdLoader.channel) || mADsHashMap.contains(channelAdLoader))
        {
            return;
        }
        mADsHashMap.put(channelAdLoader.channel, channelAdLoader);
    }

    private static class TadImpressionRunnable implements Runnable
    {
        final TadImpressionUtil tadImpressionUtil;

        TadImpressionRunnable(TadImpressionUtil tadImpressionUtil)
        {
            this.tadImpressionUtil = tadImpressionUtil;
        }

        @Override
        public void run()
        {
            // Each run reschedules itself, forming the loop. If detectExecute throws, the error is
            // logged and the loop stops until start is called again.
            try{
                tadImpressionUtil.detectExecute();
                 if(detectHandler != null)
                 {
                     detectHandler.postDelayed(this, getImpUnit());
                 }
            }
            catch (Exception e)
            {
                TLog.v(TAG, "TadImpressionRunnable error:\n" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Read on every scheduling, so a config change takes effect on the next pass; for example, 0
     * or -5 gives 100.
     */
    static int getImpUnit()
    {
        int impUnit = AdConfig.getInstance().getImpressionUnit();
        if(impUnit <= 0)
        {
            impUnit = DEFAULT_IMPRESSION_UNIT;
        }
        return impUnit;
    }

    /**
     * The countdown is fixed from the config when the entry is created, not when it is first
     * checked.
     */
    public void addImpressionItem(View view, View parentView, Object object, int adType)
    {
        if(mTadDetectList == null)
        {
            mTadDetectList = new ArrayList<DetectItem>();
        }
        synchronized (mTadDetectList)
        {
            DetectItem addItem = new DetectItem(view, parentView, object,  adType);
            Iterator<DetectItem> it = mTadDetectList.iterator();
            while (it.hasNext())
            {
                DetectItem tmp = it.next();
                if(tmp.equals(addItem))
                {
                    return;
                }
            }
            mTadDetectList.add(addItem);
        }
        TLog.v(TAG, "addImpressionItem: View: " + view + " orderItem: " + object);
    }

    /**
     * Does nothing before getInstance creates the runnable. Each call posts another copy that
     * reschedules itself, so repeated calls without stop multiply the check rate.
     */
    public static synchronized void start()
    {
        TLog.v(TAG, "start");
        if(detectHandler != null && mTadImpRunnable != null)
        {
            detectHandler.postDelayed(mTadImpRunnable, getImpUnit());
            TLog.v(TAG, "mTadImpRunnable start");
        }
    }

    public static synchronized void stop()
    {
        TLog.v(TAG, "stop");
        if(detectHandler != null)
        {
            // removeCallbacks drops every queued copy of the runnable, halting the loop.
            detectHandler.removeCallbacks(mTadImpRunnable);
        }
    }

    private void startDetect()
    {
        TLog.v(TAG, "startDetect");
        if(mTadImpRunnable == null)
        {
            mTadImpRunnable = new TadImpressionRunnable(this);
        }
        start();
    }

    /**
     * Returns true when the view, clipped by its parent, shows at least the configured ratio, in
     * percent, of its measured area. For example, a 200x100 view at ratio 50 needs visibleArea*100
     * >= 1,000,000, which means 10,000 visible pixels.
     */
    private boolean viewDetect(View v, View parentView)
    {

        boolean ret = false;
        if(v == null)
        {
            TLog.v(TAG, "viewDetect: view is null");
            return ret;
        }
        Rect visibleViewRect = new Rect();
        // getLocalVisibleRect fills in the part of the view not clipped by its ancestors and
        // returns false when none of it is visible.
        boolean isViewVisiable = v.getLocalVisibleRect(visibleViewRect);
        int visibleViewArea = (visibleViewRect.right - visibleViewRect.left)
                * (visibleViewRect.bottom - visibleViewRect.top);

        // the visible area is capped by the parent's visible area
        int visibleArea = visibleViewArea;
        boolean isParentViewVisiable = true;
        if(parentView != null)
        {
            Rect visibleParentRect = new Rect();
            isParentViewVisiable = parentView.getLocalVisibleRect(visibleParentRect);
            int parentViewArea = (visibleParentRect.right - visibleParentRect.left)
                    * (visibleParentRect.bottom - visibleParentRect.top);
            // Takes the smaller of the two areas; only sizes are compared, not where the
            // rectangles overlap.
            visibleArea = visibleViewArea > parentViewArea ? parentViewArea : visibleViewArea;
        }

        ret = isViewVisiable && isParentViewVisiable &&
                (visibleArea * 100) >= v.getMeasuredHeight() * v.getMeasuredWidth() * AdConfig.getInstance().getImpressionRatio();
        return ret;
    }

    /**
     * Entries for other channels, finished entries and entries with no view or order are dropped.
     * A visible check decrements the countdown and reports once it is 0; a hidden check resets it
     * to the configured count. With count 2, visible passes see 2, 1 and 0, and the third reports;
     * a hidden pass in between restarts at 2.
     */
    final void detectExecute()
    {
        if(mTadDetectList != null)
        {
            synchronized (mTadDetectList)
            {
                ListIterator<DetectItem> it = mTadDetectList.listIterator();
                while (it.hasNext())
                {
                    DetectItem item = it.next();
                    if(!item.channel.equalsIgnoreCase(ChannelAdLoader.currentChannel))
                    {
                        it.remove();
                        continue;
                    }

                    int ctrlValue = item.getRepeatDetectCount();
                    if(ctrlValue <= DETECT_FINISHED)
                    {
                        it.remove();
                        continue;
                    }

                        View view = item.mView;
                        Object orderItem = item.mOrderItem;
                        if(view == null || orderItem == null)
                        {
                            TLog.v(TAG, view + "-" + orderItem);
                            it.remove();
                            continue;
                        }



                        int impCount = AdConfig.getInstance().getImpressionCount();
                        // While the configured count is negative, remaining entries are left
                        // untouched rather than counted.
                        if(impCount < 0)
                        {
                            continue;
                        }

                        if(viewDetect(view, item.mParentView))
                        {
                            if(ctrlValue == DETECT_ONCE)
                            {
                                TLog.v(TAG, "pingFodderAd: " + orderItem);
                                if(orderItem instanceof TadOrder)
                                {
                                    TadPing.pingExposure((TadOrder) orderItem, true);
                                }
                                else if(orderItem instanceof TadEmptyItem)
                                {
                                    TadPing.pingEmpty((TadEmptyItem) orderItem, true);
                                }

                                item.setRepeatDetectCount(DETECT_FINISHED);
                                it.remove();
                            }
                            else
                            {
                                TLog.v(TAG, "set repeatCount to: " + (ctrlValue - 1));
                                item.setRepeatDetectCount(ctrlValue - 1);
                            }
                        }
                        else
                        {
                            item.setRepeatDetectCount(impCount);
                        }
                }
            }
        }
    }
}
