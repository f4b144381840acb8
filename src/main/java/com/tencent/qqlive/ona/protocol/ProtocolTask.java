package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.RequestCommand;
import com.tencent.qqlive.ona.protocol.jce.ResponseCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one JCE request: packs it into a RequestCommand, frames it with PacketCodec, posts it to
 * the server through HttpRequestTask (up to requestTimes tries while the network fails), unpacks
 * the answer and hands it to the listener. Result codes: 0, the HTTP or network code of
 * HttpRequestTask, the packet error of PacketCodec, the errCode of the response head, or -850 to
 * -853 when a request or response cannot be packed or unpacked.
 */
public class ProtocolTask implements Runnable, ResponseListener {
	/** The first argument of ProtocolManager.send: the caller's request id. */
	public final int cmd;
	public int srvCmd;
	public String serverIp;
	public long sendPacketLen;
	public long packetLen;
	public int nacState;
	public long startTime;
	public long connectTime;
	public long sendTime;
	public long recvTime;

	private final HttpClientHolder clientHolder;
	private final ServerEndpoint server;
	private final int requestTimes;
	private int seq = -1;
	private int autoFlag;
	private JceStruct request;
	private ResponseCallback listener;
	private Map<String, String> headers;
	private volatile boolean cancelled;
	private int httpResult;
	private byte[] httpData;

	public ProtocolTask(HttpClientHolder clientHolder, ServerEndpoint server, int cmd, int requestTimes) {
		this.clientHolder = clientHolder;
		this.server = server;
		this.cmd = cmd;
		this.requestTimes = requestTimes;
		this.serverIp = server.host;
		this.nacState = server.type;
	}

	/**
	 * cmd is the sequence, the id the caller gets back in onResult.
	 */
	public int getSeq() {
		return cmd;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setAutoFlag(int autoFlag) {
		this.autoFlag = autoFlag;
	}

	public void setRequest(JceStruct request) {
		this.request = request;
	}

	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		startTime = System.currentTimeMillis();
		// The second argument of ProtocolManager.sendWithSeq names the server command (a
		// QQVideoJCECmd value, e.g. the chat's comment list); -1 takes the request's own.
		srvCmd = seq != -1 ? seq : ProtocolPackage.getCmdId(request);
		RequestCommand reqCmd = ProtocolPackage.packageRequest(srvCmd, getSeq(), request, autoFlag,
				ProtocolPackage.Platform_Android);
		byte[] packet = reqCmd == null ? null : PacketCodec.encodeRequest(reqCmd, getSeq());
		if (packet == null) {
			finish(-850, null);
			return;
		}
		sendPacketLen = packet.length;
		HttpRequestTask httpTask = new HttpRequestTask(clientHolder.getHttpClient(), server.getUrl(), getSeq());
		httpTask.setHeaders(headers == null ? null : new HashMap<String, String>(headers));
		httpTask.setPostData(packet);
		httpTask.setListener(this);
		connectTime = sendTime = System.currentTimeMillis();
		// Only network failures (negative codes) are tried again.
		for (int i = 0; i < requestTimes && !cancelled; i++) {
			httpTask.run();
			if (httpResult >= 0) {
				break;
			}
		}
		recvTime = System.currentTimeMillis();
		if (cancelled) {
			return;
		}
		if (httpResult != 0) {
			finish(httpResult, null);
			return;
		}
		packetLen = httpData.length;
		int[] errCode = {0};
		byte[] jce = PacketCodec.decodePacket(httpData, errCode);
		if (jce == null) {
			finish(errCode[0] != 0 ? errCode[0] : -851, null);
			return;
		}
		ResponseCommand rspCmd = ProtocolPackage.unpackageResponse(jce);
		if (rspCmd == null || rspCmd.head == null) {
			finish(-852, null);
			return;
		}
		if (rspCmd.head.errCode != 0) {
			finish(rspCmd.head.errCode, rspCmd);
			return;
		}
		JceStruct response = ProtocolPackage.unpageageJceResponse(request, rspCmd.body, null);
		if (response == null) {
			finish(-853, rspCmd);
			return;
		}
		if (listener != null) {
			listener.onResponse(this, getSeq(), 0, request, rspCmd.head, response);
		}
	}

	private void finish(int result, ResponseCommand rspCmd) {
		if (listener != null && !cancelled) {
			listener.onResponse(this, getSeq(), result, request, rspCmd == null ? null : rspCmd.head, null);
		}
	}

	@Override
	public void onFinish(int requestId, int errorCode, byte[] result) {
		httpResult = errorCode;
		httpData = result;
	}
}
