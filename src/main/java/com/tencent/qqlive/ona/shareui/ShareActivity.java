/*
 * Lets the user edit and send a share to one target chosen by an integer share type from the
 * launching intent. parseIntent requires both the ShareData and ShareUIData parcelables, otherwise
 * the activity finishes before any view is bound. populateViews fills the title per type, the
 * preview image and the sync toggle, and for types 102 and 103 it asks ShareCheckManager for an
 * open status that comes back through onOpenStatus. The title-bar action copies the edited text
 * into shareData, and submitShare adjusts type-specific fields the same way the preview built them
 * before handing the data to ShareManager. Results reach ShareSessionManager through onSuccess and
 * onFail.
 */
package com.tencent.qqlive.ona.shareui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.share.request.ShareCheckListener;
import com.tencent.qqlive.ona.share.request.ShareCheckManager;
import com.tencent.qqlive.ona.share.request.ShareListener;
import com.tencent.qqlive.ona.share.request.ShareManager;
import com.tencent.qqlive.ona.share.util.ShareDialogCallback;
import com.tencent.qqlive.ona.share.util.ShareUtil;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.tvoem.R;

public class ShareActivity extends CommonActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, ShareCheckListener,
		ShareListener,ShareDialogCallback,ViewStateListener {
	/**
	 * This limit is public and mutable, and it is read both by the live length check and by the
	 * check done before sending.
	 */
	public  int maxTextLength = 110;
	private View editorTips;
	private TextView charNumTip;
	private TitleBar titleBar;
	private EditText contentEdit;
	private ToggleButton syncCircleToggle;// 同步到影视圈
	private TextView titleView;
	private TXImageView pictureView;
	private int shareType;// 分享类型
	private ShareData shareData;// 分享数据
	private ShareUIData shareUiData;// 分享ui相关数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		if(!parseIntent()){
			finish();
			return;
		}
		bindViews();
		populateViews();
	}

	private void bindViews(){
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		charNumTip = (TextView) findViewById(R.id.charnum_tip);
		editorTips = findViewById(R.id.editor_tips);
		contentEdit = (EditText)findViewById(R.id.content);
		syncCircleToggle = (ToggleButton) findViewById(R.id.sync_circle);
		pictureView = (TXImageView)findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);

		contentEdit.addTextChangedListener(this);
		// The listener is registered before populateViews, so setChecked there also runs
		// onCheckedChanged, writing back the same pending value.
		syncCircleToggle.setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化数据
	 */
	private boolean parseIntent() {
		Intent intent = getIntent();
		if(intent != null){
			// A missing type extra defaults to 102.
			shareType = intent.getIntExtra("SHARE_TYPE_KEY", 102);
			shareData = intent.getParcelableExtra("SHARE_DATA_KEY");
			shareUiData = intent.getParcelableExtra("SHARE_UI_DATA_KEY");
			if(shareData != null && shareUiData != null){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 填充界面元素
	 */
	private void populateViews() {
		// Types 104 and 102 share one title rule and types 101 and 103 share another. Any other
		// value leaves the title bar and title text as the layout has them.
		switch (shareType) {
		case 104:
			titleBar.setTitleTruncated(getResources().getString(R.string.share_to_wx_circle));
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				titleView.setText(shareData.getSingleTitle());
			}else{
				// For example, title "A" with subtitle "B" gives "A B", while an empty title with
				// subtitle "B" gives " B" with a leading space.
				String title = "";
				if(!TextUtils.isEmpty(shareData.getTitle())){
					title = shareData.getTitle();
				}
				if(!TextUtils.isEmpty(shareData.getSubtitle())){
					title += " " + shareData.getSubtitle();
				}
				if(!TextUtils.isEmpty(title))
					titleView.setText(title);
			}
			break;
		case 101:
			titleBar.setTitleTruncated(getResources().getString(R.string.share_to_sina));
			// The stored content tail wins, and otherwise the text built by ShareUtil is
			// previewed. submitShare stores that same built text when the tail is empty.
			if(!TextUtils.isEmpty(shareData.getContentTail())){
				titleView.setText(shareData.getContentTail());
			}else{
				String shareTxt = ShareUtil.buildShareText(shareData);
				if(!TextUtils.isEmpty(shareTxt))
					titleView.setText(shareTxt);
			}
			break;
		case 103:
			titleBar.setTitleTruncated(getResources().getString(R.string.share_to_microblogging));
			if(!TextUtils.isEmpty(shareData.getContentTail())){
				titleView.setText(shareData.getContentTail());
			}else{
				String shareTxt = ShareUtil.buildShareText(shareData);
				if(!TextUtils.isEmpty(shareTxt))
					titleView.setText(shareTxt);
			}
			break;
		case 102:// qq空间
			titleBar.setTitleTruncated(getResources().getString(R.string.share_to_qzoneing));
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				titleView.setText(shareData.getSingleTitle());
			}else{
				String title = "";
				if(!TextUtils.isEmpty(shareData.getTitle())){
					title = shareData.getTitle();
				}
				if(!TextUtils.isEmpty(shareData.getSubtitle())){
					title += " " + shareData.getSubtitle();
				}
				if(!TextUtils.isEmpty(title))
					titleView.setText(title);
			}
			break;
		}
		contentEdit.setText(shareData.getContent());//设置text
		// The toggle starts checked only when the data already starts out pending.
		syncCircleToggle.setChecked(shareData.isPendingShare());
		// The alt-title value is loaded as the image URL first, and only when it is empty is the
		// first picture's thumbnail used. R.drawable.icon serves as the fallback.
		if(!TextUtils.isEmpty(shareData.getAltTitle())){
			pictureView.setImageUrl(shareData.getAltTitle(), R.drawable.icon);
		}else if(CommonUtils.isEmpty(shareData.getPictures())==false)
		{
			AppLog.info("ShareActivity",shareData.getPictures().get(0).getThumbUrl());
			pictureView.setImageUrl(shareData.getPictures().get(0).getThumbUrl(), R.drawable.icon);
		}
		if(shareUiData.isSyncCircleVisible()){//同步到影视圈
			syncCircleToggle.setVisibility(View.VISIBLE);
		}else{
			syncCircleToggle.setVisibility(View.GONE);
		}

		// Only these two types get a status check, and a closed status is handled in onOpenStatus.
		if(shareType == 103 || shareType == 102){
			ShareCheckManager.getInstance().requestShareCheck(shareType, this);//检查分享状态
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first, and the cancel is reported afterward.
		// onBackClick reaches this method too.
		ShareSessionManager.getInstance().onShareCanceled(); // 通知分享取消
	}
	/**检查内容长度**/
	private void checkContentLength(Editable s){
		// For example, 115 chars gives a tip of "5", the count over the limit. The toast repeats
		// on every edit while the text is still too long.
		if (s.length() > maxTextLength) {
			ToastUtils.show(R.string.content_len_limit_tip, Toast.LENGTH_SHORT);
			charNumTip.setText(Integer.toString(s.length() - maxTextLength));
			editorTips.setVisibility(View.VISIBLE);
		} else {
			editorTips.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	@Override
	public void afterTextChanged(Editable s) {
		checkContentLength(s);
	}
	/**
	 * 退出界面
	 */
	@Override
	public void onBackClick() {
		this.onBackPressed();
	}
	

	@Override
	public void onActionButtonClick() {
		// 分享
		if(shareUiData.isContentEditable()){
			// The limit only applies when the content is editable. An empty box leaves the content
			// that came with the intent untouched instead of clearing it.
			if(contentEdit.getText().length()>maxTextLength){
				Toast.makeText(ShareActivity.this, AppConfig.getConfigTips("share_to_maney_text", R.string.share_to_maney_text), Toast.LENGTH_SHORT).show();
				return;
			}
			String content = contentEdit.getText().toString();
			if(!TextUtils.isEmpty(content))
				shareData.setContent(content);
		}
		submitShare();
		// The activity finishes right after the request, so the share result arrives later through
		// this object's ShareListener callbacks.
		finish();
	}

	@Override
	public void onTitleTextClick() {

	}
	

	@Override
	public void onCloseClick() {

	}
	
	/**
	 * 设置是否同步到影视圈
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(shareData != null){
			shareData.setPendingShare(isChecked);
		}
	}
	
	@Override
	public void onOpenStatus(boolean isOpen) {
		if(!isOpen){
			// The same fixed code goes to the session manager and to the auth-fail dialog, and
			// this activity serves as its ShareDialogCallback.
			int errorCode = -12345;
			ShareSessionManager.getInstance().onAuthenticationFailed(errorCode);
			ShareUtil.showAuthFailDialog(errorCode, shareType, this,this);
		}
	}

	@Override
	public void onChange(int changeType) {
	}

	@Override
	public void onSuccess() {
		ShareSessionManager.getInstance().onShareSuccess(shareData); // 通知分享成功
	}

	@Override
	public void onFail(int errCode) {
		ShareSessionManager.getInstance().onShareFailed(errCode, null); // 通知分享失败		
	}

	@Override
	public void onCancel() {
		// Called back from the auth-fail dialog, it closes the screen without sending.
		finish();
	}
	
	/**
	 * 根据分享的类型执行相应的分享动作
	 */
	private void submitShare() {
		// This matches what populateViews previewed. Types 104 and 102 replace the title with
		// singleTitle and clear the subtitle, while 101 and 103 fill in a missing content tail
		// with the built share text.
		switch (shareType) {
		case 104:
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				shareData.setTitle(shareData.getSingleTitle());
				shareData.setSubtitle("");
			}	
			break;
		case 101:
			if(TextUtils.isEmpty(shareData.getContentTail())){
				String contentTail = ShareUtil.buildShareText(shareData);
				shareData.setContentTail(contentTail);
			}
			break;
		case 103:
			if(TextUtils.isEmpty(shareData.getContentTail())){
				String contentTail = ShareUtil.buildShareText(shareData);
				shareData.setContentTail(contentTail);
			}
			break;
		case 102:
			if(!TextUtils.isEmpty(shareData.getSingleTitle())){
				shareData.setTitle(shareData.getSingleTitle());
				shareData.setSubtitle("");
			}
			break;
		}
		// 开始分享
		ShareManager.getInstance().requestShare(shareType, shareData, this);
	}
	
}
