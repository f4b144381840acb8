package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable page of the user's messages: the messages, a paging cursor, a total count and a
 * finished flag, each stored as given.
 */
public class MyMessageListPO implements Serializable {

	private static final long serialVersionUID = 1L;
	private CursorPO cursor;// 游标
	private int total;
	/**
	 * Null until setMessages; total is not derived from its size, so the two can disagree.
	 */
	private ArrayList<MessagePO> messages;
	private boolean finished; // 是否下载完成

	public CursorPO getCursor() {
		return cursor;
	}

	public void setCursor(CursorPO cursor) {
		this.cursor = cursor;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<MessagePO> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessagePO> messages) {
		this.messages = messages;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
