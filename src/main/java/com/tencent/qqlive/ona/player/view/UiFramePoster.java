package com.tencent.qqlive.ona.player.view;

import android.os.Handler;
import android.os.Message;

/**
 * Utility class used to post a frame event.
 * <br>帧事件工具类</br>
 */
public class UiFramePoster {
    
	/**
	 * One shared handler for every caller. Its messages carry the callback in obj.
	 */
	private static final Handler handler = new FrameHandler();
    
    /**
     * Post a new frame event, delayed by 16 ms.
     * @param callback The callback carried by the posted message.
     * <br>新的帧事件</br>
     */
    public static void postFrame(Runnable callback) {
        final Message msg = new Message();
        msg.what = 1000;
        msg.obj = callback;
        
        // 16 ms is roughly one frame at 60 Hz, so repeated posting gives about one callback per
        // frame.
        handler.sendMessageDelayed(msg, 16);
    }
}
