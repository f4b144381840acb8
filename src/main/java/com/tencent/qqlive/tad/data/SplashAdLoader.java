/*
 * Prepares one splash order for display in image (0), video (1) or H5 (2) form, turning the
 * order's second values into milliseconds. A video or H5 order whose local file cannot be found
 * falls back to image form. An image-form splash whose resourceUrl0 bitmap bounds are not positive
 * becomes invalid (-1). isValidSpalsh accepts only a stored order with type 0, 1 or 2.
 */
package com.tencent.qqlive.tad.data;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.qqlive.tad.fodder.TadH5Manager;
import com.tencent.qqlive.tad.fodder.TadImageManager;
import com.tencent.qqlive.tad.fodder.TadVideoManager;
import com.tencent.qqlive.tad.utils.TadUtil;

//扩展该 类成为 splash的管理者
public class SplashAdLoader extends TadLoader {

	/**
	 * Default display time in milliseconds, used when the order gives no positive value.
	 */
	public static final int SPLASH_TIME_SKIP = 5* 1000;

	private TadOrder order;
	private int timelife = SPLASH_TIME_SKIP;// 广告展示时间(毫秒)

	private String linkToVid;
	private String videoPath;
	private String h5Path;
	private int videoTimelife;
	private int h5TimeLife;
	private int volume;

	/**
	 * -1 until setOrder picks a form, and set back to -1 when an image-form splash has no usable
	 * bitmap bounds.
	 */
	public int type = -1;

	private String title;
	private String desc;
	private int height;
	private int width;

	private String url;
	private String icon;
	
	private int openSchemeType;

	/**
	 * A null order or an unknown type leaves every field as it was, so an earlier order stays in
	 * place.
	 */
	public void setOrder(TadOrder order, int type) {
		
		if (order == null) {
			return;
		}
		switch (type) {
		case 0:// 如果是图片形式
			// For example, timelife 3 gives 3000 ms; 0 or a negative value keeps the earlier
			// value, which starts at 5000.
			if(order.timelife > 0) {
				timelife = order.timelife * 1000;
			} 
			this.type = type;
			break;
		case 1:// 如果是视频形式
			videoTimelife = order.videoTimeLife * 1000;
			if (videoTimelife <= 0) {
				videoTimelife = 5 * 1000;
			}
			
			// A volume outside 0 to 100 is ignored, and the previous value (0 at first) is kept.
			if(order.volume >= 0 && order.volume<=100){
				volume = order.volume;
			}
			
			// An empty path means the video file is not there, so this order shows as an image
			// instead.
			videoPath = TadVideoManager.get().getFileName(order.splashVid);
			if(!TextUtils.isEmpty(videoPath)){
				this.type = type;
			}else{
				this.type = 0;
			}

			break;
			
		case 2://h5形式
			h5TimeLife = order.h5TimeLife * 1000;
			if(h5TimeLife <= 0){
				h5TimeLife = 5 * 1000;
			}
			// H5 files are looked up by the MD5 of resourceUrl1.
			String md5 = TadUtil.toMd5(order.resourceUrl1);
			h5Path = TadH5Manager.get().getFileName(md5);
			if(!TextUtils.isEmpty(h5Path)){
				this.type = type;
			}else{
				this.type = 0;
			}

			break;

		default:
			return;
		}
		

		this.order = order;
		title = order.title;
		desc = order.abstractStr;

		url = order.url;
		icon = order.icon;
		
		openSchemeType = order.openSchemeType;
		linkToVid = order.videoVid;
		
		// The bounds are decoded for every form. The -1 downgrade below applies only to image
		// form, so video and H5 splashes stay valid even without bitmap bounds.
		BitmapFactory.Options options = TadImageManager.get().decodeBitmapBounds(this.order.resourceUrl0);
		height = options.outHeight;
		width = options.outWidth;
		
		if (this.type == 0 && (height <= 0 || width <= 0)) {
			this.type = -1;
		}
	}



	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public String getUrl() {
		return url;
	}

	public String getIcon() {
		return icon;
	}

	public int getTimelife() {
		return timelife;
	}

	public TadOrder getOrder() {
		return order;
	}

	public int getOpenSchemeType() {
		return openSchemeType;
	}

	public String getLinkToVid() {
		return linkToVid;
	}

	public String getVideoPath() {
		return videoPath;
	}
	
	public String getH5Path() {
		return h5Path;
	}

	public int getVideoTimelife() {
		return videoTimelife;
	}
	
	public int getH5Timelife() {
		return h5TimeLife;
	}

	public int getVolume() {
		return volume;
	}

	public boolean isValidSpalsh() {
		return order != null && (type == 0 || type == 1 || type == 2);
	}

	@Override
	public String toString() {
		return super.channel + "@SPLASH:" + type + order;

	}


}
