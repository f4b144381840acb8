/*
 * Describes an image as a JCE struct: a URL at tag 0, then an optional preview URL, an int flag,
 * an optional Action and an optional list of MarkLabel at tags 1 to 4. Only imageUrl is required
 * on read, and it is written with no null check. The Action and label-list prototypes are static,
 * created on first decode and shared by all instances.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoImage extends JceStruct {
    static Action cache_action;
    static ArrayList<MarkLabel> cache_markLabelList;
    public Action action;
    public String imagePreUrl;
    public String imageUrl;
    public ArrayList<MarkLabel> markLabelList;
    public int videoFlag;

    public VideoImage() {
        this.imageUrl = "";
        this.imagePreUrl = "";
        this.videoFlag = 0;
        this.action = null;
        this.markLabelList = null;
    }

    public VideoImage(String imageUrl, String imagePreUrl, int videoFlag, Action action, ArrayList<MarkLabel> markLabelList) {
        this.imageUrl = "";
        this.imagePreUrl = "";
        this.videoFlag = 0;
        this.action = null;
        this.markLabelList = null;
        this.imageUrl = imageUrl;
        this.imagePreUrl = imagePreUrl;
        this.videoFlag = videoFlag;
        this.action = action;
        this.markLabelList = markLabelList;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.imageUrl, 0);
        if (this.imagePreUrl != null) {
            _os.write(this.imagePreUrl, 1);
        }
        // videoFlag is a primitive and is always written, while readFrom treats tag 2 as optional.
        _os.write(this.videoFlag, 2);
        if (this.action != null) {
            _os.write(this.action, 3);
        }
        if (this.markLabelList != null) {
            _os.write(this.markLabelList, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.imageUrl = _is.readString(0, true);
        this.imagePreUrl = _is.readString(1, false);
        this.videoFlag = _is.read(this.videoFlag, 2, false);
        if (cache_action == null) {
            cache_action = new Action();
        }
        this.action = (Action) _is.read(cache_action, 3, false);
        // The label prototype holds one empty MarkLabel so the decoder knows the element type of
        // the list at tag 4.
        if (cache_markLabelList == null) {
            cache_markLabelList = new ArrayList<>();
            cache_markLabelList.add(new MarkLabel());
        }
        this.markLabelList = (ArrayList) _is.read((Object) cache_markLabelList, 4, false);
    }
}
