/*
 * Backs the play-history list, which mixes two kinds of row. When an item's selected flag is false
 * the row comes from a watch record with a poster; when it is true the row comes from a local item
 * that supplies a file path, a name and progress values. Rows are grouped under date headings, and
 * a heading is drawn only on the first row carrying its group key, found by a linear scan. getView
 * recycles rows through PlayHistoryViewHolder, resets their visibility, then fills the image,
 * checkbox, title, subtitle, progress text and source-device icon. The list and choice mode are
 * set from outside without refreshing the view.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.activity.PlayHistoryItem;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class PlayHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PlayHistoryItem> items;
	private boolean choiceMode = false;

	public PlayHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList<PlayHistoryItem>();
	}

	/**
	 * Keeps the caller's list itself, not a copy, and ignores null. Nothing here triggers a
	 * refresh.
	 */
	public void setItems(ArrayList<PlayHistoryItem> mItems) {
		if (mItems != null) {
			items = mItems;
		}
	}

	public void setChoiceMode(boolean choiceMode) {
		this.choiceMode = choiceMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayHistoryItem playHistoryItem = items.get(position);
		PlayHistoryViewHolder viewHolder = null;

		if (null == convertView) {
			viewHolder = new PlayHistoryViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_play_history, null);
			viewHolder.titleLayout = convertView.findViewById(R.id.titleLayout);
			viewHolder.groupTitleView = (TextView) convertView.findViewById(R.id.timeline_group_title);
			viewHolder.tagView = (TextView) convertView.findViewById(R.id.video_tag);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.history_item);
			viewHolder.fromIcon = (ImageView) convertView.findViewById(R.id.watch_from);
			viewHolder.picView = (TXImageView) convertView.findViewById(R.id.pic);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.history_choice);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_video_name);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.item_subtitle);
			viewHolder.watchedTimeView = (TextView) convertView.findViewById(R.id.item_watched_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlayHistoryViewHolder) convertView.getTag();
		}

		// Stores the position on the item layout so it can be read back from that view.
		viewHolder.itemLayout.setTag(position);

		WatchRecord record = playHistoryItem.getWatchRecord();

		ItemInfo localItem = playHistoryItem.getLocalItem();

		// A row lacking the data its flag calls for is hidden, since the recycled view may still
		// hold another row's content.
		if (playHistoryItem.selected == false && record == null) {
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		} else if (playHistoryItem.selected == true && null == localItem) {
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		// Visibility must be restored because this view may have been hidden for an earlier row.
		convertView.setVisibility(View.VISIBLE);

		String picUrl = null;
		if (playHistoryItem.selected == false) {
			if (record.poster != null) {
				picUrl = record.poster.imageUrl;
			}
		} else {
			picUrl = localItem.getUrl();
			if (!TextUtils.isEmpty(picUrl)) {
				picUrl = Uri.fromFile(new File(picUrl)).toString();
			}
		}
		viewHolder.picView.setImageUrl(picUrl, R.drawable.pic_bkd_default, true);

		// The heading appears only when this row is the first one with its group key. Example:
		// keys today, today, week give headings on rows 0 and 2. A null key never matches in
		// findGroupPosition, so such rows show no heading.
		String currTitle = getGroupKey(position);
		if (position == findGroupPosition(currTitle)) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.groupTitleView.setText(getDateTitle(currTitle));
		} else {
			viewHolder.titleLayout.setVisibility(View.GONE);
		}

		// The checkbox tag identifies the row's entry: the record id for cloud rows, the local
		// item's subtitle for local rows.
		Object tag = null;
		if (playHistoryItem.selected == false) {
			tag = record.recordId;
		} else {
			tag = localItem.getSubtitle();
		}
		viewHolder.checkBox.setTag(tag);

		if (choiceMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setClickable(false);
			viewHolder.checkBox.setChecked(playHistoryItem.isChecked());
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		// A cloud row without a poster shows no progress line and no source icon.
		if (playHistoryItem.selected == false && null == record.poster) {
			viewHolder.watchedTimeView.setVisibility(View.GONE);
			viewHolder.fromIcon.setVisibility(View.GONE);
		} else {

			HistoryItemInfo historyItemInfo = new HistoryItemInfo();
			if (null != record) {
				if (!CommonUtils.isEmpty(record.poster.markLabelList)) {
					Map<Integer, MarkLabel> map = MarkLabelView.filterBottomLabels(record.poster.markLabelList);
					if (map != null && map.size() > 0) {
						MarkLabel markLabel = map.get(6);
						if (markLabel != null) {
							historyItemInfo.label = markLabel.primeText;
						}
					}
				}
			}

			historyItemInfo.title = playHistoryItem.selected == true ? localItem.getCover() : record.poster.firstLine;
			// Local rows take both fields from getCover (the display name; title holds the media id), so the check below clears their subtitle
			// whenever the title is non-empty.
			historyItemInfo.subtitle = playHistoryItem.selected == true ? localItem.getCover() : record.poster.secondLine;
			// A subtitle equal to a non-empty title is dropped so the same text is not shown
			// twice.
			if (!TextUtils.isEmpty(historyItemInfo.title) && TextUtils.equals(historyItemInfo.title, historyItemInfo.subtitle)) {
				historyItemInfo.subtitle = null;
			}

			// The progress text comes from the record only when its pid is empty. Otherwise a
			// local row builds it from its count and status fields, and any other row gets none.
			if (record != null && TextUtils.isEmpty(record.pid))
				historyItemInfo.time = PlayTimeUtils.buildRemainingText(record.strTime, record.totalTime, null, TextUtils.isEmpty(record.pid));
			else if (playHistoryItem.selected == true)
				historyItemInfo.time = PlayTimeUtils.buildRemainingText(localItem.getCount(), localItem.getStatus(), null, true);
			else
				historyItemInfo.time = null;
			if (historyItemInfo.title == null) {
				historyItemInfo.title = "示例影院";
			}
			// With a label, the name is a single middle-ellipsized line with the label beside it.
			// Without one, the name ends in an ellipsis and spreads over two lines only when there
			// is no subtitle.
			if (!TextUtils.isEmpty(historyItemInfo.label)) {
				viewHolder.tagView.setVisibility(View.VISIBLE);
				viewHolder.tagView.setText(historyItemInfo.label);

				viewHolder.nameView.setSingleLine(true);
				viewHolder.nameView.setMaxLines(1);
				viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				viewHolder.nameView.setText(historyItemInfo.title);
				if (!TextUtils.isEmpty(historyItemInfo.subtitle)) {
					viewHolder.subtitleView.setVisibility(View.VISIBLE);
					viewHolder.subtitleView.setText(historyItemInfo.subtitle);
				} else {
					viewHolder.subtitleView.setVisibility(View.GONE);
				}

			} else {
				viewHolder.nameView.setText(historyItemInfo.title);
				viewHolder.tagView.setVisibility(View.GONE);
				viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
				if (!TextUtils.isEmpty(historyItemInfo.subtitle)) {
					viewHolder.nameView.setSingleLine(true);
					viewHolder.subtitleView.setVisibility(View.VISIBLE);
					viewHolder.subtitleView.setText(historyItemInfo.subtitle);
				} else {
					viewHolder.subtitleView.setVisibility(View.GONE);
					viewHolder.nameView.setSingleLine(false);
					viewHolder.nameView.setMaxLines(2);
				}
			}

			// The time string is parsed as HTML. For cloud rows the icon follows the record's
			// playFrom; local rows pass 3, which has no case of its own and so gets the phone
			// icon.
			if (!TextUtils.isEmpty(historyItemInfo.time)) {
				viewHolder.watchedTimeView.setVisibility(View.VISIBLE);
				viewHolder.watchedTimeView.setText(Html.fromHtml(historyItemInfo.time));

				if (playHistoryItem.selected == false) {
					viewHolder.fromIcon.setVisibility(View.VISIBLE);
					viewHolder.fromIcon.setImageResource(getPlatformIcon(record.playFrom));
				} else {
					viewHolder.fromIcon.setVisibility(View.VISIBLE);
					viewHolder.fromIcon.setImageResource(getPlatformIcon(3));
				}
			} else {
				viewHolder.watchedTimeView.setVisibility(View.GONE);
				viewHolder.fromIcon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Maps a platform code to a device icon: 1 and 2 give the PC icon, 4 the pad icon, 8 the TV
	 * icon, and any other value the phone icon.
	 */
	private int getPlatformIcon(int platform) {
		int icon = R.drawable.icon_phone;
		switch (platform) {
		case 1:
		case 2:
			icon = R.drawable.icon_pc;
			break;
		case 4:
			icon = R.drawable.icon_pad;
			break;
		case 8:
			icon = R.drawable.icon_tv;
			break;
		default:
			icon = R.drawable.icon_phone;
			break;
		}
		return icon;
	}

	/**
	 * Turns a group key into heading text. The keys today, yestoday and week have their own
	 * strings, and empty or unknown keys fall back to the earlier heading.
	 */
	private String getDateTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return QQLiveApplication.getAppContext().getResources().getString(R.string.earlier);
		} else if ("today".equals(title)) {
			return QQLiveApplication.getAppContext().getResources().getString(R.string.today);
		} else if ("yestoday".equals(title)) {
			return QQLiveApplication.getAppContext().getResources().getString(R.string.yesterday);
		} else if ("week".equals(title)) {
			return QQLiveApplication.getAppContext().getResources().getString(R.string.previous_week);
		} else {
			return QQLiveApplication.getAppContext().getResources().getString(R.string.earlier);
		}
	}

	/**
	 * Returns the heading text for the row at a position; positions outside the list give the
	 * earlier heading.
	 */
	public String getGroupTitle(int position) {
		String title = getGroupKey(position);
		return getDateTitle(title);
	}

	/**
	 * Returns an empty key for positions outside the list, and otherwise the item's title, which
	 * is what groups the rows.
	 */
	private String getGroupKey(int position) {
		if (position < 0 || null == items || position >= items.size()) {
			return "";
		}
		PlayHistoryItem playHistoryItem = items.get(position);
		return playHistoryItem.getTitle();
	}

	/**
	 * Scans from the start for the first item whose title equals the key, and returns -1 when none
	 * does, including for a null key. It runs once per bound row, so binding a row takes time
	 * proportional to the list size.
	 */
	private int findGroupPosition(String title) {
		int position = 0;
		int count = items.size();
		while (position < count) {
			PlayHistoryItem playHistoryItem = items.get(position);
			String itemTitle = playHistoryItem.getTitle();
			if (itemTitle != null && itemTitle.equals(title))
				return position;
			++position;
		}
		return -1;
	}

}
