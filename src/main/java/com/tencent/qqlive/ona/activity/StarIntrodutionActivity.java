/*
 * Shows an actor's introduction from a StarHomeModel found in the model cache by actor id, not
 * from the intent. A missing actor id shows a toast and finishes; a missing intro finishes, yet
 * the layout is still built and bindStarInfo checks again and returns. Binding fills at most seven
 * fixed detail lines from the actor's detail items and inflates one row per extra key-value item.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAStarIntroduction;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

public class StarIntrodutionActivity extends CommonActivity {
	private String titleText;
	private String actorId;
	private VideoPosterIconView faceImageView;
	private TextView titleView;
	private LinearLayout moreIntroLayout;
	private ONAStarIntroduction introData;
	/**
	 * Seven slots, keys 0 to 6, mapped to the layout's line0 to line6 in initViews; bindStarInfo
	 * fills them in order and hides the rest.
	 */
	private SparseArray<TextView> detailLineViews = new SparseArray<TextView>(7);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		actorId = intent.getStringExtra("actorId");
		if (!TextUtils.isEmpty(actorId)) {
			// finish() inside loadStarData does not stop onCreate, so the layout and views are
			// still set up after it.
			loadStarData();
			setContentView(R.layout.ona_activity_star_introduction);
			initViews();
			bindStarInfo();
		} else {
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
			finish();
		}
	}
	
	private void loadStarData() {
		// Read before initViews, because initTitleBar uses titleText for the title bar.
		titleText = getIntent().getStringExtra("title");
		String key = CachePaths.getOnaStarHomeModelKey(actorId);
		// The intro comes only from what ModelCache holds for this actor's key; a miss leaves
		// introData null.
		StarHomeModel model = (StarHomeModel) ModelCache.getInstance().getCached(key);
		if (model != null) {
			introData = model.getStarIntroduction();
		}
		if (introData == null) {
			finish();
		}
	}

	private void initViews() {
		initTitleBar();
		faceImageView = (VideoPosterIconView) findViewById(R.id.img_withtag);
		titleView = (TextView) findViewById(R.id.title_view);
		moreIntroLayout = (LinearLayout) findViewById(R.id.more_intro_layout);
		detailLineViews.put(0, (TextView)findViewById(R.id.line0));
		detailLineViews.put(1, (TextView)findViewById(R.id.line1));
		detailLineViews.put(2, (TextView)findViewById(R.id.line2));
		detailLineViews.put(3, (TextView)findViewById(R.id.line3));
		detailLineViews.put(4, (TextView)findViewById(R.id.line4));
		detailLineViews.put(5, (TextView)findViewById(R.id.line5));
		detailLineViews.put(6, (TextView)findViewById(R.id.line6));
	}
	
	private void bindStarInfo() {
		if (introData == null) {
			finish();
			return;
		}
		if (introData.starInfo != null) {
			ActorInfo starInfo = introData.starInfo;
			// Width comes from a styled dimension with a fallback of 230; the height uses a 17:12
			// ratio with integer division, so 230 gives 325.
			int width = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115}, 230);
			faceImageView.setSize(width, width * 17 / 12);
			faceImageView.setImageUrl(starInfo.faceImageUrl);
			titleView.setText(starInfo.actorName);
			titleView.setVisibility(View.VISIBLE);
			int visibleLineCount = 0;
			if (!CommonUtils.isEmpty(starInfo.detailInfo)) {
				int count = starInfo.detailInfo.size();
				for (int i = 0; i < count && visibleLineCount < 7; ++i) {
					KVItem item = starInfo.detailInfo.get(i);
					if (item == null || TextUtils.isEmpty(item.itemValue)) {
						continue;
					}
					String key = "";
					if (!TextUtils.isEmpty(item.itemKey)) {
						// An empty key omits the "key: " prefix, leaving just the value.
						key = item.itemKey + ": ";
					}
					String detailLine = key + item.itemValue;
					TextView detailView = detailLineViews.get(visibleLineCount);
					detailView.setVisibility(View.VISIBLE);
					detailView.setText(detailLine);
					++visibleLineCount;
				}
			}
			
			// Hides every slot the loop did not fill, including all seven when there are no detail
			// items.
			for (int i = visibleLineCount; i < 7; ++i) {
				detailLineViews.get(i).setVisibility(View.GONE);
			}
		}
		
		if (!CommonUtils.isEmpty(introData.kvItemList)) {
			moreIntroLayout.setVisibility(View.VISIBLE);
			// Old rows are removed first, so binding again does not duplicate them.
			moreIntroLayout.removeAllViews();
			int count = introData.kvItemList.size();
			for (int i = 0; i < count; ++i) {
				KVItem item = introData.kvItemList.get(i);
				// Rows are added only for non-null items with a value; an empty key hides the key
				// view and keeps the value.
				if (item != null && !TextUtils.isEmpty(item.itemValue)) {
					View detailLineView = LayoutInflater.from(this).inflate(R.layout.ona_layout_star_detail_item, null);
					TextView keyView = (TextView) detailLineView.findViewById(R.id.detail_key);
					TextView valueView = (TextView) detailLineView.findViewById(R.id.detail_value);
					if (!TextUtils.isEmpty(item.itemKey)) {
						keyView.setVisibility(View.VISIBLE);
						keyView.setText(item.itemKey);
					} else {
						keyView.setVisibility(View.GONE);
					}
					valueView.setText(item.itemValue);
					moreIntroLayout.addView(detailLineView);
				}
			}
		} else {
			moreIntroLayout.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		TextView titleNameView = (TextView) findViewById(R.id.titlebar_name);
		// A missing title extra falls back to a fixed default name.
		titleNameView.setText(titleText == null ? "QQLive" : titleText);

		View backView = findViewById(R.id.titlebar_return);
		backView.setOnClickListener(new StarIntrodutionBackListener(this));
	}
}
