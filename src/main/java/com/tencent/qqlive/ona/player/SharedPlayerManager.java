/*
 * Process-wide player created lazily by getInstance, with one media player that has no view of its
 * own. The constructor only makes the bus, media player and PlayerInfo. The plugins are built and
 * registered on the first valid play call, and until then stop, setPaused and isPlaying do nothing
 * or return false. play attaches the caller's view to the media player and sends the load events.
 * SharedPlayerEventHandler feeds events 11, 6, 101 and 30005 back into this object's fields and
 * listeners. The pending video and extra are only stored here for callers and are cleared by stop.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventController;
import com.tencent.qqlive.ona.player.event.PlayerEventLogger;
import com.tencent.qqlive.ona.player.plugin.PluginManager;

public class SharedPlayerManager {
	/**
	 * SharedPlayerEventHandler visits these listeners on events 11 and 6.
	 */
	WeakRefList<PlayCompleteListener> listeners = new WeakRefList<>();
	/**
	 * Set only by setPending and cleared by stop. It is never used for playback here.
	 */
	private VideoInfo pendingVideo;
	private Object pendingExtra;
	/**
	 * Set by a valid play call, and cleared by the handler on event 11.
	 */
	VideoInfo currentVideo;
	IVideoViewBase videoView;
	/**
	 * Becomes true once initComponents has run, and stays true after that.
	 */
	private boolean initialized;
	private SharedPlayerEventHandler eventListener = new SharedPlayerEventHandler(this);
	private EventController eventBus;
	private PlayerEventLogger eventHandler;
	private PluginManager pluginManager;
	private PlayerManager adPlugin;
	private PlayerInfo playerInfo;
	private TVK_IMediaPlayer mediaPlayer;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile SharedPlayerManager instance;
	/**
	 * Replaced on each valid play call. stop and the handler's event 101 read it.
	 */
	HomeTabPlayerListener playerListener;

	private SharedPlayerManager() {
		eventBus = new EventController();
		// No view at creation. play attaches each caller's view through updatePlayerVideoView.
		mediaPlayer = TVK_SDKMgr.getProxyFactory().createMediaPlayer(
				QQLiveApplication.getAppContext(), null);
		playerInfo = new PlayerInfo(mediaPlayer, UIType.HotSpot);
	}
	
	public void setLoopback(boolean isLoopback) {
        if (mediaPlayer != null) {
            mediaPlayer.setLoopback(isLoopback);
        }
    }
	
	public void setOutputMute (boolean isMute) {
        if (mediaPlayer != null) {
            mediaPlayer.setOutputMute(isMute);
        }
    }

	public static SharedPlayerManager getInstance() {
		// The second null check inside the lock stops two threads from each building an instance.
		if (instance == null) {
			synchronized (SharedPlayerManager.class) {
				if (instance == null) {
					instance = new SharedPlayerManager();
				}
			}
		}
		return instance;
	}

	public Object getPendingExtra() {
		return pendingExtra;
	}

	public void setPending(VideoInfo videoInfo, Object extra) {
		pendingVideo = videoInfo;
		pendingExtra = extra;
	}

	public VideoInfo getPendingVideo() {
		return pendingVideo;
	}

	public void addListener(PlayCompleteListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PlayCompleteListener listener) {
		listeners.remove(listener);
	}

	private void initComponents() {
		// Runs its body once. Unlike PlayerController, it registers no UI controller, gives the
		// plugins no view or screenshot helper, and uses LightWeight for them while PlayerInfo
		// uses HotSpot.
		if (!initialized) {
			adPlugin = new PlayerManager(QQLiveApplication.getAppContext(),
					playerInfo, eventBus, mediaPlayer, UIType.HotSpot);
			eventHandler = new PlayerEventLogger(
					QQLiveApplication.getAppContext(), playerInfo, eventBus);
			pluginManager = new PluginManager(QQLiveApplication.getAppContext(),
					playerInfo, eventBus, null, UIType.LightWeight, null,
					adPlugin);

			eventBus.addListener(eventHandler);
			eventBus.addListeners(pluginManager.getEventPlugins());
			eventBus.addListener(adPlugin);
			eventBus.addListener(eventListener);
			eventBus.addListeners(pluginManager.getUiPlugins());
			// Event 0 is sent after all listeners are registered, as in PlayerController.
			eventBus.dispatchEvent(Event.create(0));
			initialized = true;
		}
	}

	public IVideoViewBase getVideoView() {
		return videoView;
	}

	public void play(VideoInfo video, IVideoViewBase view, HomeTabPlayerListener listener) {
		// An invalid call returns before touching any state, so the previous listener, video and
		// view stay in place.
		if (view == null || video == null
				|| !video.hasPlayableIdentity()) {
			return;
		}
		playerListener = listener;
		// Components must exist before the view swap and dispatch, because the events below need
		// registered listeners.
		initComponents();
		currentVideo = video;
		// The media player switches to the new view before any event is sent.
		mediaPlayer.updatePlayerVideoView(view);
		if(isPlaying()) {
			eventBus.dispatchEvent(Event.create(20003,
					Boolean.valueOf(false)));
		}
		if (video != null && video.hasPlayableIdentity()) {
			eventBus.dispatchEvent(Event.create(20000,
					video));
			eventBus.dispatchEvent(Event.create(20012,
					video));

		}
		// Event 11 in SharedPlayerEventHandler sets this back to null.
		videoView = view;
	}

	public void stop() {
		if (!initialized) {
			return;
		}
		if (playerListener != null) {
			// The listener is told about the stop before loopback, the pending data and playback
			// are reset.
			playerListener.onSimplePlayerStop(null);
		}
		setLoopback(false);
		pendingExtra = null;
		pendingVideo = null;
		eventBus.dispatchEvent(Event.create(20003,
				Boolean.valueOf(true)));
	}

	public void setPaused(boolean isPaused) {
		if (!initialized) {
			return;
		}
		// Unlike PlayerController.pausePlayback, this sends 20005 with the flag as data.
		eventBus.dispatchEvent(Event.create(20005,
				Boolean.valueOf(isPaused)));
	}

	public boolean isPlaying() {
		if (!initialized) {
			return false;
		}
		return playerInfo.isPlaying();
	}
}
