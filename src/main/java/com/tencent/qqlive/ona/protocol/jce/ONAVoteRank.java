/*
 * Wraps one required CommentItem at JCE tag 0. readFrom builds the shared CommentItem prototype on
 * first use. writeTo writes the item without a null check, so it has to be set before serializing.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class ONAVoteRank extends JceStruct
{
    static CommentItem cache_commentItem;
    public CommentItem commentItem = null;

    public ONAVoteRank()
    {
    }

    public ONAVoteRank(CommentItem commentItem)
    {
        this.commentItem = commentItem;
    }

    @Override
    public void readFrom(JceInputStream inputStream)
    {
        if (cache_commentItem == null)
            cache_commentItem = new CommentItem();
        this.commentItem = ((CommentItem)inputStream.read(cache_commentItem, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(this.commentItem, 0);
    }
}
