/*
 * Builds and fills one theme card from a ThemePO. It is used both in the user's own list and in
 * the square view, and fromSquare switches the title, author, and bottom-line content. createView
 * inflates the layout, sends the card tap to ThemeItemClickListener, and sends the resend and
 * delete views to this class's onClick. setFromSquare and setStatus must be called before
 * bindData, because bindData reads both. bindData stores the star id, post id and item in fields,
 * which the click handlers read later.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

public class ThemeItemHolder extends BaseItemHolder implements View.OnClickListener {

    private TextView titleView;
    private EmoticonTextView contentView;
    private TextView timeView;
    private TextView upNumView;
    private TextView commentedNumView;
    private ImageView userImage;
    private TextView userNameView;
    private TextView morePhotoView;
    private View convertView;
    private LinearLayout imageContainer;
    private RelativeLayout failedView;
    private TextView resendView;
    private TextView deleteView;
    private ImageView separatorLine;
    private ImageView separatorLineBottom;
    private ThemePO themePo;
    /**
     * starId and postId are copied from the item in bindData and read by ThemeItemClickListener
     * when the card is tapped.
     */
    String starId;
    String postId;
    boolean fromSquare = false;
    View.OnClickListener clickListener = new ThemeItemClickListener(this);
    /**
     * Set once by the adapter when the holder is created. A value of 4 shows the failed panel in
     * every bind.
     */
    private int status;
    /**
     * Receives resend and delete taps. While it is null, those taps do nothing.
     */
    private ThemeActionListener actionListener;

    public ThemeItemHolder(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, int type, ViewGroup root) {
        View infoView = null;
        if (layoutInflater != null) {
            convertView = layoutInflater.inflate(R.layout.fancircle_my_theme_item_layout, root, false);
            titleView = (TextView) convertView.findViewById(R.id.title);
            separatorLine = (ImageView) convertView.findViewById(R.id.sperator_line);
            separatorLineBottom = (ImageView) convertView.findViewById(R.id.sperator_line_bottom);
            contentView = (EmoticonTextView) convertView.findViewById(R.id.content);
            imageContainer = (LinearLayout) convertView.findViewById(R.id.img_diplay_list_container);
            timeView = (TextView) convertView.findViewById(R.id.time);
            upNumView = (TextView) convertView.findViewById(R.id.up_num);
            commentedNumView = (TextView) convertView.findViewById(R.id.commented_num);
            userImage = (ImageView) convertView.findViewById(R.id.user_img);
            userNameView = (TextView) convertView.findViewById(R.id.user_name);
            morePhotoView = (TextView) convertView.findViewById(R.id.more_photo);
            convertView.setOnClickListener(clickListener);
            failedView = (RelativeLayout) convertView.findViewById(R.id.failed_view);
            deleteView = (TextView) convertView.findViewById(R.id.delete_view);
            resendView = (TextView) convertView.findViewById(R.id.resend_view);
            // Both action views send their taps to this holder's onClick, which tells them apart
            // by view id.
            resendView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            infoView = convertView;
        }
        return infoView;
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int position, Object item, ViewGroup root) {
        if (item == null || !(item instanceof ThemePO)) {
            return;
        }
        themePo = (ThemePO) item;
        if (themePo == null) {
            this.convertView.setVisibility(View.GONE);
            return;
        }

        starId = themePo.getStarId();
        postId = themePo.getPostId();
        // In square mode, the title is the plain location text. Otherwise PictureUtil adds a badge
        // built from the reply count to the title view.
        if (fromSquare) {
            titleView.setText(themePo.getLocation());
        } else {
            PictureUtil.appendBadgeText(context, themePo.getReplyCount(), themePo.getLocation(), titleView);
        }

        // A value of zero or less shows a single space instead of a number. The same rule applies
        // to the count below.
        if (themePo.getUpdateTime() > 0L) {
            upNumView.setText(JsonUtils.formatPlayCount(themePo.getUpdateTime()));
        } else {
            upNumView.setText(" ");
        }
        if (themePo.getCreatedAt() > 0L) {
            commentedNumView.setText(JsonUtils.formatPlayCount(themePo.getCreatedAt()));
        } else {
            commentedNumView.setText(" ");
        }
        // Thumbnails are shown only when there is at least one picture, using a 10dp size
        // argument. A null or empty picture list hides the container.
        if (themePo.getPictures() != null && themePo.getPictures().size() > 0) {
            PictureUtil.showThumbnails(themePo.getPictures(), imageContainer, this.imageFetcher, context,
                    null, DisplayUtils.dpToPx(context, 10.0f));
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
        // With more than three pictures, the total is shown. For example, five pictures fills the
        // fancircle_list_theme_total_img format with 5.
        if (themePo.getPictures() != null && themePo.getPictures().size() > 3) {
            morePhotoView.setVisibility(View.VISIBLE);
            morePhotoView.setText(String.format(this.context.getResources().getString(
                    R.string.fancircle_list_theme_total_img), themePo.getPictures().size()));
        } else {
            morePhotoView.setVisibility(View.GONE);
        }

        // Body text comes from getImageUrl. When it is empty, the view is hidden, and otherwise it
        // is capped at two lines.
        if (TextUtils.isEmpty(themePo.getImageUrl())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setMaxLines(2);
            contentView.setText(themePo.getImageUrl());
        }
        // Author avatar and name are shown only in square mode. There getAuthor() must be
        // non-null, or these calls throw NullPointerException.
        if (fromSquare) {
            userImage.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
            if (this.imageFetcher != null) {
                DisplayUtils.dpToPx(this.context, 25.0f);
                this.imageFetcher.loadImage(themePo.getAuthor().getHeadUrl(), userImage, PictureUtil.createImageOptions(R.drawable.fancircle_img_default));
            }
            userNameView.setText(themePo.getAuthor().getAvatar());
        } else {
            userImage.setVisibility(View.GONE);
            userNameView.setVisibility(View.GONE);
        }
        // The bottom line shows the bar name in square mode when bar info exists. Otherwise it
        // shows a time parsed from getVideoUrl, which must parse as a long, or Long.valueOf
        // throws.
        if (fromSquare && themePo.getBarInfo() != null) {
            timeView.setText(themePo.getBarInfo().getBarName());
        } else {
            timeView.setText(AppUtils.changeTimeToDesc(Long.valueOf(themePo.getVideoUrl())));
        }

        // Status 4 shows the failed panel that holds the resend and delete views. Any other status
        // hides it.
        if (status == 4) {
            failedView.setVisibility(View.VISIBLE);
        } else {
            failedView.setVisibility(View.GONE);
        }
    }

    public void setFromSquare(boolean fromSquare) {
        this.fromSquare = fromSquare;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The adapter passes true for position 0, which hides the top separator on the first card.
     */
    public void setSeparatorVisible(boolean isFirst) {
        AppLog.verbose("------", "isFirst" + isFirst);
        if (isFirst) {
            separatorLine.setVisibility(View.GONE);
        } else {
            separatorLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom separator can appear only in square mode. Outside it, the line stays hidden
     * whatever value is passed.
     */
    public void setBottomSeparatorVisible(boolean visible) {
        if (visible && fromSquare) {
            separatorLineBottom.setVisibility(View.VISIBLE);
        } else {
            separatorLineBottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // The themePo passed on is the item from the last bindData. Views with any other id are
        // ignored.
        switch (view.getId()) {
            case R.id.resend_view:
                if (this.actionListener != null) {
                    this.actionListener.onResendTheme(themePo);
                }
                break;
            case R.id.delete_view:
                if (this.actionListener != null) {
                    this.actionListener.onDeleteTheme(themePo);
                }
                break;
        }
    }

    public void setActionListener(ThemeActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
