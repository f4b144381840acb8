/*
 * Listens to player events to keep the share source current, then handles share icon clicks in two
 * modes. With no pending ShareData, it builds one from the ShareInfo and, for most videos, adds a
 * playtime parameter to the URL. With pending data from event 30304, it reuses that data. The
 * controller registers with ShareSessionManager in the constructor and deregisters on event 20001.
 * Its ShareListener callbacks reset the player's sharing flag, and the cancel callback does so
 * through ShareCanceledTask on the main thread. Screenshots from successful 30501 events
 * accumulate until a 30504 event clears them.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.activity.VideoDetailActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.ShareInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareListener;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Holds the share source, which is either a VideoInfo or an ActionCardInfo. It also keeps the
 * attention item and the screenshots collected since the last share, and turns share icon clicks
 * into ShareSessionManager calls or events.
 */
public class ShareController extends BasePlayerController implements ShareListener, ShareIconClickListener {
	/**
	 * Set by event 10015; decides whether event 30304 opens a ShareIconDialog or just dispatches
	 * 10028.
	 */
	private boolean showShareUi;
	private ShareIconDialog shareDialog;
	/**
	 * Event 20012 only fills this when it is empty, so an item from an earlier video or action
	 * card stays until event 20003 clears it or 20009 replaces it.
	 */
	private VideoAttentItem attentItem;
	/**
	 * playerSession and currentVideo are never both set by these events: 20012 and 20009 each set
	 * one and null the other.
	 */
	private ActionCardInfo playerSession;
	private VideoInfo currentVideo;
	/**
	 * Not cleared when the new source is null, so an earlier ShareInfo survives a null video or
	 * card until event 20003.
	 */
	private ShareInfo shareProvider;
	/**
	 * Non-null only between event 30304 and the next icon click, event 20003 or a More-type 10017
	 * event; while set, it routes 30301 to the reuse branch.
	 */
	private ShareData pendingShareData;
	/**
	 * Created lazily on the first successful screenshot and handed to ShareSessionManager before
	 * each share.
	 */
	private ArrayList<SingleScreenShotInfo> shotInfos = null;

	/**
	 * Runs ShareCanceledTask on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	ShareController(Context context, PlayerInfo playerInfo,
			EventDispatcher eventDispatcher) {
		super(context, playerInfo, eventDispatcher);
		// ShareSessionManager keeps this listener until event 20001 removes it.
		ShareSessionManager.getInstance().addListener(this);
	}

	@Override
	public boolean onEvent(Event event) {
		switch (event.getCode()) {
		case 20012:
			playerSession = null;
			currentVideo = (VideoInfo) event.getData();
			if (currentVideo != null) {
				shareProvider = currentVideo.getShareData();
				if(attentItem==null) {
					attentItem = currentVideo.getAttentItem();
				}
			}
			break;
		case 20003:
			attentItem = null;
			playerSession = null;
			currentVideo = null;
			shareProvider = null;
			pendingShareData = null;
			break;
		case 20009:
			playerSession = (ActionCardInfo) event.getData();
			currentVideo = null;
			if (playerSession != null) {
				shareProvider = playerSession.getShareData();
				attentItem = playerSession.getAttentItem();
			}
			break;
		case 10017:
			Object o = event.getData();
			// Compared by reference with the enum constant, so null or any other show type leaves
			// the pending data in place.
			if (PlayerControllerController.ShowType.More == o) {
				pendingShareData = null;
			}
			break;
		case 10015:
			// Unboxes directly, so this event must carry a non-null Boolean.
			showShareUi = ((Boolean)event.getData()).booleanValue();
			break;
		case 30300:
			// Builds a ShareIcon from fixed arguments and re-dispatches it as a 30301 click, so it
			// takes the same path as a real icon click.
			final ShareIcon dummy = new ShareIcon(201, 0, "");
			if (null != mEventProxy) {
				mEventProxy.dispatchEvent(Event.create(
						30301, dummy));
			}
			break;
		case 30301:
			AppLog.verbose("ShareController", "Event.PluginEvent.SHARE_ICON_CLICK");
			ShareIcon shareIcon = (ShareIcon) event.getData();

			// The fresh-share branch needs both no pending data and an icon id other than 201;
			// every other case, including any click on 201, goes to the else branch.
			if (pendingShareData == null && shareIcon.getId() != 201) {
				// Without a ShareInfo, the click only shows a toast: no event is dispatched and
				// the sharing flag is untouched.
				if (shareProvider == null) {
					ToastUtils.showShort("本视频不支持分享");
					return false;
				}
				String url = shareProvider.getUrl();
	            // Adds the playback position in whole seconds unless the URL already has
	            // playtime=, using & when a ? is present. For example, 95500 ms on a URL
	            // containing ? appends &playtime= followed by CommonUtils.formatDuration(95).
	            if (currentVideo != null && !currentVideo.isPlayTypeOne()) {
	                if (!url.contains("playtime=")) {
	                    if (url.contains("?")) {
	                        url += "&playtime="
	                                + CommonUtils.formatDuration(mPlayerInfo
	                                        .getCurrentPosition() / 1000);
	                    } else {
	                        url += "?playtime="
	                                + CommonUtils.formatDuration(mPlayerInfo
	                                        .getCurrentPosition() / 1000);
	                    }
	                }
	            }
				// The rewritten URL is stored back into the ShareInfo, so the contains check stops
				// a second playtime from being added on later clicks.
				shareProvider.setUrl(url);
				switch (shareIcon.getId()) {
				case 203:
					// Icon 203 toggles attention instead of sharing: it flips the current state
					// and dispatches the new state as event 30303. With no attention item, nothing
					// happens.
					if (attentItem != null) {
						boolean cancel = VideoAttentModel.getInstance()
								.isAttention(attentItem);
						VideoAttentModel.getInstance().setAttention(attentItem,
								!cancel);
						if (null != mEventProxy) {
							mEventProxy.dispatchEvent(Event.create(
									30303,
									!cancel));
						}
					}
					break;

				default:
					// Marks the player as sharing; the ShareListener callbacks below clear the
					// flag again.
					mPlayerInfo.setSharing(true);
					ShareData shareData = new ShareData(
							shareProvider.toShareItem());
					// Report key, title and source type are set only when isPlayTypeOne is false.
					// For other videos, the pid becomes the alternate text instead.
					if(currentVideo != null && !currentVideo.isPlayTypeOne()){
                        shareData.setReportKey(currentVideo.getVid());
                        shareData.setReportExtra(currentVideo.getTitle());
                        if(currentVideo.getVideoItem()!=null){
                            shareData.setSourceType(currentVideo.getVideoItem().payStatus);
                       }else{
                           shareData.setSourceType(currentVideo.getPlayType());
						}
                        shareData.setDirect(currentVideo.isTypeNone());
						shareData.setMiniTitle(currentVideo.getShareTitle());
					}else{
                        if(currentVideo!=null) {
                            shareData.setAlternateText(currentVideo.getPid());
                        }
					}
					if (currentVideo!=null) {
						// Overrides the direct flag set from isTypeNone above, so any video ends
						// with !isNeedFetch, and the flag is false when there is no video.
						shareData.setDirect(!currentVideo.isNeedFetch());
						if(currentVideo!=null&&
							 currentVideo.getVideoItem()!=null){
							shareData.setExtraData(currentVideo.getVideoItem().horizontalPosterImgUrl);
						}
					}else{
						shareData.setDirect(false);
					}
					// The cancelled flag is true only for the Live UI type.
					if(mPlayerInfo != null && mPlayerInfo.getUIType() == UIType.Live){
						shareData.setCancelled(true);
					}else{
						shareData.setCancelled(false);
					}
					shareData.setPendingShare(true);
					
					ShareUIData ui = new ShareUIData(ShareUIData.UIType.fromStyle(
							shareProvider.getStyle(), ShareUIData.UIType.ActivityEdit),
							true, true, true);
					// Hands over the collected screenshots, which are still null if none arrived,
					// before the share starts.
					ShareSessionManager.getInstance().setScreenShotInfos(shotInfos);
					ShareSessionManager.getInstance().share(getActivity(),
							shareIcon.getId(), shareData, ui);
					break;
				}

				// Sent after both the attention toggle and a share; if the event comes back to
				// this controller, its 30504 case clears shotInfos.
				if (mEventProxy != null) {
					mEventProxy.dispatchEvent(Event
							.create(30504));
				}
			} else {
				// With pending data, any icon other than 201 shares that data after refreshing it
				// with the current video's share title, source type, direct flag and poster.
				if (shareIcon.getId() != 201) {
					ShareUIData ui = new ShareUIData(ShareUIData.UIType.ActivityEdit,
							false, true, true);
					if (currentVideo != null) {
						pendingShareData.setMiniTitle(currentVideo.getShareTitle());
						if(currentVideo.getVideoItem()!=null){
                            pendingShareData.setSourceType(currentVideo.getVideoItem().payStatus);
                        }
						pendingShareData.setDirect(!currentVideo.isNeedFetch());
						if(currentVideo!=null&&
		                        currentVideo.getVideoItem()!=null){
		                    pendingShareData.setExtraData(currentVideo.getVideoItem().horizontalPosterImgUrl);
		                }
					}
					ShareSessionManager.getInstance().setScreenShotInfos(shotInfos);
					ShareSessionManager.getInstance().share(getActivity(),
							shareIcon.getId(), pendingShareData, ui);
				} else {
					// Icon 201 is not shared here: its order is dispatched as event 30302, and a
					// report event records the video's string form.
					if (mEventProxy != null) {
						mEventProxy.dispatchEvent(Event.create(
								30302,
								shareIcon.getOrder()));
					}
					MTAReport.reportUserEvent("video_jce_share_circle",
							"videoinfo",
							currentVideo == null ? "" : currentVideo.toString());
				}

				// Cleared after every click in this branch, so the following click starts a fresh
				// share unless 30304 arrives again.
				pendingShareData = null;
			}
			break;
		case 30304:
			// Stored before any UI is shown, so the next click reuses this data.
			pendingShareData = (ShareData) event.getData();
			if (showShareUi) {
				// Dismisses an earlier dialog so that only one is open at a time.
				if (null != shareDialog) {
					shareDialog.dismissDialog();
				}
				shareDialog = new ShareIconDialog(getActivity());
				shareDialog.setGridFlags(true, false, false, false);
				shareDialog.setListener(this);
				shareDialog.show();
			} else {
				if (null != mEventProxy) {
					mEventProxy.dispatchEvent(Event.create(
							10028));
				}
			}
			break;
		case 20001:
			ShareSessionManager.getInstance().removeListener(this);
			break;
		case 30501:
			ScreenShotEvent sst = (ScreenShotEvent) event.getData();
			// Only shots with error code 0 are kept; failed or null results are ignored.
			if (sst != null && sst.getErrorCode() == 0) {
				SingleScreenShotInfo info = new SingleScreenShotInfo(sst.getPath(), sst.getTimeStamp(), ImageFrom.PLAYER_SHOT);
				if (shotInfos == null) {
					shotInfos = new ArrayList<SingleScreenShotInfo>();
				}

				shotInfos.add(info);
			}
			break;
		case 30504:
			if (shotInfos != null) {
				shotInfos.clear();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onShareSuccess(int sinaWb, ShareData data, ShareUIData uiData) {
		mPlayerInfo.setSharing(false);
	}

	@Override
	public void onShareFailed(int sinaWb, int msgId, ShareData data,
			ShareUIData uiData) {
		mPlayerInfo.setSharing(false);
	}

	@Override
	public void onShareCanceled(int sinaWb, ShareData data, ShareUIData uiData) {
		// Unlike the other callbacks, the cancel work is posted to the main looper and also
		// dispatches 30504.
		handler.post(new ShareCanceledTask(this));
	}

	@Override
	public void onAuthenticationFailed(int sinaWb, int msgId, ShareData data,
			ShareUIData uiData) {
		mPlayerInfo.setSharing(false);
	}

	@Override
	public void onLoginCanceled(int sinaWb, ShareData data, ShareUIData uiData) {
		mPlayerInfo.setSharing(false);
	}

	@Override
	public void onLoginFailed(int sinaWb, int msgId, ShareData data,
			ShareUIData uiData) {
		mPlayerInfo.setSharing(false);
	}

	@Override
	public boolean onShareIconClick(int id, ShareIcon shareIcon) {
		if (null != mEventProxy) {
			// Compares class names. For example, in VideoDetailActivity a video whose
			// isPlayTypeOne is false gets order 10001, and every other case gets 1000.
			if (ActivityStack.getCurrentActivity().getClass().getName()
					.equals(VideoDetailActivity.class.getName())) {
				if (currentVideo != null && !currentVideo.isPlayTypeOne())
					shareIcon.setOrder(10001);
				else
					shareIcon.setOrder(1000);
			} else {
				shareIcon.setOrder(1000);
			}
			mEventProxy.dispatchEvent(Event.create(
					30301, shareIcon));
			AppLog.verbose("ShareController", "Event.PluginEvent.SHARE_ICON_CLICK in detail video");
		}
		// Returns true whether or not a dispatcher was present.
		return true;
	}
}
