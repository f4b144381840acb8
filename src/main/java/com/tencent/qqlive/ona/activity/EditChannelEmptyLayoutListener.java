/*
 * An ActionCallback for EditChannelListActivity whose onAction returns without acting, so
 * triggering it changes no state.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.view.ActionCallback;

/** EditChannelListActivity 使用的 ActionCallback，回调为空实现。 */
class EditChannelEmptyLayoutListener implements ActionCallback {
    final EditChannelListActivity activity;

    EditChannelEmptyLayoutListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {}
}
