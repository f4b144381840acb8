/*
 * Carries one feed operation (media URLs, text, type, position, visibility and a comment feed) as
 * a JCE struct under tags 0 to 7. writeTo and readFrom use the same tag numbers. Null strings and
 * a null feed are skipped on write, and every field is read as optional.
 */
package com.tencent.qqlive.ona.circle;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;

public final class FeedOperatorData extends JceStruct {
    public String imageUrl = "";
    public String thumbUrl = "";
    public String videoUrl = "";
    public String text = "";
    public byte type = 0;
    public int position = 0;
    public boolean visible = true;
    public CircleCommentFeed feed = null;

    /**
     * Shared prototype for the tag-7 struct read. It is created on the first readFrom and then
     * reused by every instance.
     */
    static  CircleCommentFeed defaultFeed;

    @Override
    public void writeTo(JceOutputStream oos) {
        // Each string is written only when non-null, so a reader may find tags 0 to 3 absent.
        if (imageUrl != null) {
            oos.write(imageUrl, 0);
        }
        if (thumbUrl != null) {
            oos.write(thumbUrl, 1);
        }
        if (videoUrl != null) {
            oos.write(videoUrl, 2);
        }
        if (text != null) {
            oos.write(text, 3);
        }

        oos.write(type, 4);
        oos.write(position, 5);
        oos.write(visible, 6);
        if (feed !=null)
            oos.write(feed, 7);
    }

    @Override
    public void readFrom(JceInputStream ois) {
        imageUrl = ois.readString(0, false);
        thumbUrl = ois.readString(1, false);
        videoUrl = ois.readString(2, false);
        text = ois.readString(3, false);
        // For primitive reads, the current field value is passed as the default that is kept when
        // the tag is absent.
        type = ois.read(type, 4, false);
        position = ois.read(position, 5, false);
        visible = ois.read(visible, 6, false);

        if(defaultFeed == null){
            defaultFeed = new CircleCommentFeed();
        }
        // The cast depends on the prototype being a CircleCommentFeed, so that the read produces
        // that type for tag 7.
        feed = (CircleCommentFeed) ois.read(defaultFeed, 7, false);
    }

}
