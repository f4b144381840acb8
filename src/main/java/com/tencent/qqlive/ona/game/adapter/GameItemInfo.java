/*
 * Plain holder pairing a type and name with game download data.
 */
package com.tencent.qqlive.ona.game.adapter;

import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;

public class GameItemInfo {
	public int type;
	public String name;
	public GameDownloadItemData downloadData;
}
