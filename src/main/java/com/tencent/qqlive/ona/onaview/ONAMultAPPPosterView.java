/*
 * Shows a horizontal row of up to two app promotions, each in a VideoPosterWithDownloadSingleView
 * that has a download progress bar. Cell sizes for one-app and two-app rows are computed once in
 * init, from the smaller screen dimension minus the side padding. SetData picks one of these sizes
 * by how many apps will show, fills slot i with app i and hides unused slots. Each filled slot
 * gets a new AppDownloadButtonController registered with ApkDownloadManager, after the controller
 * it held before is unregistered. Poster and app-info taps go to the ActionClickListener together
 * with the bound ONAMultAppPoster.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.game.manager.ApkDownloadSource;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.AppDownloadButtonController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.ONAMultAppPoster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.FlexibleProgressBar;
import com.tencent.qqlive.ona.view.VideoPosterWithDownloadSingleView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 列表多个应用推广ONAMultAPPPosterView的单个外布局,共两个VideoPosterWithDownloadSingleView<br/>
 */
public class ONAMultAPPPosterView extends LinearLayout implements IONAView{
	private View mONAMultAPPPosterView;	
	ActionClickListener mListener;
	private int mPadding;
	/**
	 * The smaller screen dimension, so cell widths come out the same in either orientation.
	 */
	private int mScreenWidth = 0;
	
	private static final int DEFAULT_VIEW_SIZE = 2;
	
    /**
     * Maps slot index 0 and 1 to the two poster views inflated from the layout.
     */
    private SparseArray<VideoPosterWithDownloadSingleView> mSparseViewArray = new SparseArray<VideoPosterWithDownloadSingleView>(DEFAULT_VIEW_SIZE);
    /**
     * One download controller per slot, indexed by slot number, so a rebind can unregister the old
     * one before replacing it.
     */
    private AppDownloadButtonController[] mAppDownloadControllers = new AppDownloadButtonController[DEFAULT_VIEW_SIZE];
    
    private UIParams mLayout1;
    private UIParams mLayout2;
    
	public ONAMultAPPPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAMultAPPPosterView(Context context) {
		super(context);
		init(context, null);
	}
	
	public void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mONAMultAPPPosterView = inflater.inflate(R.layout.ona_layout_multi_app_poster_view, this);
		setOrientation(HORIZONTAL);
		mPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
		int paddingTop = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_6}, 12);
		setPadding(mPadding, paddingTop, mPadding, mPadding);
		mSparseViewArray.put(0, (VideoPosterWithDownloadSingleView)mONAMultAPPPosterView.findViewById(R.id.videoFrt));
		mSparseViewArray.put(1, (VideoPosterWithDownloadSingleView)mONAMultAPPPosterView.findViewById(R.id.videoSec));
		mScreenWidth = DisplayUtils.getMinScreenSize(context);
		mLayout1 = initPicLayout(1);
		mLayout2 = initPicLayout(2);
	}

	/**
	 * Width splits the padded screen width evenly, and height is 16:9 of that width in integer
	 * pixels. For example, a 720 px screen with 20 px padding gives 680×382 for one app and
	 * 340×191 for two.
	 */
	private UIParams initPicLayout(int picCount) {
		UIParams layoutParams = new UIParams();
		layoutParams.width =  (mScreenWidth - mPadding * 2) / picCount;
		if(picCount > 2) {
			layoutParams.height = layoutParams.width * 17 /12;
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		else {
			//16x9
			layoutParams.height = layoutParams.width * 9 /16;
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			
		}
		return layoutParams;
	}
	
	/**
	 * 内部类，主要是为了集合外部layout width height这两个参数，为cell内部布局服务
	 */
	public class UIParams {
		
		public UIParams() {
		}
		
		int width;
		
		int height;
		
		int gravity;	
	}	

	@Override
	public void setOnActionListener(ActionClickListener listener) {
		mListener  = listener;
	}

	ONAMultAppPoster structHolder;
	@Override
	public void SetData(Object data) {
		if(data == null || !(data instanceof ONAMultAppPoster)) {
			return ;
		}
		
		// Rebinding the same instance does nothing, so its download controllers are not recreated.
		if(data != structHolder) {
			structHolder = (ONAMultAppPoster) data;
			ArrayList<GameDownloadItemData> appList = structHolder.appList;
			
			// An empty app list hides the whole row instead of showing empty slots.
			if(CommonUtils.isEmpty(structHolder.appList)) {
				setVisibility(View.GONE);
				return;
			}
			
			int itemCount = 0;
			if(!CommonUtils.isEmpty(appList)) {
				itemCount = appList.size();
			}
			
			if(itemCount <= 0) {
				setVisibility(View.GONE);
				return;
			}
			setVisibility(View.VISIBLE);
			
			if(!CommonUtils.isEmpty(appList)) {
				int realShowCount = 0;
				int pos = 0;

				// At most two apps show: with five apps only the first two are used and the rest
				// are ignored.
				if (itemCount > DEFAULT_VIEW_SIZE) {
					realShowCount = DEFAULT_VIEW_SIZE;
				} else {
					realShowCount = itemCount;
				}

				UIParams layoutParams = null;
				if(realShowCount == 1) {
					layoutParams = mLayout1;
				}
				else if(realShowCount == 2) {
					layoutParams = mLayout2;
				}
				int index = 0;
				int viewIndex = 0;
				// pos and viewIndex advance together, so app i always lands in slot i. fillApkInfo
				// depends on this when it reads appList by slot index.
				for (; index < realShowCount; ++index, ++pos) {
					if (pos < itemCount && viewIndex < DEFAULT_VIEW_SIZE) {
						fillDataToView(mSparseViewArray.get(viewIndex), appList.get(pos), layoutParams, viewIndex);
						viewIndex += 1;
					}
				}
				// Hides slots left over, so a single app hides slot 1 and the earlier contents of
				// that slot do not stay visible.
				for (; viewIndex < DEFAULT_VIEW_SIZE; ++viewIndex) {
					mSparseViewArray.get(viewIndex).setVisibility(View.GONE);
				}
			}
		}
	}
	
	private void fillDataToView(final VideoPosterWithDownloadSingleView videoView, final GameDownloadItemData data, UIParams params, int pos) {
		if(videoView == null) {
			return ;
		}
		if(data == null) {
			videoView.setVisibility(View.GONE);
		}else {
			videoView.setVisibility(View.VISIBLE);
			videoView.clearTexts();
			// The width goes into the existing LayoutParams and needs requestLayout to take
			// effect. setWidthAndHeight passes both sizes to the cell for its own internal layout.
			LinearLayout.LayoutParams layoutParams = (LayoutParams) videoView.getLayoutParams();
			if(layoutParams != null) {
				layoutParams.width = params.width;
			}
			videoView.requestLayout();
			videoView.setWidthAndHeight(params.width, params.height);
			videoView.setLabels(data.poster.markLabelList);
			videoView.setFirstLineText(data.apkInfo.name, data.apkInfo.description);
			videoView.setImageUrl(data.poster.imageUrl);
			videoView.setAppIconUrl(data.apkInfo.iconUrl);
			// pos is the slot index, used both to pick this slot's controller and to look up the
			// app's sourceId.
			fillApkInfo(data.apkInfo, videoView.getProgressBar(),pos);
			if(videoView.getPosterView() != null) {
				videoView.getPosterView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null) {
							// The listener captures this bind's data. Tapping the poster sends the
							// poster's action, while the app-info area below sends the app item's
							// own action.
							mListener.onActionClick(data.poster.action, videoView.getPosterView(), structHolder);
						}
					}
				});
			}
			
			if(videoView.getAppInfoView() != null) {
				videoView.getAppInfoView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null) {
							mListener.onActionClick(data.action, videoView.getAppInfoView(), structHolder);
						}
					}
				});
			}
		}
	}

	

	@Override
	public void setThemeStyle(UIStyle style) {
		// nothing
	}

	/**
	 * Walks every app in the list, not only the two shown, and adds the app action before the
	 * poster action for each one. It returns null when nothing qualifies.
	 */
	@Override
	public ArrayList<Action> getActionList() {
		if(structHolder != null) {
			ArrayList<GameDownloadItemData> list = structHolder.appList;
			ArrayList<Action> actionList = new ArrayList<Action>();
			for(GameDownloadItemData data : list) {
				if (data != null && data.action != null) {
					actionList.add(data.action);
				}
				
				if (data != null && data.poster != null && data.poster.action != null) {
					actionList.add(data.poster.action);
				}
			}
			if(!CommonUtils.isEmpty(actionList)) {
				return actionList;
			}
		}
		return null;
	}

	/**
	 * Reports every app whose poster has a reportKey or reportParams, including apps beyond the
	 * two shown. While bound it returns an empty list rather than null when none qualify.
	 */
	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		if( structHolder != null) {
			ArrayList<GameDownloadItemData> list = structHolder.appList;
			ArrayList<AKeyValue> posterReportList = new ArrayList<AKeyValue>();
			for (GameDownloadItemData data : list) {
				if (data != null && data.poster != null
						&& (!TextUtils.isEmpty(data.poster.reportParams) || !TextUtils.isEmpty(data.poster.reportKey))) {
					AKeyValue keyValue = new AKeyValue(data.poster.reportKey, data.poster.reportParams);
					posterReportList.add(keyValue);
				}
			}
			return posterReportList;
			
		}
		return null;
	}


	@Override
	public void setConfig(Map<String, String> map) {
	}

	@Override
	public boolean launchVideoPlayer(int playClickLeft, int playClickTop, int exposureMode) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int viewHeight, int exposureRangeHeight, int exposurePercentage) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int key) {
		return 0;
	}
	
	private void fillApkInfo(AppInfo apkInfo, FlexibleProgressBar progressBar, int pos) {
        if (progressBar == null) {
            return;
        }
        
        // Removes the slot's previous controller from both listener lists first, so it stops
        // driving a progress bar that is now reused for another app.
        if (mAppDownloadControllers[pos] != null) {
            ApkDownloadManager.getInstance().removeTaskListener(mAppDownloadControllers[pos]);
            ApkDownloadManager.getInstance().removeRemovedListener(mAppDownloadControllers[pos]);
        }
        mAppDownloadControllers[pos] = new AppDownloadButtonController(getContext(), apkInfo, progressBar);
        mAppDownloadControllers[pos].setDownloadSource(ApkDownloadSource.fromCode(structHolder.appList.get(pos).sourceId));
        mAppDownloadControllers[pos].setFrom(61);
        
        ApkDownloadManager.getInstance().addTaskListener(mAppDownloadControllers[pos]);
        ApkDownloadManager.getInstance().addRemovedListener(mAppDownloadControllers[pos]);
        
        // The bar is made visible only after its controller is registered, and it is skipped
        // entirely when the cell has no progress bar.
        progressBar.setVisibility(View.VISIBLE);
    }
}
