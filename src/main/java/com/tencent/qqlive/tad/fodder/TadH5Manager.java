package com.tencent.qqlive.tad.fodder;

import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.utils.TadUtil;

/** The H5 splash packages, one zip per MD5 of the order's resourceUrl1, fetched like the videos. */
public class TadH5Manager extends TadVideoManager {
	private static TadH5Manager instance;

	public static synchronized TadH5Manager get() {
		if (instance == null || instance.path == null) {
			instance = new TadH5Manager();
		}
		return instance;
	}

	private TadH5Manager() {
		super("tad_h5", ".zip");
		type = 2;
	}

	@Override
	protected String keyOf(TadOrder order) {
		return order.subType == TadUtil.SPLASH_H5 ? TadUtil.toMd5(order.resourceUrl1) : null;
	}
}
