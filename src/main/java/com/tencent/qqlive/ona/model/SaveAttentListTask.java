/*
 * Runnable that saves a given list of attention items through the model's database, using the
 * model's user id as read when it runs.
 */
package com.tencent.qqlive.ona.model;

import java.util.List;

class SaveAttentListTask implements Runnable {

    final VideoAttentModel model;

    final List items;

    SaveAttentListTask(VideoAttentModel model, List items) {
        this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        this.model.database.saveList(this.model.userId, this.items);
    }
}
