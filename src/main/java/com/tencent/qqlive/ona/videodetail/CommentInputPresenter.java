/*
 * Drives a comment-entry dialog: it builds an emoticon input dialog, sets its hint for a plain
 * comment or for a reply to a named user, checks the submitted text and hands it to a
 * CommentSubmitListener, then clears its state. The panel-click and delete-click callbacks request
 * a location and open an album picker. Their results come back through LocationResultCallback and
 * PhotoPickCallback, which write the package-visible location, imagePath and emoticonView fields
 * directly. Dialog dismissal reaches inputListener through EmoticonActionForwarder. Without
 * setSubmitListener, a valid submit only clears the input.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.emoticon.EmoticonActionListener;
import com.tencent.qqlive.emoticon.EmoticonEditText;
import com.tencent.qqlive.emoticon.EmoticonInputDialog;
import com.tencent.qqlive.emoticon.EmoticonPanel;
import com.tencent.qqlive.emoticon.PanelDismissListener;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.location.LocationManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class CommentInputPresenter implements View.OnClickListener, EmoticonActionListener {

    /**
     * Package-visible so EmoticonActionForwarder can read it at dismissal time; it may stay null.
     */
    EmoticonInputListener inputListener;
    /**
     * Package-visible because LocationResultCallback reads its resources for the location colour.
     */
    Activity activity;

    private CommentSubmitListener submitListener;
    private boolean isReply;
    private CommentDataItem commentTarget;

    /**
     * Shared with the location and photo callbacks, which insert their results into this dialog.
     */
    EmoticonPanel emoticonView;

    /**
     * 1: the comment is submitted with photo and location
     */
    private int inputType = 0;

    private int defaultMaxLength = 1000;
    /**
     * Stays 0 until the constructor replaces it with defaultMaxLength, so the limit is 1000
     * characters.
     */
    private int maxLength = 0;

    // helpers
    PanelDismissListener emoticonListener = new EmoticonActionForwarder(this);

    // runtime data
    LBSInfo location;
    /**
     * the path of the picture which is choiced by user
     */
    String imagePath;

    public CommentInputPresenter(Activity activity, int inputType) {
        this.activity = activity;
        this.inputType = inputType;
        // Passing this as the action listener routes text, panel and delete clicks back to the
        // three callbacks below.
        emoticonView = new EmoticonInputDialog(this.activity, this, this.inputType);
        if(maxLength == 0){
            maxLength = defaultMaxLength;
        }
        // The emoticon limit is applied once here, so changing maxLength later would not reach the
        // input view.
        emoticonView.getInputView().setEmoticonLimit(maxLength);
    }

    public void setCommentTarget(CommentDataItem commentTarget) {
        this.commentTarget = commentTarget;
    }

    public void setSubmitListener(CommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setReply(boolean isReply) {
        this.isReply = isReply;
    }

    public void setStyle(UIStyle uiStyle) {
        emoticonView.setStyle(uiStyle);
    }

    public void setInputListener(EmoticonInputListener listener) {
        inputListener = listener;
    }

    /**
     * The hint names the reply target only when isReply is set and the target's actor name is
     * non-empty; otherwise the generic hint is used. The dismiss listener is attached again on
     * every show.
     */
    public void show() {
        EmoticonEditText editText = emoticonView.getEditText();
        String nickName = null;
        if (commentTarget != null && commentTarget.getCommentItem() != null
                && commentTarget.getCommentItem().userInfo != null) {
            nickName = commentTarget.getCommentItem().userInfo.actorName;
        }
        if (isReply && !TextUtils.isEmpty(nickName)) {
            editText.setHint(activity.getResources().getString(R.string.write_comment_reply) + " " + nickName);
        } else {
            editText.setHint(activity.getResources().getString(R.string.comment_hint));
        }
        emoticonView.setListener(emoticonListener);
        emoticonView.show();
    }

    /**
     * Drops the picked photo and location so they cannot leak into the next comment. It then hides
     * and clears the dialog and passes empty arguments to the same insertEmoticon and insertText
     * entry points the callbacks use to show a location and a photo.
     */
    public void reset() {
        location = null;
        imagePath = null;
        emoticonView.hide();
        emoticonView.clearInput();
        emoticonView.insertEmoticon(-1, null, -1);
        emoticonView.insertText((String) null);

        // Also overwrites the system clipboard.
        EmoticonEditText.copyToClipboard(activity, "");
    }

    /**
     * Null text returns true without submitting or resetting. Blank text is accepted only when a
     * photo has been picked.
     */
    @Override
    public boolean onEmoticonTextClick(View view, String text) {
        if (text != null) {
            int len = text.trim().length();
            if (len == 0 && TextUtils.isEmpty(imagePath)) {
                ToastUtils.show(R.string.input_comment, Toast.LENGTH_SHORT);
                return false;
            }

            // Length is measured after trimming: with the limit 1000, a 1005-character comment is
            // rejected, and the toast receives 1000 and 5.
            if (len > maxLength) {
                ToastUtils.showToast(activity.getString(R.string.input_comment_limit, maxLength, Math.abs(maxLength - len)), Toast.LENGTH_SHORT);
                return false;
            }

            // Input type 1 forwards the photo path and location, either of which may be null;
            // other types send only the target and text.
            if (submitListener != null) {
                if (inputType == 1) {
                    submitListener.onCommentSubmitWithLocation(commentTarget, text, imagePath, location);
                } else {
                    submitListener.onCommentSubmit(commentTarget, text);
                }
                // Reported only when a listener received the comment; feedId is null when no
                // target was set.
                MTAReport.reportUserEvent("video_jce_comment_send",
                        "comment_text", TextUtils.isEmpty(text) ? "false" : "true",
                        "comment_img", TextUtils.isEmpty(imagePath) ? "false" : "true",
                        "comment_location", location == null ? "false" : "true",
                        "isReply", String.valueOf(isReply),
                        "feedId", commentTarget == null ? null : commentTarget.getCommentId());
            }
            // Runs even with no listener, so the text is discarded after passing validation.
            reset();
        }
        return true;
    }

    @Override
    public boolean onEmoticonPanelClick(View view) {
        // Shows a waiting placeholder, then asks for the location; the answer arrives in
        // LocationResultCallback. Skipped while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            emoticonView.insertEmoticon(R.drawable.icon_location, activity.getString(R.string.load_waiting), Color
                    .BLACK);
            LocationManager.requestLocation(activity, new LocationResultCallback(this));
        }
        return false;
    }

    @Override
    public boolean onDeleteClick(View view) {
        if (activity != null && !activity.isFinishing()) {
            // Opens the album list; the chosen photo arrives in PhotoPickCallback.
            PhotoNavigator.launchAlbumList(activity, 1, null, new PhotoPickCallback(this));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the presenter as a view listener are only logged.
        AppLog.info("comment", "comment input onClick");
    }

}
