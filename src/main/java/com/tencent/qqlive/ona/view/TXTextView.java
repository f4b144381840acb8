/*
 * Shows a remote image or a local resource either as a compound drawable beside the text or as the
 * whole background, chosen by a mode value, and turns mark labels into such images or background
 * colors. setImage records the mode and height rule and shows a fallback resource at once. Only
 * for a new or not-yet-loaded URL does it then ask the shared ImageCache for the bitmap, with this
 * view as listener. A finished load with a usable bitmap goes as message 0 to a handler bound to
 * the main looper. bgMode decides what resetDrawables clears, so it is stored before any reset.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.manager.RefreshNotifier;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TXTextView extends TextView implements ImageLoadListener {
	/**
	 * Last mode given to setImage: 0 to 3 put the image left, top, right or bottom, and 10 makes
	 * it the background; resetDrawables reads it to know which one to clear.
	 */
	int bgMode = 0;
	/**
	 * URL of the latest request; null after a setImage call with an empty URL.
	 */
	protected String imageUrl = null;
	private Handler handler = null;

	/**
	 * Cleared on each new request, cancel and failure; together with imageUrl it decides whether
	 * setImage asks for the image again.
	 */
	boolean loaded = false;
	/**
	 * WRAP_CONTENT or MATCH_PARENT; with MATCH_PARENT, setDrawable scales any side image with a
	 * positive height to the line height.
	 */
	private int heightMode = ViewGroup.LayoutParams.WRAP_CONTENT;


	
    public TXTextView(Context context) {
    	super(context);
    	initHandler();
    }

    public TXTextView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initHandler();
    }

    public TXTextView(Context context, AttributeSet attrs, int defStyle) {
    	this(context, attrs);
    }

    /**
     * 设置标识
     * @param labels 各种标识
     */
	public void setLabels(final ArrayList<MarkLabel> labels) {
		// A null or empty list clears whatever the current bgMode shows.
		if(CollectionUtils.isEmpty(labels)) {
			resetDrawables();
			return;
		}
		
		Map<Integer, MarkLabel> markLabelMap = new HashMap<Integer, MarkLabel>();

		// Only positions 5, 6 and 9 are used; a later label with the same position replaces an
		// earlier one.
		for (MarkLabel label : labels) {
			int position = label.position;
			if (position != 5 && position != 6
					&& position != 9) {
				continue;
			}

			markLabelMap.put(position, label);
		}
		
		if (CollectionUtils.isEmpty(markLabelMap)) {
			resetDrawables();
			return;
		}
		
		final MarkLabel label5 = markLabelMap.get(5);
		final MarkLabel label6 = markLabelMap.get(6);
		final MarkLabel label9 = markLabelMap.get(9);
		// 位置5的图片标识优先，其次是位置6
		if (label5 != null && label5.type == 2) {
			// Position 5 goes on the left (mode 0) and position 6 on the right (mode 2), both
			// sized to the line.
			setImage(label5.markImageUrl, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else if (label6 != null && label6.type == 2) {
			setImage(label6.markImageUrl, 0, 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			// No image label: an empty URL with no fallback clears the drawable for the current
			// bgMode.
			setImage(null, 0, bgMode, heightMode);
		}

		// Label 9 is applied after the side image; its image goes through setImage in mode 10
		// (whole background), otherwise its bgColor is used with resource 0, which removes the
		// background, as the default.
		if (label9 != null) {
			if (!TextUtils.isEmpty(label9.markImageUrl)) {
				setImage(label9.markImageUrl, 0);
			} else {
				applyBackground(this, label9.bgColor, 0);
			}
		}
	}
	
	/**
	 * 设置文字标识
	 * @param label
	 * @param textView
	 */
    public static void setLabelText(MarkLabel label, TextView textView) {
		if(textView != null) {
			if(label == null || TextUtils.isEmpty(label.primeText)) {
				textView.setVisibility(View.GONE);
			}else{
				textView.setVisibility(View.VISIBLE);
				// primeText is parsed as HTML, so tags in it style the text; orange is the default
				// background.
				textView.setText(Html.fromHtml(label.primeText));
				applyBackground(textView, label.bgColor, R.color.orange);
			}
		}
	}
	
	/**
	 * 设置背景色或背景
	 * @param view
	 * @param color
	 * @param defaultResId
	 */
	public static void applyBackground(View view, String color, int defaultResId) {
		// A string starting with "#" goes to Color.parseColor, which throws on a malformed value;
		// an all-digit string is used as a resource id; an empty or any other string uses
		// defaultResId.
		if (TextUtils.isEmpty(color)) {
			view.setBackgroundResource(defaultResId);
		} else if (color.startsWith("#")) {
			view.setBackgroundColor(Color.parseColor(color));
		} else if (JsonUtils.isDecimalString(color)) {
			view.setBackgroundResource(Integer.parseInt(color));
		} else {
			view.setBackgroundResource(defaultResId);
		}
	}
	
	public void clearCompoundDrawables() {
		setCompoundDrawables(null, null, null, null);
	}
	/**
	 * 清除标识，恢复到默认背景状态
	 */
	private void resetDrawables() {
		// In mode 10 the image is the background, otherwise a compound drawable, so only the one
		// the last mode used is cleared.
		if (bgMode == 10) {
			setBackgroundDrawable(null);
		} else {
			clearCompoundDrawables();
		}
	}

	/**
	 * @param drawable drawable
	 * @param mode 0表示左侧，1表示上方，2表示右侧，3表示下方，10表示全覆盖（也是默认模式）
	 */
	void setDrawable(Drawable drawable, int mode) {
		if (drawable == null) {
			resetDrawables();
		} else {
			if (mode == 10) {//全屏覆盖模式
				setBackgroundDrawable(drawable);
			} else {
				// Example: a 40x40 icon with line height 30 and padding 2 top and 2 bottom gets
				// height 26 and width 26*40/40 = 26. A wide 80x40 icon keeps its own size unless
				// heightMode is MATCH_PARENT; a zero height skips scaling.
				int height = drawable.getIntrinsicHeight();
				int width = drawable.getIntrinsicWidth();
				if(height > 0){
					if(this.heightMode == ViewGroup.LayoutParams.MATCH_PARENT || height >= width){
						height = getLineHeight() - getPaddingBottom() - getPaddingTop();
						if (CompatUtils.isApi16() ) {
							// On API 16 and up the extra line spacing is taken off twice; the
							// float result is truncated back into the int.
							height -= getLineSpacingExtra() * 2;
						}
						width = (height * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
					}
				}
				drawable.setBounds(0, 0, width, height);
				
				switch (mode) {
				case 0: //左侧
					this.setCompoundDrawables(drawable, null, null, null);
					break;
				case 1: //上方
					this.setCompoundDrawables(null, drawable, null, null);
					break;
				case 2: //右侧
					this.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3: //下方
					this.setCompoundDrawables(null, null, null, drawable);
					break;
				// Any other mode removes all four compound drawables.
				default: 
					this.setCompoundDrawables(null, null, null, null);
					break;
				}
			}
		}
	}
	
	public void setImage(String url, int alternateLogoResId) {
		setImage(url, alternateLogoResId, 10);
	}
	
	/**
	 * @param url
	 * @param alternateLogoResId 备选图资源
	 * @param mode 0表示左侧，1表示上方，2表示右侧，3表示下方，10表示全覆盖（也是默认模式）
	 */
	public void setImage(String url, int alternateLogoResId, int mode) {
		setImage(url, alternateLogoResId, mode, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 
	 * @param url
	 * @param alternateLogoResId 备选图资源
	 * @param mode 0表示左侧，1表示上方，2表示右侧，3表示下方，10表示全覆盖（也是默认模式）
	 * @param heightMode WRAP_CONTENT,MATCH_PARENT
	 */
	public void setImage(String url, int alternateLogoResId, int mode, int heightMode) {
		bgMode = mode;
		this.heightMode = heightMode;
		if (TextUtils.isEmpty(url)) { //图片URL为空，则直接使用默认图片
			loaded = false;
			imageUrl = null;
			if (alternateLogoResId > 0) {
				setDrawableRes(alternateLogoResId, mode);
			} else { //没有提供备选图，恢复到默认背景状态
				resetDrawables();
			}
		} else if (imageUrl == null
				|| !url.equals(imageUrl) 
				|| !loaded) {
			// A new URL, or the same URL not marked loaded, shows the fallback first and then
			// requests; the same loaded URL changes only bgMode and heightMode.
			loaded = false;
			imageUrl = url;
			if (alternateLogoResId >= 0) { 
				setDrawableRes(alternateLogoResId, mode);
			} else { //没有提供备选图，恢复到默认背景状态
				resetDrawables();
			}
			
			// The outcome comes back through requestCompleted, requestCancelled or requestFailed.
			requestImage();
		}
	}
	
	protected void requestImage() {
		ImageCache.getInstance().loadImage(imageUrl, this);
	}

	private void initHandler() {
		handler = new TXTextImageHandler(this, Looper.getMainLooper()); 
	}

	@Override
	public void requestCompleted(ImageResult result) {
		// Null results and recycled bitmaps are dropped; the rest are posted to the main-looper
		// handler, so it handles them on the main thread.
		if (result != null 
				&& isValidBitmap(result.bitmap)) {
			handler.obtainMessage(0, result).sendToTarget();
		}
	}

	@Override
	public void requestCancelled(String url) {
		loaded = false;
	}

	@Override
	public void requestFailed(String url) {
		loaded = false;
	}	
	
	boolean isValidBitmap(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}
	
	private void setDrawableRes(int resId, int mode) {
		// Resource 0 means no fallback and leaves the current drawables as they are.
		if (resId == 0) {
			return;
		}

		try {
			Drawable drawable = getResources().getDrawable(resId);
			setDrawable(drawable, mode);
		} catch (Throwable e) {
			resetDrawables();
			RefreshNotifier.getInstance().notifyListeners();
		}
	}
	
	Drawable toDrawable(Bitmap bitmap) {
		// Target density from the display metrics makes the bitmap scale for the screen instead of
		// its own density.
		Drawable mLogoDrawable = new BitmapDrawable(getResources(), bitmap);
		((BitmapDrawable)mLogoDrawable).setTargetDensity(getResources().getDisplayMetrics());
		return mLogoDrawable;
	}
}
