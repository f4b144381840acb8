/*
 * Holds the mark label and expandable description views for one video item's info.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;

/**
 * 单个视频信息
 */

class LabelViewHolder {

    MarkLabelView markLabel;
    ExpandableEllipsizeText descriptionView;

}
