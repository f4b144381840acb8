package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * Creates the player that plays a URL: Android's MediaPlayer, or the self-developed player
 * when its native core is there.
 */
public class PlayerBaseFactory {

	public static IPlayerBase CreateSystemMediaPlayer(Context context, Handler callback, IVideoViewBase view) {
		return new SystemMediaPlayer(context, callback, view);
	}

	/**
	 * The self-developed player rests on its native core, a module of its own, so it is loaded by
	 * name. Null when it cannot be had.
	 */
	public static IPlayerBase CreateSelfDevelopedMediaPlayer(Context context, Handler callback, IVideoViewBase view) {
		try {
			return (IPlayerBase) Class.forName("com.tencent.qqlive.mediaplayer.player.SelfMediaPlayerAdapter")
					.getConstructor(Context.class, Handler.class, IVideoViewBase.class)
					.newInstance(context, callback, view);
		} catch (Throwable e) {
			LogUtil.printTag("PlayerBaseFactory.java", 0, 10, "MediaPlayerMgr", "create self player failed: " + e.toString());
			return null;
		}
	}
}
