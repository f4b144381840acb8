package com.tencent.qqlive.ona.circle;

/**
 * Where a shared or edited image came from.
 */
public enum ImageFrom {
	
    /**相册*/
	ALBUM,

    /**某个朋友的屏幕截图*/
    FRIENDS_SCREEN_SHOT,

    /**播放器全屏分享的截图*/
    PLAYER_SHOT,

    /**详情页图片分享*/
    DETAIL_IMAGE,

    /**业务图标*/
    BUSINESS_ICON,

    /**涂鸦*/
    DOODLE
}
