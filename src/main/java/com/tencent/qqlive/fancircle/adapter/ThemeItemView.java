/*
 * Item holder that shows one ThemePO as a list row. createView inflates the row and caches its
 * child views, and bindData fills in the title, content, author, time, two counters, the author's
 * avatar and the picture thumbnails from the item. The theme id, name and picture list are kept in
 * package fields, and the row and picture click listeners are built with this holder so they can
 * reach them. setSeparatorVisible hides the divider for the first row.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class ThemeItemView extends BaseItemHolder {

    private static final String TAG = ThemeItemView.class.getSimpleName();
    private View rootView2;
    private LinearLayout picContainer;
    private TextView titleView;
    private ImageView userImageView;
    private TextView authorView;
    private TextView deliverTimeView;
    private TextView upNumView;
    private TextView commentNumView;
    private EmoticonTextView contentView;
    private TextView morePhotoView;
    private ImageView separatorView;

    /**
     * themeId and themeName are overwritten on each bindData with valid data, so after a recycled
     * row is rebound they describe the new item.
     */
    String themeId;
    String themeName;
    /**
     * Holds the current item's picture list once bindPictures runs; it is package-visible like
     * themeId and themeName.
     */
    ArrayList<PicturePO> pictures = null;
    private int mode;

    public ThemeItemView(Context context, ImageFetcher fetcher, int mode) {
        super(context, fetcher);
        this.mode = mode;
    }

    @Override
    public View createView(LayoutInflater inflater, int position,
                           ViewGroup parent) {
        View itemView = null;
        // bindData writes to the views cached here, so it needs a prior createView with a non-null
        // inflater; otherwise every view field stays null.
        if (inflater != null) {
            itemView = inflater
                    .inflate(R.layout.fancircle_list_item_layout, parent, false);
            rootView2 = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (EmoticonTextView) itemView.findViewById(R.id.content);
            picContainer = (LinearLayout) itemView.findViewById(R.id.pic_list_container);
            authorView = (TextView) itemView.findViewById(R.id.author);
            deliverTimeView = (TextView) itemView.findViewById(R.id.deliver_time);
            upNumView = (TextView) itemView.findViewById(R.id.up_num);
            commentNumView = (TextView) itemView.findViewById(R.id.commented_num);
            morePhotoView = (TextView) itemView.findViewById(R.id.more_photo);
            userImageView = (ImageView) itemView.findViewById(R.id.small_user_img);
            separatorView = (ImageView) itemView.findViewById(R.id.sperator_line);

            // One listener instance serves the whole row, and it is built with this holder, so at
            // click time it can reach the fields set by the latest bindData.
            itemView.setOnClickListener(itemClickListener);
        }
        return itemView;
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int position, Object data,
                         ViewGroup parent) {
        // Null or non-ThemePO data returns early and leaves the row showing its previous contents.
        if (data == null || !(data instanceof ThemePO))
            return;
        ThemePO item = (ThemePO) data;

        if (item == null) {
            rootView2.setVisibility(View.GONE);
            return;
        }

        themeId = item.getStarId();
        themeName = item.getPostId();
        titleView.setVisibility(View.VISIBLE);
        // appendBadgeText receives the reply count and the trimmed location; getLocation must not
        // return null, because trim is called on it directly.
        PictureUtil.appendBadgeText(context, item.getReplyCount(), item.getLocation().trim(), titleView);
        // The content view shows at most two lines of getImageUrl's text and is hidden entirely
        // when that text is null or empty.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setMaxLines(2);
            contentView.setText(item.getImageUrl());
        }

        // getAuthor() must be non-null, since it is used here and again below for the avatar URL.
        authorView.setText(item.getAuthor().getAvatar());
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            // The time is parsed from getVideoUrl with Long.valueOf, which throws
            // NumberFormatException on non-numeric text. Empty text clears the label.
            deliverTimeView.setText(AppUtils.changeTimeToDesc(Long.valueOf(item.getVideoUrl())));
        } else {
            deliverTimeView.setText("");
        }
        // Counts above zero are formatted by JsonUtils.formatPlayCount; zero or a negative count
        // shows a single space instead.
        if (item.getUpdateTime() > 0) {
            upNumView.setText("" + JsonUtils.formatPlayCount(item.getUpdateTime()));
        } else {
            upNumView.setText(" ");
        }

        if (item.getCreatedAt() > 0) {
            commentNumView.setText("" + JsonUtils.formatPlayCount(item.getCreatedAt()));
        } else {
            commentNumView.setText(" ");
        }

        userImageView.setVisibility(View.VISIBLE);
        // The options are built from the default image drawable before the author's head URL is
        // loaded into userImageView.
        ImageOptions options = PictureUtil.createImageOptions(R.drawable.fancircle_img_default);
        this.imageFetcher.loadImage(item.getAuthor().getHeadUrl(), userImageView, options);

        // Pictures are bound only when the list is non-empty; otherwise both the thumbnail
        // container and the more-photos label are hidden.
        if (item.getPictures() != null && item.getPictures().size() > 0) {

            AppLog.error("------", "picture " + item.getPictures().get(0).getSmallUrl());
            bindPictures(item);

            picContainer.setVisibility(View.VISIBLE);
        } else {
            picContainer.setVisibility(View.GONE);
            morePhotoView.setVisibility(View.GONE);
        }

    }

    /**
     * true hides the divider and false shows it, so a caller passes true only for the first row.
     */
    public void setSeparatorVisible(boolean isFirst) {
        if (isFirst) {
            separatorView.setVisibility(View.GONE);
        } else {
            separatorView.setVisibility(View.VISIBLE);
        }
    }

    private void bindPictures(ThemePO item) {
        if (item != null && item.getPictures() != null) {
            pictures = item.getPictures();
            // The last argument is 10 dp converted to pixels for the current screen density.
            PictureUtil.showThumbnails(pictures, picContainer, imageFetcher, context, pictureClickListener, AppUtils.dip2px(context, 10));

            // The more-photos label appears only when there are more than three pictures and shows
            // the total: five pictures fill the format with 5, while three or fewer hide the
            // label.
            if (pictures.size() > 3) {
                morePhotoView.setVisibility(View.VISIBLE);
                morePhotoView.setText(String.format(context.getResources().getString(R.string.fancircle_list_theme_total_img),
                        pictures.size()));
            } else {
                morePhotoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initialisers run during construction, right after the super call, so both listeners
     * exist before createView attaches itemClickListener.
     */
    private View.OnClickListener pictureClickListener = new PictureClickListener(this);

    private View.OnClickListener itemClickListener = new ThemeDetailClickListener(this);

}
