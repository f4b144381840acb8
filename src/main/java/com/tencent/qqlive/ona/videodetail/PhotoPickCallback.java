/*
 * Receives the album picker's result for CommentInputPresenter, reopens the input dialog and
 * records the picked photo.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.photo.activity.PhotoReplaceListener;

import java.util.ArrayList;

class PhotoPickCallback implements PhotoReplaceListener {
    final CommentInputPresenter owner;

    PhotoPickCallback(CommentInputPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void replacePhotos(ArrayList<String> absolutePathList, ArrayList<SingleScreenShotInfo> photoInfoList) {
        // A null or empty list leaves any earlier imagePath unchanged.
        if (absolutePathList != null && absolutePathList.size() > 0) {
            owner.emoticonView.show();
            // Only the first path is kept, and it is what a later submit with location sends as
            // the photo.
            owner.imagePath = absolutePathList.get(0);
            owner.emoticonView.insertText(owner.imagePath);
        }
    }
}
