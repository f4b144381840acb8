/*
 * Header of a user timeline. It inflates its layout and binds an actor's avatar, name and VIP
 * icon, message tips, an unread count and login buttons, and sets the heights of the background
 * and wrapper views. compact() and expand() animate the view's height through a ViewWrapper
 * "height" property. CompactAnimatorListener and ExpandAnimatorListener reset the package-visible
 * animating flag and animator fields and notify the TimelineHeaderCallback. Image loads come back
 * through AvatarRequestCallback, which passes on to setBackgroundBitmap, and
 * VipIconRequestCallback, which posts VipLabelResizeTask to this view's main-thread handler.
 */
package com.tencent.qqlive.ona.circle.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.model.CircleFilterItem;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ViewWrapper;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class TimelineUserHeaderView extends FrameLayout {
	Context context;
	private View rootView;
	private View wrapperView;
	private TXImageView avatarView; 
	TXImageView backgroundImage;
	private View backgroundMask;
	private TextView userNameView;
	ImageView vipLabel;
	private View msgTips;
	private TextView msgTipsText;
	private TXImageView msgLogo;
	private TextView messageNumView;
	private int headerHeight;
	private View loginButtonLayout;
	private View myFriendsView;
	private View myMessagesView;
	private ActorInfo actorInfo;
	/**
	 * Main-thread handler. VipIconRequestCallback posts its label resize here so the view is
	 * changed on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created once per view and reused for every load, so each completion is routed back to this
	 * header.
	 */
	private ImageLoadListener avatarCallback = new AvatarRequestCallback(this);
	private ImageLoadListener vipIconCallback = new VipIconRequestCallback(this);
	private View.OnClickListener avatarClickListener;
	TimelineHeaderCallback callback;
	private static final AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
	/**
	 * Animation target for the "height" property in compact() and expand(). It wraps this view
	 * itself, not wrapperView.
	 */
	ViewWrapper wrapper;
	ObjectAnimator expandAnimator;
	ObjectAnimator compactAnimator;
	/**
	 * compacted records the state last asked for and changes at once; animating stays true until
	 * an animator listener clears it. isStateSettled needs both.
	 */
	private boolean compacted = false;
	boolean animating = false;
	
	public TimelineUserHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public TimelineUserHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TimelineUserHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.ona_timeline_user_header, this);
		rootView = root.findViewById(R.id.root_view);
		wrapperView = root.findViewById(R.id.wrapper_view);
		avatarView = (TXImageView) rootView.findViewById(R.id.iv_account);
		backgroundImage = (TXImageView) rootView.findViewById(R.id.backgroung_img);
		backgroundMask = (View) rootView.findViewById(R.id.backgroung_img_mask);
		userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
		vipLabel = (ImageView) rootView.findViewById(R.id.vip_label);
		vipLabel.setOnClickListener(new UserIconClickListener(this));
		// The initial 230 dp height is applied to the background, mask and wrapper layout params,
		// so those views must already be found.
		final int initHeadHeight = DisplayUtils.dpToPx(context, 230);
		setHeaderHeight(initHeadHeight);
		msgTips = findViewById(R.id.msg_tips);
		msgTips.setOnClickListener(new NewMsgClickListener(this));
		msgLogo = (TXImageView) findViewById(R.id.iv_msg_logo);
		msgTipsText = (TextView) findViewById(R.id.tv_msg_num); 
		messageNumView = (TextView) findViewById(R.id.message_num_tv);
		loginButtonLayout = rootView.findViewById(R.id.login_user_button_layout);
		loginButtonLayout.setVisibility(View.GONE);
		myFriendsView = rootView.findViewById(R.id.my_friends);
		myMessagesView = rootView.findViewById(R.id.my_messages);
		myFriendsView.setOnClickListener(new FriendsClickListener(this));
		myMessagesView.setOnClickListener(new ManagerClickListener(this));
		wrapper = new ViewWrapper(this);
	}
	
	public void setCircleItems(ArrayList<CircleFilterItem> items) {
	}
	
	public void setHeaderCallback(OnToggleListener headerCallback) {
		
	}
	
	public int getBarHeight() {
		return 0;
	}
	
	/**
	 * A null actor, or one matching the current actor, returns early. This keeps repeated calls
	 * with the same data from reloading the avatar, background and VIP icon.
	 */
	public void setActorInfo(ActorInfo actor) {
		if (actor == null) {
			return;
		}
		if (isSameActor(actor)) {
			return;
		}
		actorInfo = actor;
		if (actorInfo != null) {
			String faceUrl = actorInfo.faceImageUrl;
			// An empty face URL leaves the previous avatar and background in place.
			if (!TextUtils.isEmpty(faceUrl)) {
				avatarView.setImageUrl(faceUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar, true);
				loadBackground(faceUrl);
			}
			if(!TextUtils.isEmpty(actorInfo.actorName)){
				userNameView.setText(actorInfo.actorName);
			}
			// The stored listener is applied again here, so a listener set before any actor was
			// bound is still attached.
			avatarView.setOnClickListener(avatarClickListener);
			// The label is shown before its icon arrives; VipLabelResizeTask then sets its bitmap
			// and size on the main thread.
			if (actor.userBasicVipInfo != null && !TextUtils.isEmpty(actor.userBasicVipInfo.vipIcon)) {
				vipLabel.setVisibility(View.VISIBLE);
				ImageCache.getInstance().loadImage(actor.userBasicVipInfo.vipIcon, vipIconCallback);
			} else {
				vipLabel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true only if every field that is set on the new actor matches the current one. A
	 * null id, name or face URL on the new actor does not count as a change. Example: new name
	 * null, old "A", other fields equal gives true. VIP icons are compared null-safely, so a null
	 * icon versus a set one counts as different.
	 */
	private boolean isSameActor(ActorInfo actor) {
		if (actorInfo == null) {
			return false;
		}
		if (actor == actorInfo) {
			return true;
		}
		if ((actor.actorId != null && !actor.actorId.equals(actorInfo.actorId))
				|| (actor.actorName != null && !actor.actorName.equals(actorInfo.actorName))
				|| (actor.faceImageUrl != null && !actor.faceImageUrl.equals(actorInfo.faceImageUrl))) {
			return false;
		}
		String newVipIcon = actor.userBasicVipInfo != null ? actor.userBasicVipInfo.vipIcon : null;
		String oldVipIcon = actorInfo.userBasicVipInfo != null ? actorInfo.userBasicVipInfo.vipIcon : null;
		if (!TextUtils.equals(newVipIcon, oldVipIcon)) {
			return false;
		}
		return true;
	}
	
	/**
	 * A positive count shows the tip row and raises the wrapper height to 295 dp; zero or a
	 * negative count hides it and sets 230 dp. The text changes only for tipsType 1 (messages) or
	 * 2 (new friends); any other type keeps the previous text.
	 */
	public void setMessageTips(int tipsNum, int tipsType, String genreUrl) {
		if (tipsNum > 0) {
			msgTips.setVisibility(View.VISIBLE);
			if (1 == tipsType) {
				msgTipsText.setText(getContext().getString(
						R.string.circle_msg_tips, tipsNum));
			} else if (2 == tipsType) {
				msgTipsText.setText(getContext().getString(
						R.string.circle_new_friends_tips, tipsNum));
			}
			msgLogo.setImageUrl(genreUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar);
			ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
			if (params != null) {
				params.height = DisplayUtils.dpToPx(context, 295);
			}
		} else {
			msgTips.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
			if (params != null) {
				params.height = DisplayUtils.dpToPx(context, 230);
			}
		}
	}
	
	/**
	 * Logged-out users never see a count. Example: 7 shows "7", 150 shows the big-count string,
	 * and 0 hides it. INVISIBLE keeps the badge's space in the layout.
	 */
	public void setMessageNum(int number) {
		if (!LoginManager.getInstance().isLoggedIn()) {
			messageNumView.setVisibility(INVISIBLE);
			return;
		}
		if (number > 0) {
			if (number >= 100) {
				messageNumView.setText(getContext().getString(
						R.string.circle_new_msg_bigcount));
			} else {
				messageNumView.setText(number + "");
			}
			messageNumView.setVisibility(VISIBLE);
		} else {
			messageNumView.setVisibility(INVISIBLE);
		}			
	}
	
	/**
	 * The listener is stored so that setActorInfo can apply it again.
	 */
	public void setAvatarClickListener(OnClickListener l) {
		avatarClickListener = l;
		avatarView.setOnClickListener(avatarClickListener);
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		if (l != null) {
			avatarView.setOnLongClickListener(l);
			backgroundMask.setOnLongClickListener(l);
			backgroundImage.setOnLongClickListener(l);
		}
	}
	
	/**
	 * Logged in shows the button row at 250 dp; logged out hides it and uses 200 dp.
	 */
	public void setLoggedIn(boolean isLogin) {
		if (isLogin) {
			loginButtonLayout.setVisibility(View.VISIBLE);
			setHeaderHeight(DisplayUtils.dpToPx(getContext(), 250));
		} else {
			loginButtonLayout.setVisibility(View.GONE);
			setHeaderHeight(DisplayUtils.dpToPx(getContext(), 200));
		}
	}
	
	public void setShadowEnabled(boolean enabled) {
	}
		
	public void setBackgroundAlpha(int alpha, boolean forceUpdateBackground) {
		
	}
	/**
	 * Only the inner wrapper's visibility changes; this FrameLayout itself keeps its own.
	 */
	@Override
	public void setVisibility(int visibility) {
		wrapperView.setVisibility(visibility);
	}
	
	/**
	 * The background, its mask and the wrapper all share this height. A view without layout params
	 * is skipped.
	 */
	private void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
		ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
		if (params != null) {
			params.height = headerHeight;
		}
		params = backgroundMask.getLayoutParams();
		if (params != null) {
			params.height = headerHeight;
		}
		params = wrapperView.getLayoutParams();
		if (params != null) {
			params.height = headerHeight;
		}
	}
	
	private void loadBackground(String faceUrl) {
		backgroundImage.setImageUrl(faceUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.star_mask, true);
		ImageCache.getInstance().loadImage(faceUrl, avatarCallback);
	}
	
	/**
	 * The bitmap comes from AvatarRequestCallback and is handed to a BitmapLoadRunnable on the
	 * shared thread pool.
	 */
	void setBackgroundBitmap(Bitmap sourceBitmap) {
		ThreadPoolManager.getInstance().execute(new BitmapLoadRunnable(this, sourceBitmap));
	}
	
	public void compact() {
		compacted = true;
		// Below API 11 there is no ObjectAnimator: the height jumps to 0 and no callback runs.
		if (CompatUtils.isApi11()) {
			// The cancelled expand's listener runs onAnimationEnd at once, which clears animating
			// and sets a wrap-content height. It must therefore run before the new animator starts
			// and before animating is set true again.
			if (expandAnimator != null) {
				expandAnimator.cancel();
			}
			// The animation starts from the current measured height, so compacting in the middle
			// of an expand continues smoothly to 49 dp over 300 ms.
			compactAnimator = ObjectAnimator.ofInt(wrapper, "height", getHeight(),
					DisplayUtils.dpToPx(context, 49));
			compactAnimator.setDuration(300);
			compactAnimator.setInterpolator(INTERPOLATOR);
			compactAnimator.addListener(new CompactAnimatorListener(this));
			compactAnimator.start();
			animating = true;
		} else {
			wrapper.setHeight(0);
		}
	}
	
	/**
	 * True only when the requested state matches and no animation is running. Example: just after
	 * compact(), isStateSettled(true) is false until CompactAnimatorListener clears animating.
	 */
	public boolean isStateSettled(boolean topCompact) {
		return compacted == topCompact && !animating;
	}
	
	public void setCallback(TimelineHeaderCallback callback) {
		this.callback = callback;
	}

	/**
	 * Mirrors compact(): it cancels a running compact first, and that cancelled listener's end
	 * callback runs before animating is set again.
	 */
	public void expand() {
		compacted = false;
		if (CompatUtils.isApi11()) {
			if (compactAnimator != null) {
				compactAnimator.cancel();
			}
			// The target is the wrapper's layout height set by setHeaderHeight or setMessageTips.
			// When the animation ends, ExpandAnimatorListener replaces it with wrap-content.
			expandAnimator = ObjectAnimator.ofInt(wrapper, "height", getHeight(),
					wrapperView.getLayoutParams().height);
			expandAnimator.setDuration(300);
			expandAnimator.addListener(new ExpandAnimatorListener(this));
			expandAnimator.setInterpolator(INTERPOLATOR);
			expandAnimator.start();
			animating = true;
		} else {
			wrapper.setHeight(LayoutParams.WRAP_CONTENT);
		}
	}
	

}
