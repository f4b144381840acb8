/*
 * Lets the user write a fan circle post: a title capped at 32 characters, a body with an emoticon
 * input panel, and up to 9 screenshots kept in ScreenShotAdapter. onCreate builds the views first,
 * then parseIntent fills them from the starting intent, including any earlier draft passed as a
 * ThemePO. Photos are added through two pickers. onActivityResult handles requests 100 and 1010,
 * and onNewIntent handles photo paths delivered with a new intent. Leaving by back, the return
 * button or a slide packs the current text and at most 6 picture paths into a ThemePO draft and
 * returns it as the result. Sending is delegated to WriteMsgClickListener on the send button.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.fancircle.adapter.ScreenShotAdapter;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.entity.Episode;
import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.entity.VideoItem;
import com.tencent.qqlive.fancircle.view.EmoticonEditText;
import com.tencent.qqlive.fancircle.view.EmoticonInputPanel;
import com.tencent.qqlive.fancircle.view.EmoticonRelativeLayout;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.photo.activity.PhotoReplaceListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 发帖子页面
 */
public class FanCircleWriteMsgActivity extends QQImageActivity implements TextWatcher,
	View.OnClickListener, AbsListView.OnScrollListener, PhotoReplaceListener {

	private static final String logTag = FanCircleWriteMsgActivity.class.getSimpleName();
	/** 当前帖子标题 编辑框 */
	EmoticonEditText titleEdit;
	/** 帖子内容编辑框 */
	EmoticonEditText feedbackEdit;
	private TextView exceedTip;
	private TextView sendButton;
	private Button returnButton;
	/** 内容输入框布局 */
	private LinearLayout inputContainer;
	/** 帖子标题直接描述 */
	private TextView titleNumTip;
	/** 帖子表情输入 */
	private EmoticonRelativeLayout rootLayout;
	/** 截图列表 */
	private ListView photoListView;
	ScreenShotAdapter photoAdapter;
	private WriteMsgHandler photoCallback;
	Context context;
	EmoticonInputPanel inputPanel;
	boolean dirty = false;
	private boolean pending = false;

	private String starId;
	private String postId;
	private Intent intent;
	private String videoId = null;
	private String circleId = null;
	private String tempId = null;
	private String tempName = null;
	private Episode episode = null;
	private String videoTitle = "";
	private VideoItem videoItem = null;
	private int picCount = 0;// 用来限制贴图的数量
	private int initialLength = 0;
	/**
	 * Set by onTextChanged to the title's full length and read by afterTextChanged, which
	 * TextWatcher calls after it for the same edit.
	 */
	private int textLength = 0;
	private int selectionEnd = 0;
	/**
	 * Built from the starting intent; pickPhotos reuses its dataKey for the friend screenshot
	 * picker.
	 */
	private WriteCircleMsgInfo msgInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fancircle_write_msg_layout);
		context = this;
		photoCallback = new WriteMsgHandler(this);
		// initViews must come before parseIntent, which writes into titleEdit, feedbackEdit and
		// photoAdapter. bindSendButton likewise needs sendButton and feedbackEdit to exist.
		initViews();
		bindSendButton();

		intent = getIntent();

		parseIntent(intent);

		msgInfo = WriteCircleMsgInfo.fromIntent(getIntent());

		// The key joins the circle and video ids, for example cid=c1&vid=v9; String.format writes
		// null for a missing id.
		msgInfo.dataKey = String.format("cid=%s&vid=%s", circleId, videoId);
		msgInfo.vid = videoId;
		// Sorted in place by its elements' natural order.
		if (msgInfo != null && msgInfo.friendsScreenShotList != null && !msgInfo.friendsScreenShotList.isEmpty()) {
			Collections.sort(msgInfo.friendsScreenShotList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so shots added by a picker are drawn
		// here and the list height is recomputed.
		if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
			photoAdapter.updateListHeight();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debugOutput(logTag, "onNewIntent");

		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String action = extras.getString("preview_photo_exparam");
				// Intents without the preview_photo_exparam action are logged and ignored.
				if (TextUtils.isEmpty(action)) {
					AppLog.error(logTag, "invalid action");
				} else {
					List<String> paths = extras.getStringArrayList("PhotoConst.PHOTO_PATHS");
					// A missing path list is treated as empty, so a gallery result with no paths
					// passes an empty list to refreshSelectedShots.
					if (paths == null) {
						paths = new ArrayList<String>();
					}
					if ("action_gallery".equals(action)) {
						AppLog.info(logTag, "this is gallery result");
						// openGallery launches the preview with this same action tag; the paths
						// that come back are handed to refreshSelectedShots.
						photoAdapter.refreshSelectedShots(paths);
					} else {
						AppLog.info(logTag, "this is album result");
						if (paths != null) {
							for (String path : paths) {
								// Any other action is an album result. Each path becomes its own
								// ALBUM shot with play time Long.MAX_VALUE and is added in a
								// one-element list, so three paths mean three addShots calls.
								SingleScreenShotInfo item = new SingleScreenShotInfo(path,
									ImageFrom.ALBUM);
								item.setPlayTime(Long.MAX_VALUE);
								List<SingleScreenShotInfo> itemList = new ArrayList<SingleScreenShotInfo>();
								itemList.add(item);
								photoAdapter.addShots(itemList);
							}
						}
					}
					photoAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private int remainingPhotos() {
		// The cap is 9 photos per post; with 4 shots attached this returns 5.
		return 9 - photoAdapter.getShotCount();
	}

	private void parseIntent(Intent intent) {
		starId = intent.getStringExtra("fancircle_starid");
		postId = intent.getStringExtra("fancircle_postid");
		// videoId always ends up as the fancircle_vid extra read below; the value taken from
		// videoItem here does not survive.
		videoItem = intent.getParcelableExtra("fancircle_video_item");
		if (videoItem != null) {
			videoId = videoItem.getTitle();
			videoTitle = videoItem.getName();
		}
		circleId = intent.getStringExtra("fancircle_cid");
		videoId = intent.getStringExtra("fancircle_vid");
		if (episode == null) {
			episode = intent.getParcelableExtra("fancircle_episode");
		}

		pending = false;
		ThemePO option = (ThemePO) intent
			.getSerializableExtra("fancircle_write_info");
		// An earlier draft is restored with the same mapping buildDraftExtras uses: location is
		// the title, imageUrl is the body, and pictures become screenshots.
		if (option != null) {
			if (!TextUtils.isEmpty(option.getLocation())) {
				titleEdit.setEmoticonText(option.getLocation());
			}

			if (!TextUtils.isEmpty(option.getImageUrl())) {
				feedbackEdit.setEmoticonText(option.getImageUrl());
			}
			if (option.getPictures() != null) {
				photoAdapter.addShots(option.toScreenShotInfoList(option.getPictures()));
			}
		}
	}

	private void initViews() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView titlename = (TextView) findViewById(R.id.titlebar_name);
		titlename.setText(getResources().getString(R.string.fancircle_write_title));
		rootLayout = (EmoticonRelativeLayout) findViewById(R.id.root_layout);
		inputContainer = (LinearLayout) findViewById(R.id.inputContainer);
		returnButton = (Button) findViewById(R.id.titlebar_return);
		returnButton.setOnClickListener(this);
		titleNumTip = (TextView) findViewById(R.id.title_exe_tips);
		// initialLength is never changed in this file, so the tip starts at 0.
		titleNumTip.setText(String.format(
			context.getResources().getString(R.string.fancircle_write_title_length_changed),
			initialLength));
		titleEdit = (EmoticonEditText) findViewById(R.id.write_title);
		titleEdit.clearFocus();
		// Only the title is watched here. The body is bound to inputPanel together with exceedTip
		// instead.
		titleEdit.addTextChangedListener(this);
		feedbackEdit = (EmoticonEditText) findViewById(R.id.editText_feedback);
		feedbackEdit.setHint(context.getResources().getString(R.string.fancircle_write_comments_hint));
		feedbackEdit.clearFocus();
		exceedTip = (TextView) findViewById(R.id.exceed_tip);
		sendButton = (TextView) findViewById(R.id.doOperate);
		sendButton.setBackgroundResource(R.drawable.selector_videoinfo_play);
		sendButton.setText(getResources().getString(R.string.btn_send));
		inputPanel = new EmoticonInputPanel(context);
		inputPanel.setAnchorView(inputContainer);
		inputPanel.bindEditText(feedbackEdit, exceedTip, PictureUtil.getDefaultCode());
		rootLayout.bindInput(inputPanel);
		photoListView = (ListView) findViewById(R.id.photoListView);
		photoAdapter = new ScreenShotAdapter(context, imageFetcher, photoCallback, photoListView);
		photoListView.setAdapter(photoAdapter);

		photoAdapter.notifyDataSetChanged();
		photoAdapter.updateListHeight();

	}

	private void bindSendButton() {
		sendButton.setOnClickListener(new WriteMsgClickListener(this, context, feedbackEdit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_return: {
			MTAReport.reportUserEvent("bo_fs_bar_publish_cancel");
			dirty = false;
			onBackPressed();
			break;
		}

		}

	}

	@Override
	public void onSlideOut() {
		// Sliding out takes the same path as the back key, so the draft is returned there too.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtras(buildDraftExtras());
		setResult(RESULT_OK, intent);
		// The second setResult replaces the first, so the caller receives RESULT_CANCELED with the
		// draft bundle attached.
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
		finish();
	}

	/**
	 * 打开相册选择更多图片
	 */
	void pickPhotos(Message msg) {
		String hint = String.format(context.getResources().getString(R.string.can_not_select_more),
			9);
		// With a circle id, the friend screenshot picker opens with request 1010 and a copy of the
		// current shots; in onActivityResult its result replaces them.
		if (!TextUtils.isEmpty(this.circleId)) {
			WriteCircleMsgInfo info = new WriteCircleMsgInfo();
			info.dataKey = msgInfo.dataKey;
			info.needSync = false;
			info.vid = this.videoId;
			info.cid = this.circleId;
			if (!CollectionUtils.isEmpty(this.photoAdapter.screenShots)) {
				info.friendsScreenShotList.addAll(this.photoAdapter.screenShots);
			}
			ActionManager.startFriendsScreenShot(this.context, info, this.remainingPhotos(), true,
				1010, 0);
		} else {
			// Without a circle id, the photo list opens with the remaining count. It also gets the
			// non-empty urls of the current shots as paths already checked.
			int remainCount = remainingPhotos();
			ArrayList<String> leftCheckedPh = new ArrayList<String>();
			ArrayList<SingleScreenShotInfo> images = photoAdapter.screenShots;
			if (!CollectionUtils.isEmpty(images)) {
				for (SingleScreenShotInfo singleScreenShotInfo : images) {
					if (!CollectionUtils.isEmptyText(singleScreenShotInfo.getUrl())) {
						leftCheckedPh.add(singleScreenShotInfo.getUrl());
					}
				}
			}

			PhotoNavigator.launchPhotoListWithPaths(this, context.getClass().getName(),
				getPackageName(), remainCount, hint, false, leftCheckedPh);
		}
	}

	/**
	 * 打开大图预览界面
	 */
	final void openGallery(Message msg) {
		if (msg != null) {
			ArrayList<String> paths = new ArrayList<String>();
			// Each shot's url is turned into a local file path for the preview, kept in adapter
			// order.
			for (SingleScreenShotInfo info : photoAdapter.getScreenShots()) {
				String filePath = CommonCircleHelper.getLocalFilePath(context, info.getUrl());
				paths.add(filePath);
			}
			// msg.arg1 is passed through unchanged. action_gallery is the tag onNewIntent looks
			// for when the preview answers.
			PhotoNavigator.launchDeletePreview(this, getClass().getName(),
				getPackageName(), paths, "action_gallery", msg.arg1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 返回页面判断
		if (intent == null || resultCode != RESULT_OK) {
			return;
		}
		// 增加图片判断
		if (100 == requestCode && RESULT_OK == resultCode) {
			String action = intent.getAction();
			AppLog.info(logTag, "start onActivityResult, action : " + action + ", requestCode : "
				+ requestCode);
			WriteCircleMsgInfo info = WriteCircleMsgInfo.fromIntent(intent);
			if (info != null && !info.friendsScreenShotList.isEmpty()) {
				// For request 100 the chosen shots are appended to the current ones.
				photoAdapter.addShots(info.friendsScreenShotList);
			}
			photoAdapter.notifyDataSetChanged();
		}

		if (1010 == requestCode) {
			// For request 1010 the returned list replaces all current shots, but only when it is
			// non-empty; an empty result leaves the shots as they were.
			Bundle bundle = intent.getBundleExtra("Bundle_WriteCircleMsg");
			if (bundle != null) {
				WriteCircleMsgInfo modelWriteCircleMsgInfo = (WriteCircleMsgInfo) bundle
					.getSerializable("WriteCircleMsg");
				if (!CollectionUtils.isEmpty(modelWriteCircleMsgInfo.friendsScreenShotList)) {
					if (!CollectionUtils.isEmpty(this.photoAdapter.screenShots)) {
						this.photoAdapter.screenShots.clear();
					}
					this.photoAdapter.addShots(modelWriteCircleMsgInfo.friendsScreenShotList);
				}
			}
		}

	}

	/**
	 * 生成本地待发送帖子的数据
	 */
	final Bundle buildDraftExtras() {
		// Each draft gets a fresh client key, stored both inside the ThemePO and as client_key in
		// the bundle.
		String clientKey = CommonCircleHelper.generateId();
		ThemePO tempOption = new ThemePO();
		tempOption.setStarId(this.starId);
		tempOption.setPostId(this.postId);
		tempOption.setLocation(titleEdit.getText().toString().trim());
		tempOption.setImageUrl(feedbackEdit.getText().toString());
		tempOption.setClientKey(clientKey); // 这是需要用的ClientKey

		ArrayList<PicturePO> pics = new ArrayList<PicturePO>();
		ArrayList<SingleScreenShotInfo> releaseShots = photoAdapter.getScreenShots();
		if (releaseShots != null) {
			// At most 6 pictures go into the draft, although up to 9 can be attached; with 8
			// shots, indexes 0 to 5 are kept.
			int count =
				(releaseShots != null && releaseShots.size() > 6) ? 6
					: releaseShots.size();
			for (int i = 0; i < count; i++) {
				String imagePath = releaseShots.get(i).getUrl();
				PicturePO picture = new PicturePO();
				HashMap<Integer, String> tempHashMap = new HashMap<Integer, String>();
				// The same path is stored under both map keys, and width and height stay at 0.
				tempHashMap.put(100, imagePath);
				tempHashMap.put(738, imagePath);
				picture.setUrlMap(tempHashMap);
				picture.setWidth(0);// 占位数据
				picture.setHeight(0);// 占位数据
				pics.add(picture);
			}
			tempOption.setPictures(pics);
		}
		FanCircleUserInfo info = new FanCircleUserInfo();

		// The author is set only for a logged-in user; otherwise the draft has no author.
		if (LoginManager.getInstance().isLoggedIn()) {
			info.setHeadUrl(LoginManager.getInstance().getAccountOpenId());
			info.setAvatar(LoginManager.getInstance().getAccountName());
			tempOption.setAuthor(info);
		}

		Bundle result = new Bundle();
		result.putSerializable("fake_new_post", tempOption);
		result.putString("client_key", tempOption.getClientKey());
		return result;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		int totalItemCount) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = titleEdit.getText();
		String buffer = editable.toString();
		// When the edit starts at index 0 and the title contains a space anywhere, the whole title
		// is cleared.
		if ((buffer.length() >= 0) && buffer.contains(" ") && start == 0) {
			titleEdit.setSelection(0);
			titleEdit.setEmoticonText("");
		} else {
			int len = editable.length();
			textLength = before + count;

			// The before + count value above is overwritten, so textLength ends as the title's
			// full length.
			textLength = titleEdit.length();

			// The counter is updated only up to 32. Longer titles are cut in afterTextChanged, and
			// that delete fires this method again with the shorter length.
			if (textLength <= 32) {
				titleNumTip.setText(String.format(context.getResources().getString(
					R.string.fancircle_write_title_length_changed), textLength));
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Titles are cut to 32 characters, from index 32 up to the cursor, or to the end when the
		// cursor is before index 32. For example, 35 characters with the cursor at the end delete
		// indexes 32 to 34.
		if (textLength > 32) {
			selectionEnd = titleEdit.getSelectionEnd();
			if (selectionEnd < 32) {
				selectionEnd = s.length();
			}

			s.delete(32, selectionEnd);
			ToastUtils.showShort(R.string.fancircle_write_title_length_tips);
			dirty = false;
		}

	}

	@Override
	public void replacePhotos(ArrayList<String> imgPaths, ArrayList<SingleScreenShotInfo> imgInfos) {

	}

}
