/*
 * Wraps the single vote key sent when a user votes, written and read as the required string at tag
 * 0.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 用户提交投票
 * 
 */
public final class PostVoteRequest extends JceStruct
{
	public PostVoteRequest()
	{
		voteKey = "";
	}
	
	public PostVoteRequest(String voteKey)
	{
		this.voteKey = voteKey;
	}
	
	public String voteKey;
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(voteKey, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Reading fails if tag 0 is absent, because it is marked required.
		voteKey = _is.readString(0, true);
	}


}
