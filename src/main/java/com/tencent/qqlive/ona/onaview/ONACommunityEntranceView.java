/*
 * Shows up to two community entrance buttons, left and right, built from the items of an
 * ONACommunityEntrance. SetData first drops null or untitled items, then fills the slots in order.
 * It hides unused slots, and it hides the divider when only one item remains. When no items
 * remain, the whole block is hidden. uiType picks live or ordinary colours and backgrounds and is
 * read while slots are filled, so it must be set before SetData. A slot whose action has a URL
 * opens it through ActionManager.doAction.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ONACommunityEntrance;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 微社区入口的View，支持直播和点播
 */
public class ONACommunityEntranceView extends RelativeLayout implements IONAView {
	/**
	 * 普通入口UI。
	 */
	public static final int UI_TYPE_COMMON = 0;
	/**
	 * 直播UI。
	 */
	public static final int UI_TYPE_LIVE = 1;

	/**
	 * Read only while slots are filled, so changing it affects the next SetData, not the views
	 * already shown.
	 */
	private int uiType = UI_TYPE_COMMON;
	/**
	 * Matches the two slots created in initView; items at index 2 or higher are never shown.
	 */
	public static final int MAX_ENTRANCE_NUM = 2;

	private LinearLayout entranceView;
	private View dividerView;
	private View topMarginView;
	private View bottomMarginView;

	/**
	 * Parallel lists indexed by slot: 0 is left and 1 is right, in the order initView adds them.
	 */
	private ArrayList<TXImageView> imageViews;
	private ArrayList<TextView> nameViews;
	private ArrayList<LinearLayout> entranceItemViews;

	private UIStyle mUIStyle;
	/**
	 * Holds the filtered data; getActionList reads the same filtered list.
	 */
	private ONACommunityEntrance communityEntrance;

	public ONACommunityEntranceView(Context context) {
		super(context);
		initView(context);
	}

	public ONACommunityEntranceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ONACommunityEntranceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 设置UI类型，需要请在SetData前设置。
	 */
	public void setUiType(int type) {
		uiType = type;
	}

	@Override
	public void setOnActionListener(ActionClickListener listener) {

	}

	/**
	 * 过滤入口数据为空的场景。
	 */
	private void filterData(ONACommunityEntrance data) {
		// Mutates the passed object in place: for example, items [A, null, untitled B, C] become
		// [A, C]. A null item list is left null.
		communityEntrance = data;
		ArrayList<ActionBarInfo> finalList = new ArrayList<ActionBarInfo>(2);
		if (communityEntrance.items != null) {
			for (ActionBarInfo item : communityEntrance.items) {
				if (item != null && !TextUtils.isEmpty(item.title)) {
					finalList.add(item);
				}
			}
			communityEntrance.items = finalList;
		}
	}

	/**
	 * 设置整个微社区入口视图的可见性。
	 */
	private void setWholeWorldVisibility(boolean visible) {
		// The divider is not handled here; SetData sets it separately from the item count.
		int visibility = visible ? View.VISIBLE : View.GONE;
		entranceView.setVisibility(visibility);
		topMarginView.setVisibility(visibility);
		bottomMarginView.setVisibility(visibility);
	}

	@Override
	public void SetData(Object obj) {
		// A null object or one of any other type leaves the view exactly as it was.
		if (obj != null && obj instanceof ONACommunityEntrance) {
			ONACommunityEntrance data = (ONACommunityEntrance) obj;
			filterData(data);
			if (CommonUtils.isEmpty(communityEntrance.items)) {
				setWholeWorldVisibility(false);
			} else {
				setWholeWorldVisibility(true);

				int itemSize = communityEntrance.items.size();
				// The divider separates the two slots, so it shows only when at least two items
				// remain.
				dividerView.setVisibility(itemSize > 1 ? View.VISIBLE : View.GONE);
				// With three items, slots 0 and 1 are filled and the third is ignored by
				// setEntranceContent's range check.
				for (int i = 0; i < itemSize; i++) {
					ActionBarInfo item = communityEntrance.items.get(i);
					if (item != null) {
						setEntranceContent(i, item.title, item.imgUrl, item.action);
					}
				}

				// With one item this hides the right slot; with two or more the loop does not run.
				for (int i = itemSize; i < MAX_ENTRANCE_NUM; i++) {
					hideEntranceItem(i);
				}
			}
		}
	}

	private void hideEntranceItem(int index) {
		LinearLayout layout = entranceItemViews.get(index);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	private void setEntranceContent(int index, String title, String imgUrl, final Action action) {
		if (index >= 0 && index < MAX_ENTRANCE_NUM) {
			LinearLayout layout = entranceItemViews.get(index);
			if (layout != null) {
				layout.setVisibility(View.VISIBLE);
				TextView nameView = nameViews.get(index);
				TXImageView imageView = imageViews.get(index);

				if (nameView != null) {
					nameView.setText(title);

					// setWholeWorldVisibility(true) runs before this, so live mode hides the top
					// margin again on every bind after it was re-shown.
					if (UI_TYPE_LIVE == uiType) {
						nameView.setTextColor(0xFFFFFFFF);
						layout.setBackgroundResource(R.drawable.sports_button_shequ);
						topMarginView.setVisibility(View.GONE);
					} else {
						nameView.setTextColor(0xFF000000);
						layout.setBackgroundResource(R.drawable.sports_button_shequ_dianbo);
					}
				}

				if (imageView != null) {
					// An empty image URL hides the icon, so the slot shows only its title.
					if (!TextUtils.isEmpty(imgUrl)) {
						imageView.setImageUrl(imgUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar, true);
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}

				if (action != null && !TextUtils.isEmpty(action.url)) {
					layout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							ActionManager.doAction(action, getContext());
						}
					});
				} else {
					// Clearing the listener keeps a reused slot from firing an action bound
					// earlier.
					layout.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * Inflates the layout into this view. The order of the add calls below defines the slot
	 * indexes used everywhere else.
	 */
	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.ona_layout_community_entrance, this);

		int padding15 = DisplayUtils.getStyledDimensionPixelSize(new int[] {R.attr.spacedp_15}, 30);
		setPadding(padding15, 0, padding15, 0);

		entranceView = (LinearLayout) findViewById(R.id.live_community_entrance);
		dividerView = findViewById(R.id.live_community_entrance_divider);
		topMarginView = findViewById(R.id.live_community_entrance_topmargin);
		bottomMarginView = findViewById(R.id.live_community_entrance_bottommargin);

		TextView leftNameView = (TextView) findViewById(R.id.live_community_entrance_left_name);
		TextView rightNameView = (TextView) findViewById(R.id.live_community_entrance_right_name);

		TXImageView leftImageView = (TXImageView) findViewById(R.id.live_community_entrance_left_image);
		TXImageView rightImageView = (TXImageView) findViewById(R.id.live_community_entrance_right_image);

		LinearLayout leftItemLayout = (LinearLayout) findViewById(R.id.live_community_entrance_left);
		LinearLayout rightItemLayout = (LinearLayout) findViewById(R.id.live_community_entrance_right);

		imageViews = new ArrayList<TXImageView>(MAX_ENTRANCE_NUM);
		imageViews.add(leftImageView);
		imageViews.add(rightImageView);

		nameViews = new ArrayList<TextView>(MAX_ENTRANCE_NUM);
		nameViews.add(leftNameView);
		nameViews.add(rightNameView);

		entranceItemViews = new ArrayList<LinearLayout>(MAX_ENTRANCE_NUM);
		entranceItemViews.add(leftItemLayout);
		entranceItemViews.add(rightItemLayout);
	}

	@Override
	public ArrayList<Action> getActionList() {
		// Returns an empty list, never null, when no data has been set; null items and items
		// without an action are skipped.
		ArrayList<Action> actions = new ArrayList<Action>();
		if (communityEntrance != null && communityEntrance.items != null) {
			for (ActionBarInfo item : communityEntrance.items) {
				if (item != null && item.action != null) {
					actions.add(item.action);
				}
			}
		}
		return actions;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
		mUIStyle = style;
	}

	@Override
	public void setConfig(Map<String, String> config) {

	}

	@Override
	public boolean launchVideoPlayer(int pos, int mode, int src) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int src, int wantX, int wantY) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int src) {
		return 0;
	}
}
