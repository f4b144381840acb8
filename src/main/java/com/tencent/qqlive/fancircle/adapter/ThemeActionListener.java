/*
 * Callbacks that ThemeItemHolder calls with its bound ThemePO when its delete or resend view is
 * tapped.
 */
package com.tencent.qqlive.fancircle.adapter;

import com.tencent.qqlive.fancircle.entity.ThemePO;

public interface ThemeActionListener {
	public void onDeleteTheme(ThemePO po);

	public void onResendTheme(ThemePO po);
}
