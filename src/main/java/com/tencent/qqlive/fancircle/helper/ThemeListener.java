/*
 * Callback for a theme being chosen, or updated at a given list position.
 */
package com.tencent.qqlive.fancircle.helper;

import com.tencent.qqlive.fancircle.entity.ThemePO;

public interface ThemeListener {

    public void onThemeSelected(ThemePO themeInfo);

    public void onThemeUpdated(int supportPosition, ThemePO themeInfo);
}
