/*
 * Holds a lookup table from LWPlayerDefinitionPortraitView.DefinitionType ordinals to case numbers
 * 1 to 4, filled once when the class loads.
 */
package com.tencent.qqlive.ona.player.view;

/**
 * Maps LWPlayerDefinitionPortraitView.DefinitionType ordinals to switch case indices.
 */
class DefinitionTypeSwitchMap {

	/**
	 * Sized by the enum's constant count; a slot left unset stays 0, which matches no case number.
	 */
	static final int[] $SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerDefinitionPortraitView$DefinitionType = new int[LWPlayerDefinitionPortraitView.DefinitionType.values().length];

	static {
		// Each assignment sits in its own try, so a NoSuchFieldError for one absent constant
		// leaves only that slot at 0 and the others still filled.
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerDefinitionPortraitView$DefinitionType[LWPlayerDefinitionPortraitView.DefinitionType.DEFINITION_FETCHD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerDefinitionPortraitView$DefinitionType[LWPlayerDefinitionPortraitView.DefinitionType.PLAY_INFO.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerDefinitionPortraitView$DefinitionType[LWPlayerDefinitionPortraitView.DefinitionType.CONTROLLER_SHOW.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$tencent$qqlive$ona$player$view$LWPlayerDefinitionPortraitView$DefinitionType[LWPlayerDefinitionPortraitView.DefinitionType.HIDE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
