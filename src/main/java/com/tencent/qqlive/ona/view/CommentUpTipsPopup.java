/*
 * Builds and shows a full-width popup with reply, like, report and copy options for a comment. The
 * constructor inflates the layout and creates the window once; setAnchorView must come before
 * show, which sets the like and report labels from its flags and places the popup above the
 * anchor. A single listener passed to setItemClickListener serves all four options, so it has to
 * tell them apart by the clicked view.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class CommentUpTipsPopup {
    private View anchorView;
    private View contentView;
    private int anchorHeight;
    private TextView replyText;
    private TextView upText;
    private TextView reportText;
    private TextView copyText;
    private PopupWindow popupWindow;
    private Context context;

    public CommentUpTipsPopup(Context context) {
        this.context = context;
        initViews();
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * The constructor calls this; a later call re-inflates the content views but keeps the
     * existing window, and show then sets the new content on it.
     */
    public void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.videoinfo_comment_up_tips, null);
        replyText = (TextView) contentView.findViewById(R.id.tv_reply);
        upText = (TextView) contentView.findViewById(R.id.tv_up);
        reportText = (TextView) contentView.findViewById(R.id.tv_report);
        copyText = (TextView) contentView.findViewById(R.id.tv_copy);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(boolean hasUp, Boolean hasReport) {
        if (popupWindow != null) {
            if (hasUp) {
                upText.setText(this.context.getResources().getString(R.string.has_up_comment));
            } else {
                upText.setText(this.context.getResources().getString(R.string.comment_up));
            }

            if (hasReport) {
                reportText.setText(this.context.getResources().getString(R.string.has_report));
            } else {
                reportText.setText(this.context.getResources().getString(R.string.comment_report));
            }
            if (popupWindow != null) {
                popupWindow.setContentView(contentView);
            }
            // The popup is shifted up by the anchor's height plus a styled spacing, so it sits
            // above the anchor; for example, a 100 px anchor and 80 px spacing give an offset of
            // -180, placing the popup's top 80 px above the anchor's top.
            anchorHeight = anchorView.getHeight();
            int offsetY = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_40}, 80);
            popupWindow.showAsDropDown(anchorView, 0, -(offsetY + anchorHeight));
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A null listener leaves any listeners already set in place.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        if (listener != null) {
            if (replyText != null) {
                replyText.setOnClickListener(listener);
            }
            if (upText != null) {
                upText.setOnClickListener(listener);
            }
            if (reportText != null) {
                reportText.setOnClickListener(listener);
            }
            if (copyText != null) {
                copyText.setOnClickListener(listener);
            }
        }
    }
}
