/*
 * Listener for comment-list item events: generic actions, clicks, long clicks, view clicks, text
 * and toggle actions, mostly tied to a CommentDataItem and its view. It extends ActorInfoCallback,
 * and its three default methods do nothing, so implementers override only the ones they need.
 */
package com.tencent.qqlive.ona.utils;

import android.view.View;

import com.tencent.qqlive.ona.comment.CommentDataItem;

public interface ItemActionListener extends ActorInfoCallback {
    void onItemAction(int action, Object data);

    void onItemClick(CommentDataItem commentDataItem, View view);

    void onItemLongClick(CommentDataItem commentDataItem, View view);

    void onItemViewClick(CommentDataItem commentDataItem, View view, View view2);

    void onTextAction(String text);

    void onTextItemAction(String text, CommentDataItem item);

    void onToggleAction(boolean checked, CommentDataItem item);

    default void onFollowChanged(boolean follow, String vid, String from) {
    }

    default void onPropClick(String propId) {
    }

    default void setPanelVisibility(int visibility) {
    }
}
