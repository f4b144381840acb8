/*
 * Handles a tap on a channel row by reading the ChannelListItem stored as the tag of the row's
 * textview and opening that channel. A channel that the activity's adapter reports as selected
 * goes back to the caller as the activity result, and the activity finishes. Any other channel
 * opens in RecommendSinglePagerActivity. Both paths then clear the channel's new flag and send
 * click reports.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlive.ona.channel.RecommendPagerFragment;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ModelCacheFactory;
import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;
import com.tencent.qqlive.ona.utils.SerializableMap;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelPagerActivity activity;

    ChannelItemClickListener(ChannelPagerActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row's data lives in the tag of this child view, so a row without that view or
        // without a tag falls through to the invalid-channel toast.
        View findViewById = view.findViewById(R.id.textview);
        if (findViewById != null && findViewById.getTag() != null) {
            ChannelListItem channelListItem = (ChannelListItem) findViewById.getTag();
            // Both branches put the same six extras under the same keys and differ only in target
            // and launch style, so a new extra must be added to both.
            if (this.activity.adapter.isSelected(channelListItem.id)) {
                Intent intent = new Intent(this.activity, RecommendPagerFragment.class);
                intent.putExtra("channelId", channelListItem.id);
                intent.putExtra("channelTitle", channelListItem.title);
                intent.putExtra("searchType", channelListItem.searchType);
                intent.putExtra("channel_timeout", channelListItem.timeOut);
                intent.putExtra("channel_labels", new SerializableMap(channelListItem.labels));
                intent.putExtra("channel_searchtags", channelListItem.searchTags);
                // -1 is Activity.RESULT_OK, so the launching activity reads the channel from this
                // intent in its result callback.
                this.activity.setResult(-1, intent);
                this.activity.finish();
            } else {
                Intent intent2 = new Intent(this.activity, RecommendSinglePagerActivity.class);
                intent2.putExtra("channelId", channelListItem.id);
                intent2.putExtra("channelTitle", channelListItem.title);
                intent2.putExtra("searchType", channelListItem.searchType);
                intent2.putExtra("channel_timeout", channelListItem.timeOut);
                intent2.putExtra("channel_labels", new SerializableMap(channelListItem.labels));
                intent2.putExtra("channel_searchtags", channelListItem.searchTags);
                this.activity.startActivity(intent2);
            }
            ModelCacheFactory.getPinnedInfoModel().removeNewChannel(channelListItem.id);
            // createdTime is multiplied by 1000 to compare it with milliseconds, and 2592000000 ms
            // is 30 days. A channel created within the last 30 days is reported as new; a zero or
            // negative createdTime skips the report.
            if (channelListItem.createdTime > 0 && channelListItem.createdTime * 1000L > System.currentTimeMillis() - 2592000000L) {
                MTAReport.reportUserEvent("NEW_CHANNEL_FROM_CHANNEL_MANAGER", "newChannelID", channelListItem.id);
            }
            MTAReport.reportUserEvent("recommend_channel_all_item_click", "channel_ztid", channelListItem.id, "channel_name", channelListItem.title);
            return;
        }
        // No intent is sent and no report is made for such a row.
        ToastUtils.show(R.string.channel_invalidate, 0);
    }
}
