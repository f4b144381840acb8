package com.tencent.qqlive.ona.photo.util;

import java.util.Map;

/**
 * Selection numbers (1, 2, 3...) kept per path: removing one moves the later ones down by one.
 */
public class PhotoSelectionUtils {

	public static void removeFromSelection(Map<String, Integer> selection, String path) {
		Integer removed = selection.remove(path);
		if (removed == null) {
			return;
		}
		for (Map.Entry<String, Integer> entry : selection.entrySet()) {
			if (entry.getValue() != null && entry.getValue() > removed) {
				entry.setValue(entry.getValue() - 1);
			}
		}
	}
}
