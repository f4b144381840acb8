/*
 * Describes one vote subject: its option type, title and id, the list of LiveVoteOptionInfo
 * choices, a data type, and optional extras. The extras are a description, two string id lists, a
 * vote count, an image and a selection limit. Tags 0 to 4 are required on read and written without
 * null checks, while the optional references are written only when non-null. Static templates for
 * the three list fields are built once at class load.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class LiveVoteSubject extends JceStruct
{

	public LiveVoteSubject()
	{
		// Numeric fields start at 0 and the three lists at null, so a default-built subject
		// written out leaves out tags 6 and 7.
		optionType = 0;
		title = "";
		subjectId = "";
		options = null;
		dataType = 0;
		desc = "";
		voteResultOptionIds = null;
		voteOptionIds = null;
		voteCount = 0;
		subjectImage = "";
		selectMax = 0;
	}

	public LiveVoteSubject(int optionType, String title, String subjectId, ArrayList<LiveVoteOptionInfo> options, int dataType, String desc, ArrayList<String> voteResultOptionIds, ArrayList<String> voteOptionIds,
			int voteCount, String subjectImage, int selectMax)
	{
		this.optionType = optionType;
		this.title = title;
		this.subjectId = subjectId;
		this.options = options;
		this.dataType = dataType;
		this.desc = desc;
		this.voteResultOptionIds = voteResultOptionIds;
		this.voteOptionIds = voteOptionIds;
		this.voteCount = voteCount;
		this.subjectImage = subjectImage;
		this.selectMax = selectMax;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(optionType, 0);
		_os.write(title, 1);
		_os.write(subjectId, 2);
		_os.write(options, 3);
		_os.write(dataType, 4);
		if (null != desc)
		{
			_os.write(desc, 5);
		}
		// Both id lists are optional: a null list leaves its tag out of the stream rather than
		// being written as an empty list.
		if (null != voteResultOptionIds)
		{
			_os.write(voteResultOptionIds, 6);
		}
		if (null != voteOptionIds)
		{
			_os.write(voteOptionIds, 7);
		}
		_os.write(voteCount, 8);
		if (null != subjectImage)
		{
			_os.write(subjectImage, 9);
		}
		_os.write(selectMax, 10);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		optionType = _is.read(optionType, 0, true);
		title = _is.readString(1, true);
		subjectId = _is.readString(2, true);
		options = (ArrayList<LiveVoteOptionInfo>) _is.read((Object) cache_options, 3, true);
		dataType = _is.read(dataType, 4, true);
		desc = _is.readString(5, false);
		// Both string lists are read against templates that hold one empty string, which only
		// marks their element type as String.
		voteResultOptionIds = (ArrayList<String>) _is.read((Object) cache_voteResultOptionIds, 6, false);
		voteOptionIds = (ArrayList<String>) _is.read((Object) cache_voteOptionIds, 7, false);
		voteCount = _is.read(voteCount, 8, false);
		subjectImage = _is.readString(9, false);
		selectMax = _is.read(selectMax, 10, false);
	}

	public int optionType;
	public String title;
	public String subjectId;
	public ArrayList<LiveVoteOptionInfo> options;
	public int dataType;
	public String desc;
	public ArrayList<String> voteResultOptionIds;
	public ArrayList<String> voteOptionIds;
	public int voteCount;
	public String subjectImage;
	public int selectMax;
	static ArrayList<LiveVoteOptionInfo> cache_options;
	static ArrayList<String> cache_voteResultOptionIds;
	static ArrayList<String> cache_voteOptionIds;
	static
	{
		// The options template holds one default LiveVoteOptionInfo so the reader can decode the
		// required list at tag 3.
		cache_options = new ArrayList<LiveVoteOptionInfo>();
		LiveVoteOptionInfo localLiveVoteOptionInfo = new LiveVoteOptionInfo();
		cache_options.add(localLiveVoteOptionInfo);

		cache_voteResultOptionIds = new ArrayList<String>();
		cache_voteResultOptionIds.add("");

		cache_voteOptionIds = new ArrayList<String>();
		cache_voteOptionIds.add("");
	}
}
