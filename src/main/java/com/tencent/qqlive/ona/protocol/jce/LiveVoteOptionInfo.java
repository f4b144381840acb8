/*
 * Describes one vote option: an id, a title, a description, a vote count, a percent, an image, a
 * rich type and an optional Action. optionId and title are required on read and written
 * unconditionally. desc, imageUrl and action are written only when non-null, while the int fields
 * are written on every call.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class LiveVoteOptionInfo extends JceStruct
{

	public LiveVoteOptionInfo()
	{
		optionId = "";
		title = "";
		desc = "";
		voteCount = 0;
		percent = 0;
		imageUrl = "";
		richType = 0;
		action = null;
	}

	public LiveVoteOptionInfo(String optionId, String title, String desc, int voteCount, int percent, String imageUrl, int richType, Action action)
	{
		this.optionId = optionId;
		this.title = title;
		this.desc = desc;
		this.voteCount = voteCount;
		this.percent = percent;
		this.imageUrl = imageUrl;
		this.richType = richType;
		this.action = action;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(optionId, 0);
		_os.write(title, 1);
		if (null != desc)
		{
			_os.write(desc, 2);
		}
		_os.write(voteCount, 3);
		_os.write(percent, 4);
		if (null != imageUrl)
		{
			_os.write(imageUrl, 5);
		}
		_os.write(richType, 6);
		if (null != action)
		{
			_os.write(action, 7);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		optionId = _is.readString(0, true);
		title = _is.readString(1, true);
		desc = _is.readString(2, false);
		voteCount = _is.read(voteCount, 3, false);
		percent = _is.read(percent, 4, false);
		imageUrl = _is.readString(5, false);
		richType = _is.read(richType, 6, false);
		// The Action template is created lazily on the first readFrom and kept in the static
		// field, so every later call reuses it.
		if (cache_action == null)
		{
			cache_action = new Action();
		}
		action = (Action) _is.read(cache_action, 7, false);
	}

	public String optionId;
	public String title;
	public String desc;
	public int voteCount;
	public int percent;
	public String imageUrl;
	public int richType;
	public Action action;
	static Action cache_action;
}
