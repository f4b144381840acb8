/*
 * Decides whether an integer touch point lies inside a checked region.
 */
package com.tencent.qqlive.ona.player.view.touch;

public interface TouchRegionChecker {

	boolean isInRegion(int x, int y);
}
