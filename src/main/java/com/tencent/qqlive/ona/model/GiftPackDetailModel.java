/*
 * Loads the details of one gift pack, given by the packId from construction: cd key, tips text,
 * key/value rows and hyperlink keywords. requestId doubles as the in-flight marker, with -1
 * meaning nothing pending, so sendRequest never sends a second request while one is outstanding.
 * Every result path sets it back to -1. loadData sends on first use and afterwards reports the
 * stored data at once, while requestIfNotPending sends again even after a successful load. Replies
 * come back through onResult, which passes successful ones to handleResponse under the same lock.
 */
package com.tencent.qqlive.ona.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.protocol.jce.KVItem;

import java.util.ArrayList;

public class GiftPackDetailModel extends DelayedLoadModel implements ResultCallback {

    protected String cdKey;
    /**
     * Set only after a successful reply and never cleared, so later loadData calls report stored
     * data without a request.
     */
    private boolean loaded = false;
    protected ArrayList<KVItem> kvItems = new ArrayList<>();
    protected ArrayList<HyperlinksKeyWord> keyWords = new ArrayList<>();
    private String tips;
    /**
     * -1 means no request is in flight; any other value is the id of the pending request.
     */
    protected int requestId = -1;
    protected String packId;

    public GiftPackDetailModel(String packId) {
        this.packId = packId;
    }

    public void loadData() {
        synchronized (this) {
            if (!loaded) {
                sendRequest();
            } else {
                notifyLoadFinish(this, 0, true, false);
            }
        }
    }

    public void requestIfNotPending() {
        synchronized (this) {
            if (requestId == -1) {
                sendRequest();
            }
        }
    }

    public ArrayList<KVItem> getKvItems() {
        return kvItems;
    }

    public ArrayList<HyperlinksKeyWord> getKeyWords() {
        return keyWords;
    }

    public String getCdKey() {
	    return cdKey;
    }

    public String getTips() {
	    return tips;
    }

    public boolean isDataEmpty() {
        // Keywords and tips are not checked, so a reply carrying only those still counts as empty.
        return TextUtils.isEmpty(cdKey) && com.tencent.qqlive.common.CollectionUtils.isEmpty(kvItems);
    }

    protected int sendRequest() {
        if (requestId != -1) {
            return requestId;
        }

        requestId = ProtocolManager.nextRequestId();
        JceStruct request = buildRequest();
        ProtocolManager.getInstance().send(requestId, request, this);

        return requestId;
    }

    private JceStruct buildRequest() {
        return new GameGiftPackDetailsRequest(packId);
    }

    @Override
    public void onResult(int seq, int errCode, JceStruct request, JceStruct rsp) {
        synchronized (this) {
            if (errCode != 0 || rsp == null) {
                requestId = -1;
                notifyLoadFinish(this, errCode, true, false);
                return;
            }
            // Runs under the same lock as loadData and requestIfNotPending, so loaded and
            // requestId change together with the data.
            handleResponse(seq, request, rsp, true);
        }
    }

    public void handleResponse(int seq, JceStruct request, JceStruct resp, boolean isRefresh) {
        GameGiftPackDetailsResponse response = (GameGiftPackDetailsResponse) resp;
        int errCode = response.errCode;
        if (response.errCode != 0) {
            requestId = -1;
            // An error reply leaves the previously loaded fields untouched.
            notifyLoadFinish(this, errCode, isRefresh, false);
            return;
        }

        cdKey = response.cdKey;
	    tips = response.tips;
        // A null or empty list in a successful reply keeps the previous rows instead of clearing
        // them.
        if (!com.tencent.qqlive.common.CollectionUtils.isEmpty(response.kvItemList)) {
            kvItems.clear();
            kvItems.addAll(response.kvItemList);
        }
        if (!com.tencent.qqlive.common.CollectionUtils.isEmpty(response.keyWordList)) {
        	keyWords.clear();
        	keyWords.addAll(response.keyWordList);
        }
        loaded = true;
        // Cleared so that a later requestIfNotPending can send again.
        requestId = -1;
        notifyLoadFinish(this, errCode, true, false);
    }

}
