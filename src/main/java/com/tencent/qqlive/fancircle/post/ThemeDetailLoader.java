/*
 * Presents one post and its replies: loads the post and reply pages, sends post replies and
 * comments, upvotes, reports and shares, and runs the emoticon input box, a loading dialog and two
 * popups. Requests share one LoaderManager under ids 1 for the list, 2 for upvotes, 3 for reports
 * and 4 for comments. Each loader sits in a field that its callbacks class returns from
 * onCreateLoader, and each result reaches the screen as a message on the handler. setThemeParams
 * must come before the list, cache and upvote calls. A send made while logged out stores a state,
 * its type and its post for retryPending to replay.
 */
package com.tencent.qqlive.fancircle.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.entity.FanCircleDeliverTextCallbackPO;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ReportCallbackPO;
import com.tencent.qqlive.fancircle.entity.ShareContentPO;
import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.entity.UpCallbackPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.helper.ThemeListener;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.loader.DeliverCommentLoader;
import com.tencent.qqlive.fancircle.loader.ReportLoader;
import com.tencent.qqlive.fancircle.loader.UpvoteLoader;
import com.tencent.qqlive.fancircle.view.AddImageListener;
import com.tencent.qqlive.fancircle.view.CommentTipsListener;
import com.tencent.qqlive.fancircle.view.CommentTipsPopup;
import com.tencent.qqlive.fancircle.view.EmoticonInputDialog;
import com.tencent.qqlive.fancircle.view.EmoticonSendListener;
import com.tencent.qqlive.fancircle.view.ImagePreviewListener;
import com.tencent.qqlive.fancircle.view.ThemeFilterPopup;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.shareui.ShareIconDialog;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 贴子以及评论加载器
 * 
 */
public class ThemeDetailLoader extends BaseCirclePresenter implements
		ThemeListener, ImagePreviewListener, AddImageListener,
		EmoticonSendListener {
	private static final String TAG = ThemeDetailLoader.class.getSimpleName();

	Activity activity;
	Handler handler;

	private CommentTipsPopup commentTipsPopup;
	private ThemeFilterPopup themeFilterPopup;

	private EmoticonInputDialog emoticonDialog;

	/**
	 * Read by checkBlacklist and refreshed by ThemeDetailLoaderCallbacks on each successful list
	 * load.
	 */
	boolean blacklisted;
	/**
	 * Any value above zero makes checkDeliverLimit refuse to open the reply box; refreshed on each
	 * successful list load.
	 */
	long deliverLimit;
	private int offsetX = 0;
	private int offsetY = 0;
	private boolean inputEnabled = false;

	// 默认请求第二页的数据
	private int pageNum = 2;

	/**
	 * Paging cursor sent with each list request; set by setThemeParams, setSourceId and
	 * setListParams.
	 */
	private String sourceId;
	private int requestType;

	private String themeId;
	private String postId;
	/**
	 * Post shown on the screen; upvote and a send marked as a post reply read it, so it must be
	 * set before those run.
	 */
	ThemePO currentTheme;
	/**
	 * Reply whose author the next comment answers; it supplies the hint and the ids copied in
	 * onSendIntercept.
	 */
	private ThemePO replyTarget;
	private ImageFetcher imageFetcher;
	/**
	 * Holds the first non-null value given to setShareContent; the share dialog opens only while
	 * it is set.
	 */
	ShareContentPO shareContent;

	private AlertDialog loadingDialog;

	/**
	 * Sent only when the request type is MODE_OTHER; setListParams empties it.
	 */
	private String sortType;
	/**
	 * Post and type saved by a send made while logged out, replayed by retryPending.
	 */
	private ThemePO pendingTheme;
	private int pendingIndex;
	private String hintText;
	/**
	 * Chosen by openReplyInput; onSendIntercept sends a post reply only when it is true.
	 */
	private boolean replyingToTheme;
	/**
	 * A new id for each send, passed to the comment loader.
	 */
	private String clientKey;

	/**
	 * Post id of the post the current draft was typed for. Opening the box for a post with
	 * another id clears the draft.
	 */
	private String lastPostId = "";

	// The next list result replaces the replies shown instead of adding to them.
	private boolean pendingRefresh;
	// An upvote was sent and its answer has not come yet.
	boolean upPending;

	private ShareIconClickListener shareIconListener = new ShareIconClickHandler(this);

	/**
	 * Replaced on each loadMoreThemes call; ThemeDetailLoaderCallbacks returns it from
	 * onCreateLoader.
	 */
	com.tencent.qqlive.fancircle.loader.ThemeDetailLoader themeLoader;
	UpvoteLoader upvoteLoader;
	DeliverCommentLoader deliverLoader;

	private android.support.v4.app.LoaderManager loaderManager;
	ReportLoader reportLoader;

	protected android.support.v4.app.LoaderManager.LoaderCallbacks<ReportCallbackPO> reportCallbacks = new ReportLoaderCallbacks(this);

	protected android.support.v4.app.LoaderManager.LoaderCallbacks<FanCircleDeliverTextCallbackPO> deliverCallbacks = new DeliverLoaderCallbacks(this);

	protected android.support.v4.app.LoaderManager.LoaderCallbacks<UpCallbackPO> upvoteCallbacks = new UpvoteLoaderCallbacks(this);

	protected android.support.v4.app.LoaderManager.LoaderCallbacks<ThemeDetailListPO> themeCallbacks = new ThemeDetailLoaderCallbacks(this);

	/**
	 * 构造器
	 */
	public ThemeDetailLoader(Activity activity, Handler handler,
			ImageFetcher imageFetcher, android.support.v4.app.LoaderManager loaderManager) {
		this.activity = activity;
		this.handler = handler;

		commentTipsPopup = new CommentTipsPopup(this.activity);
		themeFilterPopup = new ThemeFilterPopup(this.activity, this);

		emoticonDialog = new EmoticonInputDialog(this.activity, this);

		emoticonDialog.getInputView().setAutoShow(true);

		this.loaderManager = loaderManager;
		this.imageFetcher = imageFetcher;
	}

	/**
	 * 显示评论tips
	 * 
	 * @param v
	 *            view
	 * @param x
	 *            x轴偏移
	 * @param y
	 *            y轴偏移
	 * @param listener
	 *            tips点击回调
	 */
	public void showCommentTips(View v, int x, int y,
			CommentTipsListener listener) {
		commentTipsPopup.showAt(v, x, offsetY, offsetX, y, listener);
	}

	/**
	 * 设置回复目标
	 * 
	 * @param theme
	 *            回复的目标对像
	 */
	public void setReplyTarget(ThemePO theme) {
		replyTarget = theme;
	}

	/**
	 * 是否是登录状态
	 * 
	 * @param l
	 *            账号监听
	 * @return true：已经处于登录状态，false：没有登录
	 */
	public boolean checkLogin(LoginListener l) {
		boolean loggedIn = false;
		// When logged out, the listener is registered, the login screen opened and false returned
		// at once; the caller learns of the login only through the listener.
		if (LoginManager.getInstance().isLoggedIn()) {
			loggedIn = true;
		} else {
			LoginManager.getInstance().addLoginListener(l);
			LoginManager.getInstance().startLoginActivity(activity,
					LoginSource.FANS);
		}
		return loggedIn;
	}

	/**
	 * 打开回复输入框 封装了动态、评论的输入框
	 * 
	 * @param he
	 *            动态回复
	 */
	public void openReplyInput(boolean he) {
		// Both checks show their own toast before refusing.
		if (checkBlacklist() || checkDeliverLimit()) {
			return;
		}
		// If the box is already open nothing changes, so the draft, hint and reply mode stay.
		if (emoticonDialog.isShowing()) {

		} else {
			replyingToTheme = he;
			if (he) {
				// The draft is cleared only when the box opens for a different post. With
				// lastPostId at A, opening for B empties the text and records B; opening for B
				// again keeps what was typed.
				if (currentTheme != null
						&& !lastPostId.equals(currentTheme.getPostId())) {
					emoticonDialog.getEditText().setEmoticonText("");
					lastPostId = currentTheme.getPostId();
				}
				hintText = activity
						.getString(R.string.fancircle_rep_theme_placeholder);
				emoticonDialog.getEditText().setHint(hintText);
				// Replies to the post get the image-picking dialog; comment replies use the plain
				// show below.
				emoticonDialog.showWithImages(imageFetcher, this, this);
			} else {
				if (replyTarget != null
						&& !lastPostId.equals(replyTarget.getPostId())) {
					emoticonDialog.getEditText().setEmoticonText("");
					lastPostId = replyTarget.getPostId();
				}
				emoticonDialog.getEditText().setMaxLines(1000);
				// Without a target or an author, the hint from the previous opening is left as it
				// was.
				if (replyTarget != null && replyTarget.getAuthor() != null) {
					hintText = replyTarget.getAuthor().getNickname();
					int limit = 10;
					String extra = "";
					// Nicknames over 10 characters are cut to their first 10 plus "...", so a
					// 12-character name becomes a 13-character hint.
					if (hintText.length() > limit) {
						extra = "...";
						hintText = hintText.substring(0, limit) + extra;
					}
					emoticonDialog
							.getEditText()
							.setHint(
									String.format(activity
											.getString(R.string.fancircle_rep_comm_placeholder),
											hintText));
				}
				emoticonDialog.show();
			}
		}
	}

	/**
	 * 显示加载对话框
	 */
	public void showLoadingDialog() {
		// A new dialog is built on each call, and only the latest one is tracked for dismissal.
		loadingDialog = new AlertDialog.Builder(activity).create();
		loadingDialog.show();
		// The layout and content are set after show() because AlertDialog installs its own content
		// when first shown, which would replace a view set earlier.
		loadingDialog.setCanceledOnTouchOutside(false);
		Window win = loadingDialog.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		win.setContentView(R.layout.fancircle_loading_layout);
	}

	/**
	 * 关闭加载对话框
	 */
	public void dismissLoadingDialog() {
		// Skipped while the activity is finishing; a missing or hidden dialog is left alone.
		if (!activity.isFinishing()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * 设置分享内容，只设置一次
	 * 
	 * @param content
	 *            分享内容
	 */
	public void setShareContent(ShareContentPO content) {
		// Once content is set, later calls cannot replace it; a null argument leaves the field
		// open for the next call.
		if (shareContent == null) {
			shareContent = content;
		}
	}

	/**
	 * 显示过滤弹框
	 * 
	 * @param visibity
	 *            全部大家e互动主题、只看精彩主题
	 */
	public void showFilterPopup(View visibity) {
		// Without network only a toast is shown.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
		} else {
			themeFilterPopup.showAt(visibity);
		}
	}

	/**
	 * 设置当前贴子
	 * 
	 * @param theme
	 *            贴子
	 */
	public void setCurrentTheme(ThemePO theme) {
		currentTheme = theme;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param theme
	 *            主题详情
	 * @param post
	 *            贴子
	 * @param source
	 *            source字段，下一页请求需要
	 * @param q
	 *            默认为空
	 * @param type
	 *            全部大e生活主题、只看精彩主题
	 */
	public void setThemeParams(String theme, String post, String source,
			String q, int type) {
		themeId = theme;
		postId = post;
		sourceId = source;
		sortType = q;
		requestType = type;
	}

	/**
	 * 显示分享对话框
	 */
	public void showShareDialog() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
		} else {
			// Without share content the call does nothing.
			if (shareContent != null) {
				ShareIconDialog shareDialog = new ShareIconDialog(activity);
				shareDialog.setListener(shareIconListener);
				shareDialog.show();
			}
		}
	}

	/**
	 * 设置标记，当前贴子是否有评论
	 * 
	 * @param enabled
	 */
	public void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	/**
	 * 当前贴子是否有评论
	 * 
	 * @return true：有评论，false：无评论
	 */
	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public boolean isPendingRefresh() {
		return pendingRefresh;
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	public boolean isUpPending() {
		return upPending;
	}

	/**
	 * A comment or post is being sent while the loading dialog shows.
	 */
	public boolean isCommentPending() {
		return loadingDialog != null && loadingDialog.isShowing();
	}

	/**
	 * 获取主题
	 */
	public void loadThemes() {
		// The first call builds the loader, which needs the activity to implement LoaderListener.
		// Later calls destroy id 1 so that initLoader asks themeCallbacks for it again.
		if (themeLoader == null) {
			themeLoader = new com.tencent.qqlive.fancircle.loader.ThemeDetailLoader(
					activity, (LoaderListener) activity);
		} else {
			loaderManager.destroyLoader(1);
		}
		// A fresh load always starts from page 2 in MODE_HOTTEST, dropping whatever setListParams
		// stored.
		requestType = com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_HOTTEST;
		pageNum = 2;
		themeLoader.setThemeParams(themeId, postId, sourceId, pageNum,
				requestType);
		loaderManager.initLoader(1, null,
				themeCallbacks);
	}

	/**
	 * 设置下一页的标记
	 * 
	 * @param source
	 *            标记
	 */
	public void setSourceId(String source) {
		sourceId = source;
	}

	/**
	 * 重设请求类型
	 */
	public void resetRequestType() {
		// Only MODE_OTHER changes, to MODE_NEWEST; other modes are left as they are.
		if (requestType == com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_OTHER) {
			requestType = com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST;
		}
	}

	/**
	 * 设置请求参数
	 * 
	 * @param source
	 *            标记同sourceId
	 * @param direct
	 *            请求的页码
	 * @param type
	 *            请求类型，最热、最新
	 */
	public void setListParams(String source, int direct, int type) {
		sourceId = source;
		pageNum = direct;
		requestType = type;

		// A sort type set earlier is emptied, so the next MODE_OTHER request in loadMoreThemes
		// sends an empty one.
		if (!TextUtils.isEmpty(sortType)) {
			sortType = "";
		}
	}

	/**
	 * 举报回复对象
	 */
	public void reloadReplyTarget() {
		if (replyTarget != null) {
			// Reports the reply target by post id and description; without a target nothing is
			// sent.
			reportTheme(replyTarget.getPostId(), replyTarget.getDescription());
		}
	}

	/**
	 * 举报当前贴子
	 */
	public void reloadCurrentTheme() {
		if (currentTheme != null) {
			reportTheme(currentTheme.getPostId(), currentTheme.getDescription());
		}
	}

	/**
	 * 举报贴子
	 */
	private void reportTheme(String coverUrl, String description) {
		// Without network only a toast is shown. Otherwise id 3 is destroyed after the first
		// report, so initLoader takes the loader with its new params; ReportLoaderCallbacks then
		// posts 265.
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
		} else {
			if (reportLoader == null) {
				reportLoader = new ReportLoader(activity, (LoaderListener) activity);
			} else {
				loaderManager.destroyLoader(3);
			}
			reportLoader.setReportParams(coverUrl, description);
			reportLoader.setCookie(PictureUtil.buildLoginCookie());
			loaderManager.initLoader(3,
					null, reportCallbacks);
		}

	}

	/**
	 * 评论
	 * 
	 * @param type
	 *            评论类型
	 * @param po
	 *            贴子
	 */
	public void deliverComment(int type, ThemePO po) {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(R.string.fancircle_network_tips);
		} else {
			
			// Logged out: state 263, with the type and post kept, lets retryPending send this
			// comment again after login.
			if (!PostUtils.isLoggedIn()) {
				setState(263);
				pendingIndex = type;
				pendingTheme = po;
				LoginManager.getInstance().checkRefreshLogin2();
			} else {
				
				// A null post, or input that PostUtils.validateInput rejects, sends nothing and
				// shows no dialog. The text travels in the post's imageUrl field, where
				// onSendIntercept puts it.
				if (po != null && PostUtils.validateInput(activity, po.getImageUrl(), null)) {
					// Opened before the request starts; DeliverLoaderCallbacks closes it when the
					// answer comes.
					showLoadingDialog();
					if (deliverLoader == null) {
						deliverLoader = new DeliverCommentLoader(
								activity, (LoaderListener) activity);
					} else {
						loaderManager.destroyLoader(4);
					}
					deliverLoader.setCookie(PictureUtil.buildLoginCookie());
					deliverLoader.setReplyType(2);
					// A new client id for every send, so a retried comment gets a different one.
					clientKey = CommonCircleHelper.generateId();
					deliverLoader.setReplyTarget(type, po,
							clientKey);
					loaderManager.initLoader(4,
							null, deliverCallbacks);
				}
			}
		}
	}

	/**
	 * 添加图片内容
	 */
	public void updatePictures(ArrayList<SingleScreenShotInfo> screenshots,
			boolean append) {
		// Opens the box with image support if needed, then appends to or replaces its screenshots.
		if (!emoticonDialog.isShowing()) {
			emoticonDialog.showWithImages(imageFetcher, this, this);
		}
		if (append) {
			emoticonDialog.addScreenShots(screenshots);
		} else {
			emoticonDialog.setScreenShots(screenshots);
		}
	}

	/**
	 * 发动态
	 * 
	 * @param type
	 *            类型
	 * @param po
	 *            回复对象
	 * @param content
	 *            详情内容
	 */
	public void deliverTheme(int type, ThemePO po, String content) {
		// content must not be null, since trim is called on it; blank text only shows a toast.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(activity,
					activity.getResources()
							.getString(R.string.input_cannot_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			// Shown before the login check, so a logged-out send leaves it up; retryPending closes
			// it before replaying.
			showLoadingDialog();
			clientKey = CommonCircleHelper.generateId();
			ArrayList<PicturePO> pictures = new ArrayList<PicturePO>();
			ArrayList<SingleScreenShotInfo> screenshots = emoticonDialog
					.getScreenShots();
			// Each screenshot becomes a picture with its url under key 100 and a width and height
			// of 0. With no screenshots, the post's pictures are not touched.
			if (screenshots != null && screenshots.size() > 0) {
				for (int i = 0; i < screenshots.size(); i++) {
					String itempic = screenshots.get(i).getUrl();
					PicturePO pic = new PicturePO();
					HashMap<Integer, String> urls = new HashMap<Integer, String>();
					
					urls.put(100, itempic);
					pic.setUrlMap(urls);
					pic.setWidth(0);
					pic.setHeight(0);
					pictures.add(pic);
				}
				po.setPictures(pictures);
			}
			if (PostUtils.isLoggedIn()) {
				PostUtils.publishPost(activity, po, this, 1);
			} else {
				// Logged out: state 264, with the type and post kept, lets retryPending publish
				// again after login.
				setState(264);
				pendingIndex = type;
				pendingTheme = po;
				LoginManager.getInstance().checkRefreshLogin2();
			}
		}
	}

	/**
	 * 清除输入状态
	 */
	public void clearInput() {
		// Clears both the text and the screenshots; lastPostId is kept.
		emoticonDialog.getEditText().setEmoticonText("");
		emoticonDialog.clearScreenShots();
	}

	/**
	 * 点赞
	 */
	public void upvote() {
		// Later calls destroy id 2 so initLoader takes the loader with its new params.
		// currentTheme must be set, since its post id is read below.
		if (upvoteLoader == null) {
			upvoteLoader = new UpvoteLoader(activity, null);
		} else {
			loaderManager.destroyLoader(2);
		}
		// Set before the request; UpvoteLoaderCallbacks clears it when the answer arrives.
		upPending = true;
		upvoteLoader.setCookie(PictureUtil.buildLoginCookie());
		upvoteLoader.setUpvoteParams(themeId,
				currentTheme.getPostId(), currentTheme.getDescription());
		loaderManager.initLoader(2, null,
				upvoteCallbacks);
	}

	/**
	 * 黑名单判断
	 * 
	 * @return true：黑名单，false：不是黑名单
	 */
	public boolean checkBlacklist() {
		if (blacklisted) {
			ToastUtils.showShort(activity.getString(R.string.fancircle_black));
			return true;
		}
		return false;
	}

	/**
	 * 发表的时间间隔判断
	 * 
	 * @return true 不符合时间间隔，不可以发表，false：符合时间间隔，可以发表
	 */
	public boolean checkDeliverLimit() {
		// Any positive deliverLimit blocks, shows a toast and returns true.
		if (deliverLimit > 0) {
			ToastUtils.showShort(activity
					.getString(R.string.fancircle_cannot_deliver));
			return true;
		}
		return false;
	}

	@Override
	public boolean onSendIntercept(View view, String content) {
		// Logged out: posts 274 and returns true, so the send is consumed without going out.
		if (!LoginManager.getInstance().isLoggedIn()) {
			Message msg = handler.obtainMessage(274);
			msg.sendToTarget();
			return true;
		} else if (NetworkUtils.isNetworkAvailable()) {
			MTAReport.reportUserEvent("bo_fs_timeline_send");
			ThemePO po = new ThemePO();
			// The typed text is carried in imageUrl; deliverComment validates it there and
			// retryPending reads it back.
			po.setImageUrl(content);
			// A post reply needs the view's tag to be Boolean true and replyingToTheme to be set;
			// a non-null tag must be a Boolean for the cast. Anything else goes out as a comment,
			// copying ids from replyTarget when one is set.
			if (view.getTag() != null && replyingToTheme
					&& ((Boolean) view.getTag()).booleanValue()) {
				po.setStarId(currentTheme.getStarId());
				po.setLocation("");
				po.setPostId(currentTheme.getPostId());
				po.setTargetId(currentTheme.getTargetId());
				po.setDescription(currentTheme.getDescription());
				deliverTheme(1, po, content);
			} else {
				if (replyTarget != null) {
					po.setTargetId(replyTarget.getTargetId());
					po.setDescription(replyTarget.getDescription());
					po.setPostId(replyTarget.getPostId());
					po.setLocation("");
					po.setStarId(replyTarget.getStarId());
				}
				deliverComment(1, po);
			}
			// Returns true once a send has started; without network a toast shows and false is
			// returned.
			return true;
		} else {
			ToastUtils.showShort(R.string.fancircle_network_tips);
		}
		return false;
	}

	@Override
	public void onAddRequested(int type) {
		// Forwards the requested type in arg1 of message 262.
		Message msg = handler.obtainMessage(262);
		msg.arg1 = type;
		msg.sendToTarget();
	}

	/**
	 * 加载更多主题、评论
	 */
	public void loadMoreThemes() {
		// Each load gets its own loader: the answer of the one it replaces, even one already on its
		// way to the main thread, is dropped and never lands on the new list.
		if (themeLoader != null) {
			loaderManager.destroyLoader(1);
			themeLoader.abandon();
		}
		themeLoader = new com.tencent.qqlive.fancircle.loader.ThemeDetailLoader(
				activity, (LoaderListener) activity);
		// The sort type is attached only in MODE_OTHER.
		if (requestType == com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_OTHER) {
			themeLoader.setSortType(sortType);
		}
		// A cookie from the current login is set on each new loader.
		themeLoader.setCookie(PictureUtil.buildLoginCookie());
		AppLog.verbose("------", "cursor = " + sourceId + "   direct = "
				+ pageNum + " requestType = " + requestType);
		themeLoader.setThemeParams(themeId, postId, sourceId,
				pageNum, requestType);
		loaderManager.initLoader(1, null,
				themeCallbacks);
	}

	@Override
	public void onThemeSelected(ThemePO theme) {
		// Closes the loading dialog, empties the draft and screenshots, and posts 264 with the
		// published post.
		dismissLoadingDialog();
		clearInput();
		Message msg = handler.obtainMessage();
		msg.what = 264;
		msg.obj = theme;
		msg.sendToTarget();
		AppLog.error("------", "DELIVER_POST_SUCCESS");
	}

	@Override
	public void onThemeUpdated(int index, ThemePO theme) {
		// Closes the loading dialog and posts 263 with the index in arg1.
		dismissLoadingDialog();
		Message msg = handler.obtainMessage(263);
		msg.arg1 = index;
		msg.sendToTarget();
	}

	/**
	 * 吧贴子信息缓存起来
	 * 
	 * @param po
	 *            贴子
	 */
	public void cacheThemeDetail(ThemeDetailListPO po) {
		// Saved under "theme_cache_name" plus the theme's post id. scheduleCache looks up by
		// postId, so a hit needs the two to match.
		if (po != null && po.getTheme() != null) {
			TaskLauncher.saveObject(po,
					String.format("%s%s", "theme_cache_name",
							po.getTheme().getPostId()));
		}
	}

	/**
	 * 读取缓存的贴子信息
	 */
	public void scheduleCache() {
		// Built the same way as in cacheThemeDetail, but from the postId given to setThemeParams.
		// The read starts when the handler runs the task, and the answer comes back as 256 with an
		// arg1 of 1, or as 257.
		String cacheKey = String.format("%s%s",
				"theme_cache_name", postId);
		handler.post(new ThemeCacheRunnable(this, cacheKey));

	}

	public void retryPending() {
		// Replays the send saved by deliverComment (263) or deliverTheme (264); other states do
		// nothing.
		switch (state) {
		case 263:
			deliverComment(pendingIndex, pendingTheme);
			break;
		case 264:
			// Closes the dialog left open by the logged-out deliverTheme, since deliverTheme opens
			// a new one.
			dismissLoadingDialog();
			// The text is read back from imageUrl, where onSendIntercept stored it.
			deliverTheme(pendingIndex, pendingTheme, pendingTheme.getImageUrl());
			break;
		}
	}

	@Override
	public void onPreview(ArrayList<String> list, int startIndex) {

		// Passes the picture list and start index to the handler as message 273.
		Message msg = handler
				.obtainMessage(273);
		msg.arg1 = startIndex;
		msg.obj = list;
		msg.sendToTarget();
	}
}
