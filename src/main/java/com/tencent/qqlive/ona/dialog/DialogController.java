/*
 * Builds and holds the content of the dialog window. Callers, normally DialogParams.apply, first
 * store texts, image sources, sizes, button messages and flags in its fields. setupDialog, run
 * from the host dialog's onCreate, then inflates the layout, sizes the window, and fills the
 * title, message, image, custom and button panels from those fields. Clicks on buttons and on
 * images with a message all go to one ButtonClickListener, which reads the Message fields here and
 * posts to the DialogHandler created for the host. Values stored after setupDialog reach the
 * screen only through setTitle and setMessage, which also update their live views.
 */
package com.tencent.qqlive.ona.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.SimpleImageOptions;
import com.tencent.qqlive.ona.view.TXSimpleImageView;
import com.tencent.qqlive.views.ExpandableEllipsizeText;
import com.tencent.tvoem.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DialogController {
	
	private final Window window;
	
	DialogHost host;
	
	private Context context;

	private CharSequence title;

	private CharSequence message;
	
	private CharSequence positiveText;

	private CharSequence negativeText;
	
	private CharSequence neutralText;
	
	private ExpandableEllipsizeText messageView;
	
	/**
	 * Padding applies to customView only, and only when usePadding is true.
	 */
	boolean usePadding = false;
	
	int paddingLeft;
	
	int paddingTop;
	
	int paddingRight;
	
	int paddingBottom;
	
	/**
	 * VERTICAL selects the divided button set found in hor_button_layout and kept in the vertical*
	 * fields; any other value selects the plain set found in ver_button_layout and kept in the
	 * horizontal* fields.
	 */
	int buttonOrientation = LinearLayout.VERTICAL;

	private Button horizontalPositiveButton;

	private Button horizontalNegativeButton;
	
	private Button horizontalNeutralButton;
	
	private Button verticalPositiveButton;
	
	private Button verticalNegativeButton;

	private Button verticalNeutralButton;
	
	private View firstDivider;
	
	private View secondDivider;
	
	/**
	 * Defaults to false, so until setCancelable(true) a back key release is consumed by onKeyBack.
	 */
	private boolean cancelable;

	private TextView titleView;
	
	private boolean dismissOnBackground;
		
	
	/**
	 * For a button, null means a click posts only the handler's what=1 message; for an image, null
	 * means no click listener at all. When built from a listener, what is the button code (-1 to
	 * -3) or the image code (-4 to -7).
	 */
	Message positiveMessage;
	
	Message negativeMessage;
	
	Message neutralMessage;
	
	Message topMessage;
	
	Message leftMessage;
	
	Message rightMessage;
	
	Message bottomMessage;

	View customView;
	
	/**
	 * These are color resource ids; 0 or less keeps the layout's own color.
	 */
	int positiveTextColor;

	int negativeTextColor;
	
	int neutralTextColor;

	private String leftUrl;
	
	private String rightUrl;

	private String topUrl;
	
	private String bottomUrl;

	private String iconUrl;

	private int leftResId;

	private int rightResId;

	private int topResId;

	private int bottomResId;

	private int iconResId;

	private Drawable leftDrawable;

	private Drawable rightDrawable;

	private Drawable topDrawable;

	private Drawable bottomDrawable;

	private Drawable iconDrawable;
	
	private SimpleImageOptions leftLoader;

	private SimpleImageOptions rightLoader;
	
	private SimpleImageOptions topLoader;
	
	private SimpleImageOptions bottomLoader;

	private SimpleImageOptions iconLoader;
	
	/**
	 * Pixel sizes or layout constants such as MATCH_PARENT, written into the image's LayoutParams
	 * by setupImage.
	 */
	private int topWidth;

	private int topHeight;

	private int leftWidth;

	private int leftHeight;

	private int rightWidth;

	private int rightHeight;

	private int bottomWidth;

	private int bottomHeight;
	
	/**
	 * Created with the host, so that messages built by setButton and setImage, and the one
	 * ButtonClickListener posts after every click, all target it.
	 */
	DialogHandler handler;
	
	private TXSimpleImageView topImage;

	private TXSimpleImageView bottomImage;

	private TXSimpleImageView leftImage;

	private TXSimpleImageView rightImage;

	private TXSimpleImageView iconView;

	/**
	 * One listener is shared by every button and clickable image; it tells them apart by view id.
	 */
	View.OnClickListener buttonClickListener = new ButtonClickListener(this);
	
	public DialogController(Context context, DialogHost host, Window window) {
		this.context = context;
		this.host = host;
		this.window = window;
		this.handler = new DialogHandler(host);
	}
	
	/**
	 * Must run after the window exists and after the fields are filled, since it inflates the
	 * layout and reads them at once; the host calls it from onCreate.
	 */
	public void setupDialog() {
		window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.tencent_live_dialog_layout);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final float density = metrics.density;
		// Width is fixed in dp: with density 2.0 it is 600 px, or 700 px when the display is wider
		// than tall.
		layoutParams.width = (int) (300 * density);
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		WindowManager windowManager = window.getWindowManager();
		if (windowManager != null && windowManager.getDefaultDisplay() != null) {
			windowManager.getDefaultDisplay().getMetrics(metrics);
			if (metrics.widthPixels > metrics.heightPixels) {
				layoutParams.width = (int) (350 * density);
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		}
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
		setupPanels();
	}

	private void setupPanels() {
		final RelativeLayout titlePanel = (RelativeLayout) window.findViewById(R.id.title_panel);
		setupTitle(titlePanel);
		
		LinearLayout messagePanel = (LinearLayout) window.findViewById(R.id.message_layout);
		setupMessage(messagePanel);
		
		setupCustomPanel();
		
		boolean hasButtons = setupButtonPanels();
		// Only buttons count here; a dialog with images but no buttons still takes this path.
		if (!hasButtons) {
			try {
				// setCloseOnTouchOutsideIfNotSet is looked up by reflection on the window's
				// runtime class; when it is missing or the call fails, the stack trace is printed
				// and setup continues.
				Method setCloseOnTouchOutside = window.getClass().getMethod("setCloseOnTouchOutsideIfNotSet", boolean.class);
				try {
					setCloseOnTouchOutside.invoke(window, true);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	private void setupCustomPanel() {
		FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.custom_panel);
		if (customView != null) {
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			customPanel.addView(customView, layoutParams);
			if (usePadding) {
				customView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
			customPanel.setVisibility(View.VISIBLE);
		} else {
			customPanel.setVisibility(View.GONE);
		}
		
	}

	private boolean setupButtonPanels() {
		boolean hasButton = false;
		LinearLayout horizontalButtonLayout = (LinearLayout)window.findViewById(R.id.hor_button_layout);
		LinearLayout verticalButtonLayout = (LinearLayout)window.findViewById(R.id.ver_button_layout);
		// VERTICAL runs the divided setup on hor_button_layout and hides ver_button_layout; any
		// other orientation runs the plain setup on ver_button_layout and hides hor_button_layout.
		if (buttonOrientation == LinearLayout.VERTICAL) {
			hasButton |= setupDividedButtons(horizontalButtonLayout);
			verticalButtonLayout.setVisibility(View.GONE);
		} else {
			hasButton |= setupButtons(verticalButtonLayout);
			horizontalButtonLayout.setVisibility(View.GONE);
		}
		return hasButton;
	}

	// whichButton is a bit mask of the shown buttons: 1 positive, 2 negative, 4 neutral
	private boolean setupButtons(LinearLayout horizontalButtonLayout) {
		int whichButton = 0;
		this.horizontalPositiveButton = (Button)horizontalButtonLayout.findViewById(R.id.button1);
		this.horizontalNegativeButton = (Button)horizontalButtonLayout.findViewById(R.id.button2);
		this.horizontalNeutralButton = (Button)horizontalButtonLayout.findViewById(R.id.button3);
		if (!TextUtils.isEmpty(positiveText)) {
			whichButton = 1;
			horizontalPositiveButton.setText(positiveText);
			// The color field holds a resource id, resolved here; 0 keeps the button's own color.
			if (positiveTextColor > 0) {
				horizontalPositiveButton.setTextColor(context.getResources().getColor(positiveTextColor));
			}
			horizontalPositiveButton.setVisibility(View.VISIBLE);
			horizontalPositiveButton.setOnClickListener(buttonClickListener);
		} else {
			horizontalPositiveButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			whichButton |= 2;
			horizontalNegativeButton.setText(negativeText);
			if (negativeTextColor > 0) {
				horizontalNegativeButton.setTextColor(context.getResources().getColor(negativeTextColor));
			}
			horizontalNegativeButton.setVisibility(View.VISIBLE);
			horizontalNegativeButton.setOnClickListener(buttonClickListener);
		} else {
			horizontalNegativeButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(neutralText)) {
			whichButton |= 4;
			horizontalNeutralButton.setText(neutralText);
			if (neutralTextColor > 0) {
				horizontalNeutralButton.setTextColor(context.getResources().getColor(neutralTextColor));
			}
			horizontalNeutralButton.setVisibility(View.VISIBLE);
			horizontalNeutralButton.setOnClickListener(buttonClickListener);
		} else {
			horizontalNeutralButton.setVisibility(View.GONE);
		}
		
		// The whole row is hidden when no text was given for any button.
		if (whichButton != 0) {
			horizontalButtonLayout.setVisibility(View.VISIBLE);
		} else {
			horizontalButtonLayout.setVisibility(View.GONE);
		}
		
		return whichButton != 0;
	}

	// whichButton is a bit mask of the shown buttons: 1 positive, 2 negative, 4 neutral
	private boolean setupDividedButtons(LinearLayout verticalButtonLayout) {
		int whichButton = 0;
		this.verticalPositiveButton = (Button)verticalButtonLayout.findViewById(R.id.button1);
		this.verticalNegativeButton = (Button)verticalButtonLayout.findViewById(R.id.button2);
		this.verticalNeutralButton = (Button)verticalButtonLayout.findViewById(R.id.button3);
		this.firstDivider = verticalButtonLayout.findViewById(R.id.button_split_1);
		this.secondDivider = verticalButtonLayout.findViewById(R.id.button_split_2);
		if (!TextUtils.isEmpty(positiveText)) {
			whichButton = 1;
			verticalPositiveButton.setText(positiveText);
			verticalPositiveButton.setVisibility(View.VISIBLE);
			if (positiveTextColor > 0) {
				verticalPositiveButton.setTextColor(context.getResources().getColor(positiveTextColor));
			}
			verticalPositiveButton.setOnClickListener(buttonClickListener);
		} else {
			verticalPositiveButton.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(negativeText)) {
			whichButton |= 2;
			verticalNegativeButton.setText(negativeText);
			if (negativeTextColor > 0) {
				verticalNegativeButton.setTextColor(context.getResources().getColor(negativeTextColor));
			}
			verticalNegativeButton.setVisibility(View.VISIBLE);
			verticalNegativeButton.setOnClickListener(buttonClickListener);
		} else {
			verticalNegativeButton.setVisibility(View.GONE);
		}		
		
		if (!TextUtils.isEmpty(neutralText)) {
			whichButton |= 4;
			verticalNeutralButton.setText(neutralText);
			if (neutralTextColor > 0) {
				verticalNeutralButton.setTextColor(context.getResources().getColor(neutralTextColor));
			}
			verticalNeutralButton.setVisibility(View.VISIBLE);
			verticalNeutralButton.setOnClickListener(buttonClickListener);
		} else {
			verticalNeutralButton.setVisibility(View.GONE);
		}		
		
		// The first divider sits between positive and negative, so it needs both: mask 3 shows it,
		// mask 5 does not.
		if (((whichButton & 2) != 0) && ((whichButton & 1) != 0)) {
			firstDivider.setVisibility(View.VISIBLE);
		} else {
			firstDivider.setVisibility(View.GONE);
		}
		
		// The second divider needs neutral plus either other button: mask 5 or 6 shows it, mask 4
		// alone does not.
		if ((((2 & whichButton) != 0) || (((whichButton & 1)) != 0))&& ((whichButton & 4) != 0)) {
			secondDivider.setVisibility(View.VISIBLE);
		} else {
			secondDivider.setVisibility(View.GONE);
		}
		
		if (whichButton != 0) {
			verticalButtonLayout.setVisibility(View.VISIBLE);
		} else {
			verticalButtonLayout.setVisibility(View.GONE);
		}
		
		return whichButton != 0;
	}

	private void setupMessage(LinearLayout messagePanel) {
		// All four image views are looked up even when the message is empty, so getImage returns
		// them after setup either way.
		messageView = (ExpandableEllipsizeText)window.findViewById(R.id.message);
		topImage = (TXSimpleImageView) window.findViewById(R.id.top_image);
		leftImage = (TXSimpleImageView) window.findViewById(R.id.left_image);
		rightImage = (TXSimpleImageView) window.findViewById(R.id.right_image);
		bottomImage = (TXSimpleImageView) window.findViewById(R.id.bottom_image);
		if (!TextUtils.isEmpty(message)) {
			messagePanel.setVisibility(View.VISIBLE);
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
			messageView.setBaseGravity(Gravity.CENTER);
			if (TextUtils.isEmpty(title)) {
				// Without a title, the message area gets at least 80 dp of height.
				messageView.setMinHeight(AppUtils.dip2px(context, 80));
			}
			// Images live in the message panel, so they are set up only when a message exists;
			// with no message, the panel and all four images stay hidden.
			setupImages();
		} else {
			messagePanel.setVisibility(View.GONE);
		}
		
	}

	private void setupImages() {
		setupImage(topImage, topResId, topDrawable, topUrl, topLoader, topMessage, topWidth, topHeight);
		setupImage(leftImage, leftResId, leftDrawable, leftUrl, leftLoader, leftMessage, leftWidth, leftHeight);
		setupImage(rightImage, rightResId, rightDrawable, rightUrl, rightLoader, rightMessage, rightWidth, rightHeight);
		setupImage(bottomImage, bottomResId, bottomDrawable, bottomUrl, bottomLoader, bottomMessage, bottomWidth, bottomHeight);
	}

	private boolean setupImage(TXSimpleImageView imageView, int resId, Drawable drawable, String path, SimpleImageOptions loader, Message message, int width, int height) {
		boolean hasImage = false;
		// Sources are tried in a fixed order: a resource id above 0 first, then the drawable, then
		// the URL; the rest are ignored once one is used.
		if ((resId > 0) || (drawable != null) || (!TextUtils.isEmpty(path))) {
			if (resId > 0) {
				imageView.setImageResource(resId);
			} else if (drawable != null) {
				imageView.setImageDrawable(drawable);
			} else if (!TextUtils.isEmpty(path)) {
				imageView.setImage(path, loader);
			}
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			// The given width and height replace the view's layout size; DialogParams supplies 70
			// by 85 dp for left and right and MATCH_PARENT by 85 dp for top and bottom unless
			// changed.
			if (layoutParams != null) {
				layoutParams.width = width;
				layoutParams.height = height;
				imageView.setLayoutParams(layoutParams);
			}
			imageView.setVisibility(View.VISIBLE);
			// A view without a message gets no click listener, so tapping it sends nothing.
			if (message != null) {
				imageView.setOnClickListener(buttonClickListener);
			}
			hasImage = true;
		} else {
			// No source hides the view and returns false, which setupTitle uses to drop the title
			// padding.
			imageView.setVisibility(View.GONE);
		}
		return hasImage;
	}

	private boolean setupTitle(RelativeLayout titlePanel) {
		boolean hasTitle = false;
		hasTitle = !TextUtils.isEmpty(title);
		
		iconView = (TXSimpleImageView)window.findViewById(R.id.icon);

		if (hasTitle) {
			titleView = (TextView) window.findViewById(R.id.title);
			titleView.setText(title);
			// The icon is a 50 dp square; when it shows, the title is padded by the same 50 dp on
			// both sides.
			int size = DisplayUtils.dpToPx(context, 50);
			if (setupImage(iconView, iconResId, iconDrawable, iconUrl, iconLoader, null, size, size)) {
				titleView.setPadding(size, 0, size, 0);
			} else {
				titleView.setPadding(0, 0, 0, 0);
			}
			titlePanel.setVisibility(View.VISIBLE);
		} else {
			// Without title text, the whole panel, icon included, is hidden even if an icon source
			// was set.
			titlePanel.setVisibility(View.GONE);
		}
		return hasTitle;
	}

	/**
	 * Before setupDialog only the field changes; afterwards the live title view is updated too,
	 * but a hidden title panel is not made visible.
	 */
	public void setTitle(CharSequence title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(this.title);
		}
	}

	/**
	 * Same timing as setTitle: a message set after setup updates the text but does not show a
	 * panel hidden for lack of a message.
	 */
	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message message) {
		// A listener without a message becomes a handler message with what set to the button code
		// and the listener as obj, for example what -1 for BUTTON_POSITIVE; an explicit message
		// wins over the listener.
		if (message == null && listener != null) {
			message = handler.obtainMessage(whichButton, listener);
		}
		switch (whichButton) {

		case DialogInterface.BUTTON_POSITIVE:
			this.positiveText = text;
			this.positiveMessage = message;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			this.negativeText = text;
			this.negativeMessage = message;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			this.neutralText = text;
			this.neutralMessage = message;
			break;

		default:
			// Unknown button codes fail fast, unlike setImage, which ignores them.
			throw new IllegalArgumentException("Button does not exist");
		}
	}
	
	// whichImage: -4 top, -5 left, -6 right, -7 bottom
	public void setImage(int whichImage, int resId, Drawable drawable, String url, SimpleImageOptions loader, DialogInterface.OnClickListener listener, Message message) {
		// Listener messages get the image code as what, which keeps them apart from the -1 to -3
		// button codes.
		if (message == null && listener != null) {
			message = handler.obtainMessage(whichImage, listener);
		}
		switch (whichImage) {
		case -5:
			this.leftResId = resId;
			this.leftDrawable = drawable;
			this.leftLoader = loader;
			this.leftUrl = url;
			this.leftMessage = message;
			break;

		case -6:
			this.rightResId = resId;
			this.rightDrawable = drawable;
			this.rightLoader = loader;
			this.rightUrl = url;
			this.rightMessage = message;
			break;
		case -4:
			this.topResId = resId;
			this.topDrawable = drawable;
			this.topLoader = loader;
			this.topUrl = url;
			this.topMessage = message;
			break;
		case -7:
			this.bottomResId = resId;
			this.bottomDrawable = drawable;
			this.bottomLoader = loader;
			this.bottomUrl = url;
			this.bottomMessage = message;
			break;
		// Other codes are silently dropped.
		default:
			break;
		}
	}
	
	public void setIcon(int resId, Drawable drawable, String url, SimpleImageOptions loader) {
		this.iconResId = resId;
		this.iconDrawable = drawable;
		this.iconUrl = url;
		this.iconLoader = loader;
	}
	
	/**
	 * Returns true, consuming the key, only for back while not cancelable; every other key, and
	 * any key on a cancelable dialog, falls through.
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		if (!this.cancelable && (keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return false;
	}

	public boolean isDismissOnBackground() {
		return dismissOnBackground;
	}

	public void setDismissOnBackground(boolean dismissOnBackground) {
		this.dismissOnBackground = dismissOnBackground;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Returns null before setupDialog or for codes other than the three button constants; the set
	 * returned follows buttonOrientation, matching the set setupButtonPanels filled.
	 */
	public Button getButton(int whichButton) {
		Button button = null;
		if (buttonOrientation == LinearLayout.VERTICAL) {
			switch (whichButton) {

			case DialogInterface.BUTTON_POSITIVE:
				button = verticalPositiveButton;
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				button = verticalNegativeButton;
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				button = verticalNeutralButton;
				break;

			}
		} else {
			switch (whichButton) {

			case DialogInterface.BUTTON_POSITIVE:
				button = horizontalPositiveButton;
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				button = horizontalNegativeButton;
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				button = horizontalNeutralButton;
				break;

			}
		}
		
		return button;
	}
	
	/**
	 * Null before setupDialog or for codes outside -4 to -7.
	 */
	public TXSimpleImageView getImage(int whichImage) {
		TXSimpleImageView imageView = null;
		switch (whichImage) {

		case -7:
			imageView = bottomImage;
			break;

		case -4:
			imageView = topImage;
			break;

		case -5:
			imageView = leftImage;
			break;

		case -6:
			imageView = rightImage;
			break;

		}
		return imageView;
	}

	/**
	 * Sizes take effect only if set before setupDialog; unknown codes throw
	 * IllegalArgumentException.
	 */
	public void setImageSize(int whichImage, int width, int height) {
		switch (whichImage) {
		case -7:
			bottomWidth = width;
			bottomHeight = height;
			break;
		case -5:
			leftWidth = width;
			leftHeight = height;
			break;
		case -4:
			topWidth = width;
			topHeight = height;
			break;
		case -6:
			rightWidth = width;
			rightHeight = height;
			break;
		default:
			throw new IllegalArgumentException("iamge not exist");
		}
	}
	
	/**
	 * Null until setupDialog has run.
	 */
	public ExpandableEllipsizeText getMessageView() {
		return messageView;
	}
}
