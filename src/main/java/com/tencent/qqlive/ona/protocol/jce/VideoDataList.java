package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class VideoDataList extends JceStruct {
    static ArrayList<VideoItemData> cache_videoList = new ArrayList<>();
    public String belongKey;
    public String cacheDataKey;
    public int downloadCopyRight;
    public boolean isAllData;
    public String moduleTitle;
    public String pageContext;
    public int uiType;
    public ArrayList<VideoItemData> videoList;

    static {
        // The single empty VideoItemData tells the stream which element type to decode for
        // videoList.
        cache_videoList.add(new VideoItemData());
    }

    public VideoDataList() {
        this.videoList = null;
        this.pageContext = "";
        // isAllData starts as true in both constructors, whereas the other scalar fields start at
        // zero.
        this.isAllData = true;
        this.uiType = 0;
        this.belongKey = "";
        this.downloadCopyRight = 0;
        this.cacheDataKey = "";
        this.moduleTitle = "";
    }

    public VideoDataList(ArrayList<VideoItemData> videoList, String pageContext, boolean isAllData, int uiType, String belongKey, int downloadCopyRight, String cacheDataKey, String moduleTitle) {
        this.videoList = null;
        this.pageContext = "";
        this.isAllData = true;
        this.uiType = 0;
        this.belongKey = "";
        this.downloadCopyRight = 0;
        this.cacheDataKey = "";
        this.moduleTitle = "";
        this.videoList = videoList;
        this.pageContext = pageContext;
        this.isAllData = isAllData;
        this.uiType = uiType;
        this.belongKey = belongKey;
        this.downloadCopyRight = downloadCopyRight;
        this.cacheDataKey = cacheDataKey;
        this.moduleTitle = moduleTitle;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.videoList, 0);
        if (this.pageContext != null) {
            _os.write(this.pageContext, 1);
        }
        // The boolean and int fields are primitives and are always written, even though readFrom
        // marks tags 2, 3 and 5 as optional.
        _os.write(this.isAllData, 2);
        _os.write(this.uiType, 3);
        if (this.belongKey != null) {
            _os.write(this.belongKey, 4);
        }
        _os.write(this.downloadCopyRight, 5);
        if (this.cacheDataKey != null) {
            _os.write(this.cacheDataKey, 6);
        }
        if (this.moduleTitle != null) {
            _os.write(this.moduleTitle, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.videoList = (ArrayList) _is.read((Object) cache_videoList, 0, true);
        this.pageContext = _is.readString(1, false);
        this.isAllData = _is.read(this.isAllData, 2, false);
        this.uiType = _is.read(this.uiType, 3, false);
        this.belongKey = _is.readString(4, false);
        this.downloadCopyRight = _is.read(this.downloadCopyRight, 5, false);
        this.cacheDataKey = _is.readString(6, false);
        this.moduleTitle = _is.readString(7, false);
    }
}
