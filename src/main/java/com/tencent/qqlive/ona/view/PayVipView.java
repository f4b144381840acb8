/*
 * A full-size overlay for the player that shows a pay wall chosen by an integer authType, plus an
 * error screen and a verifying spinner. The owner binds it with bindPlayer, setHost and
 * setVipStateListener, then calls one of the show…State methods. Each of those methods reads top
 * text, below text and a display key from VipPreviewCache at indexes 0, 1 and 2, falls back to
 * string resources, switches button visibility, and keeps the top text in topTipText for the
 * trial-ended screen. They also write a numeric play mode and error flags back to the bound player
 * objects, and when the player is already playing they call showTrialEndedView, whose report
 * branches on that play mode. All buttons share one PayVipClickListener built with this view, and
 * the package-visible fields tipBelowType, discountType and openType hold the choices made by the
 * last show call.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.payvip.VipPreviewCache;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;
import com.tencent.qqlive.views.LoadingView;
import com.tencent.tvoem.R;

import java.util.Map;

/**
 * Starts hidden after inflation and becomes visible only through the show methods, or through
 * showTrialEndedView and reportTryPlayedEvent, which force it visible.
 */
public class PayVipView extends RelativeLayout {

	public boolean isVipTipShown() {
		return isLoadingShown;
	}

	public void setVipTipShown(boolean isShown) {
		isLoadingShown = isShown;
	}

	/**
	 * Stores the three collaborators and sets the trial buttons. A null player keeps the
	 * trialLength from an earlier binding. Any of the three may be null, and every later use
	 * checks before touching them.
	 */
	public void bindPlayer(VideoInfo player, VipPreviewCache payConfig, PlayerInfo playerInfo) {
		this.player = player;
		this.payConfig = payConfig;
		this.playerInfo = playerInfo;

		if (player != null) {
			trialLength = player.getTryPlayTime();
		}

		// Integer division truncates to whole minutes: 360 gives 6 and 90 gives 1. A trial shorter
		// than 60 seconds still shows the try button, with 0 minutes.
		if (trialLength > 0) {
			tryPlayButton.setVisibility(VISIBLE);
			long time = trialLength / 60;
			tryPlayButton.setText("试看" + time + "分钟");
			replayButton.setVisibility(GONE);
		} else {
			tryPlayButton.setVisibility(GONE);
			replayButton.setVisibility(GONE);
		}
	}

	public void setVipStateListener(PayVipActionListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * May be null; every method below checks it before use.
	 */
	VideoInfo player;
	private VipPreviewCache payConfig;
	private PlayerInfo playerInfo;

	/**
	 * Below-tip action picked by the last show call: from parseTipType, from a fallback, or NONE
	 * when a plain below text is shown instead. Package-visible so other classes in this package
	 * can read it.
	 */
	VIPTIPBELOW tipBelowType;
	/**
	 * Discount flavour set by some show paths and by updateButtonsForType. show calls that do not
	 * touch it leave the previous value in place.
	 */
	VIPDISCOUNT discountType;

	/**
	 * parseTipType maps the display keys "login", "payvideo" and "payvip" to LOGIN, SINGLEPAY and
	 * OPENHOLLYWU. NONE is only assigned directly.
	 */
	public static enum VIPTIPBELOW {
		NONE, SINGLEPAY, LOGIN, OPENHOLLYWU
	}

	public static enum VIPTIPTOP {
		SWITCH_Login, NONE
	}

	public static enum VIPDISCOUNT {
		LOGIN, SINGLEPAY, PAY_TASK
	}

	private boolean chargedVipPowerInsert = AppConfig.getConfig("hollywood_charged_vip_power_insert", 1) == 1;

	/**
	 * Trial length as returned by getTryPlayTime. It is divided by 60 to build the minute label,
	 * and zero or less hides both trial buttons.
	 */
	private long trialLength;

	private ImageView backButton;

	private TXImageView backgroundImage;

	private Context context;

	private boolean isLoadingShown;

	Button retryButton;

	TextView loadingText;

	LoadingView loadingView;

	View loadingLayout;

	private LinearLayout payButtonLayout;
	private LinearLayout vipInfoLayout;
	private RelativeLayout errorLayout;
	private TextView payMovieText;
	private Button singlePayLeftButton;
	private String appVersionName;


	/**
	 * tryPlayButton is shown while the trial is still available. showTrialEndedView swaps it for
	 * replayButton once the trial is over.
	 */
	private Button tryPlayButton;
	private Button replayButton;
	private TextView copyrightTip;
	private TextView vipTipsView;


	private Button openVipButton;
	private TextView loginButton;
	private Button payByTicketButton;
	private Button paySingleButton;
	/**
	 * Field initializers run after super() but before the constructor body, so this listener
	 * already exists when initView attaches it to every button.
	 */
	public View.OnClickListener clickListener = new PayVipClickListener(this);

	/**
	 * Last ticket count passed to showTicketState or showOnlyPayState. showTrialEndedView uses it
	 * to fill the "N张" placeholder.
	 */
	private int ticketCount;
	/**
	 * Top text with the trial-ended prefix, set by each show…State method and displayed by
	 * showTrialEndedView. Starting from "" keeps that method's contains() call from receiving
	 * null.
	 */
	private String topTipText = "";

	public PayVipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// context is assigned before initView because inflation there goes through this.context.
		this.context = context;
		initView(context, attrs);
	}

	public PayVipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, attrs);
	}

	public PayVipView(Context context) {
		super(context);
		this.context = context;
		initView(context, null);
	}

	/**
	 * Inflates the layout into this view, looks up every child and wires them all to the shared
	 * clickListener. setClickable(true) makes the overlay consume touches, so they do not reach
	 * the player underneath.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(this.context).inflate(R.layout.ona_auto_vip_info_view, this, true);
		setClickable(true);


		singlePayLeftButton = (Button) findViewById(R.id.single_pay_left_button);
		tryPlayButton = (Button) findViewById(R.id.tryplay);
		replayButton = (Button) findViewById(R.id.replay);

		tryPlayButton.setOnClickListener(clickListener);
		replayButton.setOnClickListener(clickListener);

		backButton = (ImageView) findViewById(R.id.back);
		backgroundImage = (TXImageView) findViewById(R.id.player_vip_background);
		// The placeholder is shown until loadBackground supplies a URL.
		backgroundImage.setPlaceholderResource(R.drawable.player_tip_bg);
		loadingLayout = findViewById(R.id.detailLoadingLayout);
		loadingView = (LoadingView) findViewById(R.id.loadingProgress);
		loadingText = (TextView) findViewById(R.id.loadingText);
		retryButton = (Button) findViewById(R.id.retry_btn);
		payButtonLayout = (LinearLayout) findViewById(R.id.layout_paybutton);
		copyrightTip = (TextView) findViewById(R.id.copyrigh_tip);
		vipTipsView = (TextView) findViewById(R.id.vip_tips);


		// The top tip text is clickable too and goes through the same listener as the buttons.
		vipTipsView.setOnClickListener(clickListener);

		loginButton = (TextView) findViewById(R.id.login_btn);
		openVipButton = (Button) findViewById(R.id.open_hollywood_service_btn);
		payByTicketButton = (Button) findViewById(R.id.pay_by_userticket_btn);
		paySingleButton = (Button) findViewById(R.id.pay_by_singel_btn);
		payMovieText = (TextView) findViewById(R.id.pay_single_movie_btn);

		vipInfoLayout = (LinearLayout) findViewById(R.id.vipnetokview);


		singlePayLeftButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		openVipButton.setOnClickListener(clickListener);
		payByTicketButton.setOnClickListener(clickListener);
		paySingleButton.setOnClickListener(clickListener);
		payMovieText.setOnClickListener(clickListener);


		errorLayout = (RelativeLayout) findViewById(R.id.loadinganderror);

		appVersionName = AppUtils.getAppVersionName();

		// Hidden until a show method decides what to display.
		setVisibility(GONE);

	}
	/**
	 * Uses the same drawable as the initView placeholder for this load.
	 */
	public void loadBackground(String bg) {
		backgroundImage.setImageUrl(bg,R.drawable.player_tip_bg) ;
	}

	/**
	 * openType is 1 after showVipRequiredState and 2 after showRenewState, so the event tells
	 * opening apart from renewing.
	 */
	public void reportOpenVipClick() {
		MTAReport.reportUserEvent("hollywood_openvip_click", "jump_from", CriticalPathLog.getFrom(),"openfrom","9",
				"cid", CriticalPathLog.getCid(), "vid", CriticalPathLog.getVid(),
				"open_type", String.valueOf(openType));
	}

	public void reportTicketClick() {
		MTAReport.reportUserEvent("hollywood_tickets_click", "jump_from", CriticalPathLog.getFrom(), "openfrom", "9",
				"cid", CriticalPathLog.getCid(), "vid", CriticalPathLog.getVid());
	}

	/**
	 * Defaults to 1, meaning open, until showRenewState sets 2.
	 */
	int openType = 1;


	PayVipActionListener stateListener = null;

	/**
	 * Holds the code passed to showPayError on success, and 0 after an error.
	 */
	public int getResultCode() {
		return resultCode;
	}

	int resultCode;

	boolean isNeedRefreshLoginInfoWhenReturns = false;
	/**
	 * Switches to the replay state and shows the stored topTipText. reportTryPlayedEvent runs
	 * first, so the visibility it reads belongs to the last show call.
	 */
	public void showTrialEndedView() {
		reportTryPlayedEvent();
		if (vipTipsView != null && topTipText != null) {
			// A top text with the ticket placeholder gets the count inserted and coloured. Any
			// other text is parsed as HTML, which turns the <u> tags from convertUnderline into
			// underlines.
			if (topTipText.contains("N张")){
				highlightTicketCount(topTipText, ticketCount);
			}else {
				vipTipsView.setText(Html.fromHtml(topTipText));
			}
		}
		tryPlayButton.setVisibility(View.GONE);
		replayButton.setVisibility(View.VISIBLE);
		PayVipView.this.setVisibility(VISIBLE);
	}

	/**
	 * Replaces the pay panel with the loading area in its error form: the spinner is stopped and
	 * hidden, and the retry button is shown.
	 */
	public void showErrorTip(int errorTextRid) {
		errorLayout.setVisibility(VISIBLE);
		vipInfoLayout.setVisibility(View.GONE);
		copyrightTip.setVisibility(View.GONE);
		vipInfoLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		setVisibility(VISIBLE);
		loadingView.setVisibility(View.GONE);
		loadingView.stopFrameAnimation();
		retryButton.setVisibility(View.VISIBLE);
		// Marks the bound player objects as in error. Each show…State method sets both flags back
		// to false.
		if (playerInfo != null && player != null) {
			playerInfo.setErrorShown(true);
			player.setFavorite(true);
		}
		// With no network, the network message replaces whatever resource the caller passed.
		if (!NetworkUtils.isNetworkAvailable()) {
			loadingText.setText(context.getResources().getString(R.string.network_error_tips));
		} else {
			loadingText.setText(context.getResources().getString(errorTextRid));
		}
	}
	/**
	 * Same logic as in bindPlayer, but passing false hides both trial buttons even when a trial
	 * length exists.
	 */
	private void updateTrialButtons(boolean isVisible) {
		if (trialLength > 0 && isVisible) {
			tryPlayButton.setVisibility(VISIBLE);
			long time = trialLength / 60;
			tryPlayButton.setText("试看" + time + "分钟");
			replayButton.setVisibility(GONE);
		} else {
			tryPlayButton.setVisibility(GONE);
			replayButton.setVisibility(GONE);
		}
	}

	/**
	 * Login or membership wall. A missing network shows the error tip instead. Otherwise it
	 * resolves top and below texts, sets tipBelowType and play mode 7, 9 for authType 7, or 10 for
	 * authType 99.
	 */
	public void showVipRequiredState(int authType, String originalPrice, String price, boolean isPlaying) {
		if (!NetworkUtils.isNetworkAvailable()) {
			showErrorTip(R.string.network_error_tips);
		} else {
			String topTip = "";
			String belowTip = "";
			String displayPayVip = "";
			// Text variant "0". Only showDiscountState asks for variant "1".
			String type = "0";

			if (payConfig != null) {
				if (authType == 7) {
					topTip = convertUnderline(payConfig.getVipText(authType, 0, type));
					belowTip = convertUnderline(payConfig.getVipText(authType, 1, type));

					displayPayVip = payConfig.getVipText(authType, 2, type);
				} else {
					topTip = convertUnderline(payConfig.getVipText(authType, 0, type));
					belowTip = convertUnderline(payConfig.getVipText(authType, 1, type));
					displayPayVip = payConfig.getVipText(authType, 2, type);
				}
			}
			// payConfig may return a null key. The null test comes first, so length() never runs
			// on null. Example: key "payvip" gives OPENHOLLYWU, while an empty key falls back to
			// OPENHOLLYWU for authType 7 and LOGIN for everything else.
			tipBelowType = parseTipType(displayPayVip);
			if (tipBelowType == null || displayPayVip.length() <= 0) {
				if (authType == 7) {
					tipBelowType = VIPTIPBELOW.OPENHOLLYWU;
				} else {
					tipBelowType = VIPTIPBELOW.LOGIN;
				}
			}
			// Resource fallback for the top text. An authType outside 4–7 and 99 keeps an empty
			// top text.
			if (TextUtils.isEmpty(topTip)) {
				switch (authType) {
				case 4:
					topTip = context.getResources().getString(R.string.vipLogintickettop);
					break;
				case 5:
					topTip = context.getResources().getString(R.string.vipLogindandiantop);
					break;
				case 6:
					topTip = context.getResources().getString(R.string.vipLoginonlytop);
					break;
				case 7:
					topTip = context.getResources().getString(R.string.vipLoginNoDiscountTop);
					discountType = VIPDISCOUNT.LOGIN;
					break;
				case 99:
					topTip = context.getResources().getString(R.string.vipLoginNoDiscountTop);
					discountType = VIPDISCOUNT.LOGIN;
					break;
				}
			}
			// A fallback below text forces tipBelowType to LOGIN, overriding the display key.
			// authType 99 gets no below text, so loginButton is hidden further down.
			if (TextUtils.isEmpty(belowTip)) {
				switch (authType) {
				case 4:
					belowTip = context.getResources().getString(R.string.vipLoginticketbelow);
					tipBelowType = VIPTIPBELOW.LOGIN;
					break;
				case 5:
					belowTip = context.getResources().getString(R.string.vipLogindandianbelow);
					tipBelowType = VIPTIPBELOW.LOGIN;
					break;
				case 6:
					belowTip = context.getResources().getString(R.string.vipLoginonlybelow);
					tipBelowType = VIPTIPBELOW.LOGIN;
					break;
				case 7:
					belowTip = context.getResources().getString(R.string.vipLoginNoDiscountbelow);
					tipBelowType = VIPTIPBELOW.LOGIN;
					discountType = VIPDISCOUNT.LOGIN;
					break;
				case 99:
					discountType = VIPDISCOUNT.LOGIN;
					break;
				}
			}
			updateTrialButtons(true);
			// Stored with the prefix for showTrialEndedView, while the plain text is shown now.
			topTipText = "试看结束，" + topTip;
			vipTipsView.setText(topTip);
			if (TextUtils.isEmpty(belowTip)) {
				loginButton.setVisibility(GONE);
			} else {
				// The below text goes through HTML so that convertUnderline's <u> tags render.
				loginButton.setText(Html.fromHtml(belowTip));
				loginButton.setVisibility(VISIBLE);
			}

			openType = 1;
			// The last argument selects the branch inside updateButtonsForType, not the player
			// state. true gives the discount-service label for authType 7 and the configured label
			// for 99.
			updateButtonsForType(authType, price, originalPrice, true);
			payByTicketButton.setVisibility(GONE);
			payMovieText.setVisibility(GONE);
			singlePayLeftButton.setVisibility(GONE);
			copyrightTip.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			errorLayout.setVisibility(GONE);
			loadingLayout.setVisibility(GONE);
			vipInfoLayout.setVisibility(VISIBLE);
			// Builds the panel even while playing but keeps the overlay hidden. showTrialEndedView
			// can reveal it later.
			if (isPlaying) {
				PayVipView.this.setVisibility(GONE);
			} else {
				PayVipView.this.setVisibility(VISIBLE);
			}
			if (player != null && playerInfo != null) {
				if (player.isPlaying()) {
					// Runs before setPlayMode below, so the try-played report branches on the play
					// mode left by an earlier call.
					showTrialEndedView();
				}
				playerInfo.setErrorShown(false);
				player.setFavorite(false);
				if (authType == 7) {
					player.setPlayMode(9);
				} else if (authType == 99){
					player.setPlayMode(10);
				}else{
					player.setPlayMode(7);
				}
				reportVideoEvent("videoinfo_cover_show");

			}
		}
	}

	/**
	 * Ticket wall with play mode 5. isIncrease chooses one shared fallback text; otherwise the
	 * fallback depends on authType 4, 5 or 6.
	 */
	public void showTicketState(int authType, int ticketNum, boolean isIncrease, boolean isPlaying) {
		ticketCount = ticketNum;
		String tip = "";
		String belowTip = "";
		if (payConfig != null) {
			tip = convertUnderline(payConfig.getVipText(authType, 0, "0"));
			belowTip = payConfig.getVipText(authType, 1, "0");
			payConfig.getVipText(authType, 2, "0");
		}
		if (tip == null || tip.length() <= 0) {
			if (!isIncrease) {
				switch (authType) {
				case 4:
					tip = context.getResources().getString(R.string.novipticketTickettop);
					break;
				case 5:
					tip = context.getResources().getString(R.string.noVipdandianTickettop);
					break;
				case 6:
					tip = context.getResources().getString(R.string.noVipOnlyTicketTop);
					break;
				}
			} else {
				tip = context.getResources().getString(R.string.TopvipticketTicketbelow);
			}
		}

		updateTrialButtons(true);

		// authTypes 4 and 5, and every isIncrease case, show the count-highlighted text. authType
		// 6 uses HTML. Any other authType without isIncrease leaves vipTipsView unchanged.
		if (!isIncrease) {
			switch (authType) {
			case 4:
			case 5:
				highlightTicketCount(tip, ticketNum);
				break;
			case 6:
				vipTipsView.setText(Html.fromHtml(tip));
				break;
			}

		} else {
			highlightTicketCount(tip, ticketNum);
		}

		// A non-empty below text is shown as plain text and sets tipBelowType to NONE. An empty
		// one leaves tipBelowType as it was.
		if (belowTip != null && belowTip.length() > 0) {
			tipBelowType = VIPTIPBELOW.NONE;
			payMovieText.setText(belowTip);
			payMovieText.setVisibility(VISIBLE);
			singlePayLeftButton.setVisibility(GONE);
		} else {
			payMovieText.setVisibility(GONE);
			singlePayLeftButton.setVisibility(GONE);
		}
		topTipText = "试看结束，" + tip;
		payByTicketButton.setVisibility(VISIBLE);
		openVipButton.setVisibility(GONE);
		paySingleButton.setVisibility(GONE);
		loginButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);
		if (isPlaying) {
			PayVipView.this.setVisibility(GONE);
		} else {
			PayVipView.this.setVisibility(VISIBLE);
		}

		if (player != null && playerInfo != null) {
			if (player.isPlaying()) {
				showTrialEndedView();
			}
			playerInfo.setErrorShown(false);
			player.setFavorite(false);
			player.setPlayMode(5);
			reportVideoEvent("videoinfo_cover_show");
		}
	}

	/**
	 * Does nothing unless the tip contains "N张". Example: for "剩N张" and 3, every "N" becomes "3",
	 * giving "剩3张", and the orange span covers index 1 up to 2, the first occurrence of the
	 * count's digits.
	 */
	private void highlightTicketCount(String tip, int ticketNum) {
		if (tip.contains("N张")) {
			try {
				tip = tip.replace("N", String.valueOf(ticketNum));
				int suffixBegin = tip.indexOf(String.valueOf(ticketNum));
				int suffixEnd = String.valueOf(ticketNum).length();
				SpannableStringBuilder builder = new SpannableStringBuilder(tip);
				// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the number take on the
				// colour.
				builder.setSpan(
						new ForegroundColorSpan(Color
								.parseColor("#ff7f00")),
						suffixBegin, suffixBegin + suffixEnd,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				vipTipsView.setText(builder);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Turns square brackets into HTML underline tags, so "[开通]会员" becomes "<u>开通</u>会员". It only
	 * matters where the result is later passed to Html.fromHtml. Null goes in and comes out as
	 * null.
	 */
	private String convertUnderline(String tip) {

		if (tip != null) {
			if (tip.contains("[")) {
				tip = tip.replace("[", "<u>");
			}
			if (tip.contains("]")) {
				tip = tip.replace("]", "</u>");
			}
		} else {
			tip = null;
		}
		return tip;
	}

	/**
	 * Renewal wall with play mode 6 and openType 2. authType 6 while playing only hides the
	 * overlay and leaves all other state untouched.
	 */
	public void showRenewState(int authType, boolean isPlaying, String price, boolean isInPlay) {

		if (authType == 6 && isPlaying) {
			setVisibility(GONE);
		} else {
			String top = "";
			String below = "";
			String displayPayVip = "";

			top = payConfig.getVipText(authType, 0, "0");
			below = payConfig.getVipText(authType, 1, "0");
			displayPayVip = payConfig.getVipText(authType, 2, "0");

			// An unrecognised or empty display key falls back to SINGLEPAY.
			tipBelowType = parseTipType(displayPayVip);
			if (tipBelowType == null || displayPayVip.length() <= 0) {
				tipBelowType = VIPTIPBELOW.SINGLEPAY;
			}

			top = convertUnderline(top);
			below = convertUnderline(below);
			// If either text is missing, both are replaced with the resource pair, so the top and
			// below texts always come from the same source.
			if (top == null || top.length() <= 0 || below.length() <= 0) {
				top = context.getResources().getString(R.string.TopvipticketNoTickettop);
				below = context.getResources().getString(R.string.TopvipticketNoTicketbelow);
				tipBelowType = VIPTIPBELOW.SINGLEPAY;

			}
			// A price containing "0元" hides the below text. Otherwise "N元" is replaced with the
			// price, e.g. "仅需N元" with "5元" gives "仅需5元".
			if (price.contains("0元")) {
				payMovieText.setVisibility(GONE);
				singlePayLeftButton.setVisibility(GONE);
			} else {
				below = below.replace("N元", price);
				payMovieText.setText(Html.fromHtml(below));
				payMovieText.setVisibility(VISIBLE);
				singlePayLeftButton.setVisibility(GONE);
			}
			updateTrialButtons(true);

			topTipText = "试看结束，" + top;

			openVipButton.setText(context.getResources().getString(R.string.renewals_hollywood_member));
			// openType 2 makes reportOpenVipClick send the renewal flavour.
			openType = 2;
			openVipButton.setVisibility(VISIBLE);

			MTAReport.reportUserEvent("hollywood_smallPlayer_openVipBtnAppear");

			vipTipsView.setText(top);
			payByTicketButton.setVisibility(GONE);
			paySingleButton.setVisibility(GONE);
			loginButton.setVisibility(GONE);
			copyrightTip.setVisibility(GONE);
			retryButton.setVisibility(GONE);
			errorLayout.setVisibility(GONE);
			loadingLayout.setVisibility(GONE);
			vipInfoLayout.setVisibility(VISIBLE);
			if (isInPlay) {
				PayVipView.this.setVisibility(GONE);
			} else {
				PayVipView.this.setVisibility(VISIBLE);
			}
			if (player != null && playerInfo != null) {
				if (player.isPlaying()) {
					showTrialEndedView();
				}
				playerInfo.setErrorShown(false);
				player.setFavorite(false);
				player.setPlayMode(6);
				reportVideoEvent("videoinfo_cover_show");
			}

		}
	}

	/**
	 * Discount wall. designSinglePay picks text variant "1" and turns on the left single-pay
	 * button instead of the trial buttons. Play mode is 8 when authType 7 has no discount and 7 in
	 * every other case.
	 */
	public void showDiscountState(int authType, String orignalPrice, String price, boolean isInPlay, boolean designSinglePay) {
		String tip = "";
		String belowTip = "";
		String displayPayVip = "";
		String type = "0";
		if (payConfig != null) {
			if (authType == 7) {
				type = designSinglePay ? "1" : "0";
				tip = payConfig.getVipText(authType, 0, type);
				belowTip = payConfig.getVipText(authType, 1, type);

				displayPayVip = payConfig.getVipText(authType, 2, type);
			} else {
				type = designSinglePay ? "1" : "0";
				tip = payConfig.getVipText(authType, 0, type);
				belowTip = payConfig.getVipText(authType, 1, type);
				displayPayVip = payConfig.getVipText(authType, 2, type);
			}
			tip = convertUnderline(tip);
			belowTip = convertUnderline(belowTip);
		}

		// Only a missing top text triggers the fallback, and it replaces both texts together for
		// authTypes 4, 5 and 7.
		if (tip != null && tip.length() > 0) {
		} else {
			switch (authType) {
			case 4:
				tip = context.getResources().getString(R.string.vipticketNoTickettop);
				belowTip = context.getResources().getString(R.string.vipdandianNoTicketbelow);
				break;
			case 5:
				tip = context.getResources().getString(R.string.vipdandianNoTickettop);
				belowTip = context.getResources().getString(R.string.vipticketNoTicketbelow);
				break;
			case 7:
				tip = context.getResources().getString(R.string.vipHasDiscountNoVipTop);
				belowTip = context.getResources().getString(R.string.vipHasDiscountNoVipbelow);
				break;
			}
		}

		// Equal original and current prices for authType 7 override every earlier text choice,
		// including configured ones.
		if (authType == 7 && orignalPrice.equals(price)) { // 无优惠情况
			tip = context.getResources().getString(R.string.vipNoDiscountNoViptop);
			belowTip = context.getResources().getString(R.string.vipNoDiscountNoVipbelow);
			discountType = VIPDISCOUNT.SINGLEPAY;
		}

		// Design variant: the trial buttons are hidden, and a non-"0元" price shows the left
		// button, e.g. "30元" gives "30元购买全剧".
		if (designSinglePay) {
			updateTrialButtons(false);
			if (price.contains("0元")) {
				singlePayLeftButton.setVisibility(GONE);
			} else {
				singlePayLeftButton.setText(price + "购买全剧");
				singlePayLeftButton.setVisibility(VISIBLE);
				MTAReport.reportUserEvent("hollywood_smallPlayer_leftSinglePayBtnAppear");
			}
			// The price placeholder is replaced before the empty check, so a text made only of
			// "N元" still counts as non-empty.
			belowTip = belowTip.replace("N元", price);
			if (TextUtils.isEmpty(belowTip)) {
				payMovieText.setVisibility(GONE);
				tipBelowType = VIPTIPBELOW.NONE;
			} else {
				payMovieText.setText(Html.fromHtml(belowTip));
				payMovieText.setVisibility(VISIBLE);
				tipBelowType = parseTipType(displayPayVip);
				if (tipBelowType == null || displayPayVip.length() <= 0) {
					// With no usable display key, a logged-in user gets NONE and a logged-out user
					// gets LOGIN.
					tipBelowType = LoginManager.getInstance().isLoggedIn() ? VIPTIPBELOW.NONE : VIPTIPBELOW.LOGIN;
				}
			}
		} else {
			updateTrialButtons(true);
			// This branch needs more than one character of below text before showing it. A shorter
			// text hides both pay texts and leaves tipBelowType unchanged.
			if (belowTip != null && belowTip.length() > 1) {
				if (price.contains("0元")) {
					payMovieText.setVisibility(GONE);
					singlePayLeftButton.setVisibility(GONE);
				} else {
					belowTip = belowTip.replace("N元", price);
					payMovieText.setText(Html.fromHtml(belowTip));
					singlePayLeftButton.setVisibility(GONE);
					payMovieText.setVisibility(VISIBLE);
					tipBelowType = parseTipType(displayPayVip);
					if (tipBelowType == null || displayPayVip.length() <= 0) {
						tipBelowType = VIPTIPBELOW.SINGLEPAY;
					}
				}
			} else {
				singlePayLeftButton.setVisibility(GONE);
				payMovieText.setVisibility(GONE);
			}
		}
		vipTipsView.setText(Html.fromHtml(tip));
		topTipText = "试看结束，" + tip;

		// false selects, for authType 7, either a single-pay button when the prices are equal or
		// an open-membership button labelled with the original price.
		updateButtonsForType(authType, price, orignalPrice, false);
		payByTicketButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		loginButton.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);
		if (isInPlay) {
			PayVipView.this.setVisibility(GONE);
		} else {
			PayVipView.this.setVisibility(VISIBLE);
		}
		if (player != null && playerInfo != null) {
			if (player.isPlaying()) {
				showTrialEndedView();
			}
			playerInfo.setErrorShown(false);
			player.setFavorite(false);
			if (authType == 7 && orignalPrice.equals(price)) {
				player.setPlayMode(8);
			} else {
				player.setPlayMode(7);
			}
			reportVideoEvent("videoinfo_cover_show");
		}
	}

	/**
	 * 显示任务付费界面。
	 */
	public void showTaskPayState(int authType, ActionBarInfo textBar, final Map<Integer, String> taskDialogs, boolean isPlaying) {
		// Task-pay wall with play mode 11. Button, top and below texts come first from the textBar
		// title and the taskDialogs map, then from payConfig, then from resources.
		String belowTip = "";
		String below = "";
		String topText = "";
		// The action bar title has priority as the button label. Map key 3 fills it only when the
		// title is empty.
		if (textBar != null) {
			below = textBar.title;
		}
		// Map key 0 is the top text and key 1 the below text; a missing key yields null.
		if (!CommonUtils.isEmpty(taskDialogs)) {
			topText = taskDialogs.get(0);
			belowTip = taskDialogs.get(1);
			if (TextUtils.isEmpty(below)) {
				below = taskDialogs.get(3);
			}
		}
		if (TextUtils.isEmpty(below)) {
			below = getResources().getString(R.string.tastLoginInRight);
		}

		discountType = VIPDISCOUNT.PAY_TASK;

		// payConfig is consulted only when the map gave no top text. It then replaces the below
		// text as well.
		if (payConfig != null && TextUtils.isEmpty(topText)) {
			topText = payConfig.getVipText(authType, 0, "0");
			belowTip = payConfig.getVipText(authType, 1, "0");
		}
		if (TextUtils.isEmpty(topText)) {
			topText = getResources().getString(R.string.tastLoginDiscountTop);
		}

		if (!TextUtils.isEmpty(belowTip)) {
			payMovieText.setVisibility(VISIBLE);
			payMovieText.setText(belowTip);
			tipBelowType = VIPTIPBELOW.NONE;
			singlePayLeftButton.setVisibility(GONE);
		} else {
			payMovieText.setVisibility(GONE);
			singlePayLeftButton.setVisibility(GONE);
		}

		vipTipsView.setText(Html.fromHtml(topText));
		topTipText = "试看结束，" + topText;
		openVipButton.setVisibility(GONE);
		// The single-pay button carries the task label here.
		paySingleButton.setVisibility(VISIBLE);
		paySingleButton.setText(below);
		payByTicketButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		loginButton.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);

		if (isPlaying) {
			PayVipView.this.setVisibility(GONE);
		} else {
			PayVipView.this.setVisibility(VISIBLE);
		}

		if (player != null && playerInfo != null) {
			if (player.isPlaying()) {
				showTrialEndedView();
			}
			playerInfo.setErrorShown(false);
			player.setFavorite(false);
			// Mode 11 is the value reportTryPlayedEvent checks to send the task-pay explore
			// events. This method does not send the cover-show event.
			player.setPlayMode(11);
		}
	}

	/**
	 * errorCode 0 means success: the view hides and keeps code for getResultCode. Any other value
	 * shows the error panel with PayLogicModel's message for ret and the error code in
	 * parentheses, and resets resultCode to 0.
	 */
	public void showPayError(int errorCode, int ret, int actId, int code, boolean isInPlay) {
		if (errorCode != 0) {
			vipInfoLayout.setVisibility(View.GONE);
			copyrightTip.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			loadingView.stopFrameAnimation();
			retryButton.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.VISIBLE);
			if (playerInfo != null && player != null) {
				playerInfo.setErrorShown(true);
				player.setFavorite(true);
			}
			if (!NetworkUtils.isNetworkAvailable()) {
				loadingText.setText(R.string.network_error_tips);
			} else {
				// Example: ret with message M and errorCode 1002 give "M(1002)".
				loadingText.setText(PayLogicModel.getErrorMessage(ret) + "(" + errorCode + ")");
			}
			if (isInPlay) {
				PayVipView.this.setVisibility(View.GONE);
			} else {
				PayVipView.this.setVisibility(View.VISIBLE);
			}
			AppLog.error("PayVipView", "出错 ：errCode：" + errorCode + "\taction:" + ret);
			resultCode = 0;
		} else {
			resultCode = code;
			setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the loading area with the animated spinner and hides retry, since the verification is
	 * still running.
	 */
	public void showVerifying(int authType) {
		vipInfoLayout.setVisibility(View.GONE);
		copyrightTip.setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startFrameAnimation();
		retryButton.setVisibility(View.GONE);
		loadingText.setText(context.getResources().getString(R.string.getting_verify_info));
	}

	/**
	 * Forces the pay panel visible and sends a try-played event chosen by the bound player's
	 * current play mode. Modes other than 7 and 11 report nothing.
	 */
	private void reportTryPlayedEvent() {
		vipInfoLayout.setVisibility(VISIBLE);
		PayVipView.this.setVisibility(VISIBLE);
		errorLayout.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);

		if (player != null) {
			switch (player.getPlayMode()) {

			case 7:
				if (openVipButton.getVisibility() == View.VISIBLE) {
					String eventId;
					// host must have been set through setHost before a trial ends in mode 7 or 11.
					if (host.isSmallPlayer()) {
						eventId = "hollywood_smallPlayer_tryPlayed_openVipBtnAppear";
						MTAReport.reportUserEvent(eventId, "videoPayState", player.getVideoType()+"");

					}else {
						eventId = "hollywood_fullPlayer_tryPlayed_openVipBtnAppear";
						MTAReport.reportUserEvent(eventId, "videoPayState", player.getVideoType()+"");
					}
				}
				break;
			case 11: // 任务付费展示
				if (paySingleButton.getVisibility() == View.VISIBLE) {
					if (host.isSmallPlayer()) {
						reportVideoEvent("hollywood_smallPlayer_tryPlayed_taskpay_explore");
					} else {
						reportVideoEvent("hollywood_fullPlayer_tryPlayed_taskpay_explore");
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Members-only wall with play mode 7 and the open-membership button. ticketNum only feeds
	 * ticketCount, since the text lookups are the same for zero and non-zero counts.
	 */
	public void showOnlyPayState(int authType, int ticketNum, boolean isPlaying) {
		String tip = "";
		String belowTip = "";
		String displayPayVip = "";

		ticketCount = ticketNum;

		if (payConfig != null) {
			if (ticketNum == 0) {
				tip = payConfig.getVipText(authType, 0, "0");
				belowTip = payConfig.getVipText(authType, 1, "0");
				displayPayVip = payConfig.getVipText(authType, 2, "0");
			} else {
				tip = payConfig.getVipText(authType, 0, "0");
				belowTip = payConfig.getVipText(authType, 1, "0");
				displayPayVip = payConfig.getVipText(authType, 2, "0");

			}
			tip = convertUnderline(tip);
		}

		if (tip == null || tip.length() <= 0) {
			tip = context.getResources().getString(R.string.vipOnlyNoTicketTop);
		}

		// A non-empty below text is shown as plain text and clears tipBelowType to NONE.
		if (belowTip != null && belowTip.length() > 0) {
			payMovieText.setText(belowTip);
			payMovieText.setVisibility(VISIBLE);
			singlePayLeftButton.setVisibility(GONE);
			tipBelowType = VIPTIPBELOW.NONE;
		} else {
			payMovieText.setVisibility(GONE);
			singlePayLeftButton.setVisibility(GONE);
		}

		updateTrialButtons(true);

		topTipText = "试看结束，" + tip;

		openVipButton.setVisibility(VISIBLE);
		openVipButton.setText(context.getResources().getString(R.string.open_hollywood_service));
		MTAReport.reportUserEvent("hollywood_smallPlayer_openVipBtnAppear");
		vipTipsView.setText(Html.fromHtml(tip));
		payByTicketButton.setVisibility(GONE);
		paySingleButton.setVisibility(GONE);
		loginButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);

		if (isPlaying) {
			PayVipView.this.setVisibility(GONE);
		} else {
			PayVipView.this.setVisibility(VISIBLE);
		}

		if (player != null && playerInfo != null) {
			if (player.isPlaying()) {
				showTrialEndedView();
			}
			playerInfo.setErrorShown(false);
			player.setFavorite(false);
			player.setPlayMode(7);
			reportVideoEvent("videoinfo_cover_show");
		}
	}

	/**
	 * Single-title purchase wall with play mode 8. It always sets discountType to SINGLEPAY and
	 * shows the single-pay button instead of the open-membership button.
	 */
	public void showSinglePayState(int authType, String price, String orignalPrice, boolean isPlaying) {
		String tip = "";
		String belowTip = "";
		if (payConfig != null) {
			tip = payConfig.getVipText(authType, 0, "0");
			belowTip = payConfig.getVipText(authType, 1, "0");
			payConfig.getVipText(authType, 2, "0");
		}
		discountType = VIPDISCOUNT.SINGLEPAY;
		if (tip != null && tip.length() > 0) {
		} else {
			// The discount resources are used only when configuration gave no top text and
			// authType 7 actually has a lower price.
			if (authType == 7 && !price.equals(orignalPrice)) {
				tip = context.getResources().getString(R.string.vipHasDiscountVipTop);
				belowTip = context.getResources().getString(R.string.vipHasDiscountVipbelow);
			}
		}
		// Equal prices for authType 7 always use the no-discount resource pair, whatever the
		// configuration returned.
		if (authType == 7 && price.equals(orignalPrice)) {

			tip = context.getResources().getString(R.string.vipNoDiscountViptop);

			belowTip = context.getResources().getString(R.string.vipNoDiscountVipbelow);
		}

		if (belowTip != null && belowTip.length() > 0) {
			payMovieText.setVisibility(VISIBLE);
			payMovieText.setText(belowTip);
			singlePayLeftButton.setVisibility(GONE);
			tipBelowType = VIPTIPBELOW.NONE;
		} else {
			payMovieText.setVisibility(GONE);
			singlePayLeftButton.setVisibility(GONE);
		}
		updateTrialButtons(true);

		vipTipsView.setText(Html.fromHtml(tip));
		topTipText = "试看结束，" + tip;
		openVipButton.setVisibility(GONE);
		// Discount label: "5元" and "10元" give "5元购买单片(原价10元)". The strikethrough runs from "原" up
		// to, but not including, the closing parenthesis.
		if (authType == 7 && !orignalPrice.equals(price)) {
			paySingleButton.setVisibility(VISIBLE);
			String paySignleTextString = price + "购买单片" + "(原价" + orignalPrice + ")";
			int underlineStartIndex = paySignleTextString.indexOf("原");
			SpannableString spanString = new SpannableString(paySignleTextString);
			spanString.setSpan(new StrikethroughSpan(), underlineStartIndex, paySignleTextString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			paySingleButton.setText(spanString);
		} else {
			paySingleButton.setVisibility(VISIBLE);
			paySingleButton.setText(orignalPrice + "购买单片");
		}
		payByTicketButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		loginButton.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);

		if (isPlaying) {
			PayVipView.this.setVisibility(GONE);
		} else {
			PayVipView.this.setVisibility(VISIBLE);
		}

		if (player != null && playerInfo != null) {
			if (player.isPlaying()) {
				showTrialEndedView();
			}
			playerInfo.setErrorShown(false);
			player.setFavorite(false);
			player.setPlayMode(8);
		}
	}

	/**
	 * Shows only a fixed watch tip in the pay panel. Trial buttons, player flags and play mode are
	 * left unchanged.
	 */
	public void showWatchTips() {
		vipTipsView.setText(getResources().getString(R.string.hollywood_watch_tips));
		openVipButton.setVisibility(GONE);
		payByTicketButton.setVisibility(GONE);
		copyrightTip.setVisibility(GONE);
		retryButton.setVisibility(GONE);
		loadingLayout.setVisibility(GONE);
		vipInfoLayout.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
	}

	/**
	 * Confirmation dialog for paying by ticket, showing when the ticket expires. The confirm
	 * button uses a PayVipConfirmListener bound to this view, while the other button has no
	 * listener. host must be set first.
	 */
	public void showTicketEndDialog(int ticketEndTime) {
		context.getString(R.string.confirm_pay_tips);
		String time = null;
		if (ticketEndTime != 0) {
			// The end time is in seconds. The cast to long happens before multiplying by 1000, so
			// large second counts do not overflow int.
			time = FormatUtils.formatDateTime((long) ticketEndTime * 1000);
		} else {
			// Without an end time, the expiry is estimated as now plus a configured number of
			// hours, 48 by default.
			int interval = AppConfig.getConfig("ticket_endtime_interval", 48); // Default 48 Hours
			long now = ServerTimeUtils.getServerTimeMillis();
			// A server time of 0 is treated as unavailable, and the device clock is used instead.
			if (now == 0) {
				now = System.currentTimeMillis();
			}
			// 48 hours gives 48 × 3,600,000 = 172,800,000 ms, which fits in int arithmetic before
			// it is added to the long.
			now += interval * 60 * 60 * 1000;
			time = FormatUtils.formatDateTime(now);
		}
		new CustomDialogBuilder(host.getContext2()).setTitle(R.string.confirm_pay_ticket)
				.setMessage(String.format(context.getString(R.string.ticket_endtime), time)).setButtonText(-1, R.string.exception_dialog_default_button_text_2, null)
				.setButtonText(-2, R.string.exception_dialog_default_button_text_1, new PayVipConfirmListener(this)).setCancelable(true).show();
	}

	public void setHost(VipContextHolder host) {
		this.host = host;
	}

	VipContextHolder host;

	/**
	 * Maps a configured display key to a below-tip type. Unknown, empty or null keys return null,
	 * and callers treat that as a request for their own default.
	 */
	private VIPTIPBELOW parseTipType(String displayKey) {
		if ("login".equals(displayKey)) {
			return VIPTIPBELOW.LOGIN;
		} else if ("payvideo".equals(displayKey)) {
			return VIPTIPBELOW.SINGLEPAY;
		} else if ("payvip".equals(displayKey)) {
			return VIPTIPBELOW.OPENHOLLYWU;
		} else {
			return null;
		}
	}

	/**
	 * Sets the open-membership and single-pay buttons by authType. The isPlaying flag only selects
	 * between branches for 7 and 99: showVipRequiredState passes true and showDiscountState passes
	 * false. authTypes outside 4–7 and 99 leave both buttons as they were.
	 */
	private void updateButtonsForType(int authType, String price, String orignalPrice, boolean isPlaying) {
		switch (authType) {
		case 5:
		case 4:
		case 6:
			openVipButton.setVisibility(VISIBLE);
			paySingleButton.setVisibility(GONE);
			openVipButton.setText(context.getResources().getString(R.string.open_hollywood_service));
			MTAReport.reportUserEvent("hollywood_smallPlayer_openVipBtnAppear");

			break;
		case 7: {

			// With true, authType 7 offers the discount-service label and marks the discount as
			// login-based.
			if (isPlaying) {
				openVipButton.setVisibility(GONE);
				paySingleButton.setVisibility(VISIBLE);
				paySingleButton.setText(context.getResources().getString(R.string.open_hollywood_fordiscount_service));

				discountType = VIPDISCOUNT.LOGIN;
			} else {
				// With false, equal prices offer a single purchase at that price. Unequal prices
				// offer membership, labelled with the original price, and leave discountType
				// unchanged.
				if (orignalPrice.equals(price)) {
					openVipButton.setVisibility(GONE);
					paySingleButton.setVisibility(VISIBLE);
					paySingleButton.setText(price + "购买单片");
					discountType = VIPDISCOUNT.SINGLEPAY;
				} else {
					openVipButton.setVisibility(VISIBLE);
					paySingleButton.setVisibility(GONE);
					openVipButton.setText("开通会员" + orignalPrice + "购买");
				}
			}
		}
		break;
		case 99: 
			openVipButton.setVisibility(GONE);
			paySingleButton.setVisibility(VISIBLE);
			// With true, the label comes from configuration text index 3, falling back to a
			// resource. With false, the button is shown with whatever text it already had.
			if (isPlaying) {
				String pay = payConfig.getVipText(authType, 3, "0");
				if (TextUtils.isEmpty(pay)) {
					pay = getResources().getString(R.string.tastLoginNoDiscountRight);
				}
				paySingleButton.setText(pay);
				discountType = VIPDISCOUNT.LOGIN;
			} 
			break;
		}
	}

	/**
	 * Sends a user event with the source, the title under the "cid" key, the vid and the video
	 * type. Null title or vid become "", and nothing is sent without a player or an event id.
	 */
	final void reportVideoEvent(String eventId) {
		if (player != null && !TextUtils.isEmpty(eventId)) {
			MTAReport.reportUserEvent(eventId, "jump_from", CriticalPathLog.getFrom()
					, "cid", player.getTitle() == null ? "" : player.getTitle()
					, "vid", player.getVid() == null ? "" : player.getVid()
					, "videoPayState", player.getVideoType()+"");
		}
	}
}
