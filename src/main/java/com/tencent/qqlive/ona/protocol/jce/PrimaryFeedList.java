/*
 * Pairs a title with a list of primary feed items and encodes both as required JCE fields, with
 * the title at tag 0 and the list at tag 1.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class PrimaryFeedList extends JceStruct
{

	static ArrayList<CirclePrimaryFeed> cache_feedList;
	
	public String feedTitle;
	public ArrayList<CirclePrimaryFeed> feedList;
	public PrimaryFeedList()
	{
		feedTitle = "";

		feedList = null;
	}
	
	public PrimaryFeedList(String feedTitle, ArrayList<CirclePrimaryFeed> feedList)
	{
		this.feedTitle = feedTitle;
		this.feedList = feedList;
	}
	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(feedTitle, 0);
		_os.write(feedList, 1);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		feedTitle = _is.readString(0, true);
		if (null == cache_feedList)
		{
			cache_feedList = new ArrayList<CirclePrimaryFeed>();
			CirclePrimaryFeed _tmp_cache_element_feedList = new CirclePrimaryFeed();
			cache_feedList.add(_tmp_cache_element_feedList);
		}
		// Required, so decoding fails without tag 1; the lazily built one-element list only tells
		// the decoder which element type to create.
		feedList = (ArrayList<CirclePrimaryFeed>) _is.read((Object) cache_feedList, 1, true);
	}


}
