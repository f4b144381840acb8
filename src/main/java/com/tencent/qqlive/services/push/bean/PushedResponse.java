package com.tencent.qqlive.services.push.bean;

/**
 * A pushed message (command 515: status, message id, content) or the answer of a poll (flag,
 * seq); the content is the message.
 */
public class PushedResponse extends BasePushMessage {
	private byte status;
	private int msgId;
	private short contentLength;
	private Msg msg;
	private byte flag;
	private int seq;

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public short getContentLength() {
		return contentLength;
	}

	public void setContentLength(short contentLength) {
		this.contentLength = contentLength;
	}

	public Msg getMsg() {
		return msg;
	}

	public void setMsg(Msg msg) {
		this.msg = msg;
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}

	/** the seq of a poll answer; a pushed packet is known by its message id */
	public int getSeq() {
		return seq != 0 ? seq : msgId;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public String toString() {
		return super.toString() + " msgId=" + msgId + " seq=" + getSeq() + " msg=" + msg;
	}
}
