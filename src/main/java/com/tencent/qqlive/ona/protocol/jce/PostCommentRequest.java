/*
 * Carries the fields of a comment submission and converts them to and from the JCE tagged binary
 * format, using tags 0 to 9 in field order. writeTo always emits tags 0 to 2 and emits each later
 * field only when it is non-null. readFrom treats tags 0 to 2 as required and the rest as
 * optional. The static cache_lbsInfo is created lazily on the first read and then serves as the
 * type template for decoding tag 8.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

/*
 * 提交评论数据
 */ 
public final class PostCommentRequest extends JceStruct
{

	/**
	 * Prototype shared by every instance; readFrom passes it so the stream knows which struct type
	 * to build for tag 8.
	 */
	static LBSInfo cache_lbsInfo;
	public PostCommentRequest()
	{
		commentKey = "";

		postType = 0;

		reportType = 0;

		content = "";

		commentId = "";

		voteId = "";

		voteSubjectId = "";

		voteOptionId = "";

		// Null means no location is sent, since writeTo skips tag 8 when this field is null.
		lbsInfo = null;

		imageUrl = "";
	}
	
	public PostCommentRequest(String commentKey, int postType, int reportType, String content, String commentId, String voteId, String voteSubjectId, String voteOptionId, LBSInfo lbsInfo, String imageUrl)
	{
		this.commentKey = commentKey;
		this.postType = postType;
		this.reportType = reportType;
		this.content = content;
		this.commentId = commentId;
		this.voteId = voteId;
		this.voteSubjectId = voteSubjectId;
		this.voteOptionId = voteOptionId;
		this.lbsInfo = lbsInfo;
		this.imageUrl = imageUrl;
	}
	
	public String commentKey;
	public int postType;
	public int reportType;
	public String content;
	public String commentId;
	public String voteId;
	public String voteSubjectId;
	public String voteOptionId;
	public LBSInfo lbsInfo;
	public String imageUrl;
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(commentKey, 0);
		_os.write(postType, 1);
		_os.write(reportType, 2);
		if (null != content)
		{
			_os.write(content, 3);
		}
		if (null != commentId)
		{
			_os.write(commentId, 4);
		}
		if (null != voteId)
		{
			_os.write(voteId, 5);
		}
		if (null != voteSubjectId)
		{
			_os.write(voteSubjectId, 6);
		}
		if (null != voteOptionId)
		{
			_os.write(voteOptionId, 7);
		}
		if (null != lbsInfo)
		{
			_os.write(lbsInfo, 8);
		}
		if (null != imageUrl)
		{
			_os.write(imageUrl, 9);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		commentKey = _is.readString(0, true);
		postType = _is.read(postType, 1, true);
		reportType = _is.read(reportType, 2, true);
		content = _is.readString(3, false);
		commentId = _is.readString(4, false);
		voteId = _is.readString(5, false);
		voteSubjectId = _is.readString(6, false);
		voteOptionId = _is.readString(7, false);
		if (null == cache_lbsInfo)
		{
			cache_lbsInfo = new LBSInfo();
		}
		lbsInfo = (LBSInfo) _is.read(cache_lbsInfo, 8, false);
		imageUrl = _is.readString(9, false);
	}


}
