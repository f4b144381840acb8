/*
 * A shared singleton posts votes and reports outcomes to weakly held listeners. vote queues a
 * message so that VoteHandler applies an optimistic +1 update on the main looper, then sends the
 * request. onResult builds result data from whatever request and response come back, then posts a
 * VoteResultTask to that same handler. As a result, listeners are called back on the main thread
 * for both the local update and the server result.
 */
package com.tencent.qqlive.ona.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GetVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.GetVoteResponse;
import com.tencent.qqlive.ona.protocol.jce.PostVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.PostVoteResponse;
import com.tencent.qqlive.ona.protocol.jce.VoteData;

public class VoteModel implements ResultCallback {
    private static VoteModel instance;

    private VoteModel() {}

    public static VoteModel getInstance() {
        if (instance == null) {
            instance = new VoteModel();
        }
        return instance;
    }

    public void addListener(VoteListener l) {
        listeners.add(l);
    }

    public void removeListener(VoteListener l) {
        listeners.remove(l);
    }

    public void vote(VoteData data) {
        if ((null == data) || (null == data.voteKey)) {
            return;
        }

        // The local update is queued before the network send. Listeners therefore first get a
        // cached result (isCached true), then the server's result.
        Message msg = handler.obtainMessage(0);
        msg.obj = data;
        handler.sendMessage(msg);
        int requestId = ProtocolManager.nextRequestId();
        PostVoteRequest request = new PostVoteRequest();
        request.voteKey = data.voteKey;
        ProtocolManager.getInstance().send(requestId, request, this);
    }
    
    void applyLocalVote(VoteData data) {
        VoteData voteData = new VoteData();
        // Builds a new object instead of changing the input; for example likeNumber 10 and
        // votedCount 2 become 11 and 3.
        voteData.likeNumber = data.likeNumber + 1;
        voteData.votedCount = data.votedCount + 1;
        voteData.voteKey = data.voteKey;
        voteData.voteLimit = data.voteLimit;
        listeners.forEach(new VoteSuccessTask(this, voteData));
    }

    @Override
    public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
        int errorCode;
        VoteData data = new VoteData();
        int operationType;

        // For both request types, data starts with only the voteKey. On success it is replaced by
        // the server's voteData; otherwise listeners get the error code with key-only data.
        if (request instanceof GetVoteRequest) { // 查询操作
            operationType = 1;
            data.voteKey = ((GetVoteRequest) request).voteKey;
            if ((0 == errCode) && (null != response)) {
                GetVoteResponse rsp = (GetVoteResponse) response;
                errorCode = rsp.errCode;
                data = (0 == rsp.errCode) ? rsp.voteData : data;
            } else {
                errorCode = errCode;
            }
        } else if (request instanceof PostVoteRequest) { // 投票操作
            operationType = 2;
            data.voteKey = ((PostVoteRequest) request).voteKey;
            if ((0 == errCode) && (null != response)) {
                PostVoteResponse rsp = (PostVoteResponse) response;
                errorCode = rsp.errCode;
                data = (0 == rsp.errCode) ? rsp.voteData : data;
            } else {
                errorCode = errCode;
            }
        } else {
            // An unknown request type is reported as error 1000000 with operation type 0 and empty
            // data.
            errorCode = 1000000;
            operationType = 0;
        }

        handler.post(new VoteResultTask(this, errorCode, data, operationType));
    }

    /**
     * Package-private so VoteResultTask can iterate it.
     */
    WeakRefList<VoteListener> listeners = new WeakRefList<VoteListener>();
    private Handler handler = new VoteHandler(this, Looper.getMainLooper());
}
