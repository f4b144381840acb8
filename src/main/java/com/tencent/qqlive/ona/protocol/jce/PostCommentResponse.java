/*
 * Holds the result of a comment submission: an error code at tag 0 and an optional list of comment
 * items at tag 1, encoded and decoded with JCE.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

/**
 * 提交评论，返回数据
 */
public final class PostCommentResponse extends JceStruct
{

	static ArrayList<CommentItem> cache_commentList;
	public PostCommentResponse()
	{
		errCode = 0;

		commentList = null;
	}
	
	public PostCommentResponse(int errCode, ArrayList<CommentItem> commentList)
	{
		this.errCode = errCode;
		this.commentList = commentList;
	}
	
	public int errCode;
	public ArrayList<CommentItem> commentList;
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(errCode, 0);
		if (null != commentList)
		{
			_os.write(commentList, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		errCode = _is.read(errCode, 0, true);
		if (null == cache_commentList)
		{
			// This one-element list is built once and acts as a type template: its single default
			// CommentItem tells the decoder what each element of tag 1 is.
			cache_commentList = new ArrayList<CommentItem>();
			CommentItem _tmp_cache_element_commentList = new CommentItem();
			cache_commentList.add(_tmp_cache_element_commentList);
		}
		commentList = (ArrayList<CommentItem>) _is.read((Object) cache_commentList, 1, false);
	}


}
