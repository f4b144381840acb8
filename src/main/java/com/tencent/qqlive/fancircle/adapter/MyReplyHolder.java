/*
 * Builds and fills one row in the list of the user's own replies. createView inflates the layout,
 * keeps its child views and attaches a MyReplyClickListener that reads themePo. bindData then
 * fills those views from a ThemePO, so createView must run first. The adapter calls
 * setSeparatorVisible after each bind.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class MyReplyHolder extends BaseItemHolder {


    private EmoticonTextView contentView;
    private EmoticonTextView originalContent;
    private TextView timeView;
    private View convertView;
    /**
     * The last bound item. It is package-visible because MyReplyClickListener reads it when the
     * row is tapped.
     */
    ThemePO themePo;
    /**
     * Built while the holder is being constructed and passed this holder, so it always reads the
     * holder's current themePo.
     */
    View.OnClickListener clickListener = new MyReplyClickListener(this);
    private ImageView separatorLine;

    public MyReplyHolder(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }


    @Override
    public View createView(LayoutInflater layoutInflater, int type, ViewGroup root) {
        View infoView = null;
        // With a null inflater, no views are created and null is returned. bindData would then
        // fail on the null child views.
        if (layoutInflater != null) {
            convertView = layoutInflater.inflate(R.layout.fancircle_my_theme_rep_view_layout, root, false);
            contentView = (EmoticonTextView) convertView.findViewById(R.id.content);
            timeView = (TextView) convertView.findViewById(R.id.time);
            originalContent = (EmoticonTextView) convertView.findViewById(R.id.original_content);
            convertView.setOnClickListener(clickListener);
            separatorLine = (ImageView) convertView.findViewById(R.id.sperator_line);
            infoView = convertView;
        }
        return infoView;
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int position, Object item, ViewGroup root) {
        // Items that are not ThemePO are ignored, and the row keeps whatever it showed before.
        if (item == null || !(item instanceof ThemePO)) {
            return;
        }
        themePo = (ThemePO) item;
        contentView.setMaxLines(2);
        // The reply text is read from getImageUrl.
        contentView.setText(themePo.getImageUrl());
        // getVideoUrl must hold a time that parses as a long. Otherwise Long.valueOf throws
        // NumberFormatException, and a null or empty value also throws.
        timeView.setText(AppUtils.changeTimeToDesc(Long.valueOf(themePo.getVideoUrl())));
        String originalString = null;
        // Status 2 prefixes the quoted original with the "reply to theme" string and getJumpUrl.
        // Any other status uses the "reply to comment" string and getSource.
        if (themePo.getStatus() == 2) {
            originalString = String.format("%s%s", context.getResources().getString(R.string.fancircle_rep_to_theme), themePo.getJumpUrl());
        }else{
            originalString = String.format("%s%s", context.getResources().getString(R.string.fancircle_rep_to_comment), themePo.getSource());
        }
        originalContent.setText(originalString);
        originalContent.setMaxLines(1);
    }

    /**
     * The adapter passes true for position 0, which hides the top separator line on the first row
     * only.
     */
    public void setSeparatorVisible(boolean isFirst) {
        AppLog.verbose("------", "isFirst" + isFirst);
        if (isFirst) {
            separatorLine.setVisibility(View.GONE);
        } else {
            separatorLine.setVisibility(View.VISIBLE);
        }
    }


}
