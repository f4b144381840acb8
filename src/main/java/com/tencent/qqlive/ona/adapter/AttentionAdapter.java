/*
 * Backs a list of followed videos where each row shows a poster image, a title, an optional corner
 * label, a subtitle and a progress line, plus a checkbox when choice mode is on. getView inflates
 * a row or recycles one, and keeps the row's child views in a holder stored as the view's tag.
 * bindItem then picks which texts to show and shares a budget of three lines among them. The
 * progress text comes from the watch record matching the item's ids, and
 * PosterUtils.reportPosterExposure is called each time a row is bound. The caller sets the list
 * and the choice mode, and neither setter refreshes the view by itself.
 */
package com.tencent.qqlive.ona.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.AttentItem;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;
import com.tencent.qqlive.ona.utils.PosterUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class AttentionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<AttentItem> items;
	/**
	 * When true, every row shows a checkbox that reflects the item's selected state.
	 */
	private boolean choiceMode = false;

	public AttentionAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<AttentItem>();
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list appear at
	 * the next redraw. A null list is ignored and the previous one stays. Nothing here calls
	 * notifyDataSetChanged.
	 */
	public void setItems(ArrayList<AttentItem> data) {
		if (data != null) {
			items = data;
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

	/**
	 * The id is the position, so ids change if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag, so only a freshly inflated row has
		// to look up its child views.
		if (convertView == null) {
			viewHolder = new AttentionViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_attention, parent, false);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.follow_choice);
			viewHolder.picView = (TXImageView) convertView.findViewById(R.id.pic);
			viewHolder.flagView = (ImageView) convertView.findViewById(R.id.flag);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.titleConnerView = (TextView) convertView.findViewById(R.id.title_conner);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			viewHolder.watchTimeLayout = (LinearLayout) convertView.findViewById(R.id.watchTimeLayout);
			viewHolder.playHistoryView = (TextView) convertView.findViewById(R.id.playHistory);
			viewHolder.watchTimeView = (TextView) convertView.findViewById(R.id.wachtTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AttentionViewHolder) convertView.getTag();
		}
		AttentItem item = items.get(position);
		// A null entry leaves the recycled view's old content in place.
		if (item != null) {
			viewHolder.flagView.setVisibility(View.GONE);
			if (choiceMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				// The checkbox is unclickable so taps reach the row, and its checked state is
				// driven only by the item.
				viewHolder.checkBox.setClickable(false);
				viewHolder.checkBox.setChecked(item.getSelected());
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}

			bindItem(viewHolder, item.attentItem);
		}
		return convertView;
	}

	/**
	 * Fills the title, subtitle, corner label and progress line from the item's poster and watch
	 * record. The budget starts at three lines; the progress line takes one and the corner label
	 * another, and the rest go to the title and subtitle. Each branch sets every text view's line
	 * settings because the holder may have been used for another row.
	 */
	private void bindItem(AttentionViewHolder viewHolder, VideoAttentItem videoInfo) {
		String url = null;
		String title = null;
		String time = null;
		String subtitle = null;
		String imgText = null;
		String vip = null;
		Poster mPoster = videoInfo.poster;
		// 图片
		if (mPoster != null) {
			url = mPoster.imageUrl;

			viewHolder.picView.setImageUrl(url, R.drawable.pic_bkd_default, true);

			title = mPoster.firstLine;
			// Looks up the watch record by the item's lid, cid and vid. When one is found, its
			// time, total time and series text build the progress string, and whether its pid is
			// empty is passed as a flag.
			WatchRecord watchRecord = WatchRecordModel.getInstance().getRecord(videoInfo.lid, videoInfo.cid, videoInfo.vid, "");
			if (watchRecord != null) {
				time = PlayTimeUtils.buildRemainingText(watchRecord.strTime, watchRecord.totalTime, watchRecord.seriesText, TextUtils.isEmpty(watchRecord.pid));
			}
			subtitle = mPoster.secondLine;
			vip = mPoster.thirdLine;
			// Only the bottom label stored under key 6 is used, as the corner text beside the
			// title.
			if (!CommonUtils.isEmpty(mPoster.markLabelList)) {
				Map<Integer, MarkLabel> map = MarkLabelView.filterBottomLabels(mPoster.markLabelList);
				if (map != null && map.size() > 0) {
					MarkLabel markLabel = map.get(6);
					if (markLabel != null) {
						imgText = markLabel.primeText;
					}
				}
			}
			PosterUtils.reportPosterExposure(mPoster);
		}

		// 二级分割线非时间
		boolean secondLineNotTime = true;

		// "$lvtime$" is replaced by the watch time text
		if (TextUtils.equals(subtitle, "$lvtime$")) {
			subtitle = time;
			secondLineNotTime = false;
		}

		String vipContent = null;
		// The progress line shows the watch time unless the subtitle already took it, in which
		// case it shows the poster's third line; a third line of "$lvtime$" still gets the time.
		// Example: a subtitle of "$lvtime$" and a third line of "VIP" give subtitle = time and a
		// progress line of "VIP".
		if (TextUtils.equals(vip, "$lvtime$") || secondLineNotTime) {
			vipContent = time;
		} else {
			vipContent = vip;
		}

		int subtitleMaxLines = 0;
		int titleMaxLines = 3;

		// A visible progress line uses one of the three lines, which leaves two for the title and
		// subtitle.
		if (TextUtils.isEmpty(vipContent)) {
			viewHolder.watchTimeView.setVisibility(View.GONE);
			viewHolder.playHistoryView.setVisibility(View.GONE);

		} else {
			viewHolder.watchTimeView.setVisibility(View.GONE);
			viewHolder.playHistoryView.setVisibility(View.VISIBLE);
			viewHolder.playHistoryView.setText(Html.fromHtml(vipContent));
			titleMaxLines = 2;
		}

		// A corner label forces the title onto one middle-ellipsized line so the label stays
		// visible. The subtitle gets what is left: 3-1 = 2 lines with no progress line, otherwise
		// 2-1 = 1.
		if (!TextUtils.isEmpty(imgText)) {
			viewHolder.titleConnerView.setVisibility(View.VISIBLE);
			viewHolder.titleConnerView.setText(imgText);
			titleMaxLines--;

			viewHolder.titleView.setSingleLine(true);
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			viewHolder.titleView.setMaxLines(1);
			viewHolder.titleView.setText(title);
			if (!TextUtils.isEmpty(subtitle)) {
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				if (titleMaxLines == 2) {
					viewHolder.subtitleView.setSingleLine(false);
					viewHolder.subtitleView.setMaxLines(2);
					subtitleMaxLines = 2;
				} else {
					viewHolder.subtitleView.setSingleLine(true);
					viewHolder.subtitleView.setMaxLines(1);
					subtitleMaxLines = 1;
				}
			} else {
				viewHolder.subtitleView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.titleConnerView.setVisibility(View.GONE);

			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.titleView.setText(title);
			// Branches on the title's line count as reported right now. A multi-line title keeps
			// two lines, or one when the progress line is shown, and squeezes the subtitle to one
			// line. A one-line title leaves the subtitle two lines, or one when the progress line
			// is shown.
			int lines = viewHolder.titleView.getLineCount();
			if (!TextUtils.isEmpty(subtitle)) {
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
				if (lines > 1) {
					if (titleMaxLines == 3) {
						viewHolder.titleView.setSingleLine(false);
						viewHolder.titleView.setMaxLines(2);
					} else {
						viewHolder.titleView.setSingleLine(true);
						viewHolder.titleView.setMaxLines(1);
					}
					viewHolder.subtitleView.setSingleLine(true);
					subtitleMaxLines = 1;
				} else {
					viewHolder.titleView.setSingleLine(true);
					viewHolder.titleView.setMaxLines(1);
					titleMaxLines--;

					if (titleMaxLines == 2) {
						viewHolder.subtitleView.setSingleLine(false);
						viewHolder.subtitleView.setMaxLines(2);
						subtitleMaxLines = 2;
					} else {
						viewHolder.subtitleView.setSingleLine(true);
						viewHolder.subtitleView.setMaxLines(1);
						subtitleMaxLines = 1;
					}

				}
			} else {
				// With no subtitle the title may use the whole remaining budget: 3 lines, or 2
				// when the progress line is shown.
				viewHolder.subtitleView.setVisibility(View.GONE);
				viewHolder.titleView.setVisibility(View.VISIBLE);

				viewHolder.titleView.setSingleLine(false);
				viewHolder.titleView.setMaxLines(titleMaxLines);
			}
		}
		// A non-zero updatetime colours the title and subtitle orange. Otherwise the normal
		// colours are restored, which recycled rows need.
		if (videoInfo.updatetime != 0) {
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.orange));
			viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_title));
			viewHolder.subtitleView.setTextColor(context.getResources().getColor(R.color.color_subtitle));
		}

		// subtitleMaxLines is still 0 exactly when the subtitle view was hidden, so the text is
		// set only on a visible subtitle.
		if (subtitleMaxLines > 0) {
			viewHolder.subtitleView.setText(subtitle);

		}

	}

}
