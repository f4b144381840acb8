/*
 * Builds and fills a user row showing an avatar image and a name. createView inflates the layout
 * and fixes the row width from PictureUtil.computeItemWidth, and bindData loads the head image and
 * sets the name text from a FanCircleUserInfo; other data types leave the row as it was.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class OwnerItemHolder extends BaseItemHolder{
    private View ownerView;
    private RelativeLayout containerView;
    private ImageView avatarView;
    private TextView nameView;

    public OwnerItemHolder(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public View createView(LayoutInflater inflater, int position, ViewGroup parentView) {
        // A null inflater yields no view and leaves the view fields null, so bindData needs a
        // holder whose createView succeeded.
        if (inflater != null) {
            ownerView = inflater.inflate(
                    R.layout.fancircle_owner_item_layout, parentView, false);
            containerView = (RelativeLayout) ownerView.findViewById(R.id.owner_containerView);
            avatarView = (ImageView) ownerView.findViewById(R.id.circle_img);
            nameView = (TextView) ownerView.findViewById(R.id.circle_name);
            // The width is computed from the row, the avatar view, the value 5 and 10 dp converted
            // to pixels; the row then gets that width and wraps its height.
            int imageSize = (int) PictureUtil.computeItemWidth(context,
                    ownerView, avatarView, 5, DisplayUtils.dpToPx(context, 10));
            AbsListView.LayoutParams ownerParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            ownerParam.width = imageSize;
            ownerView.setLayoutParams(ownerParam);
            return ownerView;
        } else {
            return null;
        }
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int index, Object data, ViewGroup parent) {
        if(data != null && data instanceof FanCircleUserInfo){
            FanCircleUserInfo userInfo = (FanCircleUserInfo)data;
            // Uses the fetcher passed in, not the stored one; with none the avatar keeps its
            // previous image. The options give the default drawable as placeholder.
            if (imageFetcher != null) {
                ImageOptions options = PictureUtil.createImageOptions(R.drawable.fancircle_img_default);
                imageFetcher.loadImage(userInfo.getHeadUrl(), avatarView, options);
            }

            AppLog.verbose("------", "userInfo.getAvatar()  " +  userInfo.getAvatar());
            // The name view shows the value of getAvatar, the same value written to the verbose
            // log above.
            nameView.setText(userInfo.getAvatar());
        }
    }
}
