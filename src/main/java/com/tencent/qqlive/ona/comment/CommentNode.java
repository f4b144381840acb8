/*
 * Mutable tree node for buildTree: holds one CommentDataItem and a child list that starts empty
 * and is changed directly through getChildren, which returns the list itself.
 */
package com.tencent.qqlive.ona.comment;

import java.util.ArrayList;
import java.util.List;

public class CommentNode {
    private CommentDataItem dataItem;
    private List<CommentNode> children = new ArrayList<CommentNode>();

    public CommentDataItem getDataItem() {
        return dataItem;
    }

    public void setDataItem(CommentDataItem dataItem) {
        this.dataItem = dataItem;
    }

    public List<CommentNode> getChildren() {
        return children;
    }
}
