/*
 * Shows a placeholder card made of a background image sized by the data's uiType, up to two
 * HTML-formatted text lines and an optional rounded button. SetData stores an ONAPlaceHolder and
 * fillDataToView binds it to the views. A click on the button forwards the poster's action to the
 * listener given to setOnActionListener. An image string that starts with "http" is loaded as a
 * URL; any other string is looked up by name through reflection in getDrawableRes.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAPlaceHolder;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class ONAPlaceHolderView extends LinearLayout implements View.OnClickListener, IONAView {

	private final static String TAG = "ONAPlaceHolderView";

	private Context mContext;
	private ActionClickListener mListener;
	private VideoPosterIconView ivBgImage;
	private TextView firstLine;
	private TextView secondLine;
	private TextView btnText;
	private RelativeLayout layoutBtn;

	/**
	 * Last bound data. SetData compares it by reference, and onClick reads it.
	 */
	private ONAPlaceHolder structHolder;

	public ONAPlaceHolderView(Context context) {
		super(context);
		init(context);
	}


	public ONAPlaceHolderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ONAPlaceHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.ona_layout_place_holder, this);
		this.setOrientation(LinearLayout.VERTICAL);

		ivBgImage = (VideoPosterIconView) view.findViewById(R.id.bg_icon);
		layoutBtn = (RelativeLayout) view.findViewById(R.id.layout_btn);
		firstLine = (TextView) view.findViewById(R.id.first_line);
		secondLine = (TextView) view.findViewById(R.id.second_line);
		btnText = (TextView) view.findViewById(R.id.btn_text);

		// Only the button listens for clicks, so onClick handles just layout_btn.
		layoutBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_btn:
			// A click is ignored unless the data, the poster, its action and the listener are all
			// present.
			if (structHolder != null 
			&& structHolder.poster != null 
			&& structHolder.poster.action != null
			&& mListener != null) {

				mListener.onActionClick(structHolder.poster.action, v, structHolder);
			}
			break;
		}
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {

	}

	@Override
	public void setOnActionListener(ActionClickListener actionListener) {
		mListener = actionListener;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {

	}

	@Override
	public void SetData(Object object) {
		if(object != null && (object instanceof ONAPlaceHolder)){
			// The same instance passed again is not rebound; a new object is always rebound.
			if (object != this.structHolder) {
				this.structHolder = (ONAPlaceHolder)object;
				fillDataToView(structHolder);
			}
		}
	}

	/**
	 * 填充数据到View
	 */
	private void fillDataToView(ONAPlaceHolder data) {
		if(data == null) {
			return;
		}

		int screenWidth = DisplayUtils.getScreenWidth(mContext);
		// Height follows uiType at full screen width. For width 1080: 0 gives 607 (16:9), 1 gives
		// 648, 2 gives 810, 3 gives 1080, and 4 gives the screen height. Other values leave the
		// previous size.
		if(data.uiType == 0) {
			ivBgImage.setSize(screenWidth, screenWidth*9/16);
		} else if(data.uiType == 1) {
			ivBgImage.setSize(screenWidth, screenWidth*3/5);
		} else if(data.uiType == 2) {
			ivBgImage.setSize(screenWidth, screenWidth*3/4);
		} else if(data.uiType == 3) {
			ivBgImage.setSize(screenWidth, screenWidth);
		} else if(data.uiType == 4) {
			ivBgImage.setSize(screenWidth, DisplayUtils.getScreenHeight(mContext));
		}

		Poster poster = data.poster;
		if(poster != null) {
			ivBgImage.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(poster.imageUrl)) {
				// A plain prefix test, so both http and https URLs take this branch.
				if(poster.imageUrl.startsWith("http")) {
					ivBgImage.setImageUrlWithPlaceholder(poster.imageUrl, R.drawable.transparent);
				}
				else {
					int drawableId = getDrawableRes(poster.imageUrl);
					// getDrawableRes returns -1 when no resource is found, and the transparent
					// drawable is shown instead.
					if(drawableId != -1) {
						ivBgImage.setImageResource(drawableId);
					}
					else {
						ivBgImage.setImageResource(R.drawable.transparent);
					}
				}
			} else {
				ivBgImage.setImageResource(R.drawable.transparent);
			}

			ivBgImage.convertMarkLabels(poster.markLabelList);

			if(!TextUtils.isEmpty(poster.firstLine)) {
				firstLine.setVisibility(View.VISIBLE);
				// Text lines are parsed as HTML, so tags in the data are rendered instead of
				// shown.
				firstLine.setText(Html.fromHtml(poster.firstLine));
			}
			else {
				firstLine.setVisibility(View.GONE);
			}

			if(!TextUtils.isEmpty(poster.secondLine)) {
				secondLine.setText(Html.fromHtml(poster.secondLine));
				secondLine.setVisibility(View.VISIBLE);
			} else {
				secondLine.setVisibility(View.GONE);
			}

			MarkLabel label = data.btnLabel;
			// The button appears only when the label has prime text, and its colour comes from the
			// label's bgColor.
			if(label != null && !TextUtils.isEmpty(label.primeText)) {
				btnText.setText(label.primeText);
				GradientDrawable drawable = generateBtnBgDrawable(label.bgColor);;
				layoutBtn.setBackgroundDrawable(drawable);
				layoutBtn.setVisibility(View.VISIBLE);
			} else {
				layoutBtn.setVisibility(View.GONE);
			}

		}
		else {
			// With no poster the image becomes INVISIBLE, so it keeps its space, while the text
			// lines and button are removed with GONE.
			ivBgImage.setVisibility(View.INVISIBLE);
			layoutBtn.setVisibility(View.GONE);
			firstLine.setVisibility(View.GONE);
			secondLine.setVisibility(View.GONE);
		}
	}

	private GradientDrawable generateBtnBgDrawable(String strColor) {
		// The 20 dp corner radius gives the button rounded ends.
		int radius = DisplayUtils.dpToPx(mContext, 20.0F);
		int color;
		try {
			if(!TextUtils.isEmpty(strColor)) {
				color = Color.parseColor(strColor);
			} else {
				color = mContext.getResources().getColor(R.color.orange);
			}
		}
		catch(Exception e) {
			color = mContext.getResources().getColor(R.color.orange);
		}

		GradientDrawable gradientDrawable = new GradientDrawable();  
		gradientDrawable.setColor(color);//内部颜色
		gradientDrawable.setCornerRadius(radius);//角弧度
		// A 1 px stroke in the fill colour, so the edge matches the body.
		gradientDrawable.setStroke(1, color);//框线宽度  前景颜色
		return gradientDrawable;
	}
	/**
	 * This view has no player, so it reports no launch, exposure or dimension.
	 */
	@Override
	public boolean launchVideoPlayer(int x, int y, int exposureMinOffset) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int x, int y, int exposureMinOffset) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int minOffset) {
		return 0;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	private int getDrawableRes(String strName) {
		int id = -1;
		
		try {
			// Loads the class by name and creates an instance, which needs a public no-argument
			// constructor. It then reads the public field whose name equals strName exactly. A
			// missing class or field, or a value that is not an Integer, lands in the catch, which
			// logs it and returns -1.
			Class<?> r = Class.forName("com.tencent.qqlive.b");
			Object rInstance = r.newInstance();
			if(!TextUtils.isEmpty(strName)) {
				Field fId = r.getField(strName);
				id = (Integer) fId.get(rInstance);
			}
		} catch (Throwable tr) {
			AppLog.logException(TAG, tr);
		}
		return id;
	}
}
