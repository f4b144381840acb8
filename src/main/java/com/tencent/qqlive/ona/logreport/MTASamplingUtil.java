/*
 * canReport returns true on about one call in MAX_COUNT (one in 600 with the default). MAX_COUNT
 * is read once and must be positive for nextInt.
 */
package com.tencent.qqlive.ona.logreport;

import com.tencent.qqlive.ona.appconfig.AppConfig;

import java.util.Random;

/**
 * MTA 信息上报的 抽样工具
 */
public class MTASamplingUtil {

	// 抽样基数
	private static final int MAX_COUNT = AppConfig.getConfig("VIDEO_REFRESH_UPLOAD_RANDOM_COUNT", 600);

	private static final Random RANDOM = new Random();

	/**
	 * 判断是否能够上报 如果可以上报那么判断落在了抽样范围
	 */
	public static final boolean canReport() {
		return (RANDOM.nextInt(MAX_COUNT) == 0);
	}
}
