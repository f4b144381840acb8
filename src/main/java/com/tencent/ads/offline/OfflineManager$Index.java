package com.tencent.ads.offline;

import android.text.TextUtils;

import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialized inside the AD_INDEX file. Changing serialVersionUID or the fields makes files that
 * are already stored fail to restore.
 */
public class OfflineManager$Index implements Serializable {

	private static final long serialVersionUID = -7087398694194028585L;

	int adId;

	int position;

	String adUrl;

	/**
	 * The starting round is random in 0..65535.
	 */
	int round = (int) (Math.random() * 65536);

	ArrayList<String> urls = new ArrayList<String>(4);

	public static OfflineManager$Index create(String adId, String position, String adUrl, String idStr) {
		// Returns null when adId or position is not numeric. Example: idStr "11,12" gives urls
		// ["11", "12"].
		if (!AdUtils.isNumeric(adId) || !AdUtils.isNumeric(position)) {
			return null;
		}
		final OfflineManager$Index index = new OfflineManager$Index();
		if (!TextUtils.isEmpty(idStr)) {
			String[] idArray = idStr.split(",");
			if (idArray != null && idArray.length > 0) {
				for (String id : idArray) {
					index.urls.add(id);
				}
			}
		}
		index.position = Integer.parseInt(position);
		index.adUrl = adUrl;
		index.adId = Integer.parseInt(adId);
		return index;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(adUrl).append('-').append(position).append('-').append(round)
				.append('-').append(adId).append('-').append(urls)
				.toString();
	}

}
