/*
 * Runnable used to persist an item whose update mark was cleared; on run it saves the held list
 * under the model's current user id.
 */
package com.tencent.qqlive.ona.model;

import java.util.List;

class SaveAttentUpdateTask implements Runnable {

    final VideoAttentModel model;

    final List items;

    SaveAttentUpdateTask(VideoAttentModel model, List items) {
        this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        this.model.database.saveList(this.model.userId, this.items);
    }
}
