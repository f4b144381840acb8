/*
 * Shows an app promotion row: a poster icon sized by its imageUiType, an optional description and
 * an AppLaunchBanner bound to the AppInfo. When SetData receives a new ONAAppInfo, fillDataToView
 * rebuilds the icon, description and banner. When it receives the same object again, it only binds
 * the banner again. Theme, listener and config calls are accepted but change nothing.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.ONAAppInfo;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.AppLaunchBanner;
import com.tencent.qqlive.ona.view.TXImageView.TXImageShape;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAAppInfoView extends RelativeLayout implements IONAView {

    private  VideoPosterIconView iconView;
    private TextView descTv;
    private AppLaunchBanner appBanner;

    /**
     * Last ONAAppInfo passed to SetData; its identity decides between a full refill and a
     * banner-only rebind.
     */
    private Object structHolder;

    /**
     * Icon size in pixels computed for the current poster.
     */
    private Point mLayoutPoint;

    public ONAAppInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ONAAppInfoView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_app_introduction, this);
        iconView = (VideoPosterIconView)v.findViewById(R.id.img_withtag);
        descTv = (TextView)v.findViewById(R.id.desc_textview);
        appBanner = (AppLaunchBanner)v.findViewById(R.id.app_launch_banner);
    }

    /**
     * Maps imageUiType to icon width and height: 0 uses the 115dp by 70dp lookups and 2 a 70dp
     * square. Any other value uses a 76dp width and a height of width * 17 / 12; a width of 152
     * gives 2584 / 12 = 215, because integer division drops the fraction.
     */
    private Point initUIParams(int imageUiType) {

        final Point point = new Point();
        switch (imageUiType) {

            // landscape image
            case 0: {
                point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_115}, 230);
                point.y = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
                break;
            }

            // square image, drawn as a circle
            case 2:
                point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_70}, 140);
                // Type 2 is square, so the height copies the width.
                point.y = point.x;
                break;

            default:
                point.x = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_76}, 152);
                point.y = point.x * 17 / 12;
                break;
        }
        return point;
    }

    /**
     * The theme is not stored or used by this view.
     */
    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    /**
     * The listener is not stored by this view.
     */
    @Override
    public void setOnActionListener(ActionClickListener listener) {

    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void SetData(Object object) {
        if (null == object || !(object instanceof ONAAppInfo)) {
            return;
        }
        // The same object only binds the banner again, skipping the icon and description work; a
        // null appInfo skips even that.
        if (object == structHolder) {
            final AppInfo info = ((ONAAppInfo) object).appInfo;
            if(null != info){
                appBanner.bindAppInfo(info);
            }
        } else {
            structHolder = object;
            fillDataToView((ONAAppInfo) structHolder);
        }
    }

    private void fillDataToView(ONAAppInfo appInfo) {
        final AppInfo appinfo = appInfo.appInfo;
        final Poster poster = appInfo.poster;
        // Both appInfo and poster are required; if either is missing the method returns without
        // touching the views.
        if(null == appinfo || null == poster){
            return;
        }

        mLayoutPoint = initUIParams(poster.imageUiType);
        iconView.setSize(mLayoutPoint.x, mLayoutPoint.y);

        // Type 2 is centre-cropped into a circle; every other type uses the default shape.
        if(poster.imageUiType == 2) {
            iconView.setImageUrlScaledShaped(poster.imageUrl, ScaleType.CENTER_CROP, TXImageShape.Circle);
        } else {
            iconView.setImageUrlShaped(poster.imageUrl, TXImageShape.Default);
        }

        iconView.convertMarkLabels(poster.markLabelList);

        if(!TextUtils.isEmpty(appinfo.description)){
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(appinfo.description);
        }else {
            // GONE lets a missing description take no space.
            descTv.setVisibility(View.GONE);
        }

        appBanner.bindAppInfo(appinfo);
    }

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	@Override
	public void setConfig(Map<String, String> configMap) {

	}

	@Override
	public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight) {
		return false;
	}

	@Override
	public int getPlayerViewExposureArea(int top, int bottom, int screenHeight) {
		return 0;
	}

	@Override
	public int getPlayerViewDimension(int playerWidth) {
		return 0;
	}


}
