/*
 * Holds the share dialog's state and sends the user's edited text. The caller first passes a share
 * type and data through setShareParams. onCreate then sizes the window and fills the preview. The
 * title, content hint and image are all picked from the ShareData by fallbacks that depend on the
 * type. On confirm, the typed text goes into the data. Types 103 and 102 then go through
 * ShareCheckManager, whose answer arrives in onOpenStatus. Other types call doShare at once.
 * ShareManager reports the result back through onSuccess or onFail, and each outcome is passed on
 * to ShareSessionManager.
 */
package com.tencent.qqlive.ona.shareui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.request.ShareCheckListener;
import com.tencent.qqlive.ona.share.request.ShareCheckManager;
import com.tencent.qqlive.ona.share.request.ShareListener;
import com.tencent.qqlive.ona.share.request.ShareManager;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

public class ShareDialog extends Dialog implements OnClickListener, ShareCheckListener, ShareListener {
	/**
	 * Holds what shareData.copy() returned in setShareParams. onClick and doShare change it before
	 * it is sent.
	 */
	private ShareData shareData;
	private ShareUIData shareUIData;
	private Context context;
	/**
	 * Only the values 101 to 104 have branches. Any other value leaves the layout's default title
	 * and goes straight to requestShare.
	 */
	private int shareType;
	private TextView titleView;
	private EditText contentEditText;
	private TXImageView imageView;
	private TextView positiveButton;
	private TextView negativeButton;

	/**
	 * setShareParams must run before the dialog is first shown, because onCreate reads shareData
	 * and shareType.
	 */
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sync_rich_share);

		// Runs after setContentView, so the window exists and its attributes can be set.
		setDialogWindow();
		initViews();
	}

	private void setDialogWindow() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		Window dialogWindow = getWindow();
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The size is in density-independent units turned into pixels, e.g. density 2.0 gives a
		// 600 by 440 pixel window.
		lp.width = (int) (300 * dm.density); // 宽度
		lp.height = (int) (220 * dm.density); // 高度
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		contentEditText = (EditText) findViewById(R.id.content);
		positiveButton = (TextView) findViewById(R.id.positive);
		negativeButton = (TextView) findViewById(R.id.negative);
		imageView = (TXImageView) findViewById(R.id.image);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		switch(shareType) {
			case 104: {
				String title = context.getResources().getString(R.string.share_to_wx_circle);
				// singleTitle wins if it is set. Otherwise title and subtitle are joined with a
				// space, e.g. "A" and "B" give "A B", and a lone subtitle "B" gives " B". If both
				// are empty, the resource string stays.
				if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
					title = shareData.getSingleTitle();
				} else {
					String titleString = "";
					if (!TextUtils.isEmpty(shareData.getTitle())) {
						titleString = shareData.getTitle();
					}

					if (!TextUtils.isEmpty(shareData.getSubtitle())) {
						titleString = titleString + " " + shareData.getSubtitle();
					}

					if (!TextUtils.isEmpty(titleString)) {
						title = titleString;
					}
				}
				titleView.setText(title);
			} break;

			case 103 : {
				String title = context.getResources().getString(R.string.share_to_microblogging);
				// For this type the title shows contentTail, or else the text ShareUtil builds. It
				// falls back to the resource string only when both are empty.
				if (!TextUtils.isEmpty(shareData.getContentTail())) {
					title = shareData.getContentTail();
				} else {
					String text = ShareUtil.buildShareText(shareData);
					if (!TextUtils.isEmpty(text)) {
						title = text;
					}
				}
				titleView.setText(title);
			} break;

			case 102: {
				// Follows the same title rule as case 104, with a different fallback string.
				String title = context.getResources().getString(R.string.share_to_qzoneing);
				if (!TextUtils.isEmpty(shareData.getSingleTitle())) {
					title = shareData.getSingleTitle();
				} else {
					String titleString = "";
					if (!TextUtils.isEmpty(shareData.getTitle())) {
						titleString = shareData.getTitle();
					}

					if (!TextUtils.isEmpty(shareData.getSubtitle())) {
						titleString = titleString + " " + shareData.getSubtitle();
					}

					if (!TextUtils.isEmpty(titleString)) {
						title = titleString;
					}
				}
				titleView.setText(title);
			} break;

			case 101 : {
				String title = context.getResources().getString(R.string.share_to_sina);
				if (!TextUtils.isEmpty(shareData.getContentTail())) {
					title = shareData.getContentTail();
				} else {
					String text = ShareUtil.buildShareText(shareData);
					if (!TextUtils.isEmpty(text)) {
						title = text;
					}
				}
				titleView.setText(title);
			} break;
		}

		// The field starts empty and shows content only as a hint, so the content sent stays as it
		// is unless the user types.
		contentEditText.setText("");
		if (!TextUtils.isEmpty(shareData.getContent())) {
			contentEditText.setHint(shareData.getContent());
		}
		// Image order: the altTitle URL first, then the thumbnail bitmap, then the thumb URL of
		// the first picture. With none of these the layout's image stays.
		if (!TextUtils.isEmpty(shareData.getAltTitle())) {
			imageView.setImageUrl(shareData.getAltTitle(), R.drawable.pic_bkd_default);
		} else if (shareData.getThumbnail() != null) {
			imageView.setImageBitmap(shareData.getThumbnail());
		} else if (!CommonUtils.isEmpty(shareData.getPictures())) {
			imageView.setImageUrl(shareData.getPictures().get(0).getThumbUrl(), R.drawable.pic_bkd_default);
		}

	}

	/**
	 * If shareData is null, the earlier field value is kept. shareUIData is stored whatever its
	 * value.
	 */
	public void setShareParams(int shareType, ShareData shareData, ShareUIData shareUIData) {
		this.shareType = shareType;
		if(shareData != null){
			this.shareData=shareData.copy();
		}
		this.shareUIData = shareUIData;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.positive :
				// Text of 111 or more characters shows a short toast (duration 0) and returns
				// before dismiss, so the dialog stays open to edit.
				if (contentEditText.getText().length() > 110) {
					Toast.makeText(context, AppConfig.getConfigTips("share_to_maney_text", R.string.share_to_maney_text), 0).show();
					return;
				}
				// Empty input keeps the original content rather than clearing it.
				if (!TextUtils.isEmpty(contentEditText.getText())) {
					shareData.setContent(contentEditText.getText().toString());
				}
				// These two types wait for the check callback, onOpenStatus. The dialog is
				// dismissed straight away either way, and the callbacks still reach this object.
				if(shareType == 103 || 
						shareType == 102) {
					ShareCheckManager.getInstance().requestShareCheck(shareType, this);
				} else {
					doShare();
				}
				dismiss();
			break;

			case R.id.negative :
				// Closing through the negative button tells the session the share was canceled.
				ShareSessionManager.getInstance().onShareCanceled();
				dismiss();
			break;
		}
	}

	@Override
	public void onOpenStatus(boolean opened) {
		// Called back by ShareCheckManager. When opened is true the share goes ahead; otherwise
		// the session and a dialog are both given the code -12345.
		if(opened){
			doShare();
		} else {
			ShareSessionManager.getInstance().onAuthenticationFailed(-12345);
			ShareUtil.showAuthFailDialog(-12345, shareType, context, null);
		}
	}

	/**
	 * Change events are ignored here.
	 */
	@Override
	public void onChange(int op) {
	}

	@Override
	public void onSuccess() {
		// Reports the edited copy, with the typed content and the title or tail changes doShare
		// made.
		ShareSessionManager.getInstance().onShareSuccess(shareData);
	}

	@Override
	public void onFail(int errorCode) {
		ShareSessionManager.getInstance().onShareFailed(errorCode, null);
	}

	private void doShare(){
		// Makes the data match what the preview showed. Types 103 and 101 get a built contentTail
		// if theirs is empty. For 104 and 102, a set singleTitle replaces the title and the
		// subtitle is cleared.
		switch(shareType){
			case 103:
				if(TextUtils.isEmpty(shareData.getContentTail())){
					String tail =ShareUtil.buildShareText(shareData);
					shareData.setContentTail(tail);
				}
				break;
			case 104:
				if(!TextUtils.isEmpty(shareData.getSingleTitle())){
					shareData.setTitle(shareData.getSingleTitle());
					shareData.setSubtitle("");
				}
				break;
			case 102:
				if(!TextUtils.isEmpty(shareData.getSingleTitle())){
					shareData.setTitle(shareData.getSingleTitle());
					shareData.setSubtitle("");
				}
				break;
			case 101:
				if (TextUtils.isEmpty(shareData.getContentTail())) {
					String tail = ShareUtil.buildShareText(shareData);
					shareData.setContentTail(tail);
				}
				break;
		}
		// Passes this as the listener, so the result comes back through onSuccess or onFail.
		ShareManager.getInstance().requestShare(shareType, shareData, this);
	}

}
