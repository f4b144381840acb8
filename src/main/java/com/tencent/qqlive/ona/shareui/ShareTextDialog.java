/*
 * Centred dialog that previews the text and picture to share to one target chosen by shareType
 * (101 to 104), then sends it. setShareData must run before the dialog is first shown, since
 * onCreate reads shareType, shareData and shareUIData to fill the title, text and image. On
 * confirm, editable text is length-checked and stored back; types 102 and 103 first wait for an
 * open-status check, the others go straight to dispatchShare, which adjusts the title or tail and
 * calls ShareManager. Results and cancellation are reported to ShareSessionManager.
 */
package com.tencent.qqlive.ona.shareui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

public class ShareTextDialog extends Dialog implements View.OnClickListener, ShareCheckListener, ShareListener {
	private Context context;
	private TextView positiveButton;
	private TextView negativeButton;
	private EditText contentEdit;  //同步分享内容，可以编辑
	private TextView titleView;
	private TextView imageCountView;
	private TXImageView imageView;
	private View imageLayout;
	private int shareType;
	private ShareData shareData;
	private ShareUIData shareUIData;
	
	public ShareTextDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_sync_share);
		
		// set the width and height of the dialog
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Size is in dp scaled by screen density, e.g. density 2.0 gives a 600 by 400 pixel
		// window.
		params.width = (int) (300 * metrics.density);
		params.height = (int) (200 * metrics.density);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		
		titleView = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        positiveButton = (TextView) findViewById(R.id.positive);
        negativeButton = (TextView) findViewById(R.id.negative);
        imageCountView = (TextView) findViewById(R.id.image_count);
        imageView = (TXImageView) findViewById(R.id.image);
        imageLayout = findViewById(R.id.image_layout);
        
        positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
		
		// Only types 101 to 104 fill in the title and text; any other type keeps the layout
		// defaults.
		switch (shareType) {
		case 101:
			titleView.setText(context.getResources().getString(R.string.share_to_sina));
			// A read-only preview shows the content followed by the tail, or by built share text
			// when there is no tail, e.g. content "Watch" and tail " now" give "Watch now";
			// editable previews show only the content, and dispatchShare adds the tail when
			// sending.
			if(!shareUIData.isEditable()){
				String content = "";
	            if(!TextUtils.isEmpty(shareData.getContent())){
	                content = shareData.getContent();
	            }
	            
	            if(!TextUtils.isEmpty(shareData.getContentTail())){
	            	content += shareData.getContentTail();
	            }else{
	            	content += ShareUtil.buildShareText(shareData);
	            }
	            contentEdit.setText(content);
			}else{
				String content = shareData.getContent()==null?"":shareData.getContent();
				contentEdit.setText(content);
			}
			break;
		case 103:
			titleView.setText(context.getResources().getString(R.string.share_to_microblogging));
			// Same text rule as type 101.
			if(!shareUIData.isEditable()){
			    String content = "";
                if(!TextUtils.isEmpty(shareData.getContent())){
                    content = shareData.getContent();
                }
                
                if(!TextUtils.isEmpty(shareData.getContentTail())){
                    content += shareData.getContentTail();
                }else{
                    content += ShareUtil.buildShareText(shareData);
                }
                contentEdit.setText(content);
            }else{
				String content = shareData.getContent()==null?"":shareData.getContent();
				contentEdit.setText(content);
			}
			break;
		case 102:
			titleView.setText(context.getResources().getString(R.string.share_to_qzoneing));
			// Type 102 appends the single title if set, else the title and subtitle joined by a
			// space, e.g. empty content, title "A" and subtitle "B" give "A B".
			if(!shareUIData.isEditable()){
			    String content = "";
                if(!TextUtils.isEmpty(shareData.getContent())){
                    content = shareData.getContent();
                }
                
                if(!TextUtils.isEmpty(shareData.getSingleTitle())){
                    content += shareData.getSingleTitle();
                }else{
                    String title = "";
                    if(!TextUtils.isEmpty(shareData.getTitle())){
                        title = shareData.getTitle();
                    }
                    
                    if(!TextUtils.isEmpty(shareData.getSubtitle())){
                        title += " " + shareData.getSubtitle();
                    }
                    content += title;
                }
                contentEdit.setText(content);
			}else{
				String content = shareData.getContent()==null?"":shareData.getContent();
				contentEdit.setText(content);
			}
			break;
		case 104:
			titleView.setText(context.getResources().getString(R.string.share_to_wx_circle));
			if(!shareUIData.isEditable()){
			    String content = "";
                if(!TextUtils.isEmpty(shareData.getContent())){
                    content = shareData.getContent();
                }
                
                if(!TextUtils.isEmpty(shareData.getSingleTitle())){
                    // Unlike 102, type 104 skips a title equal to the content, so content "A B"
                    // with title "A" and subtitle "B" stays "A B" instead of doubling.
                    if(!content.equals(shareData.getSingleTitle())){
                        content += shareData.getSingleTitle();
                    }
                }else{
                    String title = "";
                    if(!TextUtils.isEmpty(shareData.getTitle())){
                        title = shareData.getTitle();
                    }
                    
                    if(!TextUtils.isEmpty(shareData.getSubtitle())){
                        title += " " + shareData.getSubtitle();
                    }
                    if(!content.equals(title)){
                        content += title;
                    }
                }
                
                contentEdit.setText(content);
            }else{
				String content = shareData.getContent()==null?"":shareData.getContent();
				contentEdit.setText(content);
			}
			break;
		}
		
		// set icon
		if (!TextUtils.isEmpty(shareData.getAltTitle())) {
			imageView.setImageUrl(shareData.getAltTitle(), R.drawable.icon);
			if(!CommonUtils.isEmpty(shareData.getPictures())){
                imageCountView.setText(""+shareData.getPictures().size());
            }else{
            	imageCountView.setText("1");
            }
		}else if (!CommonUtils.isEmpty(shareData.getPictures())) {
			imageView.setImageUrl(shareData.getPictures().get(0).getThumbUrl(), R.drawable.icon);
			imageCountView.setText(""+shareData.getPictures().size());
			imageLayout.setVisibility(View.VISIBLE);
		} else {
			imageLayout.setVisibility(View.GONE);
		}
		
		// Editable text gets focus, a cursor at its end and a request for the soft keyboard;
		// otherwise the field cannot take focus and acts as a read-only preview.
		if(shareUIData.isEditable()){
			contentEdit.setFocusable(true);
			contentEdit.setSelection(contentEdit.getText().length());
			contentEdit.setCursorVisible(true);
		
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(contentEdit, 0);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			contentEdit.setFocusable(false);
			contentEdit.setCursorVisible(false);
		}
		
	}
	
	/**
	 * A null data leaves the current shareData as it was; otherwise the result of data.copy() is
	 * stored, and later setContent, setTitle and setContentTail calls act on that stored object.
	 */
	public void setShareData(int shareType, ShareData data, ShareUIData shareUIData) {
		this.shareType = shareType;
		if(data!=null){
		    shareData = data.copy();
		}
		this.shareUIData = shareUIData;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positive:
			if(shareUIData.isEditable()){
				// Editable text must be 1 to 110 characters: 111 shows the too-long tip and 0 the
				// empty tip, and both return with the dialog still open.
				if(contentEdit.getText().length()>110){
					Toast.makeText(context, AppConfig.getConfigTips("share_to_maney_text", R.string.share_to_maney_text),
							Toast.LENGTH_SHORT).show();
					return;
				}else if(contentEdit.getText().length()<1){
					Toast.makeText(context, AppConfig.getConfigTips("share_no_text", R.string.share_no_text), Toast.LENGTH_SHORT).show();
					return;
				}else{
					shareData.setContent(contentEdit.getText().toString());
				}
			}
			// these share types are checked for their open status before sharing
			if((shareType == 103) || 
					(shareType == 102)) {
				// For these types the share goes on later in onOpenStatus, not here.
				ShareCheckManager.getInstance().requestShareCheck(shareType, this);
			}else{
				dispatchShare();
			}
			// The dialog closes at once in both branches, so for 102 and 103 onOpenStatus and the
			// share callbacks run after it is dismissed.
			dismiss();
			break;
		case R.id.negative:
			ShareSessionManager.getInstance().onShareCanceled();
			dismiss();
			break;
		}
	}

	
	@Override
	public void onOpenStatus(boolean isOpen) {
		// A closed status reports an authentication failure and shows the failure dialog with the
		// same code, and nothing is shared.
		if (isOpen) {
			dispatchShare();
		} else {
			ShareSessionManager.getInstance().onAuthenticationFailed(-12345);//-12345仅仅作为提示用，本地定义，未开通错误码
			ShareUtil.showAuthFailDialog(-12345, shareType, context, null);
		}
	}
	
	@Override
	public void onChange(int status) {
	}

	@Override
	public void onSuccess() {
		// The reported data is what was sent, including edited content and any tail or title set
		// by dispatchShare.
		ShareSessionManager.getInstance().onShareSuccess(shareData);
	}

	@Override
	public void onFail(int errorCode) {
		ShareSessionManager.getInstance().onShareFailed(errorCode, null);
	}
	
	private void dispatchShare() {
		//处理单个分享标题的情况
		switch (shareType) {
		// Types 101 and 103 get a built tail when none is set, matching the read-only preview rule
		// in onCreate.
		case 101:
			if(TextUtils.isEmpty(shareData.getContentTail())){
				String contentTail = ShareUtil.buildShareText(shareData);
				shareData.setContentTail(contentTail);
			}
			break;
		case 102:
			// Types 102 and 104 send the single title as the title with an empty subtitle, as the
			// preview uses it in place of title plus subtitle.
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				shareData.setTitle(shareData.getSingleTitle());
				shareData.setSubtitle("");
			}
			break;
		case 104:
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				shareData.setTitle(shareData.getSingleTitle());
				shareData.setSubtitle("");
			}
			break;
		case 103:
			if(TextUtils.isEmpty(shareData.getContentTail())){
				String contentTail = ShareUtil.buildShareText(shareData);
				shareData.setContentTail(contentTail);
			}
			break;
		default:
			break;
		}
		
		// The result comes back through onSuccess or onFail on this dialog and is forwarded to
		// ShareSessionManager.
		ShareManager.getInstance().requestShare(shareType, shareData, this);
	}

}
