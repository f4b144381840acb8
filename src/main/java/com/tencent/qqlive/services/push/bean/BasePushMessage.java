package com.tencent.qqlive.services.push.bean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A packet of the push connection: 0x02, total length (short), sequence (short), command (short),
 * the body, 0x03. Requests encode themselves; responses are filled by the reader.
 */
public abstract class BasePushMessage {
	private static short nextSequence = 0;

	private byte startFlag = 2;
	private short length;
	private short sequence;
	private short command;
	private byte endFlag = 3;

	/** the packet of a request, null for a response */
	public byte[] encode() {
		return null;
	}

	protected final byte[] pack(short cmd, byte[] body) {
		try {
			synchronized (BasePushMessage.class) {
				sequence = ++nextSequence;
			}
			command = cmd;
			length = (short) (8 + body.length);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
			DataOutputStream out = new DataOutputStream(bos);
			out.writeByte(startFlag);
			out.writeShort(length);
			out.writeShort(sequence);
			out.writeShort(command);
			out.write(body);
			out.writeByte(endFlag);
			return bos.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public byte getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(byte startFlag) {
		this.startFlag = startFlag;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public short getSequence() {
		return sequence;
	}

	public void setSequence(short sequence) {
		this.sequence = sequence;
	}

	public short getCommand() {
		return command;
	}

	public void setCommand(short command) {
		this.command = command;
	}

	public byte getEndFlag() {
		return endFlag;
	}

	public void setEndFlag(byte endFlag) {
		this.endFlag = endFlag;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[cmd=" + command + ", seq=" + sequence + ", len=" + length + "]";
	}
}
