/*
 * Decodes a vote result: a required error code at tag 0 and optional VoteData at tag 1, which is
 * left out of the output when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/**
 * 投票返回数据
 * 
 */
public final class PostVoteResponse extends JceStruct
{
	static VoteData cache_voteData;
	public PostVoteResponse()
	{
		errCode = 0;

		voteData = null;
	}
	
	public PostVoteResponse(int errCode, VoteData voteData)
	{
		this.errCode = errCode;
		this.voteData = voteData;
	}
	
	public int errCode;
	public VoteData voteData;
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(errCode, 0);
		if (null != voteData)
		{
			_os.write(voteData, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		errCode = _is.read(errCode, 0, true);
		// cache_voteData is created once on the first read and reused by all instances as the
		// struct template for tag 1.
		if (null == cache_voteData)
		{
			cache_voteData = new VoteData();
		}
		voteData = (VoteData) _is.read(cache_voteData, 1, false);
	}


}
