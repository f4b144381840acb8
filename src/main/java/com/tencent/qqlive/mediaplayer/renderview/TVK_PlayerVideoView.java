/*
 * Stacks three rendering children, mSurfaceView, mSurfaceView_HW and mGLSurfaceView, in one frame
 * and shows one at a time, chosen by mDispViewID (1, 2 or 3). Each child's SurfaceHolder callback
 * records its own readiness flag and passes events to registered IVideoViewCallBack listeners only
 * while that child is current. Queries for holder, surface and size answer for the current child
 * only once its flag is set, and return null or 0 otherwise. Scale and mode settings go to all
 * three children, but only the current one is laid out again. Frames reach only the GL child, and
 * subtitle strings are handed to a Handler.
 */
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.opengl.TCGLSurfaceView;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class TVK_PlayerVideoView extends FrameLayout implements IVideoViewBase {
	private static final String TAG = "MediaPlayerMgr";
	private static final String FILE_NAME = "TVK_PlayerVideoView.java";

	private static final boolean SubTitleON = false;

	private QQLiveSurfaceView mSurfaceView; // 普通surface
	private QQLiveSurfaceView mSurfaceView_HW; // 硬解surface
	TCGLSurfaceView mGLSurfaceView;
	private Context mContext;

	private TextView mSubtitleView = null;
	/**
	 * Handler() binds to the Looper of the thread that builds this view, so posted subtitle
	 * updates run on that thread.
	 */
	private Handler mHandler = new Handler();
	private String mSubtitleString = "";
	/**
	 * A random value per instance that appears in the log lines and in getSeriableNO; it may be
	 * negative and is not checked for uniqueness.
	 */
	int mSeriableNO = 0;

	/**
	 * Created on the first add; iteration walks a copy-on-write snapshot, so listeners may add or
	 * remove themselves during dispatch.
	 */
	private List<IVideoViewBase.IVideoViewCallBack> mVideoViewCallBackList;

	/**
	 * 构造函数
	 */
	public TVK_PlayerVideoView(Context context) {
		super(context);
		mContext = context;
		Random rand = new Random();
		mSeriableNO = rand.nextInt();
		initView(false, false);
	}

	/**
	 * 构造函数
	 */
	public TVK_PlayerVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 构造函数
	 */
	public TVK_PlayerVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		Random rand = new Random();
		mSeriableNO = rand.nextInt();
		initView(false, false);
	}

	/**
	 * Both flags are passed unchanged to each of the three children.
	 */
	public TVK_PlayerVideoView(Context context, boolean isUseMulTexture,
			boolean isUsePBO) {
		super(context);
		mContext = context;
		Random rand = new Random();
		mSeriableNO = rand.nextInt();
		initView(isUseMulTexture, isUsePBO);
	}

	/**
	 * 初始化
	 * 
	 * @param isUsePBO
	 *            是否使用pbo加速OpenGL的数据装载
	 */
	@SuppressWarnings("deprecation")
	private void initView(boolean isUseMulTexture, boolean isUsePBO) {
		LayoutParams videoViewParams;
		LayoutParams surfaceParams;

		videoViewParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		surfaceParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Centred so that a child measuring smaller than the frame sits in the middle.
		surfaceParams.gravity = Gravity.CENTER;
		mSurfaceView = new QQLiveSurfaceView(mContext, isUseMulTexture,
				isUsePBO);
		mSurfaceView_HW = new QQLiveSurfaceView(mContext, isUseMulTexture,
				isUsePBO);
		mGLSurfaceView = new TCGLSurfaceView(mContext, isUseMulTexture,
				isUsePBO);

		// The callback fields are already set here, because instance field initialisers run before
		// the constructor body calls initView.
		mSurfaceView.getHolder().addCallback(mSurfaceCallback);
		mSurfaceView_HW.getHolder().addCallback(mHWSurfaceCallback);
		mGLSurfaceView.getHolder().addCallback(mGLSurfaceCallback);

		setLayoutParams(videoViewParams);
		addView(mSurfaceView, surfaceParams);
		addView(mSurfaceView_HW, surfaceParams);
		addView(mGLSurfaceView, surfaceParams);
	}

	/**
	 * Only the GL child gets pause and resume; the two surface views are not told.
	 */
	public void onPaused() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
	}

	public void onResume() {
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
		}
	}

	@Override
	public void addViewCallBack(IVideoViewBase.IVideoViewCallBack callBack) {
		if (mVideoViewCallBackList == null) {
			mVideoViewCallBackList = new CopyOnWriteArrayList<IVideoViewBase.IVideoViewCallBack>();
		}

		// Duplicates are ignored, so each listener hears each event once.
		if (!(mVideoViewCallBackList.contains(callBack))) {
			mVideoViewCallBackList.add(callBack);
		}
	}

	@Override
	public void removeViewCallBack(IVideoViewBase.IVideoViewCallBack callBack) {
		if ((mVideoViewCallBackList != null)
				&& (mVideoViewCallBackList.contains(callBack))) {
			mVideoViewCallBackList.remove(callBack);
		}

	}

	private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mDispViewID == 1) {
				callOnSurfaceChanged(holder);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The flag is updated whatever the current mode, so a later chooseDisplayView sees the
			// true state of this surface.
			mSurfaceViewIsReady = true;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"surfaceView onsurfaceCreated, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			if (mDispViewID == 1) {
				callOnSurfaceCreate(holder);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceViewIsReady = false;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"surfaceView surfaceDestroyed, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			if (mDispViewID == 1) {
				callOnSurfaceDestory(holder);
			}
		}
	};

	private SurfaceHolder.Callback mHWSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mDispViewID == 2) {
				callOnSurfaceChanged(holder);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mHWSurfaceViewIsReady = true;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"surfaceView_HW onsurfaceCreated, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			if (mDispViewID == 2) {
				callOnSurfaceCreate(holder);
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mHWSurfaceViewIsReady = false;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"surfaceView_HW surfaceDestroyed, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			if (mDispViewID == 2) {
				callOnSurfaceDestory(holder);
			}
		}
	};

	private SurfaceHolder.Callback mGLSurfaceCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mDispViewID == 3) {
				callOnSurfaceChanged(holder);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Set even on first load, when the GL child is hidden straight away.
			mGLSurfaceViewIsReady = true;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"GLSurfaceView surfaceCreated, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			// Until the first chooseDisplayView, a newly created GL surface is hidden and
			// listeners are not told of it.
			if (mIsFirstLoad) {
				mGLSurfaceView.setVisibility(View.GONE);
			} else  {
				if (mDispViewID == 3) {
					callOnSurfaceCreate(holder);
				}
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mGLSurfaceViewIsReady = false;
			LogUtil.printTag(FILE_NAME, 0, 40, TAG,
					"GLSurfaceView surfaceDestroyed, dispView: " + mDispViewID
							+ ", NO: " + mSeriableNO);
			if (mDispViewID == 3) {
				// Listeners hear of the loss first, then the GL view's own surfaceDestroyed runs.
				callOnSurfaceDestory(holder);
				if (mGLSurfaceView != null) {
					mGLSurfaceView.surfaceDestroyed(holder);
				}
			}
		}
	};

	/**
	 * Null entries in the list are skipped; listeners are called in the order they were added.
	 */
	final void callOnSurfaceCreate(SurfaceHolder holder) {
		if (mVideoViewCallBackList != null) {
			IVideoViewBase.IVideoViewCallBack videoViewCallBack;
			for (Iterator<IVideoViewBase.IVideoViewCallBack> iterator = mVideoViewCallBackList
					.iterator(); iterator.hasNext();) {
				videoViewCallBack = iterator.next();
				if (videoViewCallBack != null) {
					videoViewCallBack.onSurfaceCreated(holder);
				}
			}
		}
	}

	final void callOnSurfaceDestory(SurfaceHolder holder) {
		if (mVideoViewCallBackList != null) {
			IVideoViewBase.IVideoViewCallBack videoViewCallBack;
			for (Iterator<IVideoViewBase.IVideoViewCallBack> iterator = mVideoViewCallBackList
					.iterator(); iterator.hasNext();) {
				videoViewCallBack = iterator.next();
				if (videoViewCallBack != null) {
					videoViewCallBack.onSurfaceDestory(holder);
				}
			}
		}
	}

	final void callOnSurfaceChanged(SurfaceHolder holder) {
		if (mVideoViewCallBackList != null) {
			IVideoViewBase.IVideoViewCallBack videoViewCallBack;
			for (Iterator<IVideoViewBase.IVideoViewCallBack> iterator = mVideoViewCallBackList
					.iterator(); iterator.hasNext();) {
				videoViewCallBack = iterator.next();
				if (videoViewCallBack != null) {
					videoViewCallBack.onSurfaceChanged(holder);
				}
			}
		}
	}


	final void updateSubtitleView() {
		String strContent;
		// Splits at the escape pairs the class matches, such as backslash-N; example:
		// "Hi{\i1}there\Nbye" gives "Hi{\i1}there" and "bye".
		String[] paragraphs = Pattern.compile("\\\\[N|n]").split(
				mSubtitleString);
		String[] substrings;
		strContent = "";
		for (int i = 0; i < paragraphs.length; i++) {

			String oneline = paragraphs[i];

			// Splitting on "{\...}" blocks and joining the pieces drops them, so "Hi{\i1}there"
			// becomes "Hithere" and the example ends as "Hithere\nbye".
			substrings = Pattern.compile("\\{\\\\[^\\}]+\\}").split(oneline);

			for (int j = 0; j < substrings.length; j++) {
				strContent += substrings[j];
			}

			// Newlines go only between paragraphs, never after the last one.
			if (i < paragraphs.length - 1) {
				strContent += "\n";
			}
		}
	}

	private Runnable mSubtitleUpdate = new Runnable() {
		@Override
		public void run() {
			updateSubtitleView();
		}
	};
	/**
	 * 1 is mSurfaceView, 2 mSurfaceView_HW, 3 mGLSurfaceView; 1 holds until a choice is made, and
	 * other values make most methods do nothing.
	 */
	int mDispViewID = 1;
	boolean mSurfaceViewIsReady = false;
	boolean mHWSurfaceViewIsReady = false;
	boolean mGLSurfaceViewIsReady = false;

	/**
	 * Cleared only by chooseDisplayView; resetView leaves it as it is.
	 */
	boolean mIsFirstLoad = true;

	@Override
	public boolean isSurfaceReady() {

		// True only when the current child's own surface exists; an unknown ID gives false.
		return (((mDispViewID == 1) && mSurfaceViewIsReady)
				|| (mDispViewID == 2 && mHWSurfaceViewIsReady) || (mDispViewID == 3 && mGLSurfaceViewIsReady));
	}

	@Override
	public void chooseDisplayView(int viewID) throws Exception {
		// The ID is stored before it is checked, so after an unknown ID the exception is thrown,
		// no child counts as current, and the earlier visible child stays shown.
		mIsFirstLoad = false;
		mDispViewID = viewID;
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "chooseDisplayView, viewID: "
				+ viewID);
		if (viewID == 1) {
			if (mSurfaceView.getHolder() != null) {
				// The format is set to transparent before the chosen child is shown; the other two
				// are hidden so that exactly one is visible.
				mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mSurfaceView.setVisibility(View.VISIBLE);
			mSurfaceView_HW.setVisibility(View.GONE);
			mGLSurfaceView.setVisibility(View.GONE);
		} else if (viewID == 2) {
			if (mSurfaceView_HW.getHolder() != null) {
				mSurfaceView_HW.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mSurfaceView_HW.setVisibility(View.VISIBLE);
			mSurfaceView.setVisibility(View.GONE);
			mGLSurfaceView.setVisibility(View.GONE);
		} else if (viewID == 3) {
			if (mGLSurfaceView.getHolder() != null) {
				mGLSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mGLSurfaceView.setVisibility(View.VISIBLE);
			mSurfaceView_HW.setVisibility(View.GONE);
			mSurfaceView.setVisibility(View.GONE);
		} else {
			throw new Exception("chooseView failed, not contain this view");
		}
	}

	@Override
	public void setFixedSize(int width, int height) {
		// Non-positive sizes are dropped, and so is any size given while the current child is not
		// ready; it is not stored for later.
		if (width <= 0 || height <= 0) {
			return;
		}
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			mSurfaceView.setVideoWidthAndHeight(width, height);
			// Only mode 1 also fixes the holder's buffer size; mode 2 just stores the size and
			// relays out, and mode 3 hands it to the GL view.
			mSurfaceView.getHolder().setFixedSize(width, height);
			mSurfaceView.requestLayout();
		} else if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			mSurfaceView_HW.setVideoWidthAndHeight(width, height);
			mSurfaceView_HW.requestLayout();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {
			mGLSurfaceView.setVideoWidthAndHeight(width, height);
		}
	}

	@Override
	public void prepareRender() {
		if (mDispViewID == 1) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 2) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 3) {
			mGLSurfaceView.prepareRender();
		}
	}

	@Override
	public void stopRender() {
		if (mDispViewID == 1) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 2) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 3) {
			mGLSurfaceView.stopRender();
		}
	}

	@Override
	public SurfaceHolder getSurfaceHolder() {
		SurfaceHolder holder = null;
		// In mode 3 the holder stays null; the second if does not clash with the first because the
		// IDs exclude each other.
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			holder = mSurfaceView.getHolder();
		}
		if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			holder = mSurfaceView_HW.getHolder();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {
			// no holder is handed out for the GL view
		}
		return holder;
	}

	@Override
	public Surface getSurface() {
		Surface st = null;
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			st = mSurfaceView.getHolder().getSurface();
		}
		if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			st = mSurfaceView_HW.getHolder().getSurface();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {
			st = mGLSurfaceView.getHolder().getSurface();
		}
		return st;
	}


	@Override
	public void setXYaxis(int value) {
		// All three children store the mode so that a later switch keeps it; the relayout runs
		// without any readiness check.
		mSurfaceView.setXYaxis(value);
		mSurfaceView_HW.setXYaxis(value);
		mGLSurfaceView.setXYaxis(value);
		if (mDispViewID == 1) {
			mSurfaceView.requestLayout();
		} else if (mDispViewID == 2) {
			mSurfaceView_HW.requestLayout();
		} else if (mDispViewID == 3) {
			mGLSurfaceView.requestLayout();
		}
	}

	@Override
	public void setScaleParam(int anchorx, int anchory, final float scale) {
		mSurfaceView.setScaleParam(anchorx, anchory, scale);
		mSurfaceView_HW.setScaleParam(anchorx, anchory, scale);
		mGLSurfaceView.setScaleParam(anchorx, anchory, scale);
		// Unlike setXYaxis, the relayout here waits for the current child to be ready.
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			mSurfaceView.requestLayout();
		} else if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			mSurfaceView_HW.requestLayout();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {

			// Anchors (0,0) are replaced by the GL view's centre, e.g. a 1080x607 view gives
			// (540,303), through a second setScaleParam call.
			if (anchorx == 0 && anchory == 0) {
				mGLSurfaceView.setScaleParam(mGLSurfaceView.getWidth() / 2,
						mGLSurfaceView.getHeight() / 2, scale);
			}
			mGLSurfaceView.requestLayout();
		}
	}

	@Override
	public void drawFrame(byte[] yPlanar, byte[] uPlanar, byte[] vPlanar,
			int width, int height, int pictureSize, int pictureType,
			float rotatedangle,boolean isCu) {

		if (mDispViewID == 1) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 2) {
			// nothing to do for the plain surface views
		} else if (mDispViewID == 3) {
			// Frames in modes 1 and 2 are dropped here.
			mGLSurfaceView.DrawFrame(yPlanar, uPlanar, vPlanar, width, height,
					pictureSize, pictureType, rotatedangle,isCu);
		}
	}

	@Override
	public int getViewWidth() {
		// Gives 0 until the current child's surface is ready.
		int width = 0;
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			width = mSurfaceView.getWidth();
		} else if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			width = mSurfaceView_HW.getWidth();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {
			width = mGLSurfaceView.getWidth();
		}
		return width;
	}

	@Override
	public int getViewHeight() {
		int height = 0;
		if (mDispViewID == 1 && mSurfaceViewIsReady) {
			height = mSurfaceView.getHeight();
		} else if (mDispViewID == 2 && mHWSurfaceViewIsReady) {
			height = mSurfaceView_HW.getHeight();
		} else if (mDispViewID == 3 && mGLSurfaceViewIsReady) {
			height = mGLSurfaceView.getHeight();
		}
		return height;
	}

	@Override
	public int getViewGroupHeith() {
		// The frame's own size, whatever child is current or ready.
		return this.getHeight();
	}

	@Override
	public int getViewGroupWidth() {
		return this.getWidth();
	}

	@Override
	public void resetView() {
		// Toggles 1 and 2 and sends 3 to 1; any other ID is left unchanged and nothing is shown or
		// hidden.
		if (mDispViewID == 1) {
			mDispViewID = 2;
			if (mSurfaceView_HW.getHolder() != null) {
				mSurfaceView_HW.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mSurfaceView_HW.setVisibility(View.VISIBLE);
			mSurfaceView.setVisibility(View.GONE);
			mGLSurfaceView.setVisibility(View.GONE);
		} else if (mDispViewID == 2) {
			mDispViewID = 1;
			if (mSurfaceView.getHolder() != null) {
				mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mSurfaceView.setVisibility(View.VISIBLE);
			mSurfaceView_HW.setVisibility(View.GONE);
			mGLSurfaceView.setVisibility(View.GONE);
		} else if (mDispViewID == 3) {
			mDispViewID = 1;
			if (mSurfaceView.getHolder() != null) {
				mSurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			}
			mSurfaceView.setVisibility(View.VISIBLE);
			mGLSurfaceView.setVisibility(View.GONE);
			mSurfaceView_HW.setVisibility(View.GONE);
		}
	}

	public View getCurrentDisplayView() {
		// Returns the child for the current ID whether or not its surface is ready, and null for
		// an unknown ID.
		return (mDispViewID == 1) ? mSurfaceView
				: ((mDispViewID == 2) ? mSurfaceView_HW
						: (mDispViewID == 3) ? mGLSurfaceView
								: null);
	}

	@Override
	public void setSubtitleString(String subtitle) {
		// Writes under the runnable's lock, then posts it; each post rebuilds from whatever string
		// is current when it runs.
		synchronized (mSubtitleUpdate) {
			mSubtitleString = subtitle;
		}
		mHandler.post(mSubtitleUpdate);
	}

	@Override
	public String getSeriableNO() {
		// The random number from construction, as decimal text.
		return String.valueOf(mSeriableNO);
	}
}
