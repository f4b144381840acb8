/*
 * Loads the media offered when writing a circle post: screenshots when mediaType is 0 and short
 * videos when it is 1, fetched with CircleGetScreenShotsRequest. loadMedia records the type and
 * hands LoadScreenShotsTask to the thread pool, which serves memory or cache first and then starts
 * a network refresh. Replies pass through the parse methods, each treating a null response as
 * failure or emptiness, and a refresh reply holding images or videos is written to a cache file
 * named after writeInfo.dataKey. cacheEnabled and mediaType are package-visible because
 * LoadScreenShotsTask reads them.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CircleGetScreenShotsRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetScreenShotsResponse;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;

import java.util.ArrayList;
import java.util.List;

public class CirclePublishModel extends PagedListModel<WriteCircleMsgInfo> {
    boolean cacheEnabled = true;
    private String cacheDir = null;
    private WriteCircleMsgInfo writeInfo;
    /**
     * 0 fills friendsScreenShotList and 1 fills circleShortVideoList; any other value yields an
     * empty WriteCircleMsgInfo.
     */
    int mediaType = 0;

    public CirclePublishModel(WriteCircleMsgInfo msg) {
        this.writeInfo = msg;
        // No next page is assumed until a network or cached reply says otherwise.
        this.hasNextPage = false;
        this.cacheDir = CachePaths.getFriendsScreenShotModelPath();
    }

    public void loadMedia(int mediaType) {
        // Stored before the task starts, because the task and every later request read the type
        // from this field.
        this.mediaType = mediaType;
        ThreadPoolManager.getInstance().execute(new LoadScreenShotsTask(this));
    }

    @Override
    public void onRefresh() {
        // Loads only when nothing is held yet, reusing the last mediaType; with data present the
        // call does nothing.
        if (this.dataList.isEmpty()) {
            loadMedia(this.mediaType);
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    protected int sendRefreshRequest() {
        this.firstRequestId = ProtocolManager.nextRequestId();

        String vid = "";

        // The video id is sent only for non-outer posts that have one; otherwise the request
        // carries an empty vid.
        if (!this.writeInfo.isOuter && !TextUtils.isEmpty(this.writeInfo.vid)) {
            vid = this.writeInfo.vid;
        }

        CircleGetScreenShotsRequest request = new CircleGetScreenShotsRequest(
                this.writeInfo.dataKey, this.attachInfo, vid, this.mediaType);
        ProtocolManager.getInstance().send(this.firstRequestId, request, this);
        return this.firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        this.nextRequestId = ProtocolManager.nextRequestId();
        CircleGetScreenShotsRequest request = new CircleGetScreenShotsRequest(
                this.writeInfo.dataKey, this.attachInfo, this.writeInfo.vid, this.mediaType);
        ProtocolManager.getInstance().send(this.nextRequestId, request, this);
        return this.nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        // A null response yields -862; otherwise the server's errCode is returned as is, with 0
        // meaning success.
        int errCode = -862;
        if (response != null) {
            CircleGetScreenShotsResponse oriResponse = (CircleGetScreenShotsResponse) response;
            errCode = oriResponse.errCode == 0 ? 0 : oriResponse.errCode;
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        // A null response gives an empty page context here and no next page below.
        return response == null ? "" : ((CircleGetScreenShotsResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((CircleGetScreenShotsResponse) response).hasNextPage;
    }

    @Override
    protected ArrayList<WriteCircleMsgInfo> parseDataList(JceStruct response,
            boolean isReferesh) {
        // Wraps the whole reply in a single WriteCircleMsgInfo holding only the list for the
        // current mediaType; a null response returns null rather than an empty list.
        ArrayList<WriteCircleMsgInfo> retList = null;
        if (response != null) {
            retList = new ArrayList<WriteCircleMsgInfo>();
            CircleGetScreenShotsResponse oriResponse = (CircleGetScreenShotsResponse) response;
            WriteCircleMsgInfo msgInfo = new WriteCircleMsgInfo();
            if (mediaType == 0) {
                msgInfo.friendsScreenShotList = convertScreenShots(oriResponse.imageList);
            }

            if (mediaType == 1) {
                msgInfo.circleShortVideoList = oriResponse.videoList;
            }
            retList.add(msgInfo);
        }
        return retList;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct response,
            boolean isReferesh, int interval) {
        super.onLoadSuccessProcessData(response, isReferesh, interval);
        // Only refresh replies are cached, and only when they carry at least one image or video,
        // so an empty reply leaves an earlier cache file in place.
        if ((isReferesh) && (this.cacheEnabled)) {
            CircleGetScreenShotsResponse oriResponse = (CircleGetScreenShotsResponse) response;
            if ((oriResponse != null)
                    && (((oriResponse.imageList != null) && (!oriResponse.imageList.isEmpty())) || ((oriResponse.videoList != null) && (!oriResponse.videoList.isEmpty())))) {
                ProtocolPackage.writeToCache(oriResponse, getCachePath());
            }
        }
    }

    final String getCachePath() {
        // The path depends on dataKey alone, so both media types read and write the same file.
        return this.cacheDir + "/" + this.writeInfo.dataKey;
    }

    /**
     * Returns an empty list for null or empty input and skips null entries; each result copies
     * url, thumbnail and play time and is tagged as a friends screenshot.
     */
    static ArrayList<SingleScreenShotInfo> convertScreenShots(
            List<CircleMsgImageUrl> dataList) {
        ArrayList<SingleScreenShotInfo> targetList = new ArrayList<SingleScreenShotInfo>();
        if ((dataList != null) && (!dataList.isEmpty())) {
            for (CircleMsgImageUrl src : dataList) {
                if (src != null) {
                    SingleScreenShotInfo target = new SingleScreenShotInfo();
                    target.setUrl(src.url);
                    target.setThumbUrl(src.thumbUrl);
                    target.setPlayTime(src.time);
                    target.setImageFrom(ImageFrom.FRIENDS_SCREEN_SHOT);
                    targetList.add(target);
                }
            }
        }

        return targetList;
    }
}
