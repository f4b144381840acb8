/*
 * Loads images by URL through a Fresco drawee. Before each new load it applies a shape-based
 * rounding, an optional placeholder and a scale type to the hierarchy. Each request is downsampled
 * to the screen size. All the setImageUrl overloads end in the one that checks the stored imageUrl
 * and builds a controller, while the plain setImage* overrides reset imageUrl so the next URL call
 * always reloads. Load results go to a shared controller listener. The view also offers a snapshot
 * of the current image as a bitmap, a weakly held show/hide callback, and resizing of wrap_content
 * layouts to the image's aspect ratio.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.ona.utils.DisplayUtils;

import java.lang.ref.WeakReference;

public class TXImageView extends SimpleDraweeView {

	/**
	 * Starts as a non-empty value so that the first real URL differs from it and triggers a load.
	 */
	private String imageUrl = "default_url";
	protected TXImageShape shape = null;
	private int maxHeight = -1;
	/**
	 * Held weakly, so a registered listener can still be garbage collected.
	 */
	private WeakReference<VisibilityListener> callbackRef = null;
	private boolean wrapContent = false;
	private ControllerListener controllerListener = new ImageLoadListener(this);
	private ResizeOptions resizeOptions;

	public enum TXImageShape {
		Default(0), Circle(1), ROUND_CORNER(2);

    	private final int value;

    	private TXImageShape(int value) {
    	  this.value = value;
    	}

    	public int getValue() {
    		return value;
    	}

    	/**
    	 * Unknown attribute values fall back to Default.
    	 */
    	static TXImageShape fromValue(int value) {
    		for (TXImageShape shape : values()) {
    			if (shape.getValue() == value) {
    				return shape;
    			}
    		}
			return TXImageShape.Default;
    	}
	}

	public TXImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.TXImageView);
        if (ta != null) {
        	this.shape = TXImageShape.fromValue(ta.getInt(0, TXImageShape.Default.getValue()));
            ta.recycle();
        }

        // Screen size in pixels caps decoding resolution for every request. If either dimension is
        // not positive, no resize is applied.
        Context appContext = context.getApplicationContext();
        int width = DisplayUtils.getScreenWidth(appContext);
        int height = DisplayUtils.getScreenHeight(appContext);
        if(height > 0 && width > 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
	}

	public TXImageView(Context context) {
		this(context, null);
	}

	/**
	 * The empty URL always passes the repeat check, so this just shows the placeholder.
	 */
	public void setPlaceholderResource(int placeholderResId) {
		setImageUrl("", placeholderResId);
	}

	public void setImageUrl(String url, int placeholderResId) {
		setImageUrl(url, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId, false);
	}

	public void setImageUrl(String url, ScalingUtils.ScaleType scaleType, int placeholderResId) {
		setImageUrl(url, scaleType, placeholderResId, false);
	}

	public void setImageUrl(String url, int placeholderResId, boolean isReportLoading) {
		setImageUrl(url, ScalingUtils.ScaleType.CENTER_CROP, placeholderResId, isReportLoading);
	}

	public void setImageUrl(String url, ScalingUtils.ScaleType scaleType, int placeholderResId, boolean isReportLoading) {
		setImageUrl(url, scaleType, placeholderResId, ScalingUtils.ScaleType.CENTER_CROP, isReportLoading);
	}

	public void setImageUrl(String url, ScalingUtils.ScaleType scaleType, int placeholderResId, ScalingUtils.ScaleType placeholderScaleType) {
		setImageUrl(url, scaleType, placeholderResId, placeholderScaleType, false);
	}

	public void setImageUrl(String url, ScalingUtils.ScaleType scaleType, int placeholderResId, ScalingUtils.ScaleType placeholderScaleType, boolean isReportLoading) {
		DraweeImageOptions options = new DraweeImageOptions();
		options.scaleType = scaleType;
		// The placeholder resource id travels in the options field named fadeDuration, and is read
		// back from there by applyPlaceholder.
		options.fadeDuration = placeholderResId;
		options.placeholderScaleType = placeholderScaleType;
		options.loadingEnabled = isReportLoading;
		options.focusPoint = null;
		setImageUrl(url, options);
	}

	public void setImageUrl(String url, DraweeImageOptions options) {
		setImageUrl(url, options, -1);
	}

	public void setImageUrl(String url, DraweeImageOptions options, int maxHeight) {
        url = url != null ? url : "";
        // Null is treated as "". A repeat call with the same non-empty URL does nothing, even if its
        // options or maxHeight differ; "" always shows its placeholder (a recycled view's art may be another's).
        if (url.length() == 0 || !imageUrl.equals(url)) {
        	this.imageUrl = url;
        	this.maxHeight = maxHeight;

			// A hierarchy is built only once; later calls reuse it and just update its settings.
			if (!hasHierarchy()) {
				createHierarchy();
			}

           	GenericDraweeHierarchy hierarchy = getHierarchy();
           	applyRoundingParams(hierarchy);
           	applyPlaceholder(hierarchy, options);
           	applyScaleType(hierarchy, options);

            ImageRequest request = buildRequest(url);

			// Passing the old controller lets Fresco reuse it. Animated images start playing on
			// their own.
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setAutoPlayAnimations(true)
					.setControllerListener(controllerListener)
					.setImageRequest(request)
					.setOldController(getController())
					.build();
			setController(controller);
        }
	}

	private ImageRequest buildRequest(String url) {
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		// Without screen dimensions the request decodes at full size.
		if (resizeOptions != null) {
			builder.setResizeOptions(resizeOptions);
		}
		return builder.build();
	}

	private void createHierarchy() {
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
		GenericDraweeHierarchy hierarchy = builder.build();
		setHierarchy(hierarchy);
	}

	private void applyRoundingParams(GenericDraweeHierarchy hierarchy) {
		RoundingParams params = createRoundingParams();
		hierarchy.setRoundingParams(params);
	}

	private RoundingParams createRoundingParams() {
		RoundingParams params;
		// ROUND_CORNER uses a radius of 7; Default gets a RoundingParams with no rounding.
		if (this.shape.equals(TXImageShape.Circle)) {
			params = RoundingParams.asCircle();
		} else if (this.shape.equals(TXImageShape.ROUND_CORNER)) {
			params = RoundingParams.fromCornersRadius(7);
		} else {
			params = new RoundingParams();
		}
		return params;
	}

	private void applyPlaceholder(GenericDraweeHierarchy hierarchy, DraweeImageOptions options) {
		Drawable placeholder = null;
		// A resource id of 0 or a drawable that fails to load leaves the hierarchy's current
		// placeholder as it is. With loading enabled, the placeholder is stretched with FIT_XY.
		if (options != null && options.fadeDuration != 0) {
			placeholder = loadPlaceholderDrawable(hierarchy, options);
			if (placeholder != null) {
				ScalingUtils.ScaleType placeholderSt = options.loadingEnabled ? ScalingUtils.ScaleType.FIT_XY : options.placeholderScaleType;
				ScaleTypeDrawable std = new ScaleTypeDrawable(placeholder, placeholderSt);
				hierarchy.setPlaceholderImage(std);
			}
		}
	}

	protected Drawable loadPlaceholderDrawable(GenericDraweeHierarchy hierarchy, DraweeImageOptions options) {
		Drawable placeholder;
		try {
			// Any failure while loading the resource gives null instead of an exception.
			placeholder = getResources().getDrawable(options.fadeDuration);
		} catch (Throwable ex) {
			placeholder = null;
		}
		return placeholder;
	}

	private void applyScaleType(GenericDraweeHierarchy hierarchy, DraweeImageOptions options) {
		if (options != null) {
			// A focus point overrides the chosen scale type with a focus crop.
			if (options.focusPoint != null) {
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
				hierarchy.setActualImageFocusPoint(toFocusPoint(options.focusPoint));
			} else {
				hierarchy.setActualImageScaleType(options.scaleType);
			}
		}
	}

	private PointF toFocusPoint(ImageFocusConfig focusPoint) {
		// focusType 2 maps to top, 1 to left, and anything else to center.
		return focusPoint.focusType == 2 ? ImageFocusConfig.FOCUS_TOP : 
			  (focusPoint.focusType == 1 ? ImageFocusConfig.FOCUS_LEFT : ImageFocusConfig.FOCUS_CENTER);
	}

	public Drawable captureDrawable() {
		Drawable drawable = null;
		Drawable original = getHierarchy().getActualImageDrawable();
		if (original != null) {
			try {
				Bitmap captured = null;
				Rect bounds = original.getBounds();
				// Returns null when there is no image, its bounds are empty, or creating the
				// bitmap fails.
				if (bounds != null && bounds.bottom > 0 && bounds.right > 0) {
					// Opaque images use RGB_565 at 2 bytes per pixel; any others need ARGB_8888 at
					// 4 bytes to keep alpha.
					Bitmap.Config config = original.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565;
					// The bitmap size is taken from the bounds' right and bottom edges, so the
					// drawable is drawn from the origin.
					captured = Bitmap.createBitmap(bounds.right, bounds.bottom, config);
					Canvas canvas = new Canvas(captured);
					original.draw(canvas);
					drawable = new BitmapDrawable(getResources(), captured);
				}
			} catch (Throwable tr) {
				// 创建位图失败时返回null
			}
		}
		return drawable;
	}

	public void setShape(TXImageShape shape) {
		if (shape != null) {
			this.shape = shape;
		}
	}

	public void setCallback(VisibilityListener callback) {
		if (callback != null) {
			callbackRef = new WeakReference<VisibilityListener>(callback);
		}
	}

	void dispatchCallback(boolean show) {
		if (callbackRef != null) {
			VisibilityListener callback = callbackRef.get();
			if (callback != null) {
				if (show) {
					callback.onShow();
				} else {
					callback.onHide();
				}
			}
		}
	}

	/**
	 * Converts the loaded image size from pixels to dp and, when the view wraps its content, sizes
	 * the layout to match.
	 */
	void adjustLayoutToAspect(ImageInfo info) {
		float density = DisplayUtils.getDensity(getContext());
		float width = info.getWidth() / density;
		float height = info.getHeight() / density;
		if (width > 0 && height > 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			boolean wrapHeight = params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
			boolean wrapWidth = params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
			// Once both dimensions are seen as wrap_content, the flag stays set for later images,
			// even after the params have been overwritten with fixed sizes.
			if (wrapHeight && wrapWidth) {
				wrapContent = true;
			}
			if (wrapContent) {
				// Height is at least maxHeight, and width keeps the aspect ratio. For example, a
				// 600×300 px image at density 2 is 300×150 dp; with maxHeight -1 the height is 150
				// and the width is 150 × 300 / 150 = 300.
				params.height = (int) Math.max(maxHeight, height);
				params.width = (int) (params.height * width / height);
				setLayoutParams(params);
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Clearing the stored URL means a later setImageUrl with the previous URL is not skipped
		// as a repeat.
		clearImageUrl();
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		clearImageUrl();
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageResource(int resId) {
		clearImageUrl();
		super.setImageResource(resId);
	}

	private void clearImageUrl() {
		imageUrl = "";
	}
}
