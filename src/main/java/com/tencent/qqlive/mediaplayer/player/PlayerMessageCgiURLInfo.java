package com.tencent.qqlive.mediaplayer.player;

/**
 * The address a player opened: the URL, server and client addresses and the request kind.
 */
public class PlayerMessageCgiURLInfo {
	public String url;
	public String serverIp;
	public int serverPort;
	public int httpCode;
	public String clientIp;
	public int connectTime;
	public int type;
	public String cdnUrl;
	public Object extra;

	public static PlayerMessageCgiURLInfo CreatePlayerMessageCgiURLInfo(String url, String serverIp, int serverPort,
			int httpCode, String clientIp, int connectTime, int type, String cdnUrl, Object extra) {
		PlayerMessageCgiURLInfo info = new PlayerMessageCgiURLInfo();
		info.url = url;
		info.serverIp = serverIp;
		info.serverPort = serverPort;
		info.httpCode = httpCode;
		info.clientIp = clientIp;
		info.connectTime = connectTime;
		info.type = type;
		info.cdnUrl = cdnUrl;
		info.extra = extra;
		return info;
	}
}
