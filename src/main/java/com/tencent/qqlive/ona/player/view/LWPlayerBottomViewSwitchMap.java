/*
 * Builds, once when the class loads, a table from each LWPlayerBottomView.ActionType constant's
 * ordinal to a case number from 1 to 14, in the order INIT through NETWORK_CHANGE. A lookup by a
 * constant's ordinal yields a fixed case number, and that number stays the same if the enum's
 * constants are reordered.
 */
package com.tencent.qqlive.ona.player.view;

/**
 * Maps LWPlayerBottomView.ActionType ordinals to switch case indices.
 */
class LWPlayerBottomViewSwitchMap {

	/**
	 * One slot per ActionType constant; a constant given no entry below keeps 0, a value no case
	 * number uses.
	 */
	static final int[] $SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType = new int[LWPlayerBottomView.ActionType.values().length];

	static {
		// Every entry has its own try so that, if a listed constant does not exist at run time,
		// the NoSuchFieldError skips just that entry instead of failing the class's
		// initialisation.
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.INIT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.UPDATE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.ON_PAGE_OUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.STOP.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			// Numbers follow the listing order here, not ordinals: DEFINITION_FETCHED gets 5
			// whatever its position in the enum.
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.DEFINITION_FETCHED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.CONTROLLER_SHOW.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.CONTROLLER_HIDE.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.REQUEST_DEFINITION_CHANGE.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.INIT_UI.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.LOADING_VIDEO.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.H5_SHOW_GIFT_ITEM.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.LOAD_LIVE_MULTI_CAMERA.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.ON_PAGE_STOP.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerBottomView$ActionType[LWPlayerBottomView.ActionType.NETWORK_CHANGE.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
	}

}
