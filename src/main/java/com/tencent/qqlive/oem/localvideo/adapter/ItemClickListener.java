/*
 * Handles a tap on one list row and is rebound to that row's VideoInfo each time the adapter binds
 * the view. In selection mode it flips the row's checkbox, updates the adapter's selection and
 * reports the new count to the adapter's listener. Otherwise it starts playback with an intent
 * carrying the file path and MIME type, then writes a play-history entry and reports a user event.
 */
package com.tencent.qqlive.oem.localvideo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.oem.model.VideoInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final VideoInfo item;

    ItemClickListener(VideoListAdapter adapter, VideoInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            // The tag is the ViewHolder set in getView, so v must be the row view itself.
            ViewHolder holder = (ViewHolder) v.getTag();
            boolean checked = holder.checkBox.isChecked();
            holder.checkBox.setChecked(!checked);
            if (!checked) {
                // addToSelection can ignore the item when it has no file path or no listed item
                // has that path, and then the reported count is unchanged.
                adapter.addToSelection(item);
            } else {
                adapter.removeFromSelection(item);
            }
            if (adapter.selectionListener != null) {
                adapter.selectionListener.onSelectionChanged(item, adapter.selectedIds.size(), !checked);
            }
        } else {
            if (!TextUtils.isEmpty(item.getFilePath())) {
                String type = item.getMimeType();
                if (TextUtils.isEmpty(type)) {
                    // Falls back to a wildcard video type when no MIME type is known.
                    type = "video/*";
                }
                Intent i = new Intent("com.oppo.intent.tencent_video_play");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                Uri u = Uri.parse(item.getFilePath());
                i.setDataAndType(u, type);
                // If no activity handles this intent, startActivity throws
                // ActivityNotFoundException and the history steps below do not run.
                adapter.context.startActivity(i);

                ItemInfo localVideoInfo = new ItemInfo();
                localVideoInfo.setTitle(item.getVideoId());
                localVideoInfo.setSubtitle(item.getFilePath());
                localVideoInfo.setCover(item.getDisplayName());
                localVideoInfo.setUrl(item.getThumbnailPath());
                localVideoInfo.setSummary(type);
                localVideoInfo.setCount(0);
                // Seconds since the epoch; a server time of 0 switches to the device clock.
                int serverTime = (int) (ServerTimeUtils.getServerTimeMillis() / 1000);
                if (0 == serverTime) {
                    localVideoInfo.setTotal((int) (System.currentTimeMillis() / 1000));
                } else {
                    localVideoInfo.setTotal(serverTime);
                }
                // 保存历史记录到本地
                if (PlayHistoryDatabase.getInstance()
                        .getHistory(localVideoInfo.getSubtitle()) != null) {
                    // Entries are keyed by file path, stored as the subtitle: an existing entry is
                    // updated, otherwise a new one is inserted.
                    PlayHistoryDatabase.getInstance().updateHistory(localVideoInfo);
                } else {
                    PlayHistoryDatabase.getInstance().insertHistory(localVideoInfo);
                }
                MTAReport.reportUserEvent("oppo_local_video_player_event");
            } else {
                ToastUtils.showShort(R.string.local_video_not_exist);
            }
        }
    }
}
