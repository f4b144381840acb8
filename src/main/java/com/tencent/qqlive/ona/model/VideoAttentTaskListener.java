/*
 * Receives the bound task queue's events for the model's option requests. Status events either
 * pass a request's items to listeners or make the model rebuild its pending list. When a request
 * finishes, it leaves pendingRequests, its returned items are merged into attentItems,
 * attentStates and updateCount and written to the database, and listeners are notified. It changes
 * the model's package-private fields under the same monitors the model uses.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.NoOpRequestCallback;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentOptionResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.Iterator;

class VideoAttentTaskListener extends NoOpRequestCallback {

    final VideoAttentModel model;

    VideoAttentTaskListener(VideoAttentModel model) {
        this.model = model;
    }

    @Override
    public void onTaskStatus(int id, int status, TaskResponse resp) {
        // Only events with id 0 are handled.
        if (id == 0) {
            switch (status) {
                case 10001:
                    // Status 10001 passes the request's own items to listeners with code 0.
                    if (resp.response instanceof VideoAttentOptionRequest) {
                        VideoAttentOptionRequest req = (VideoAttentOptionRequest) resp.response;
                        VideoAttentModel.dispatchResult(this.model, 0, req.attentKeyList);
                        return;
                    }
                    return;
                case 10003:
                case 10004:
                    // Statuses 10003 and 10004 make the model rebuild pendingRequests from the
                    // queue.
                    this.model.refreshPendingRequests();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onTaskResponse(int errCode, JceStruct req, JceStruct rsp, PendingTask task) {
        synchronized (this.model.pendingRequests) {
            // Removed first, whatever the result, so isAttention and getAttentItems stop
            // overlaying this request.
            this.model.pendingRequests.remove(req);
        }
        // The casts rely on only option requests being sent under this listener's key, as
        // submitAttentionRequest does.
        VideoAttentOptionRequest oreq = (VideoAttentOptionRequest) req;
        VideoAttentOptionResponse oresp = (VideoAttentOptionResponse) rsp;
        Object[] objArr = new Object[5];
        objArr[0] = Integer.valueOf(oreq.attentKeyList != null ? oreq.attentKeyList.size() : -1);
        objArr[1] = Byte.valueOf(oreq.option);
        objArr[2] = Integer.valueOf(errCode);
        objArr[3] = Integer.valueOf(oresp != null ? oresp.errCode : -1);
        objArr[4] = Integer.valueOf((oresp == null || oresp.attentItemList == null) ? -1 : oresp.attentItemList.size());
        AppLog.info("VideoAttentOptionModel", String.format("onTaskFinish(req.  upload.size=%d option=%d) errCode=%d resp.errCode=%d list.size=%d", objArr));
        if (errCode == 0) {
            // Merging happens only when the server reports no error and returns at least one item.
            if (oresp.errCode == 0 && oresp.attentItemList != null && oresp.attentItemList.size() > 0) {
                synchronized (this.model.attentItems) {
                    VideoAttentItem old;
                    Iterator it = oresp.attentItemList.iterator();
                    while (it.hasNext()) {
                        VideoAttentItem attent = (VideoAttentItem) it.next();
                        // A state-1 item enters both maps; its mark counts as new only when its
                        // time exceeds lastDataVersion and the replaced item had none. Example:
                        // lastDataVersion 100, time 120 and no old item add one to updateCount;
                        // time 80 is zeroed instead.
                        if (attent.attentState == (byte) 1) {
                            this.model.attentStates.put(attent.attentKey, attent);
                            old = (VideoAttentItem) this.model.attentItems.put(attent.attentKey, attent);
                            if (attent.updatetime > this.model.lastDataVersion) {
                                if (old == null || old.updatetime == 0) {
                                    this.model.updateCount = this.model.updateCount + 1;
                                }
                            } else {
                                attent.updatetime = 0;
                            }
                        } else {
                            // A state-0 item stays in attentStates with state 0 but leaves
                            // attentItems; a removed item's mark is subtracted, never taking
                            // updateCount below 0.
                            if (attent.attentState == (byte) 0) {
                                this.model.attentStates.put(attent.attentKey, attent);
                                old = (VideoAttentItem) this.model.attentItems.remove(attent.attentKey);
                                if (old != null && old.updatetime > 0) {
                                    if (this.model.updateCount > 0) {
                                        this.model.updateCount = this.model.updateCount - 1;
                                    }
                                    old.updatetime = 0;
                                }
                            }
                        }
                    }
                    // Saving the same list makes saveList delete the state-0 keys and replace the
                    // state-1 rows; this runs while the cache lock is still held.
                    this.model.database.saveList(this.model.userId, oresp.attentItemList);
                }
            }
            // Listeners receive the server's code with the request's items, not the server's list.
            VideoAttentModel.dispatchResult(this.model, oresp.errCode, oreq.attentKeyList);
        } else {
            // On a failed request listeners get the queue's errCode and no list.
            VideoAttentModel.dispatchResult(this.model, errCode, null);
        }
        return false;
    }
}
