package com.tencent.qqlive.mediaplayer.uicontroller.api;

/**
 * The SDK's own control bar over a player, told when the render surface comes and goes.
 */
public interface IMediaController {

	void onSurfaceCreated();

	void onSurfaceDestoryed();
}
