/*
 * Builds and fills one bar-list row from a BarInfoPO: name, formatted post and member counts, a
 * round avatar, and flags for joined and recommended bars. createView inflates the row and
 * attaches one click listener; bindData stores the bar id that listener uses and starts the avatar
 * load, whose callback rounds the image.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

public class StarItemHolder extends BaseItemHolder{

    private View starItemView;
    /**
     * Package-visible for StarAvatarCallback, which sets the loaded image on it.
     */
    ImageView avatarView;
    private TextView nameView;
    private TextView themeCountView;
    private TextView memberCountView;
    private ImageView hotFlagView;
    private TextView joinedView;

    /**
     * Bar id from the last bindData; StarItemClickListener reads it at click time.
     */
    String starId;

    View.OnClickListener itemClickListener = new StarItemClickListener(this);

    public StarItemHolder(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public View createView(LayoutInflater inflater, int index, ViewGroup parentView) {
        if (inflater != null) {
            starItemView = inflater.inflate(
                    R.layout.fancircle_star_list_item, parentView, false);
            nameView = (TextView) starItemView.findViewById(R.id.circle_name);
            themeCountView = (TextView) starItemView.findViewById(R.id.circle_theme_num);
            memberCountView = (TextView) starItemView.findViewById(R.id.circle_member_num);
            hotFlagView = (ImageView) starItemView.findViewById(R.id.hot_falg);
            joinedView = (TextView) starItemView.findViewById(R.id.has_joined_view);
            avatarView = (ImageView) starItemView.findViewById(R.id.userImg);
            starItemView.setOnClickListener(itemClickListener);
            return starItemView;
        } else {
            return null;
        }
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int index, Object data, ViewGroup parent) {
        // Data of any other type leaves the row and starId as they were.
        if(data != null && data instanceof BarInfoPO){
            BarInfoPO po = (BarInfoPO)data;
            starId = po.barId;
            nameView.setText(po.barName);
            themeCountView.setText(JsonUtils.formatPlayCount(po.postCount));
            memberCountView.setText(JsonUtils.formatPlayCount(po.memberCount));
            // The image URL passed is po.barDesc; the stored fetcher is used, not the argument,
            // and the callback replaces a failed load with the default round image.
            if(this.imageFetcher != null && avatarView != null){
                ImageOptions options = PictureUtil.createImageOptions(R.drawable.fancircle_round_circle_default);
                this.imageFetcher.loadImage(po.barDesc, avatarView, new StarAvatarCallback(this), options);
            } else {
                avatarView.setImageResource(R.drawable.fancircle_round_circle_default);
            }

            // Visibility is set in both branches so a recycled row drops the flags of the bar it
            // showed before.
            if(po.isFan){
                joinedView.setVisibility(View.VISIBLE);
            }else {
                joinedView.setVisibility(View.GONE);
            }

            if(po.recommended){
                hotFlagView.setVisibility(View.VISIBLE);
            }else{
                hotFlagView.setVisibility(View.GONE);
            }
        }
    }
}
