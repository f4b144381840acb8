/*
 * Drives playback on a UPnP AV media renderer. It turns a video item or a live stream into a
 * playable URL, hands that URL to the selected device, and then polls the device to track its
 * status, position, duration and volume. Most public calls record state, post a numbered command
 * to a Handler on the device manager's looper and return a request id. handleMessage runs each
 * device operation on that one thread and reports the outcome to the single registered listener,
 * with the id and a failure flag. A cast goes through stages: a stage-2 message, a URL request, a
 * URL-result message, onStreamFetched, doPlay2, and then a self-rescheduling MSG_QUERY_STATUS poll
 * that detects first play, stops, the end of a video and disconnects.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.httpproxy.api.UserDataClass;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.live.IGetLiveInfo.OnGetLiveInfoListener;
import com.tencent.qqlive.mediaplayer.live.LiveGetInfo_V5;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo.DefnInfo;
import com.tencent.qqlive.mediaplayer.vodcgi.DownloadFacadeOnlyGetUrl;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo.ReferFormat;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.player.PlayerManager;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.http.HTTP;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.controller.MediaController.AVPosition;
import org.cybergarage.upnp.std.av.controller.MediaController.TransportInfo;
import org.cybergarage.upnp.std.av.server.object.ContentProperty;
import org.cybergarage.upnp.std.av.server.object.item.UrlItemNode;
import org.cybergarage.xml.AttributeList;

/**
 * 播放控制和状态管理器
 * 
 */
public class DlnaPlayController implements Handler.Callback, DlnaController {

	/**
	 * Milliseconds between status polls and between volume-range retries. Like the other tunables
	 * below, it is read once from AppConfig, with the second argument as the default.
	 */
	private static final long queryInterval = AppConfig.getConfig("DlnaQueryInterval", 800);
	/**
	 * Consecutive failed transport-state queries that count as a disconnect: this limit applies
	 * before the first PLAYING, and maxFailTimesAfterPlay applies after it.
	 */
	private static final int maxFailTimesToPlay = AppConfig.getConfig("DlnaMaxFailTimesToPlay", 8);
	private static final int maxFailTimesAfterPlay = AppConfig.getConfig("DlnaMaxFailTimesAfterPlay", 4);
	/**
	 * Milliseconds after castTime that a cast may take to reach TRANSITIONING or PLAYING before
	 * doQueryStatus2 treats it as a timeout.
	 */
	private static final long maxWaitTimeToPlay = AppConfig.getConfig("DLNA_MAX_WAIT_TIME_TO_PLAY", 16000);
	/**
	 * Seconds before the end that count as finished when the item has no usable skipEnd. The
	 * STOPPED margin is wider than the playing margin.
	 */
	private static final int stopSkipEnds = AppConfig.getConfig("DlnaStopSkipEnds", 6);
	private static final int playSkipEnds = AppConfig.getConfig("DlnaPlaySkipEnds", 3);
	/**
	 * Bounds both the window for retrying a failed stop and the wait for the renderer to report
	 * STOPPED. A value of zero turns off the waiting.
	 */
	private static final int sleepAfterStop = AppConfig.getConfig("DLNA_SLEEP_AFTER_STOP", 3000);
	/**
	 * When the config value is 1, startCast forces the MP4 path even if HLS was requested.
	 */
	private static final boolean useMp4Only = AppConfig.getConfig("DlnaUseMp4Only", 0) == 1;
	/**
	 * A STOPPED report that arrives within this many milliseconds of the last PLAYING report is
	 * ignored, and the previous status is restored.
	 */
	private static final int playingStoppedGap = AppConfig.getConfig("DlnaPlayingStoppedGap", 3 * 1000);
	/**
	 * Minimum total milliseconds the handler thread pauses after a successful stop of the active
	 * device, measured from when the wait starts.
	 */
	private static final int mustWaitAfterStop = AppConfig.getConfig("DlnaMustWaitAfterStop", 1500);
	private static DlnaPlayController instance = null;
	/**
	 * Matches renderer time strings of the form H:M:S with an optional three-character suffix, for
	 * example "01:02:03.500". parseDurationSeconds uses only the first three groups.
	 */
	private static Pattern timePattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(.\\d{3})?");

	/**
	 * Lazily creates the single controller. The second null check inside the lock keeps two racing
	 * callers from each building one.
	 */
	public static DlnaPlayController getInstance() {
		if (instance == null) {
			synchronized (DlnaPlayController.class) {
				if (instance == null) {
					instance = new DlnaPlayController();
				}
			}
		}
		return instance;
	}

	/**
	 * Last 0-100 volume passed to setProgress. getTotalDuration returns it when the device volume
	 * maps to 0.
	 */
	private volatile int defaultVolume = 20;
	/**
	 * Position in seconds last accepted by doQueryPosition2. Together with lastDuration it decides
	 * whether a new reading counts as a change.
	 */
	private volatile int lastPosition;
	// 上次轮询到的时长
	private volatile int lastDuration;
	/**
	 * Time of the last PLAYING report, compared against playingStoppedGap when STOPPED arrives.
	 */
	private volatile long lastPlayingTime;
	// 上次设置进度的时间
	private volatile long lastSetPosTime;
	/**
	 * While true, doQueryPosition2 does not read the position from the device. It is set when a
	 * cast starts and by mapClarity, and doSetPosition2 clears it.
	 */
	private volatile boolean seekPending;
	// 总播放时间
	 private volatile int duration;
	 //设备总时长 
	private volatile int devDuration;
	/**
	 * Position in seconds as reported by the device, or the target set directly by mapClarity
	 * before its seek runs.
	 */
	private volatile int devPosition;
	/**
	 * Raw volume in device units. getTotalDuration converts it to 0-100 using volumeRange.
	 */
	private volatile int volume;
	/**
	 * One of the MOVIE_STATUS_* values or TRANSPORT_STATUS_ERROR. It is written on both the
	 * handler thread and the calling threads.
	 */
	volatile int status;
	/**
	 * Seek target kept after a failed seek while paused, and replayed when the device next reports
	 * PLAYING. A value of -1 means no target.
	 */
	private volatile int pendingPosition = -1;
	/**
	 * Gates the status poll. doPlay2 sets it, and stopInternal and the error branch of
	 * doQueryStatus2 clear it, which ends the rescheduling.
	 */
	private volatile boolean playing;
	/**
	 * Set by the stop command and cleared by doPlay2. While it is set, a STOPPED report is not
	 * treated as the user stopping on the device.
	 */
	private volatile boolean stopRequested;
	// 是否使用HLS投放
	boolean hls;
	/**
	 * isConnected drops the hls flag only while this is false. Each cast start clears it.
	 */
	boolean castPending;
	// 已播放
	private boolean played;
	// 状态查询失败计数
	private int failCount;
	/**
	 * Error code given to enterErrorStatus: 2 for a disconnect and 3 for a failed cast in this
	 * class. It is read through getExtraState, and resetState sets it back to 0.
	 */
	private int statusError;
	private int fetchError;
	/**
	 * Id returned by downloadFacade.getDlnaUrl for the current on-demand URL request. resetState
	 * sets it to 0.
	 */
	int dlnaUrlRequestId;
	// 投放命令执行的时间
	private long castTime;
	/**
	 * Time of the first PLAYING report for the current cast, or 0 before it.
	 */
	private long playStartTime;
	/**
	 * Start time of the current cast attempt. reportPlaySuccess reports the elapsed time since it
	 * as usedTime.
	 */
	volatile long castStartTime;

	/**
	 * URL actually handed to the renderer, after any redirect. It is included in every analytics
	 * report.
	 */
	private volatile String videoUrl;
	String vid;
	String cid;
	private String watchPid;
	private String lid;
	String streamId;
	/**
	 * Last key of the requested definition ("hd" when the caller gave none). It is sent with URL
	 * requests and in the params property.
	 */
	private String definition;
	/**
	 * Stored by castVideo and castLive, and sent HTML-encoded as the value of the params property
	 * on the cast item.
	 */
	private String actionUrl = "";

	private VideoItemData videoItem;
	/**
	 * True from playNextOrFinish until startCast runs, so the status shows WAIT_NEXT instead of
	 * CASTING. It is cleared when a stage message is handled.
	 */
	private boolean nextPending;
	private DetailVideoListModel videoListModel;
	/**
	 * Guarded by lock, and changed only through nextRequestId.
	 */
	private int requestSeq;
	/**
	 * Device that every command except stop goes to. It is replaced only in setActiveDevice.
	 */
	private DlnaDevice activeDevice;
	private WeakReference<Activity> activityRef;
	/**
	 * The one listener for action and status callbacks. addListener overwrites it.
	 */
	private volatile DeviceSelectCallback stateListener;
	/**
	 * Definitions offered by the last URL result, sorted by PlayerRankComparator. Both this field
	 * and currentDefinition are replaced only when a fetched URL is non-null.
	 */
	private List<VideoDefinition> definitionList;
	private VideoDefinition currentDefinition;
	/**
	 * Title and image used to build the watch record for a live stream.
	 */
	private String liveTitle;
	private String liveImage;

	/**
	 * Receive the live and on-demand URL results. They are wired up in the constructor.
	 */
	private final OnGetLiveInfoListener liveInfoListener = new LiveInfoListener(this);
	private final IPlayListener playListener = new PlayInfoListener(this);
	private final Object lock = new Object();
	/**
	 * Message what codes. Commands carry the request id in arg1. stopInternal, getPlayStatus,
	 * getDuration and mapClarity post the literals 4, 2, 3 and 7, which equal CMD_STOP, CMD_PLAY,
	 * CMD_PAUSE and CMD_SET_POSITION.
	 */
	private final static int CMD_SET_POSITION = 7;
	private final static int CMD_PLAY = 2;
	private final static int CMD_PAUSE = 3;
	private final static int CMD_STOP = 4;
	private final static int CMD_SET_VOLUME = 5;
	private final static int CMD_QUERY_VOLUME = 6;
	private final static int CMD_QUERY_POSITION = 8;
	private final static int CMD_QUERY_STATUS = 9;
	private static final int MSG_QUERY_STATUS = 10;
	private final static int CMD_CAST_STAGE2 = 1;
	private final static int CMD_CAST_LIVE = 15;
	private static final int CMD_QUERY_VOLUME_RANGE = 13;
	private static final int MSG_DLNA_URL_RESULT = 14;
	private static final int MSG_DLNA_LIVE_URL_RESULT = 16;

	/**
	 * Values of status, which getClarity exposes to callers.
	 */
	private static final int MOVIE_STATUS_IDLE = 0;
	private static final int MOVIE_STATUS_STOPPED = 1;
	private static final int MOVIE_STATUS_PAUSED = 2;
	private static final int MOVIE_STATUS_PLAYING = 3;
	private static final int MOVIE_STATUS_TRANSITIONING = 4;
	// nothing has been loaded into the player
	public static final int MOVIE_STATUS_NO_MEDIA_PRESENT = 5;
	private static final int MOVIE_STATUS_CASTING = 6;
	private static final int MOVIE_STATUS_CAST = 7;
	private static final int TRANSPORT_STATUS_ERROR = 8;
	private static final int MOVIE_STATUS_WAIT_NEXT = 10;
	/**
	 * Runs every device call in order on one looper thread. CMD_STOP can sleep this thread for
	 * seconds, which delays every command queued behind it.
	 */
	final Handler handler = new Handler(DlnaDeviceManager.getLooper(), this);
	/**
	 * Volume range as [min, max] in device units. It is used only while max is greater than min,
	 * so the all-zero start value leaves volumes unmapped.
	 */
	private int[] volumeRange = new int[2];
	/**
	 * Reused holders filled on each query. Only handler-thread code uses them.
	 */
	private TransportInfo transportInfo = new TransportInfo();
	private AVPosition positionInfo = new AVPosition();
	/**
	 * Identities already tried during the current device selection, so that failures move on to
	 * untried devices. disconnectFrom clears it.
	 */
	private final List<String> selectedHosts = Collections.synchronizedList(new ArrayList<String>());
	private DownloadFacadeOnlyGetUrl downloadFacade = new DownloadFacadeOnlyGetUrl();
	private LiveGetInfo_V5 liveGetInfo;

	/**
	 * Lets other classes in this package push the controller into the error state.
	 */
	static void setErrorStatus(DlnaPlayController controller, int err, int fetchErr) {
		controller.enterErrorStatus(err, fetchErr);
	}

	/**
	 * Private so that getInstance is the only way to build the controller. It connects the URL
	 * fetchers to the listeners that post their results.
	 */
	private DlnaPlayController() {
		downloadFacade.setPlayListener(playListener);
		liveGetInfo = LiveGetInfo_V5.create();
		liveGetInfo.setOnGetLiveInfoListener(liveInfoListener);
	}

	/**
	 * Returns the on-demand item currently being cast. It is null for live casts and after a
	 * reset.
	 */
	@Override
	public VideoItemData getVideoItem() {
		AppLog.info("DLNAControl",
				String.format("getCurrentVideoItemData()=%s status=%d cid=%s vid=%s streamId=%s hls=%b", videoItem,
						status, cid, vid, streamId, hls));
		return videoItem;
	}

	/**
	 * Returns the definitions from the last URL result. The list is null until a fetch completes
	 * with a URL.
	 */
	@Override
	public List<VideoDefinition> getDeviceList() {
		return definitionList;
	}

	/**
	 * Returns the definition marked current in the last URL result, or null if none was marked.
	 */
	@Override
	public VideoDefinition getCurrentPlayer() {
		return currentDefinition;
	}

	/**
	 * Handles one command on the looper thread. arg1 is the request id that is echoed to the
	 * listener, and the second flag of callListenersAction is true on failure. Returning false
	 * lets no other callback handle the message.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		DlnaDevice device;
		// A stop message carries its own device. setActiveDevice queues the stop before replacing
		// activeDevice, so the old renderer is the one stopped.
		if (msg.what == CMD_STOP) {
			device = (DlnaDevice) msg.obj;
		} else {
			device = activeDevice;
		}
		// Throughout the switch, err holds whether the device call succeeded (true means success),
		// which is why most cases pass !err as the failure flag.
		boolean err;
		// With no device, the request is reported as failed and no device call is made.
		if (device == null) {
			AppLog.error("DLNAControl",
					String.format("handleMessage(what=%d) device=null)", new Object[] {Integer.valueOf(msg.what) }));
			callListenersAction(msg.arg1, true);
		} else {

		final MediaController controller = DlnaDeviceManager.getMediaController();
		final Device renderer = device.getUpnpDevice();
		switch (msg.what) {
			// Casts the live stream stored by castLive. If a reset has since cleared streamId, the
			// request is reported as failed.
			case CMD_CAST_LIVE:
				nextPending = false;
				if (!TextUtils.isEmpty(streamId)) {
					startCastLive();
				} else {
					callListenersAction(msg.arg1, true);
				}
				break;
			// Reads videoItem when the message is handled, so the latest castVideo, or a reset,
			// decides what gets cast. hls is requested, and startCast may fall back to MP4.
			case CMD_CAST_STAGE2: {
				nextPending = false;
				VideoItemData data = videoItem;
				if (data != null) {
					startCast(data, true);
				} else {
					callListenersAction(msg.arg1, true);
				}
				break;
			}
			// A failed pause is retried once before the result is reported.
			case CMD_PAUSE: {
				err = controller.pause(renderer);
				if (!err) {
					err = controller.pause(renderer);
				}
				AppLog.info("DLNAControl", String.format("handleMessage(PAUSE)=%b, renderer=%s, status=%d",
						new Object[] { Boolean.valueOf(err), renderer, Integer.valueOf(status) }));
				callListenersAction(msg.arg1, !err);
				break;
			}
			// stopRequested is set before the device call so that the poll does not mistake the
			// resulting STOPPED for a stop made on the TV.
			case CMD_STOP: {
				stopRequested = true;
				long startStopTime = System.currentTimeMillis();
				err = controller.stop(renderer);
				// The retry is attempted only if the first attempt failed within sleepAfterStop
				// milliseconds. A slow failure is not repeated.
				if ((!err) && (System.currentTimeMillis() - startStopTime <= sleepAfterStop)) {
					// 未超时则重试一次
					err = controller.stop(renderer);
				}
				AppLog.info("DLNAControl", String.format(
						"handleMessage(STOP)=%b, renderer=%s(%s), status=%d, SLEEP_AFTER_STOP=%d", new Object[] {
								Boolean.valueOf(err), renderer, renderer.getFriendlyName(), Integer.valueOf(status),
								Integer.valueOf(sleepAfterStop) }));
				callListenersAction(msg.arg1, !err);
				// Waits only when the stopped device is still the active one. When setActiveDevice
				// switches devices, the old device's stop runs after activeDevice has changed, so
				// no wait happens.
				if ((err) && (device == activeDevice) && (sleepAfterStop > 0)) {
					long stoppingTime = System.currentTimeMillis();
					// Checks the transport state every 100 ms until it reads STOPPED or
					// sleepAfterStop has passed. An interrupt ends the loop early.
					while (true) {
						try {
							Thread.sleep(100L);
						} catch (InterruptedException e) {
							break;
						}
						if ((!("STOPPED".equals(controller.getTransportState(renderer, null))))
								&& (System.currentTimeMillis() - stoppingTime <= sleepAfterStop)) {
							continue;
						}
						break;
					}
					// Pads the pause to at least mustWaitAfterStop from the start of the wait. For
					// example, if STOPPED appeared after 400 ms with the default of 1500, the
					// thread sleeps 1100 ms more. The upper bound skips the sleep if the clock
					// moved backwards.
					long leftTime = mustWaitAfterStop - (System.currentTimeMillis() - stoppingTime);
					if ((leftTime > 0L) && (leftTime <= mustWaitAfterStop)) {
						try {
							Thread.sleep(leftTime);
						} catch (InterruptedException e) {
						}
					}
				}
				break;
			}
			// arg2 already holds the device-scale volume computed by setProgress. The cached
			// volume changes only when the set succeeds.
			case CMD_SET_VOLUME: {
				err = controller.setVolume(renderer, msg.arg2);
				if (!err) {
					err = controller.setVolume(renderer, msg.arg2);
				}
				AppLog.info(
						"DLNAControl",
						String.format("handleMessage(SET_VOLUME, v=%d)=%b, renderer=%s, status=%d", new Object[] {
								Integer.valueOf(msg.arg2), Boolean.valueOf(err), renderer, Integer.valueOf(status) }));
				if (err)
					volume = msg.arg2;
				callListenersAction(msg.arg1, !err);
				break;
			}
			// Failure is reported when the device returns no volume text.
			case CMD_QUERY_VOLUME:
				err = TextUtils.isEmpty(doQueryVolume2(controller, renderer));
				callListenersAction(msg.arg1, err);
				break;
			case CMD_QUERY_POSITION:
				doQueryPosition2(msg.arg1, controller, renderer);
				break;
			// Drops a range query that was queued for a device that is no longer active, and
			// removes duplicates queued for the current one. arg2 counts attempts: one query plus
			// up to three retries at queryInterval. No listener is called.
			case CMD_QUERY_VOLUME_RANGE:
				if (msg.obj != null && msg.obj == activeDevice) {
					handler.removeMessages(CMD_QUERY_VOLUME_RANGE);
					err = doQueryVolumeRange2(controller, renderer);
					if (!err && msg.arg2 < 3) {
						handler.sendMessageDelayed(
								handler.obtainMessage(CMD_QUERY_VOLUME_RANGE, 0, msg.arg2 + 1, msg.obj), queryInterval);
					}
				}
				break;
			case CMD_PLAY:
				err = doPlay2(controller, renderer);
				callListenersAction(msg.arg1, !err);
				break;
			// arg2 is the target in seconds. doSetPosition2 returns true on success, so the
			// negation becomes the failure flag.
			case CMD_SET_POSITION:
				err = !doSetPosition2(msg.arg2, controller, renderer);
				callListenersAction(msg.arg1, err);
				break;
			// One-off status query whose result goes to the listener under arg1. It does not
			// reschedule.
			case CMD_QUERY_STATUS:
				doQueryStatus2(msg.arg1, controller, renderer, device);
				break;
			// Poll tick, sent with arg1 0. Position and volume are read only if this query left
			// the status at PLAYING.
			case MSG_QUERY_STATUS: {
				long startQueryTime = System.currentTimeMillis();
				String result = doQueryStatus2(0, controller, renderer, device);
				if ((!TextUtils.isEmpty(result))
						&& (status == MOVIE_STATUS_PLAYING)) {
					doQueryPosition2(0, controller, renderer);
					doQueryVolume2(controller, renderer);
				}

				// Keeps polling while playing and not in the error or idle state. The next tick
				// aims for queryInterval from start to start: a query that took 300 ms with an
				// interval of 800 schedules the next in 500 ms, and one that took longer than 800
				// runs again at once.
				if ((status != TRANSPORT_STATUS_ERROR) && (status != MOVIE_STATUS_IDLE) && playing) {
					long startNextGap = queryInterval - (System.currentTimeMillis() - startQueryTime);
					if (startNextGap > 0L) {
						msg.getTarget().sendEmptyMessageDelayed(MSG_QUERY_STATUS, startNextGap);
					} else {
						msg.getTarget().sendEmptyMessage(MSG_QUERY_STATUS);
					}
				}
				break;
			}
			// Result of an on-demand URL request. It is turned into the definition list before the
			// URL is pushed to the device.
			case MSG_DLNA_URL_RESULT:
				IGetvinfoResult result = (IGetvinfoResult) msg.obj;
				List<ReferFormat> formatList = result.getFormatList();
				List<VideoDefinition> definitionList = new ArrayList<VideoDefinition>();
				VideoDefinition currentDefinition = null;
				if (formatList != null) {
					// lmt 1 or 3 marks a definition as VIP-only. The format with sl 1 becomes
					// current, and if several have it, the last one wins.
					for (ReferFormat format : formatList) {
						VideoDefinition playerItem = VideoDefinition.fromKey(format.getName());
						playerItem.setVip(format.getLmt() == 1 || format.getLmt() == 3);
						definitionList.add(playerItem);
						if (format.getSl() == 1)
							currentDefinition = playerItem;
					}
				}
				onStreamFetched(result.getPlayURL(), result.getDuration(), definitionList, currentDefinition, result.getFileSize(),
						controller, renderer);
				break;
			// Result of a live URL request. It always casts as HLS. The current definition is
			// matched by key, and duration and size are passed as -1 because the live result
			// supplies neither.
			case MSG_DLNA_LIVE_URL_RESULT:
				hls = true;
				LiveProgInfo progInfo = (LiveProgInfo) msg.obj;
				List<DefnInfo> liveDefinitionList = progInfo.getDefinitionList();
				List<VideoDefinition> items = new ArrayList<VideoDefinition>();
				VideoDefinition item = null;
				if (liveDefinitionList != null) {
					DefnInfo mInfo = progInfo.getCurDefinition();
					String curDefn = mInfo != null && mInfo.getmDefn() != null ? mInfo.getmDefn() : "";
					for (DefnInfo defnInfo : liveDefinitionList) {
						VideoDefinition playerItem = VideoDefinition.fromKey(defnInfo.getmDefn());
						playerItem.setName(defnInfo.getmDefnName());
						playerItem.setShortName(defnInfo.getmFnName());
						playerItem.setVip(defnInfo.isVip() == 1);
						items.add(playerItem);
						if (curDefn.equals(defnInfo.getmDefn()))
							item = playerItem;
					}
				}
				onStreamFetched(progInfo.getPlayUrl(), -1, items, item, -1L,
						controller, renderer);
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Expects the renderer to answer with "min max" separated by one space. It returns true only
	 * when exactly two tokens arrive, leaving volumeRange unchanged otherwise.
	 */
	private boolean doQueryVolumeRange2(MediaController mc, Device renderer) {
		boolean err = false;
		String result = mc.getVolumeDbRange(renderer);
		AppLog.info("DLNAControl", String.format("doQueryVolumeRange()=%s status=%d", new Object[] { result,
				Integer.valueOf(status) }));
		if (result != null) {
			String[] token = result.split(" ");
			if (token.length == 2) {
				volumeRange[0] = CollectionUtils.toInt(token[0]);
				volumeRange[1] = CollectionUtils.toInt(token[1]);
				err = true;
			}
		}
		return err;
	}

	/**
	 * Returns the raw volume text. The cached volume changes only when the text parses as an
	 * integer, so non-numeric answers keep the previous value.
	 */
	private String doQueryVolume2(MediaController mc, Device renderer) {
		String result = mc.getVolume(renderer);
		AppLog.info("DLNAControl", String.format("doQueryVolume()=%s status=%d", new Object[] { result,
				Integer.valueOf(status) }));
		try {
			if (!TextUtils.isEmpty(result)) {
				volume = Integer.parseInt(result);
			}
		} catch (NumberFormatException e) {
		}
		return result;
	}

	/**
	 * Seeks only while PLAYING or PAUSED, and returns true when the device accepted the seek. The
	 * target in seconds is written as HH:MM:SS, so 3725 becomes "01:02:05".
	 */
	private boolean doSetPosition2(int newPosition, MediaController mc, Device renderer) {
		boolean err = false;
		seekPending = false;
		String text;
		if ((status == MOVIE_STATUS_PLAYING) || (status == MOVIE_STATUS_PAUSED)) {
			int position = newPosition;
			int hours = position / 3600;
			int minutes = (position / 60) % 60;
			int secs = position % 60;

			text = String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes),
					Integer.valueOf(secs) });
			err = mc.seek(renderer, text);
			if (!err) {
				err = mc.seek(renderer, text);
			}
			// On success, lastSetPosTime makes doQueryPosition2 skip position reads for the next
			// 1.5 s, so an old position from before the seek is not shown.
			if (err) {
				pendingPosition = -1;
				lastSetPosTime = System.currentTimeMillis();
			} else {
				// A failed seek while paused keeps the target and blocks position reads, and
				// doQueryStatus2 replays it on the next PLAYING. A failed seek while playing drops
				// the target.
				if (status == MOVIE_STATUS_PAUSED) {
					pendingPosition = newPosition;
					seekPending = true;
				} else {
					pendingPosition = -1;
					seekPending = false;
					lastSetPosTime = 0L;
				}
			}
		} else {
			// In any other status the request is only logged and every seek marker is cleared.
			text = "ignored=" + newPosition;
			seekPending = false;
			pendingPosition = -1;
			lastSetPosTime = 0L;
		}
		AppLog.info("DLNAControl", String.format("doSetPosition(pos=%s)=%b status=%d", new Object[] { text,
				Boolean.valueOf(err), Integer.valueOf(status) }));
		return err;
	}

	/**
	 * Retries play once, then starts polling whatever the result, so the poll can still detect a
	 * late start or a failure. Removing queued ticks first ensures only one poll loop runs.
	 */
	private boolean doPlay2(MediaController mc, Device renderer) {
		boolean err = mc.play(renderer);
		if (!err) {
			err = mc.play(renderer);
		}
		AppLog.info("DLNAControl", String.format("doPlay()=%b, renderer=%s, status=%d", new Object[] {
				Boolean.valueOf(err), renderer, Integer.valueOf(status) }));

		playing = true;
		handler.removeMessages(MSG_QUERY_STATUS);
		stopRequested = false;
		handler.sendEmptyMessage(MSG_QUERY_STATUS);
		return err;
	}

	/**
	 * Runs on the handler thread with a fetched URL. It builds the media item, follows any HTTP
	 * redirect, records the definitions, sets the transport URI with one retry, and then starts
	 * play. A failure to set the URI enters error 3.
	 */
	private void onStreamFetched(final String videoUrl, final int duration, final List<VideoDefinition> definitionList,
			final VideoDefinition currentDefinition, long fileSize, final MediaController mc, final Device renderer) {
		// Builds log text such as "{sd,[hd],fhd}", using the last key of each definition and
		// bracketing the current one.
		StringBuilder formatListText = new StringBuilder();
		formatListText.append('{');
		if (definitionList != null) {
			for (VideoDefinition item : definitionList) {
				if (formatListText.length() > 1) {
					formatListText.append(',');
				}
				String[] keys = item.getKeys();
				if (item == currentDefinition) {
					formatListText.append('[');
					formatListText.append(keys[(keys.length - 1)]);
					formatListText.append(']');
				} else {
					formatListText.append(keys[(keys.length - 1)]);
				}
			}
		}
		formatListText.append('}');

		AppLog.info("DLNAControl", String.format(
				"doFetched(url=%s, duration=%d, defn=%s, size=%d, mc=%s, render=%s) activeDevice=%s status=%d cid=%s vid=%s streamId=%s hls=%b",
 new Object[] {
						videoUrl, Integer.valueOf(duration), formatListText, Long.valueOf(fileSize), mc,
						renderer.getFriendlyName(), activeDevice.getDisplayName(), Integer.valueOf(status), cid, vid,
						streamId, Boolean.valueOf(hls) }));

		UrlItemNode item = new UrlItemNode();
		item.setUPnPClass("object.item.videoItem.movie");
		item.setCreator("TencentVideo");
		boolean hasParams = false;
		// The params property carries lid/cid/vid for an on-demand item, or streamId/pid for a
		// live stream. It is attached only when one of those two cases applies, even though defn
		// is always added to it.
		ContentProperty property = new ContentProperty("TencentVideo-Params", "");
		property.addAttribute("ver", "1");
		if (videoItem != null) {
			hasParams = true;
			if (!TextUtils.isEmpty(lid)) {
				property.addAttribute("lid", lid);
			}
			if (!TextUtils.isEmpty(cid)) {
				property.addAttribute("cid", cid);
			}
			if (!TextUtils.isEmpty(vid)) {
				property.addAttribute("vid", vid);
			}
		} else if (!TextUtils.isEmpty(streamId)) {
			hasParams = true;
			property.addAttribute("streamId", streamId);
			if (!TextUtils.isEmpty(watchPid)) {
				property.addAttribute("pid", watchPid);
			}
		}
		property.addAttribute("defn", definition);
		if (hasParams) {
			property.setValue(TextUtils.htmlEncode(actionUrl));
			item.addProperty(property);
		}

		String source = videoUrl;

		String mime = "video/mp4";

		if (videoItem != null) {
			item.setTitle(videoItem.vid);
		} else {
			item.setTitle(streamId);
		}
		item.setID(123);

		// Opens the URL with 15 s timeouts only to learn where redirects end. The body is never
		// read. Any exception leaves source as the original URL.
		InputStream stream = null;
		try {
			URL url = new URL(videoUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setInstanceFollowRedirects(true);
			stream = conn.getInputStream();
			String redirectTo = conn.getURL().toString();
			// Keeps the original URL when the final one is not an http or https URL, or is
			// unchanged.
			if ((!URLUtil.isNetworkUrl(redirectTo)) || (videoUrl.equals(redirectTo))) {
				// nothing to do
			} else {
				AppLog.info("DLNAControl", String.format("doFetched. Redirected to %s", new Object[] { redirectTo }));
				source = redirectTo;
			}
		} catch (Exception e) {
			AppLog.logException("DLNAControl", e);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					AppLog.logException("DLNAControl", e);
				}
		}
		String description = "http-get:*:" + mime + ":*";

		String resource = source;
		// The definitions are replaced only when there is a URL to cast, so a null URL leaves the
		// previous list and choice in place.
		if (source != null) {
			resource = TextUtils.htmlEncode(source);
			this.currentDefinition = currentDefinition;
			this.definitionList = definitionList;
			if (this.definitionList.size() > 0) {
				Collections.sort(this.definitionList, new PlayerRankComparator(this));
			}
		}

		AttributeList attributes = new AttributeList();

		this.videoUrl = source;
		item.setUrl(source);
		item.setResource(resource, description, attributes);

		// The item is sent twice at most. Success means the device accepted the URI.
		boolean err = mc.setAVTransportURI(renderer, item);
		if (!err) {
			err = mc.setAVTransportURI(renderer, item);
		}
		// castTime starts the maxWaitTimeToPlay clock here, just before play begins. A failed play
		// is only reported, and the poll that doPlay2 has already started decides the outcome.
		if (err) {
			this.duration = duration;
			status = MOVIE_STATUS_CAST;
			callListenersStatus(1);
			castTime = System.currentTimeMillis();
			if (!doPlay2(mc, renderer))
				reportPlayFail(activeDevice, "PLAY", hls);
		} else {
			// Error 3 stops polling, and because nothing has played yet, it moves on to another
			// device on the same host.
			reportPlayFail(activeDevice, "SET_URI", hls);
			enterErrorStatus(3, 0);
		}
	}

	/**
	 * Starts a live cast on the calling thread. The watch record is uploaded before played is
	 * cleared, so the previous cast's progress is saved. The result comes back through
	 * liveInfoListener as MSG_DLNA_LIVE_URL_RESULT.
	 */
	private void startCastLive() {
		TVK_UserInfo playerUserInfo = PlayerManager.buildUserInfo();
		AppLog.info("DLNAControl", String.format(
				"startCastLive() status=%d cid=%s vid=%s streamId=%s liveTitle=%s hls=%b cookie=%s", new Object[] {
						Integer.valueOf(status), cid, vid, streamId, liveTitle, Boolean.valueOf(hls),
						TextUtils.isEmpty(playerUserInfo.getLoginCookie()) ? "" : "***" }));
		uploadWatchRecord();
		castPending = false;
		failCount = 0;
		videoUrl = null;
		pendingPosition = -1;
		seekPending = true;
		castTime = 0L;
		played = false;
		playStartTime = 0L;
		devPosition = 0;
		devDuration = 0;
		duration = 0;
		status = MOVIE_STATUS_CASTING;
		callListenersStatus(1);
		castStartTime = System.currentTimeMillis();
		liveGetInfo.getDlnaUrl(playerUserInfo, streamId, definition, null);
	}

	/**
	 * Starts an on-demand cast of nextItem. It resets per-cast state, uploads the previous cast's
	 * record, and then requests a URL. The hls parameter is only a preference: the field this.hls
	 * is set from the path actually chosen.
	 */
	private void startCast(VideoItemData nextItem, boolean hls) {
		TVK_UserInfo playerUserInfo = PlayerManager.buildUserInfo();
		String cookie = playerUserInfo.getLoginCookie();
		AppLog.info(
				"DLNAControl",
				String.format(
						"startCast(item=%s, hls=%b) status=%d cid=%s vid=%s streamId=%s hls=%b useMp4Only=%b cookie=%s",
						new Object[] { (nextItem.poster != null) ? nextItem.poster.firstLine : null, Boolean.valueOf(hls), Integer.valueOf(status),
								cid, vid, streamId, Boolean.valueOf(this.hls), Boolean.valueOf(useMp4Only),
								TextUtils.isEmpty(cookie) ? "" : "***" }));
		uploadWatchRecord();
		failCount = 0;
		videoUrl = null;
		pendingPosition = -1;
		seekPending = true;
		castTime = 0L;
		played = false;
		playStartTime = 0L;
		vid = nextItem.vid;
		videoItem = nextItem;
		devPosition = 0;
		devDuration = 0;
		duration = 0;
		// WAIT_NEXT is shown when playNextOrFinish started this cast. A user-started cast shows
		// CASTING.
		status = nextPending ? MOVIE_STATUS_WAIT_NEXT : MOVIE_STATUS_CASTING;
		callListenersStatus(1);
		nextPending = false;

		// Passes a "projection" user-data entry to the component manager before the URL request is
		// made.
		setUserProjection("dlna");

		downloadFacade.setPlayListener(this.playListener);
		downloadFacade.setCookie(cookie);

		if (useMp4Only) {
			hls = false;
		}
		// A device score of 2 forces the MP4 path even when HLS is preferred. For example, a
		// request with hls true on a score-2 device fetches with type 1 and sets this.hls false.
		int mediaType = DlnaDeviceManager.getDeviceScore(activeDevice);
		Device render = activeDevice.getUpnpDevice();
		String modelName = null;
		String modelNumber = null;
		String manufacturer = null;
		if (render != null) {
			modelName = render.getModelName();
			modelNumber = render.getModelNumber();
			manufacturer = render.getManufacture();
		}
		AppLog.info(
				"DLNAControl",
				String.format(
						"startCast() FriendlyName=%s ModelName=%s ModelNumber=%s Manufacter=%s mediaType=%d policyMediaType=%d deviceMediaType=%d USE_MP4_ONLY=%b",
						new Object[] { activeDevice.getDisplayName(), modelName, modelNumber, manufacturer, Integer.valueOf(mediaType),
								Integer.valueOf(DlnaDevicePolicy.getInstance().getPriority(activeDevice)),
								Integer.valueOf(activeDevice.getRank()), Boolean.valueOf(useMp4Only) }));
		castPending = false;
		castStartTime = System.currentTimeMillis();

		// The MP4 path asks for type 1 and turns the "hd" key into "mp4". The HLS path asks for
		// type 3 and uses the stored definition unchanged.
		if ((mediaType == 2) || (!hls)) {
			this.hls = false;
			String urlDefinition = definition;
			if (TextUtils.equals(urlDefinition, "hd")) {
				urlDefinition = "mp4";
			}
			this.dlnaUrlRequestId = this.downloadFacade.getDlnaUrl(1, cid, nextItem.vid, urlDefinition, PayLogicModel.isPayRequired(nextItem.payStatus), false, "",
					null);
		} else {
			this.hls = true;
			this.dlnaUrlRequestId = this.downloadFacade.getDlnaUrl(3, cid, nextItem.vid, this.definition, PayLogicModel.isPayRequired(nextItem.payStatus),
					false, "", null);
		}
	}

	/**
	 * Finds the current vid in the model's filtered list and returns the entry after it. It
	 * returns null with no model or list, when vid is not found, or when it is the last entry.
	 */
	private VideoItemData findNextItem() {
		DetailVideoListModel model = videoListModel;
		if (model != null) {
			ArrayList<VideoItemData> videoList = model.getFilteredVideoList();
			if (videoList != null) {
				int count = videoList.size();
				for (int i = 0; i < count; i++) {
					VideoItemData item = videoList.get(i);
					if ((item != null) && (item.vid != null) && (item.vid.equals(vid))) {
						if (i + 1 < count) {
							return videoList.get(i + 1);
						}
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Analytics for a lost device or a stop made on the device. Like the two report methods below,
	 * it sends nothing when the device or its UPnP device is null.
	 */
	private void reportDisconnect(DlnaDevice device, String errorType, boolean hls) {
		if ((device != null) && (device.getUpnpDevice() != null)) {
			Device renderer = device.getUpnpDevice();
			MTAReport.reportUserEvent("dlna_play_disconnect", new String[] { "modelName", renderer.getModelName(),
					"modelNumber", renderer.getModelNumber(), "Manufacterer", renderer.getManufacture(),
					"FriendlyName", renderer.getFriendlyName(), "errorType", errorType, "mediaType",
					hls ? "HLS" : "MP4", "videoUrl", this.videoUrl });
		}
	}

	/**
	 * usedTime is the milliseconds from castStartTime to the first PLAYING.
	 */
	private void reportPlaySuccess(DlnaDevice device, boolean hls) {
		if ((device != null) && (device.getUpnpDevice() != null)) {
			Device renderer = device.getUpnpDevice();
			MTAReport.reportUserEvent("dlna_play_success", new String[] { "modelName", renderer.getModelName(),
					"modelNumber", renderer.getModelNumber(), "Manufacterer", renderer.getManufacture(),
					"FriendlyName", renderer.getFriendlyName(), "usedTime", String.valueOf(System.currentTimeMillis() - this.castStartTime),
					"mediaType", hls ? "HLS" : "MP4", "videoUrl", this.videoUrl });
		}
	}

	private void reportPlayFail(DlnaDevice device, String errorType, boolean hls) {
		if ((device != null) && (device.getUpnpDevice() != null)) {
			Device renderer = device.getUpnpDevice();
			MTAReport.reportUserEvent("dlna_play_fail", new String[] { "modelName", renderer.getModelName(),
					"modelNumber", renderer.getModelNumber(), "Manufacterer", renderer.getManufacture(),
					"FriendlyName", renderer.getFriendlyName(), "errorType", errorType, "mediaType", hls ? "HLS" : "MP4",
					"videoUrl", this.videoUrl });
		}
	}

	/**
	 * Forwards the result of request which to the listener. err true means the action failed. The
	 * count exists only for the log line.
	 */
	private void callListenersAction(int which, boolean err) {
		int count = 0;
		DeviceSelectCallback listener = this.stateListener;
		if (listener != null) {
			listener.onStateChangedWithFlag(which, err);
			count++;
		}
		AppLog.info("DLNAControl", String.format("callListeners(action=%d, err=%b) called=%d", new Object[] {
				Integer.valueOf(which), Boolean.valueOf(err), Integer.valueOf(count) }));
	}

	/**
	 * Notifies the listener of a state change. In this class, 1 signals a status change and 2 a
	 * change to the device position or duration.
	 */
	private void callListenersStatus(int what) {
		int count = 0;
		DeviceSelectCallback listener = this.stateListener;
		if (listener != null) {
			listener.onStateChanged(what);
			count++;
		}
		AppLog.info("DLNAControl", String.format("callListeners(which=%d) called=%d status=%d statusErr=%d fetchErr=%d",
				new Object[] { Integer.valueOf(what), Integer.valueOf(count), Integer.valueOf(status), Integer.valueOf(statusError),
						Integer.valueOf(fetchError) }));
	}

	/**
	 * Reads the transport state and moves the status machine forward. It returns the state text,
	 * or null when not playing, in error, or when playback finished, and "" when the query failed
	 * but the device is not yet declared lost.
	 */
	private String doQueryStatus2(int what, MediaController mc, Device renderer, DlnaDevice invoker) {
		String newPhase = mc.getTransportState(renderer, this.transportInfo);
		AppLog.info("DLNAControl", String.format(
				"doQueryStatus(action=%d)=%s transStatus=%s transSpeed=%s status=%d cid=%s vid=%s streamId=%s hls=%b played=%b enableQueryStatus=%b position=%d duration=%d",
						new Object[] { Integer.valueOf(what), newPhase,
 transportInfo.status, transportInfo.speed, Integer.valueOf(status),
						cid, vid, streamId, Boolean.valueOf(hls), Boolean.valueOf(played),
 Boolean.valueOf(playing),
								Integer.valueOf(devPosition), Integer.valueOf(devDuration) }));
		// The listener hears whether the query itself succeeded before any state handling happens.
		callListenersAction(what, TextUtils.isEmpty(newPhase));
		// A result that arrives after polling stopped is ignored.
		if (!playing) {
			newPhase = null;
		} else if (status == TRANSPORT_STATUS_ERROR) {
			playing = false;
			handler.removeMessages(MSG_QUERY_STATUS);
			callListenersStatus(1);
			newPhase = null;
		} else {
			if (TextUtils.isEmpty(newPhase)) {
				// Before the first play, a disconnect is declared after maxFailTimesToPlay
				// straight failures or once maxWaitTimeToPlay has passed since castTime. After the
				// first play, maxFailTimesAfterPlay straight failures are enough, which is about
				// 3.2 s at the defaults of 4 and 800 ms. Any successful query resets the count.
				failCount++;
				// 查询连续失败次数过多或等待超时则判定断开
				if ((status != TRANSPORT_STATUS_ERROR)
						&& (played ? failCount >= maxFailTimesAfterPlay
								: (failCount >= maxFailTimesToPlay
										|| System.currentTimeMillis() - castTime > maxWaitTimeToPlay))) {
					reportDisconnect(activeDevice, "DISCONNECT", hls);
					enterErrorStatus(2, 0);
				}
				if (status == TRANSPORT_STATUS_ERROR) {
					return null;
				}
				// An empty phase matches none of the cases below but still lets the cast-timeout
				// check run.
				newPhase = "";
			} else {
				failCount = 0;
			}
			boolean found = true;
			int oldStatus = status;
			if (newPhase.equals("STOPPED")) {
				// STOPPED counts only after the first play. A finished video moves on to the next
				// one. A STOPPED within playingStoppedGap of the last PLAYING is undone: with
				// PLAYING at t and STOPPED at t + 1 s, the old status is kept.
				if (played) {
					status = MOVIE_STATUS_STOPPED;
					if (isPlayFinish(devPosition)) {
						playNextOrFinish();
						return null;
					} else if (System.currentTimeMillis() - lastPlayingTime > playingStoppedGap) {
					} else {
						status = oldStatus;
					}
				}
			} else if (newPhase.startsWith("PAUSED_")) {
				// Covers every PAUSED_ state, such as PAUSED_PLAYBACK, but only once playing has
				// begun.
				if (played) {
					status = MOVIE_STATUS_PAUSED;
				}
			} else if (newPhase.equals("PLAYING")) {
				lastPlayingTime = System.currentTimeMillis();
				status = MOVIE_STATUS_PLAYING;
				if (played) {
					if (System.currentTimeMillis() - playStartTime >= 30000) {

					}
					// Replays a seek that failed while paused, now that the device plays again.
					// pendingPosition is cleared before the call so that it is not replayed twice.
					if (pendingPosition >= 0) {
						int localPendingPosition = pendingPosition;
						pendingPosition = -1;
						doSetPosition2(localPendingPosition, mc, renderer);

					}
				}
			} else if (newPhase.equals("TRANSITIONING")) {
				status = MOVIE_STATUS_TRANSITIONING;
			} else if (newPhase.equals("NO_MEDIA_PRESENT")) {
				status = MOVIE_STATUS_NO_MEDIA_PRESENT;
			}
			// 尚未播放时，无媒体或等待超时则判定投放失败
			if ((!played) && ((status == MOVIE_STATUS_NO_MEDIA_PRESENT)
					|| ((System.currentTimeMillis() - castTime > maxWaitTimeToPlay)
							&& (!newPhase.equals("TRANSITIONING")) && (!newPhase.equals("PLAYING"))))) {
				// Excluding TRANSITIONING and PLAYING from the timeout keeps a slow start that is
				// still progressing from being failed. found false then skips the change handling
				// below.
				String errorType = status == MOVIE_STATUS_NO_MEDIA_PRESENT ? "STOP" : "TIMEOUT";
				found = false;
				reportPlayFail(activeDevice, errorType, hls);
				enterErrorStatus(3, 0);
			}

			// Only a real status change in a cast that did not just fail is handled and reported.
			if ((oldStatus != status) && (found)) {
				if (status == MOVIE_STATUS_PLAYING) {
					if (!played) {
						reportPlaySuccess(activeDevice, hls);
						// A successful HLS play sets the device rank to 1.
						if (hls) {
							activeDevice.setRank(1);
						}
						int initPosition = 0;
						WatchRecord watchRecord = null;
						VideoItemData item = videoItem;
						StringBuilder builder = new StringBuilder();
						if (item != null) {
							initPosition = item.skipStart;
							watchRecord = WatchRecordModel.getInstance().getRecord("", cid, vid, watchPid);
							if (watchRecord == null) {
								builder.append("null");
							} else {
								builder.append('{');
								builder.append("strTime=").append(watchRecord.strTime);
								builder.append(" cid=").append(watchRecord.cid);
								builder.append(" vid=").append(watchRecord.vid);
								builder.append(" pid=").append(watchRecord.pid);
								builder.append('}');
							}
						}
						AppLog.info(
								"DLNAControl",
								String.format(
										"firstPlayed. status=%d cid=%s vid=%s streamId=%s watchPid=%s skipStart=%d recordInfo=%s",
										new Object[] { Integer.valueOf(status), cid, vid, streamId, watchPid, Integer.valueOf(initPosition),
												builder }));

						// A saved position for the same vid takes priority, then the item's
						// skipStart if skipping is enabled. mapClarity accepts these because the
						// status is already PLAYING. Without a seek, position reads are re-enabled
						// after the usual 1.5 s pause.
						if ((watchRecord != null) && (watchRecord.strTime > 0) && (!TextUtils.isEmpty(vid))
								&& (vid.equals(watchRecord.vid))) {
							mapClarity(watchRecord.strTime);
						} else if ((initPosition > 0) && (SettingManager.getSkipState())) {
							mapClarity(initPosition);
						} else {
							lastSetPosTime = System.currentTimeMillis();
							seekPending = false;
						}
						playStartTime = System.currentTimeMillis();
						played = true;
						AppLog.info("DLNAControl", String.format("DlnaHelper.selectDevice(%s)",
								new Object[] { invoker.getDisplayName() }));
						// Marks the device that answered this query as working once it first
						// plays.
						DlnaDeviceManager.setDeviceState(invoker, true);
					}
				} else {
					// Saves progress whenever the device leaves PLAYING.
					if (oldStatus == MOVIE_STATUS_PLAYING) {
						uploadWatchRecord();
					}

					// A STOPPED that this app did not request, after playback began, is treated as
					// a stop made on the device. Polling ends without sending a stop command, and
					// a STOP disconnect is reported.
					if ((status == MOVIE_STATUS_STOPPED) && (played) && (!stopRequested)) {
						stopInternal(false, false);
						reportDisconnect(activeDevice, "STOP", hls);
					}
				}
				callListenersStatus(1);
			}
		}
		return newPhase;
	}

	/**
	 * Sends one user-data entry with key "projection" and the given value to the component
	 * manager.
	 */
	private void setUserProjection(String p) {
		UserDataClass data = new UserDataClass(0, "projection", p);
		ArrayList<UserDataClass> list = new ArrayList<UserDataClass>();
		list.add(data);
		FactoryManager.getComponentManager().setUserData(list);
	}

	/**
	 * Reads position and duration while PLAYING. It notifies listeners with 2 when the device
	 * values change, and moves on when the end is reached. The holders are cleared first, so a
	 * failed query cannot leave values from the previous one.
	 */
	private void doQueryPosition2(int what, MediaController mc, Device renderer) {
		if (status == MOVIE_STATUS_PLAYING) {
			boolean positionChanged = false;
			boolean durationChanged = false;
			boolean err = false;
			positionInfo.setCurrentPosition(null);
			positionInfo.setTrackDuration(null);
			boolean ok = mc.getPositionInfo(renderer, positionInfo);
			AppLog.info(
					"DLNAControl",
					String.format(
							"doQueryPosition()=%b newPos=%s newDuration=%s oldPos=%d oldDuration=%d vinfoDuration=%d lastPos=%d lastDur=%d status=%d dontUpdatePos=%b lastSetPosTime=%d",
 new Object[] { Boolean.valueOf(ok),
									positionInfo.getCurrentPosition(), positionInfo.getTrackDuration(),
 Integer.valueOf(devPosition),
									Integer.valueOf(devDuration), Integer.valueOf(duration), Integer.valueOf(lastPosition), Integer.valueOf(lastDuration),
									Integer.valueOf(status), Boolean.valueOf(seekPending), Long.valueOf(lastSetPosTime) }));
			callListenersAction(what, !ok);
			// status is checked again after the blocking device call, since it can change from
			// another thread during that call.
			if ((!ok) || (status != MOVIE_STATUS_PLAYING)) {
				return;
			}

			// Falls back to a separate media-duration query only while no device duration has been
			// recorded yet.
			int newDuration = parseDurationSeconds(positionInfo.getTrackDuration());
			if ((newDuration <= 0) && (devDuration == 0)) {
				String text = mc.getMediaDuration(renderer);
				newDuration = parseDurationSeconds(text);
			}
			if ((newDuration > 0) && (newDuration != lastDuration)) {
				durationChanged = true;
			}

			String newPosStr = positionInfo.getCurrentPosition();
			int newPosition = 0;
			// While a seek is pending, or within 1.5 s of the last seek, newPosition stays 0, so
			// no position change is recorded.
			long lastOper = System.currentTimeMillis() - lastSetPosTime;
			if ((!seekPending) && (lastOper > 1500)) {
				newPosition = parseDurationSeconds(newPosStr);
			}
			if (newPosition > 0) {
				// A reading counts as new if the duration changed, no position has been accepted
				// yet, the stored position is past the stored duration, or the value differs. For
				// example, a lastPosition of 120 followed by 121 counts as a change.
				positionChanged = (durationChanged) || (lastPosition <= 0) || (lastPosition > lastDuration)
						|| (newPosition != lastPosition);
			}
			boolean durationChangeNotified = false;
			// lastDuration moves only together with an accepted change and a positive duration.
			if (((durationChanged) || (positionChanged)) && (newDuration > 0)) {
				lastDuration = newDuration;
				if (newDuration != devDuration) {
					devDuration = newDuration;
					durationChangeNotified = true;
				}
			}

			if (positionChanged) {
				lastPosition = newPosition;
				if (devPosition != newPosition) {
					devPosition = newPosition;
					durationChangeNotified = true;
				}

				if (isPlayFinish(devPosition)) {
					err = true;
				}
			}
			if (durationChangeNotified) {
				callListenersStatus(2);
			}
			if (err) {
				playNextOrFinish();
			}
		}
	}

	/**
	 * Called at the end of a video. With a next item, it queues a stop for the device and casts
	 * the next item with the current hls preference, showing WAIT_NEXT. Without one, it stops and
	 * goes IDLE.
	 */
	private void playNextOrFinish() {
		VideoItemData item = findNextItem();
		int playNum = -1;
		if (videoListModel != null && videoListModel.getFilteredVideoList() != null) {
			playNum = videoListModel.getFilteredVideoList().size();
		}
		AppLog.info("DLNAControl",
				String.format("playNextOrFinish() pos=%d duration=%d videoListModel.size=%d next=%s", new Object[] {
						Integer.valueOf(devPosition), Integer.valueOf(devDuration), Integer.valueOf(playNum), item != null ? item.vid : null }));
		if (item != null) {
			stopInternal(false, true);
			nextPending = true;
			startCast(item, hls);
		} else {
			stopInternal(false, true);
			status = MOVIE_STATUS_IDLE;
			callListenersStatus(1);
		}
	}

	/**
	 * Converts "H:M:S[.fff]" to seconds, so "01:02:03.000" becomes 3723. null or any text that
	 * does not match gives 0.
	 */
	private int parseDurationSeconds(String time) {
		int duration = 0;
		if (time != null) {
			Matcher matcher = timePattern.matcher(time);
			if (matcher.matches()) {
				duration = CollectionUtils.toInt(matcher.group(1)) * 60 * 60
						+ CollectionUtils.toInt(matcher.group(2)) * 60
						+ CollectionUtils.toInt(matcher.group(3));
			}
		}
		return duration;
	}

	/**
	 * Only an on-demand item with a positive position can finish. The total comes from
	 * getProgress. The margin is the item's skipEnd when skipping is enabled, otherwise
	 * stopSkipEnds when STOPPED and playSkipEnds in other states. With a duration of 1200 and a
	 * margin of 3, position 1198 is finished and 1197 is not.
	 */
	private boolean isPlayFinish(int position) {
		int duration = -1;
		boolean finished = false;
		VideoItemData item = videoItem;
		int skipEnds = -1;
		if ((position > 0) && (item != null)) {
			duration = getProgress();
			if (duration > 0) {
				if ((item.skipEnd > 0) && (SettingManager.getSkipState())) {
					skipEnds = item.skipEnd;
				} else {
					skipEnds = status == MOVIE_STATUS_STOPPED ? stopSkipEnds : playSkipEnds;
				}
				finished = position > duration - skipEnds;
			}
		}
		AppLog.info("DLNAControl", String.format(
				"isPlayFinish(pos=%d)=%b devPos=%d duration=%d status=%d skipEnd=%d TIME_STOP_SKIP_ENDS=%d TIME_PLAY_SKIP_ENDS=%d", new Object[] {
						Integer.valueOf(position), Boolean.valueOf(finished), Integer.valueOf(devPosition), Integer.valueOf(duration), Integer.valueOf(status),
						Integer.valueOf(skipEnds), Integer.valueOf(stopSkipEnds), Integer.valueOf(playSkipEnds) }));
		return finished;
	}

	/**
	 * Records the codes, publishes the error status, and stops polling without sending a stop
	 * command. The device is captured first, because selectNextHost may replace activeDevice. Only
	 * a cast that never played moves on to another device.
	 */
	private void enterErrorStatus(int err, int fetchErr) {
		AppLog.info("DLNAControl", String.format("setErrorStatus(err=%d, fetchErr=%d)", new Object[] {
				Integer.valueOf(err), Integer.valueOf(fetchErr) }));
		fetchError = fetchErr;
		statusError = err;
		status = TRANSPORT_STATUS_ERROR;
		callListenersStatus(1);
		boolean posChanged = played;
		DlnaDevice device = activeDevice;
		stopInternal(false, false);
		if (!posChanged) {
			selectNextHost(device);
		}
	}

	/**
	 * Clears the current cast's identity, progress and error. seekPending stays true so that no
	 * position is read before the first play decides whether to seek. hls, definition and the live
	 * title and image are left unchanged.
	 */
	private void resetState() {
		status = MOVIE_STATUS_IDLE;
		this.duration = 0;
		devDuration = 0;
		devPosition = 0;
		statusError = 0;
		dlnaUrlRequestId = 0;

		lid = "";
		cid = "";
		vid = "";
		actionUrl = "";
		streamId = "";
		watchPid = "";
		videoItem = null;
		videoListModel = null;
		failCount = 0;
		played = false;
		playStartTime = 0L;
		castTime = 0L;
		pendingPosition = -1;
		seekPending = true;
		videoUrl = null;
		castPending = false;
	}

	/**
	 * Ends polling and saves progress before any reset, so the record still has the current ids
	 * and position. With stopDevice true, it queues a stop that names the device active at this
	 * moment, and returns its request id, or 0 otherwise.
	 */
	private int stopInternal(boolean reset, boolean stopDevice) {
		playing = false;
		handler.removeMessages(MSG_QUERY_STATUS);
		AppLog.info("DLNAControl", String.format("stop(reset=%b, stopDevice=%b) status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Boolean.valueOf(reset), Boolean.valueOf(stopDevice), Integer.valueOf(status), cid, vid, streamId,
				Boolean.valueOf(hls) }));

		uploadWatchRecord();
		if (reset) {
			resetState();
		}
		int requestId = 0;
		if (stopDevice) {
			requestId = nextRequestId();
			handler.obtainMessage(4, requestId, 0, activeDevice).sendToTarget();
		}
		return requestId;
	}

	/**
	 * Uploads progress only after the current cast has played. A live stream needs both streamId
	 * and watchPid and is keyed by pid. An on-demand item stores its position in seconds, or -2
	 * when finished, together with a copy of its poster.
	 */
	private void uploadWatchRecord() {
		WatchRecord copied = null;
		AppLog.info("DLNAControl", String.format(
				"uploadWatchRecord() status=%d played=%b item=%s cid=%s vid=%s streamId=%s watchPid=%s hls=%b pos=%d duration=%d",
 new Object[] { Integer.valueOf(status),
						Boolean.valueOf(played), videoItem, cid, vid, streamId, watchPid, Boolean.valueOf(hls), Integer.valueOf(devPosition),
						Integer.valueOf(devDuration) }));
		if (played) {
			if ((videoItem == null) || (videoItem.poster == null)) {
				if ((!TextUtils.isEmpty(streamId)) && (!TextUtils.isEmpty(watchPid))) {
					copied = new WatchRecord();
					copied.pid = watchPid;
					copied.uiDate = ((int) (System.currentTimeMillis() / 1000L));
					copied.playFrom = 8;
					Poster poster = new Poster();
					poster.action = new Action();
					poster.action.url = actionUrl;
					poster.firstLine = liveTitle;
					poster.imageUrl = liveImage;

					copied.poster = poster;
				}
			} else {
				copied = new WatchRecord();
				copied.cid = cid;
				copied.vid = videoItem.vid;
				if (isPlayFinish(devPosition))
					copied.strTime = -2;
				else {
					copied.strTime = devPosition;
				}
				copied.uiDate = ((int) (System.currentTimeMillis() / 1000L));
				copied.playFrom = 8;
				Poster poster = new Poster();
				poster.action = new Action();
				poster.action.url = actionUrl;
				poster.firstLine = (videoItem.title == null ? videoItem.poster.firstLine : videoItem.title);
				poster.imageUiType = videoItem.poster.imageUiType;
				poster.imageUrl = videoItem.poster.imageUrl;
				poster.markLabelList = videoItem.titleMarkLabelList;
				poster.playCount = videoItem.poster.playCount;
				poster.playCountL = videoItem.poster.playCountL;
				poster.secondLine = videoItem.poster.secondLine;
				poster.thirdLine = videoItem.poster.thirdLine;
				copied.poster = poster;
			}
			WatchRecordModel.getInstance().uploadRecord(copied);
		}
	}

	/**
	 * Queues a range query for the current device as attempt 0, and returns its request id.
	 */
	private int queryVolumeRangeAsync() {
		AppLog.info("DLNAControl", String.format("queryVolumeRange() cid=%s vid=%s streamId=%s hls=%b status=%d", new Object[] {
				cid, vid, streamId, Boolean.valueOf(hls), Integer.valueOf(status) }));
		int requestId = nextRequestId();
		handler.obtainMessage(CMD_QUERY_VOLUME_RANGE, requestId, 0, activeDevice).sendToTarget();
		return requestId;
	}

	/**
	 * Request ids increase by one under lock. Wrapping to 0 is skipped because 0 is what callers
	 * return when nothing was queued: -1 becomes 1.
	 */
	private int nextRequestId() {
		synchronized (lock) {
			requestSeq += 1;
			if (requestSeq == 0) {
				requestSeq += 1;
			}
			return requestSeq;
		}
	}

	@Override
	public DlnaDevice getSelectedDevice() {
		AppLog.info("DLNAControl", String.format("getActiveDevice()=%s cid=%s vid=%s streamId=%s hls=%b status=%d",
				new Object[] { activeDevice, cid, vid, streamId, Boolean.valueOf(hls), Integer.valueOf(status) }));
		return activeDevice;
	}

	/**
	 * Reports whether the given device is the active one, either the same object or one with the
	 * same non-null UDN. A null device, or one missing its UPnP device on either side, gives
	 * false.
	 */
	@Override
	public boolean connectTo(DlnaDevice device) {
		boolean sameDevice;
		if ((device == null) || (device.getUpnpDevice() == null) || (activeDevice == null)
				|| (activeDevice.getUpnpDevice() == null))
			sameDevice = false;
		else {
			sameDevice = (device == activeDevice)
					|| ((device.getUpnpDevice().getUDN() != null) && (device.getUpnpDevice().getUDN().equals(activeDevice.getUpnpDevice().getUDN())));
		}
		return sameDevice;
	}

	/**
	 * Requires an active device and then restarts the cast of the current content. A score-0
	 * device casting an on-demand item, with no cast pending, is switched off HLS first. Returns
	 * whether a cast was started.
	 */
	@Override
	public boolean isConnected() {
		boolean result = activeDevice != null;
		if (result) {
			if ((DlnaDeviceManager.getDeviceScore(activeDevice) == 0) && (hls) && (!castPending)
					&& (videoItem != null) && (TextUtils.isEmpty(streamId))) {
				hls = false;
			}
			result = retryCastInternal();
		}
		AppLog.info("DLNAControl",
				String.format("retryCast()=%b activeDevice=%s streamId=%s", new Object[] { Boolean.valueOf(result), activeDevice, streamId }));
		return result;
	}

	/**
	 * Re-casts on-demand content first and live content second. It returns false without a device
	 * or without content.
	 */
	private boolean retryCastInternal() {
		boolean started = false;
		if (activeDevice != null) {
			started = true;
			if (videoItem != null) {
				startCast(videoItem, hls);
			} else if (!TextUtils.isEmpty(streamId)) {
				startCastLive();
			} else {
				started = false;
			}
		}
		return started;
	}

	/**
	 * Forgets every device tried so far, then picks the best device on the same host as the given
	 * one. The given device must be non-null and have a UPnP device.
	 */
	@Override
	public void disconnectFrom(DlnaDevice device) {
		AppLog.info("DLNAControl", String.format(
				"setPreferedDevice(device=%s(%s)) activeDevice=%s cid=%s vid=%s streamId=%s hls=%b status=%d", new Object[] { device,
						device != null ? device.getDisplayName() : "", activeDevice, cid, vid, streamId, Boolean.valueOf(hls),
						Integer.valueOf(status) }));

		synchronized (selectedHosts) {
			selectedHosts.clear();
			selectNextHost(device);
		}
	}

	/**
	 * Does nothing and returns 0.
	 */
	@Override
	public int setDanmakuEnabled(boolean enabled) {
		return 0;
	}

	@Override
	public int sendDanmu(String content) {
		return 0;
	}

	/**
	 * Keeps only devices at the same host as refreshedDevice, sorts them by policy, and takes the
	 * first identity not yet tried, marking it as tried. When all have been tried or none match,
	 * it falls back to refreshedDevice. Returns true when a different device was chosen.
	 */
	private boolean selectNextHost(DlnaDevice refreshedDevice) {
		List<DlnaDevice> devices = DlnaDeviceSearchModel.getInstance().getDevices();
		DlnaDevice selectedDevice = refreshedDevice;
		if ((devices != null) && (devices.size() > 0)) {
			String hostaddr = HTTP.getHost(refreshedDevice.getUpnpDevice().getLocation());
			for (int i = devices.size() - 1; i >= 0; i--) {
				DlnaDevice dev = devices.get(i);
				if ((dev.getUpnpDevice() == null) || (!hostaddr.equals(HTTP.getHost(dev.getUpnpDevice().getLocation())))) {
					devices.remove(i);
				}
			}
			if (devices.size() > 0) {
				DlnaDevicePolicy.sortDevices(devices);
				synchronized (selectedHosts) {
					int size = devices.size();
					for (int i = 0; i < size; i++) {
						DlnaDevice dev = devices.get(i);
						if (selectedHosts.indexOf(dev.identity) >= 0) {
							continue;
						}
						selectedHosts.add(dev.identity);
						selectedDevice = dev;

						break;
					}
				}
			}
		}
		setActiveDevice(selectedDevice);
		return !refreshedDevice.identity.equals(selectedDevice.identity);
	}

	/**
	 * Acts only when the device really changes by identity. The stop is queued while activeDevice
	 * is still the old device, so that device is the one stopped. The new device then gets a range
	 * query and a fresh cast.
	 */
	private void setActiveDevice(DlnaDevice device) {
		AppLog.info("DLNAControl", String.format(
				"setActiveDevice(device=%s(%s)) activeDevice=%s cid=%s vid=%s streamId=%s hls=%b status=%d", new Object[] { device,
						device != null ? device.getDisplayName() : "", activeDevice, cid, vid, streamId,
						Boolean.valueOf(hls), Integer.valueOf(status) }));
		if ((device != null) && (device != activeDevice)
				&& ((activeDevice == null) || (!TextUtils.equals(activeDevice.identity, device.identity)))) {
			stopInternal(false, true);
			activeDevice = device;
			queryVolumeRangeAsync();
			retryCastInternal();
		}
	}

	/**
	 * Returns the stored action URL.
	 */
	@Override
	public String getStreamId() {
		AppLog.info(
				"DLNAControl", String.format("getActionUrl()=%s cid=%s vid=%s streamId=%s hls=%b status=%d", new Object[] {
						actionUrl, cid, vid, streamId, Boolean.valueOf(hls), Integer.valueOf(status) }));
		return actionUrl;
	}

	/**
	 * Returns the requested definition, and stores "fhd" as the definition if none was ever set.
	 */
	@Override
	public VideoDefinition getPlaybackSource() {
		if (definition == null) {
			definition = "fhd";
		}
		return VideoDefinition.fromKey(definition);
	}

	/**
	 * Returns the id of the live stream, which is empty after a reset.
	 */
	@Override
	public String getDeviceName() {
		return streamId;
	}

	/**
	 * Sets the volume from a 0-100 value, only while PLAYING or PAUSED. It returns the request id,
	 * or 0 in other states. The value is clamped, kept as defaultVolume and, when the range is
	 * known, scaled into it: with a range of [0, 60], a value of 50 sends 30.
	 */
	@Override
	public int setProgress(int vol) {
		int requestId = 0;
		AppLog.info(
				"DLNAControl", String.format("setVolume(vol=%d) status=%d v=%d v1=%d v2=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
						Integer.valueOf(vol), Integer.valueOf(status), Integer.valueOf(volume),
						Integer.valueOf(volumeRange[0]), Integer.valueOf(volumeRange[1]), cid, vid, streamId,
						Boolean.valueOf(hls) }));
		if ((status == MOVIE_STATUS_PLAYING) || (status == MOVIE_STATUS_PAUSED)) {
			int deviceVol = vol;
			// 修正音量
			if (deviceVol < 0)
				deviceVol = 0;
			else if (deviceVol > 100) {
				deviceVol = 100;
			}
			defaultVolume = deviceVol;
			if (volumeRange[1] > volumeRange[0]) {
				deviceVol = (volumeRange[1] - volumeRange[0]) * deviceVol / 100 + volumeRange[0];
			}
			requestId = nextRequestId();
			handler.obtainMessage(CMD_SET_VOLUME, requestId, deviceVol).sendToTarget();
		}
		return requestId;
	}

	/**
	 * Returns the total length in seconds, preferring the device's figure over the one from the
	 * URL result.
	 */
	@Override
	public int getProgress() {
		if (devDuration == 0)
			return duration;
		return devDuration;
	}

	/**
	 * 返回0-100
	 */
	@Override
	public int getTotalDuration() {
		// Converts the device volume to 0-100 when the range is known, clamping it into the range
		// first: with [0, 60], 30 gives 50. Without a range the raw value is only clamped. A
		// result of 0 is replaced by defaultVolume, so a muted device reads as the last value set.
		int vol = volume;
		if (volumeRange[1] > volumeRange[0]) {
			if (vol > volumeRange[1])
				vol = volumeRange[1];
			else if (vol < volumeRange[0]) {
				vol = volumeRange[0];
			}
			vol = (vol - volumeRange[0]) * 100 / (volumeRange[1] - volumeRange[0]);
		}

		if (vol < 0)
			vol = 0;
		else if (vol > 100) {
			vol = 100;
		}
		if (vol == 0) {
			vol = defaultVolume;
		}
		AppLog.info(
				"DLNAControl", String.format("getVolume()=%d v=%d v1=%d v2=%d cid=%s vid=%s streamId=%s hls=%b status=%d",
 new Object[] { Integer.valueOf(vol),
						Integer.valueOf(volume), Integer.valueOf(volumeRange[0]), Integer.valueOf(volumeRange[1]), cid, vid, streamId,
								Boolean.valueOf(hls), Integer.valueOf(status) }));
		return vol;
	}

	/**
	 * Returns the device position in seconds.
	 */
	@Override
	public int getPlayState() {
		return devPosition;

	}

	/**
	 * Returns the status code of the current cast.
	 */
	@Override
	public int getClarity() {
		return status;
	}

	/**
	 * Returns the last error code set by enterErrorStatus.
	 */
	@Override
	public int getExtraState() {
		AppLog.info("DLNAControl", String.format("getStatusError()=%d status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Integer.valueOf(statusError), Integer.valueOf(status), cid, vid, streamId, Boolean.valueOf(hls) }));
		return statusError;
	}

	/**
	 * Replaces any earlier listener. Only one is kept.
	 */
	@Override
	public void addListener(DeviceSelectCallback listener) {
		stateListener = listener;
	}

	/**
	 * Casts an on-demand item. It needs an action URL and an item with a vid, and returns 0
	 * otherwise. When the model, vid, cid, lid, definition and action target all match the current
	 * cast, an id is returned but nothing is queued, so the listener never hears about that id.
	 * Otherwise it resets, stops the device and queues stage 2.
	 */
	@Override
	public int castVideo(Activity activity, String actionUrl, VideoDefinition definition, String vid, String cid, String lid, String vlk,
			String ssk, VideoItemData videoItemData, boolean hls, long callCount) {
		String keyCodeDefn = definition == null ? "hd" : definition.getKeys()[(definition.getKeys().length - 1)];

		AppLog.info(
				"DLNAControl", String.format(
						"cast(activity=%s, actionUrl=%s, defn=%s(%s), vid=%s, cid=%s, vlk.len=%s, ssk.len=%s, vitem=%s) status=%d cid=%s vid=%s streamId=%s hls=%b",
 new Object[] { activity, actionUrl, definition,
						keyCodeDefn, vid, cid, Integer.valueOf(vlk == null ? -1 : vlk.length()),
						Integer.valueOf(ssk == null ? -1 : ssk.length()),
							videoItemData == null ? null : videoItemData.vid,
								Integer.valueOf(status), this.cid, this.vid, streamId, Boolean.valueOf(this.hls) }));
		if ((TextUtils.isEmpty(actionUrl)) || (videoItemData == null) || (TextUtils.isEmpty(videoItemData.vid))) {
			return 0;
		}
		int requestId = nextRequestId();
		// The model is looked up with the vid argument, while the cast itself uses
		// videoItemData.vid.
		DetailVideoListModel model = ModelCacheFactory.getVidModel(lid, cid, vid, ssk, vlk);

		this.activityRef = new WeakReference<Activity>(activity);
		if ((model == this.videoListModel) && (TextUtils.equals(this.vid, videoItemData.vid))
				&& (TextUtils.equals(this.cid, cid)) && (TextUtils.equals(this.lid, lid))
				&& (keyCodeDefn.equals(this.definition))
				&& (TextUtils.equals(ActionManager.getActionTarget(actionUrl), ActionManager.getActionTarget(this.actionUrl)))) {

		} else {
			stopInternal(true, true);
			this.actionUrl = actionUrl;
			this.definition = keyCodeDefn;
			this.lid = lid;
			this.cid = cid;
			this.vid = videoItemData.vid;
			this.videoItem = videoItemData;
			this.videoListModel = model;

			handler.obtainMessage(CMD_CAST_STAGE2, requestId, 0).sendToTarget();
		}
		return requestId;
	}

	/**
	 * Casts a live stream. It restarts only when the stream id or definition differs from the
	 * current one, and returns 0 both when nothing changed and when actionUrl or streamId is
	 * empty.
	 */
	@Override
	public int castLive(Activity activity, String actionUrl, VideoDefinition definition, String streamId, String watchPid, String title, String image, boolean paid) {
		String keyCodeDefn = definition == null ? "hd" : definition.getKeys()[(definition.getKeys().length - 1)];
		AppLog.info(
				"DLNAControl", String.format(
						"cast(activity=%s, actionUrl=%s, defn=%s(%s), streamId=%s, watchPid=%s) status=%d cid=%s vid=%s streamId=%s watchPid=%s hls=%b",
 new Object[] { activity, actionUrl, definition,
						keyCodeDefn, streamId, watchPid, Integer.valueOf(status), cid, vid, this.streamId,
								this.watchPid, Boolean.valueOf(this.hls) }));
		if ((TextUtils.isEmpty(actionUrl)) || (TextUtils.isEmpty(streamId))) {
			return 0;
		}
		this.activityRef = new WeakReference<Activity>(activity);
		if ((!streamId.equals(this.streamId)) || (!keyCodeDefn.equals(this.definition))) {
			stopInternal(true, true);
			this.actionUrl = actionUrl;
			this.definition = keyCodeDefn;
			this.watchPid = watchPid;
			this.streamId = streamId;
			liveTitle = title;
			liveImage = image;
			int requestId = nextRequestId();

			handler.obtainMessage(CMD_CAST_LIVE, requestId, 0).sendToTarget();
			return requestId;
		}
		return 0;
	}

	/**
	 * Queues a play command and returns its request id.
	 */
	@Override
	public int getPlayStatus() {
		AppLog.info("DLNAControl", String.format("play() status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Integer.valueOf(status), cid, vid, streamId, Boolean.valueOf(hls) }));
		int requestId = nextRequestId();
		handler.obtainMessage(2, requestId, 0).sendToTarget();
		return requestId;
	}

	/**
	 * Saves progress, then queues a pause command and returns its request id.
	 */
	@Override
	public int getDuration() {
		AppLog.info("DLNAControl", String.format("pause() status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Integer.valueOf(status), cid, vid, streamId, Boolean.valueOf(hls) }));
		uploadWatchRecord();
		int requestId = nextRequestId();
		handler.obtainMessage(3, requestId, 0).sendToTarget();
		return requestId;
	}

	/**
	 * Stops the current cast, resets all state, and returns the id of the queued stop command.
	 */
	@Override
	public int getPlayPosition() {
		AppLog.info("DLNAControl", String.format("stop() status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Integer.valueOf(status), cid, vid, streamId, Boolean.valueOf(hls) }));
		return stopInternal(true, true);
	}

	/**
	 * Seeks to a position in seconds, only while PLAYING or PAUSED and for a non-negative
	 * position. devPosition takes the target at once so that readers see it before the device
	 * does. While playing, a target inside the end margin moves to the next item instead of
	 * seeking. The position returned after a seek is not read until doSetPosition2 clears
	 * seekPending.
	 */
	@Override
	public int mapClarity(int position) {
		int requestId = 0;
		AppLog.info("DLNAControl", String.format("setPosition(pos=%d) devPos=%d status=%d cid=%s vid=%s streamId=%s hls=%b", new Object[] {
				Integer.valueOf(position), Integer.valueOf(devPosition), Integer.valueOf(status), cid, vid, streamId,
				Boolean.valueOf(hls) }));
		if (((status == MOVIE_STATUS_PLAYING) || (status == MOVIE_STATUS_PAUSED)) && (position >= 0)) {
			requestId = nextRequestId();
			devPosition = position;
			pendingPosition = -1;
			seekPending = true;
			if ((isPlayFinish(position)) && (status == MOVIE_STATUS_PLAYING))
				playNextOrFinish();
			else {
				handler.obtainMessage(7, requestId, position).sendToTarget();
			}
		}
		return requestId;
	}

	/**
	 * Swaps in a new video list model for choosing the next item, but only while an item is being
	 * cast and the lookup finds a model. The current cast is not restarted.
	 */
	@Override
	public boolean playVideo(String actionUrl, String vid, String cid, String lid, String vlk, String ssk, VideoItemData videoItem) {
		boolean replaced = false;
		if (this.videoItem != null) {
			DetailVideoListModel model = ModelCacheFactory.getVidModel(lid, cid, vid, ssk, vlk);
			if (model != null) {
				videoListModel = model;
				replaced = true;
			}
		}
		return replaced;
	}

	/**
	 * Replaces the action URL only when one is already set and the new one is non-empty.
	 */
	@Override
	public void setDefaultDevice(String url) {
		if ((!TextUtils.isEmpty(actionUrl)) && (!TextUtils.isEmpty(url))) {
			actionUrl = url;
		}
	}
}
