/*
 * Builds and fills one row of the message list from a MessagePO. createView inflates the layout
 * and sends taps on both the row and the content text to a ReplyThemeClickListener, which reads
 * messagePo. bindData picks a quoted original line from getUnreadCount and getLevel. bindContent
 * then builds a styled first line: a colored title, then a grey text or a drawable icon.
 * getUnreadCount acts as a message kind here: 4 gives the icon form and 3 gives the text form.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.fancircle.entity.MessagePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.circle.view.SpanTouchMovementMethod;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class ReplyThemeHolder extends BaseItemHolder {

	private EmoticonTextView contentView;
	private EmoticonTextView originalContent;
	private TextView timeView;
	private TextView circleName;
	private ImageView separatorLine;
	private View convertView;
	/**
	 * The last bound message. It is package-visible so that ReplyThemeClickListener can read it on
	 * tap.
	 */
	MessagePO messagePo;
	View.OnClickListener clickListener = new ReplyThemeClickListener(this);

	public ReplyThemeHolder(Context context, ImageFetcher imageFetcher) {
		super(context, imageFetcher);
	}

	@Override
	public View createView(LayoutInflater layoutInflater, int type, ViewGroup root) {
		View infoView = null;
		if (layoutInflater != null) {
			convertView = layoutInflater.inflate(R.layout.fancircle_msg_list_item_layout, root,
					false);
			contentView = (EmoticonTextView) convertView.findViewById(R.id.rep_content);
			originalContent = (EmoticonTextView) convertView
					.findViewById(R.id.original_post_content);
			circleName = (TextView) convertView.findViewById(R.id.circle_name);
			timeView = (TextView) convertView.findViewById(R.id.time);
			separatorLine = (ImageView) convertView.findViewById(R.id.sperator_line);
			convertView.setOnClickListener(clickListener);
			// The content view gets a movement method in bindContent, so it is given the listener
			// as well, letting taps on the text also open the post.
			contentView.setOnClickListener(clickListener);
			infoView = convertView;
		}
		return infoView;

	}

	@Override
	public void bindData(ImageFetcher imageFetcher, int position, Object item, ViewGroup root) {
		if (item == null || !(item instanceof MessagePO)) {
			return;
		}
		messagePo = (MessagePO) item;
		if (messagePo == null) {
			return;
		}
		String originalString;
		// Kind 4 quotes getSourceUrl after the praise prefix. Other kinds quote getReplyContent
		// when getLevel() is 2, and getReplyId otherwise.
		if (messagePo.getUnreadCount() == 4) {
			//赞了楼主的帖子
			originalString = String.format("%s%s", context.getResources().getString(R.string.fancircle_praise_lz_post), messagePo.getSourceUrl());
		} else {
			if (messagePo.getLevel() == 2) {
				//评论楼主的帖子
				originalString = String.format("%s%s", context.getResources().getString(R.string.fancircle_my_msg_rep_theme_static), messagePo.getReplyContent());
				AppLog.verbose("------", "parent title is " + messagePo.getReplyContent());
			} else {
				//回复楼主的评论
				originalString = String.format("%s%s", context.getResources().getString(R.string.fancircle_my_msg_rep_comment_static), messagePo.getReplyId());
				AppLog.verbose("------", "parentcontent is " + messagePo.getReplyId());
			}
		}
		originalContent.setText(originalString);
		// bindContent runs after messagePo is set, because it reads the message.
		bindContent();
        contentView.setMaxLines(2);
		circleName.setText(messagePo.getSource());
		// The create time must parse as a long, or Long.valueOf throws NumberFormatException. An
		// empty value clears the time text.
		if (!TextUtils.isEmpty(messagePo.getCreateTime())) {
			timeView.setText(AppUtils.changeTimeToDesc(Long.valueOf(messagePo.getCreateTime())));
		} else {
			timeView.setText("");
		}
	}

	public void setSeparatorVisible(boolean isFirst) {

		if (isFirst) {
			separatorLine.setVisibility(View.GONE);
		} else {
			separatorLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the content line from scratch on each bind, so nothing from a recycled row carries
	 * over.
	 */
	private void bindContent() {
		// SpanTouchMovementMethod is set so that touches on spans inside the text are handled.
		// This is also why contentView has its own click listener.
		contentView.setMovementMethod(new SpanTouchMovementMethod(true));
		contentView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
		SpannableStringBuilder contentbuilder = new SpannableStringBuilder();
		int startFrom = contentbuilder.length();
		// A kind-4 message with a like count of 0 has no content line, and the view is hidden.
		if (messagePo.getLikeCount() == 0 && messagePo.getUnreadCount() == 4) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			String titleText;
			if (messagePo.getUnreadCount() == 4) {
				// For kind 4, the name gets the suffix "等N人" only when isRead() is false and there
				// is more than one like. For example, 3 likes gives the abbreviated name plus
				// "等3人". Other kinds use the abbreviated getExtra.
				if (messagePo.isRead() || messagePo.getLikeCount() <= 1) {
					titleText = PictureUtil.abbreviateTitle(messagePo.getIconUrl());
				} else {
					titleText = PictureUtil.abbreviateTitle(messagePo.getIconUrl()) + "等" + messagePo.getLikeCount() + "人";
				}
			} else {
				titleText = PictureUtil.abbreviateTitle(messagePo.getExtra());
			}
			contentbuilder.append(titleText);
			// The span ends at titleText.length(). That is correct only because startFrom is 0,
			// since the builder starts empty.
			contentbuilder.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.fancircle_theme_title_color)), startFrom, titleText.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// startFrom now points just past the title, where the separator begins.
			startFrom += titleText.length();
			String separator = " " + this.context.getResources().getString(R.string.fancircle_colon) + " ";
			// Kind 3 appends the separator and getAvatar text, and colors both grey. For a title
			// of 4 characters and a 3-character separator, the grey span runs from 4 to 7 plus the
			// length of the avatar text.
			if (messagePo.getUnreadCount() == 3) {
				contentbuilder.append(separator);
				contentbuilder.append(messagePo.getAvatar());
				contentbuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey)), startFrom,
						separator.length() + startFrom + messagePo.getAvatar().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			} else if (messagePo.getUnreadCount() == 4) {
				String contentText = "[smile]";
				contentbuilder.append(separator);
				contentbuilder.append(contentText);
				Drawable d = context.getResources().getDrawable(R.drawable.fancircle_up_left_icon);
				d.setBounds(0,0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
				// contentText is "[smile]", so this adds only the separator length. startFrom then
				// lands on the first character of "[smile]". For a 4-character title and a
				// 3-character separator, the image span covers 7 to 14.
				startFrom += separator.length() + contentText.length() - "[smile]".length();
				// The ImageSpan draws the icon in place of the seven "[smile]" characters. The
				// drawable's bounds are set beforehand so that it has a size to draw at.
				contentbuilder.setSpan(new ImageSpan(d,ImageSpan.ALIGN_BASELINE), startFrom, startFrom + "[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			contentView.setText(contentbuilder);
		}
	}
}
