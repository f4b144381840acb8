/*
 * Keeps a long poll open to the TV so the phone learns of play state, clarity, volume and TV
 * notices pushed from it. start takes a fresh id from LongPollManager and sends the first poll.
 * Each matching result stores the four lists, advances maxSeq, sends the next poll with that seq,
 * and then posts the error code to listeners. stop sets the id to -1, which both drops later
 * results and ends the re-poll chain.
 */
package com.tencent.qqlive.projection.sdk.control;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneRequest;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneResponse;
import com.tencent.qqlive.projection.sdk.jce.PushClarityData;
import com.tencent.qqlive.projection.sdk.jce.TVInfo;
import com.tencent.qqlive.projection.sdk.jce.Tv2PhoneNotify;
import com.tencent.qqlive.projection.sdk.jce.VolumeData;
import com.tencent.qqlive.projection.sdk.net.NetworkTypes;
import com.tencent.qqlive.projection.sdk.longpoll.LongPollManager;
import com.tencent.qqlive.projection.sdk.longpoll.ResultCallback;
import com.tencent.qqlive.projection.sdk.util.Logger;

import java.util.ArrayList;

public class Push2PhoneModel extends AsyncCallbackHost implements ResultCallback {
    /**
     * Id of the current poll; results carrying any other id are ignored.
     */
    private int requestId;
    private TVInfo tvInfo;
    private String msg;
    /**
     * Highest seq taken from the first item of each returned list, sent back as request.seq in the
     * next poll.
     */
    private long maxSeq;
    private ArrayList<Push2PhoneData> push2PhoneDataList;
    private ArrayList<PushClarityData> clarityDataList;
    private ArrayList<VolumeData> volumeDataList;
    private ArrayList<Tv2PhoneNotify> tv2PhoneNotifyList;

    public Push2PhoneModel(TVInfo tvInfo) {
        // -1 marks that no poll is running.
        requestId = -1;
        maxSeq = 0;
        this.tvInfo = tvInfo;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<Push2PhoneData> getPush2PhoneDataList() {
        return push2PhoneDataList;
    }

    public ArrayList<PushClarityData> getClarityDataList() {
        return clarityDataList;
    }

    public ArrayList<VolumeData> getVolumeDataList() {
        return volumeDataList;
    }

    public ArrayList<Tv2PhoneNotify> getTv2PhoneNotifyList() {
        return tv2PhoneNotifyList;
    }

    /**
     * After this, getTv2PhoneNotifyList returns null until the next successful poll sets the list
     * again.
     */
    public void clearTv2PhoneNotifyList() {
        tv2PhoneNotifyList = null;
    }

    public void start() {
        // The previous poll is cancelled and a new id is taken, so results still arriving for the
        // old id fail the check in onResult.
        if (requestId != -1) {
            LongPollManager.getInstance().cancelRequest(requestId);
        }

        requestId = LongPollManager.nextRequestId();
        sendPollRequest();
    }

    public void stop() {
        if (requestId != -1) {
            LongPollManager.getInstance().cancelRequest(requestId);
            requestId = -1;
        }
    }

    private void  sendPollRequest() {
        // After stop() no poll is sent, so a result already past the id check ends the polling.
        if (requestId == -1) {
            return;
        }
        Push2PhoneRequest request = new Push2PhoneRequest();
        // Only maxSeq is sent; the first poll after construction sends 0.
        request.seq = maxSeq;
        TVInfo tv = new TVInfo();
        if (tvInfo != null) {
            tv.tvGuid = tvInfo.tvGuid;
            tv.tvSkey = tvInfo.tvSkey;
        }

        // 重新发送前先取消同一请求号的旧请求.
        LongPollManager.getInstance().cancelRequest(requestId);
        LongPollManager.getInstance().send(requestId, request, tv, this);
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        // This check also filters results after stop(), since requestId is then -1.
        if (requestId == this.requestId) {
            msg = null;
            if (errCode == 0) {
                if (response != null) {
                    Push2PhoneResponse rsp = (Push2PhoneResponse) response;
                    msg = rsp.msg;
                    errCode = rsp.errCode;
                    // The lists are replaced only when the TV reports errCode 0. On any error the
                    // previous lists stay readable through the getters.
                    if (rsp.errCode == 0) {
                        push2PhoneDataList = rsp.vecPush2PhoneData;
                        if (push2PhoneDataList != null && push2PhoneDataList.size() > 0) {
                            // Only the first item of each list feeds maxSeq. Example: with maxSeq
                            // 10 and first items of seq 12, 15 and 9 in the play, clarity and
                            // volume lists, maxSeq goes 12, then 15, stays 15, and the next poll
                            // sends 15.
                            Push2PhoneData phone2TvData = push2PhoneDataList.get(0);
                            if (phone2TvData != null) {
                                maxSeq = Math.max(maxSeq, phone2TvData.seq);
                                if (Logger.debugEnabled) {
                                    ProVideoInfo vi = phone2TvData.stProVideoInfo;
                                    if (vi != null) {
                                        String str = "cid:" + vi.cid + " vid:" + vi.vid +
                                                " status:" + vi.playStatus +
                                                " clarity:" + vi.clarity +
                                                "  offset:" + vi.offset + " all_time:" + vi.alltime;
                                        Logger.debug("Push2PhoneModel", "videoInfo:" + str);
                                    }
                                }
                            }
                        }

                        clarityDataList = rsp.vecPushClarityData;
                        if (clarityDataList != null && clarityDataList.size() > 0) {
                            PushClarityData claritydata = clarityDataList.get(0);
                            if (claritydata != null) {
                                maxSeq = Math.max(maxSeq, claritydata.seq);
                            }
                        }

                        volumeDataList = rsp.vecVolumeData;
                        if (volumeDataList != null && volumeDataList.size() > 0) {
                            VolumeData volumeData = volumeDataList.get(0);
                            if (volumeData != null) {
                                maxSeq = Math.max(maxSeq, volumeData.seq);
                            }
                        }

                        tv2PhoneNotifyList = rsp.vecTv2PhoneNotify;
                        if (tv2PhoneNotifyList != null && tv2PhoneNotifyList.size() > 0) {
                            Tv2PhoneNotify notify = tv2PhoneNotifyList.get(0);
                            if (notify != null) {
                                maxSeq = Math.max(maxSeq, notify.seq);
                            }
                        }

                    }
                } else {
                    errCode = -841;
                }
            }
            // When no network is reported, the thread that delivered this result blocks for 7000
            // ms before re-polling, which spaces out polls while offline. An interrupt is only
            // printed, and the poll goes ahead.
            if (! NetworkTypes.isNetworkAvailable()) {
                try {
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The next poll is sent before the result is posted. Listeners run later on the main
            // thread, so by then a newer result may already have replaced the stored lists.
            sendPollRequest();
            notifyResult(this, errCode);

            Logger.info("Push2PhoneModel", "errCode:" + errCode + "  msg:" +msg + " maxSeq:" + maxSeq);
        }
    }
    
}
