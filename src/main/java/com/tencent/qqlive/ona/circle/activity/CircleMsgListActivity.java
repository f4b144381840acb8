package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.ona.circle.ViewConfig;
import com.tencent.tvoem.R;

/**
 * 圈子-最新消息列表
 *
 */
@ViewConfig(layoutId = R.string.circle_new_msg_list_title, flags = 0)
public class CircleMsgListActivity extends CircleMsgListBaseActivity {

}
