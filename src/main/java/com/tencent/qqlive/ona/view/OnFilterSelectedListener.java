package com.tencent.qqlive.ona.view;

/**
 * Define the interface for subscribers to evaluate filter selected action
 *
 */
public interface OnFilterSelectedListener {
    /**
     * Called when a radio button has been selected.
     * 
     * @param params
     *            The selected filter parameters.
     */
    void onFilterSelected(String params);
}
