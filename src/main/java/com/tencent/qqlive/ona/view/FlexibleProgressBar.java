package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ResourceIds;

/**
 * A rounded button that can fill from the left with a download progress (1 to 100) and shows a
 * state text in its middle.
 */
public class FlexibleProgressBar extends View {
	private int borderWidth;
	private int borderColor;
	private int progressColor;
	private int backgroundColor;
	private int textColor;
	private int textSize;
	private int radius;
	private boolean showProgress;
	private String text;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public FlexibleProgressBar(Context context) {
		this(context, null);
	}

	public FlexibleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlexibleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.FlexibleProgressBar, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(ResourceIds.FlexibleProgressBar_boderWidth, 1);
		borderColor = a.getColor(ResourceIds.FlexibleProgressBar_boderColor, 0);
		progressColor = a.getColor(ResourceIds.FlexibleProgressBar_foreground, 0);
		backgroundColor = a.getColor(ResourceIds.FlexibleProgressBar_background, 0);
		showProgress = a.getBoolean(ResourceIds.FlexibleProgressBar_showProgress, false);
		text = a.getString(ResourceIds.FlexibleProgressBar_stateText);
		textSize = a.getDimensionPixelSize(ResourceIds.FlexibleProgressBar_textSize,
				(int) (14 * getResources().getDisplayMetrics().scaledDensity));
		textColor = a.getColor(ResourceIds.FlexibleProgressBar_textColor, 0xff000000);
		radius = a.getDimensionPixelSize(ResourceIds.FlexibleProgressBar_radius, 0);
		progress = a.getInt(ResourceIds.FlexibleProgressBar_progress, 0);
		a.recycle();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		invalidate();
	}

	public void setProgressColor(int color) {
		progressColor = color;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		invalidate();
	}

	public void setCornerRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	/** Turns the progress fill on or off. */
	public void setShowProgress(boolean show) {
		showProgress = show;
		invalidate();
	}

	/** Progress in percent, kept within 0 to 100. */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = borderWidth / 2f;
		rect.set(half, half, getWidth() - half, getHeight() - half);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rect, radius, radius, paint);
		if (showProgress && progress > 0) {
			canvas.save();
			canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
			paint.setColor(progressColor);
			canvas.drawRoundRect(rect, radius, radius, paint);
			canvas.restore();
		}
		if (borderWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(borderColor);
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
		// While the progress shows without a state text, the text is the percentage.
		String label = text;
		if ((label == null || label.length() == 0) && showProgress) {
			label = progress + "%";
		}
		if (label != null && label.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(label, getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		super.onSaveInstanceState();
		ProgressBarInfo info = new ProgressBarInfo();
		info.borderWidth = borderWidth;
		info.borderColor = borderColor;
		info.progressColor = progressColor;
		info.backgroundColor = backgroundColor;
		info.textColor = textColor;
		info.textSize = textSize;
		info.radius = radius;
		info.showProgress = showProgress;
		info.text = text;
		info.progress = progress;
		return info;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof ProgressBarInfo)) {
			super.onRestoreInstanceState(state);
			return;
		}
		super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
		ProgressBarInfo info = (ProgressBarInfo) state;
		borderWidth = info.borderWidth;
		borderColor = info.borderColor;
		progressColor = info.progressColor;
		backgroundColor = info.backgroundColor;
		textColor = info.textColor;
		textSize = info.textSize;
		radius = info.radius;
		showProgress = info.showProgress;
		text = info.text;
		progress = info.progress;
		invalidate();
	}

	/**
	 * The saved look and progress: border width, border color, progress color, background color,
	 * text color, text size, radius, whether the progress shows, the text, and the progress.
	 */
	public static class ProgressBarInfo implements Parcelable {
		public static final Parcelable.Creator CREATOR = new ProgressBarInfoCreator();
		int borderWidth;
		int borderColor;
		int progressColor;
		int backgroundColor;
		int textColor;
		int textSize;
		int radius;
		boolean showProgress;
		String text;
		int progress;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeInt(borderWidth);
			parcel.writeInt(borderColor);
			parcel.writeInt(progressColor);
			parcel.writeInt(backgroundColor);
			parcel.writeInt(textColor);
			parcel.writeInt(textSize);
			parcel.writeInt(radius);
			parcel.writeBooleanArray(new boolean[]{showProgress});
			parcel.writeString(text);
			parcel.writeInt(progress);
		}
	}
}
