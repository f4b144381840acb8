/*
 * Describes one vote as a tagged struct. It holds the vote's id and title, a list of
 * LiveVoteSubject entries, an optional nested LiveLotteryInfo and several share fields. Tags 0 to
 * 2 (voteId, title, subjectList) are required on read and written without a null check. The
 * optional reference fields from tag 3 on are written only when non-null. Static templates for the
 * subject list and the lottery struct are built once at class load and passed to the reader.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveVoteInfo extends JceStruct
{

	public LiveVoteInfo()
	{
		voteId = "";
		title = "";
		subjectList = null;
		desc = "";
		// isFinish is held as a byte, so it goes through the byte overloads of write and read
		// rather than the boolean ones.
		isFinish = (byte) 0;
		endTime = 0L;
		lotteryInfo = null;
		isShare = 0;
		shareUrl = "";
		shareTitle = "";
		shareDesc = "";
		shareImage = "";
	}

	public LiveVoteInfo(String voteId, String title, ArrayList<LiveVoteSubject> subjectList, String desc, byte isFinish, long endTime, LiveLotteryInfo lotteryInfo, int isShare, String shareUrl, String shareTitle,
			String shareDesc, String shareImage)
	{
		this.voteId = voteId;
		this.title = title;
		this.subjectList = subjectList;
		this.desc = desc;
		this.isFinish = isFinish;
		this.endTime = endTime;
		this.lotteryInfo = lotteryInfo;
		this.isShare = isShare;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.shareDesc = shareDesc;
		this.shareImage = shareImage;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(voteId, 0);
		_os.write(title, 1);
		_os.write(subjectList, 2);
		if (null != desc)
		{
			_os.write(desc, 3);
		}
		_os.write(isFinish, 4);
		_os.write(endTime, 5);
		if (null != lotteryInfo)
		{
			_os.write(lotteryInfo, 6);
		}
		_os.write(isShare, 7);
		if (null != shareUrl)
		{
			_os.write(shareUrl, 8);
		}
		if (null != shareTitle)
		{
			_os.write(shareTitle, 9);
		}
		if (null != shareDesc)
		{
			_os.write(shareDesc, 10);
		}
		if (null != shareImage)
		{
			_os.write(shareImage, 11);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		voteId = _is.readString(0, true);
		title = _is.readString(1, true);
		// This is a required list read: the static subjectList template supplies the element type,
		// LiveVoteSubject.
		subjectList = (ArrayList<LiveVoteSubject>) _is.read((Object) cache_subjectList, 2, true);
		desc = _is.readString(3, false);
		isFinish = _is.read(isFinish, 4, false);
		endTime = _is.read(endTime, 5, false);
		// The nested lottery struct is optional; it is read against the static cache_lotteryInfo
		// template and cast back to LiveLotteryInfo.
		lotteryInfo = (LiveLotteryInfo) _is.read(cache_lotteryInfo, 6, false);
		isShare = _is.read(isShare, 7, false);
		shareUrl = _is.readString(8, false);
		shareTitle = _is.readString(9, false);
		shareDesc = _is.readString(10, false);
		shareImage = _is.readString(11, false);
	}

	public String voteId;
	public String title;
	public ArrayList<LiveVoteSubject> subjectList;
	public String desc;
	public byte isFinish;
	public long endTime;
	public LiveLotteryInfo lotteryInfo;
	public int isShare;
	public String shareUrl;
	public String shareTitle;
	public String shareDesc;
	public String shareImage;
	static ArrayList<LiveVoteSubject> cache_subjectList;
	static LiveLotteryInfo cache_lotteryInfo;
	static
	{
		cache_subjectList = new ArrayList<LiveVoteSubject>();
		LiveVoteSubject localLiveVoteSubject = new LiveVoteSubject();
		cache_subjectList.add(localLiveVoteSubject);

		// A single blank LiveLotteryInfo is enough here, since it only tells the reader which
		// struct type to decode at tag 6.
		cache_lotteryInfo = new LiveLotteryInfo();
	}
}
