package com.tencent.qqlive.ona.circle;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;

/**
 * JCE struct for one feed operation item. The tags 0 to 7 used in writeTo and readFrom must stay
 * the same for the two to line up.
 */
public final class FeedOperatorData extends JceStruct {
    public String imageUrl = "";
    public String thumbUrl = "";
    public String videoUrl = "";
    public String text = "";
    public byte type = 0;
    public int position = 0;
    public boolean visible = true;
    public CircleCommentFeed feed = null;

    static  CircleCommentFeed defaultFeed;

    @Override
    public void writeTo(JceOutputStream oos) {
        // Null strings and a null feed are left out of the stream rather than written.
        if (imageUrl != null) {
            oos.a(imageUrl, 0);
        }
        if (thumbUrl != null) {
            oos.a(thumbUrl, 1);
        }
        if (videoUrl != null) {
            oos.a(videoUrl, 2);
        }
        if (text != null) {
            oos.a(text, 3);
        }

        oos.b(type, 4);
        oos.a(position, 5);
        oos.a(visible, 6);
        if (feed !=null)
            oos.a(feed, 7);
    }

    @Override
    public void readFrom(JceInputStream ois) {
        imageUrl = ois.a(0, false);
        thumbUrl = ois.a(1, false);
        videoUrl = ois.a(2, false);
        text = ois.a(3, false);
        type = ois.a(type, 4, false);
        position = ois.a(position, 5, false);
        visible = ois.a(visible, 6, false);

        // One static CircleCommentFeed is created on first read and shared by every instance as
        // the value passed with tag 7.
        if(defaultFeed == null){
            defaultFeed = new CircleCommentFeed();
        }
        feed = (CircleCommentFeed) ois.a(defaultFeed, 7, false);
    }

}
