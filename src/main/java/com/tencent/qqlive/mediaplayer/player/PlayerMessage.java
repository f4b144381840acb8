package com.tencent.qqlive.mediaplayer.player;

/**
 * What a player reports to its owner's callback handler.
 */
public class PlayerMessage {

	public enum PlayerMessageFinalType {
		PMFT_CLOSE, PMFT_ERROR, PMFT_CGI_INFO, PMFT_CGI_URL
	}

	public static class PlayerMessageCode {
		/**
		 * MediaPlayer reported an error: the system player's unknown error.
		 */
		public static final int PMC_MEDIA_ERROR = IPlayerBase.PLAYER_BASE_ERR_SYSPLAYER_UNKNOW;
	}

	/**
	 * Final or info message: its type, the player code and two values, with optional objects.
	 */
	public static class playerFinalMessage {
		public PlayerMessageFinalType errType;
		public int nPlayerCode;
		public int arg1;
		public int arg2;
		public Object infoObject;
		public Object extraObject;
	}
}
