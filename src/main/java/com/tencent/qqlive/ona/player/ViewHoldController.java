/*
 * Chooses which video item in a bound list auto-plays, and preloads upcoming videos.
 * bindGroupWithMode stores the list weakly and sets the shared HotSpotPlayer's muted flag when
 * loopback is off and no headset is connected. It then asks the visible items in order to launch
 * their player. If none accepts and an item was launched on an earlier bind, it pauses that item
 * when it has scrolled out of range and launches whichever exposed item shows more of its player.
 * The last launched item stays in launchedView for pauseLaunchedVideo and later binds. Preloading
 * runs on every bind with a non-null group, but only on Wi-Fi and when the config allows it.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.ONABulletinBoard;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.views.hlistview.widget.HListView;

import java.lang.ref.WeakReference;

public class ViewHoldController {
    public enum PlayerStrategy {
        INTI_PLAY_CENTER, INIT_PLAY_TOP, INIT_PLAY_ALL
    }

    /**
     * Created lazily with double-checked locking. The context passed on the first call reaches the
     * constructor, which does nothing with it, and later calls ignore their argument.
     */
    private static ViewHoldController sInstance;

    /**
     * Held weakly so the list can be collected, which means every method must cope with get()
     * returning null.
     */
    private WeakReference<ViewGroup> containerRef;

    /**
     * The item whose player last accepted a launch. It is replaced on each successful launch and
     * is not cleared anywhere in this class.
     */
    private WeakReference<IONAView> launchedView;

    public ViewHoldController(Context context) {
    }

    public static ViewHoldController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ViewHoldController.class) {
                if (sInstance == null) {
                    sInstance = new ViewHoldController(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Goes through the visible children in layout order and asks each IONAView to launch with
     * argument 1, its top and the list height for a ListView, or with argument 5, its left and the
     * list width for an HListView. The first item that accepts is remembered and ends the loop.
     * Returns false for any other group type, a cleared reference or when no item accepts.
     */
    private boolean launchFirstVisibleVideo() {
        boolean result = false;
        if (containerRef != null) {
            ViewGroup group = containerRef.get();
            if (group != null) {
                if (group instanceof ListView) {
                    ListView listView = (ListView) group;
                    int height = listView.getMeasuredHeight();
                    for (int i = 0; i < listView.getChildCount(); ++i) {
                        View child = listView.getChildAt(i);
                        if (child instanceof IONAView && !result) {
                            int top = child.getTop();
                            result = ((IONAView) child).launchVideoPlayer(
                                    1, top,
                                    height);
                            if (result) {
                                launchedView = new WeakReference<IONAView>(
                                        (IONAView) child);
                                break;
                            }
                        }
                    }
                } else if (group instanceof HListView) {
                    HListView listView = (HListView) group;
                    int width = listView.getMeasuredWidth();
                    int length = listView.getChildCount();
                    for (int i = 0; i < length; ++i) {
                        View child = listView.getChildAt(i);
                        if (child instanceof IONAView && !result) {
                            int left = child.getLeft();
                            result = ((IONAView) child).launchVideoPlayer(
                                    5,
                                    left, width);
                            if (result) {
                                launchedView = new WeakReference<IONAView>(
                                        (IONAView) child);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares exposure between the first and the last IONAView child. Orientation 0 measures a
     * ListView by top and height, and 1 measures an HListView by left and width. Any other group
     * is treated as vertical with a length of 0.
     */
    private void launchExposedVideo() {
        boolean result = false;
        if (containerRef != null) {
            final ViewGroup group = containerRef.get();
            int orientation = 0;
            int length = 0;
            if (group instanceof ListView) {
                length = group.getMeasuredHeight();
            } else if (group instanceof HListView) {
                orientation = 1;
                length = group.getMeasuredWidth();
            }
            if (group != null) {
                View firstChild = null;
                View secondChild = null;
                int count = group.getChildCount();
                // secondChild keeps being overwritten, so it ends as the last IONAView after the
                // first one, not the second child.
                for (int i = 0; i < count; ++i) {
                    View child = group.getChildAt(i);
                    if (firstChild == null && child instanceof IONAView) {
                        firstChild = child;
                    } else if (child instanceof IONAView) {
                        secondChild = child;
                    }
                }

                if (firstChild != null) {
                    int offset = 0;
                    if (orientation == 0) {
                        offset = firstChild.getTop();
                    } else {
                        offset = firstChild.getLeft();
                    }
                    int action = ((IONAView) firstChild)
                            .getPlayerViewExposureArea(
                                    orientation == 0 ? 1
                                            : 2,
                                    offset, length);
                    if (secondChild == null || offset >= 0) {
                        result = false;
                    }
                    // The later item is tried only when the first has scrolled partly past the
                    // start (a negative offset) and the later item reports a larger positive
                    // exposure. For example, a first item at top -200 with exposure 30 and a later
                    // one with exposure 70 launches the later one.
                    if (secondChild != null && offset < 0) {
                        int itemOffset = orientation == 0 ? secondChild.getTop()
                                : secondChild.getLeft();
                        int secondAction = ((IONAView) secondChild)
                                .getPlayerViewExposureArea(
                                        orientation == 0 ? 1
                                                : 2,
                                        itemOffset, length);
                        if (secondAction > 0 && secondAction > action) {
                            result = ((IONAView) secondChild)
                                    .launchVideoPlayer(
                                            4, 0, 0);
                            if (result) {
                                launchedView = new WeakReference<IONAView>(
                                        (IONAView) secondChild);
                            }
                        }
                    }

                    // Falls back to the first item when the later one was not tried or refused,
                    // provided the first item's own exposure is positive.
                    if (!result && action > 0) {
                        boolean rs = ((IONAView) firstChild)
                                .launchVideoPlayer(
                                        4, 0, 0);
                        if (rs) {
                            launchedView = new WeakReference<IONAView>(
                                    (IONAView) firstChild);
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares HotSpotPlayer's play position with the visible adapter range, shifted by position
     * for a ListView or by 1 for an HListView. For example, with first visible 10, 5 children and
     * a shift of 1, positions 9 to 13 count as in view and 14 is out. Nothing counts as out when
     * no play position is set (-1) or the list shows its first item, and any other group type also
     * returns false.
     */
    private boolean isPlayerOutOfView(int position) {
        boolean out = false;
        final ViewGroup group = containerRef.get();
        if (containerRef == null || group == null) {
            // A collected list counts as out of view, so the caller pauses the launched item.
            out = true;
        } else if (group instanceof ListView) {
            ListView listView = (ListView) group;
            int child = HotSpotPlayer.getInstance().getPlayPosition();
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            if (child != -1 && firstVisibleItem != 0) {
                if (child < firstVisibleItem - position
                        || child >= firstVisibleItem + count - position) {
                    out = true;
                }
            }
        } else if (group instanceof HListView) {
            HListView listView = (HListView) group;
            int child = HotSpotPlayer.getInstance().getPlayPosition();
            int firstVisibleItem = listView.getFirstVisiblePosition();
            int count = listView.getChildCount();
            AppLog.verbose("ViewHoldController",
                    "firstVisibleItem==" + firstVisibleItem + "   child="
                            + child + "   visibleItemCount=" + count);
            if (child != -1 && firstVisibleItem != 0) {
                if (child < firstVisibleItem - 1
                        || child >= firstVisibleItem + count - 1) {
                    out = true;
                }
            }
        }
        return out;
    }

    /**
     * Reads the preload count (default 1) and a pre-download switch (on when 1, the default) from
     * app config. Runs only on Wi-Fi, and only for a ListView whose adapter is a
     * HeaderViewListAdapter wrapping a BaseAdapter.
     */
    private void preloadVideos() {
        final int preloadHotChannelVideoCount = AppConfig.getConfig(
                "default_hot_preload_video_count", 1);
        boolean isPreDownload = AppConfig.getConfig(
                "hot_channel_video_pre_download", 1) == 1;
        boolean isWifi = NetworkUtils.isWifi();
        if (containerRef != null && preloadHotChannelVideoCount > 0
                && isPreDownload && isWifi) {
            ViewGroup group = containerRef.get();
            if (group != null && group instanceof ListView) {
                ListView listView = (ListView) group;
                int firstVisibleItem = listView.getFirstVisiblePosition();
                ListAdapter adapter = listView.getAdapter();
                int load = 0;
                if (adapter != null
                        && adapter instanceof HeaderViewListAdapter) {
                    ListAdapter adapter2 = ((HeaderViewListAdapter) adapter)
                            .getWrappedAdapter();
                    if (adapter2 != null && adapter2 instanceof BaseAdapter) {
                        int count = adapter2.getCount();
                        // Walks the wrapped adapter's items from the first visible position
                        // onward, indexing them with that position.
                        for (int i = firstVisibleItem; i < count; ++i) {
                            Object item = adapter2.getItem(i);
                            if (item instanceof ItemHolder) {
                                ItemHolder holder = (ItemHolder) item;
                                // Only bulletin boards marked for auto play that carry video data
                                // are preloaded. Their pay flag comes from the video's pay status,
                                // while the two circle kinds below always pass false.
                                if (holder != null
                                        && holder.data instanceof ONABulletinBoard) {
                                    ONABulletinBoard bulletin = (ONABulletinBoard) holder.data;
                                    if (bulletin != null
                                            && bulletin.isAutoPlayer
                                            && bulletin.videoData != null) {
                                        AppLog.info(
                                                "ViewHoldController",
                                                "hot video pre load vid="
                                                        + bulletin.videoData.vid
                                                        + "   title="
                                                        + bulletin.videoData.title
                                                        + "  isNew="
                                                        + (load == 0));
                                        // The last argument is true only while nothing has been
                                        // counted yet, so it can reach only the first scanned
                                        // item.
                                        FactoryManager
                                                .getPlayManager()
                                                .setNextVid(
                                                        QQLiveApplication
                                                                .getAppContext(),
                                                        bulletin.videoData.vid,
                                                        "",
                                                        PayLogicModel
                                                                .isPayRequired(bulletin.videoData.payStatus),
                                                        load == 0);
                                    }
                                }
                            } else if (item instanceof CircleShortVideoUrl) {
                                CircleShortVideoUrl bulletinM2vUrl = (CircleShortVideoUrl) item;
                                if (!TextUtils.isEmpty(bulletinM2vUrl.vid)) {
                                    FactoryManager
                                            .getPlayManager()
                                            .setNextVid(
                                                    QQLiveApplication
                                                            .getAppContext(),
                                                    bulletinM2vUrl.vid, "",
                                                    false, load == 0);

                                }
                            } else if (item instanceof CircleFeedBinding) {
                                CircleFeedBinding binding = (CircleFeedBinding) item;
                                // Only the first video of the primary feed is preloaded, and only
                                // when it has a non-empty vid.
                                if (binding.getFeed() != null
                                        && binding.getFeed().getPrimaryFeed() != null
                                        && !CommonUtils.isEmpty(binding.getFeed().getPrimaryFeed().videos)
                                        && binding.getFeed().getPrimaryFeed().videos.get(0) != null
                                        && !TextUtils
                                                .isEmpty(binding.getFeed().getPrimaryFeed().videos.get(0).vid)) {
                                    FactoryManager
                                            .getPlayManager()
                                            .setNextVid(
                                                    QQLiveApplication
                                                            .getAppContext(),
                                                    binding.getFeed().getPrimaryFeed().videos
                                                            .get(0).vid, "",
                                                    false, load == 0);

                                }
                            }
                            // checked before counting, so one item beyond the configured count is preloaded
                            if (load >= preloadHotChannelVideoCount) {
                                break;
                            }
                            // load counts every scanned item, video or not, so items without a
                            // video still use up the budget. For example, a count of 2 scans three
                            // items, at first, first+1 and first+2.
                            ++load;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds with a shift of 1, the same shift that the HListView out-of-view check always uses.
     */
    public void bindGroup(ViewGroup group) {
        bindGroupWithMode(
                group,
                1);
    }

    /**
     * position is used only by the out-of-view check.
     */
    public void bindGroupWithMode(ViewGroup group, int position) {
        if (group != null) {
            // Replaces any earlier group, while launchedView is kept from the earlier binding.
            containerRef = new WeakReference<ViewGroup>(group);
            boolean isWiredHeadsetOn = false;
            AudioManager mAudioManager = (AudioManager) QQLiveApplication
                    .getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                isWiredHeadsetOn = mAudioManager.isWiredHeadsetOn();
            }
            if (!HotSpotPlayer.getInstance().isLoopback()
                    && !CompatUtils.isHeadsetConnected() && !isWiredHeadsetOn) {
                HotSpotPlayer.getInstance().setMutedFlag(true);
            }
            // Pausing and the exposure comparison run only when no visible item accepted a launch
            // and an item was launched on an earlier bind.
            if (!launchFirstVisibleVideo()) {
                if (launchedView != null) {
                    if (isPlayerOutOfView(position)) {
                        pauseLaunchedVideo();
                    }
                    // Skipped while HotSpotPlayer plays in landscape, but the out-of-view pause
                    // above still runs.
                    if (!HotSpotPlayer.getInstance().isLandscapePlaying()) {
                        launchExposedVideo();
                    }
                }
            }
            // Runs whether or not a launch succeeded.
            preloadVideos();
        }
    }

    /**
     * Passes argument 2 to the remembered item's launchVideoPlayer. Does nothing when no item was
     * launched or it has been collected, and launchedView still points at the item afterwards.
     */
    public void pauseLaunchedVideo() {
        if (launchedView != null) {
            IONAView view = launchedView.get();
            if (view != null) {
                view.launchVideoPlayer(2, 0,
                        0);
            }
        }
    }
}
