/*
 * Holds the two poster item views found in one double-poster row, so a recycled row can be rebound
 * without looking the views up again.
 */
package com.tencent.qqlive.ona.startheme.view;

/**
 * 双海报 Holder
 */

class DoublePosterHolder {
    /**
     * Left poster of the row; it is bound whenever the pair's first entry is present.
     */
    StarThemeSinglePosterItemView firstItem;
    /**
     * Right poster of the row; it is hidden when the row has only one theme.
     */
    StarThemeSinglePosterItemView secondItem;
}
