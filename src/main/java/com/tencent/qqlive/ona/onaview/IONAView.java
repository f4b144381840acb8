/*
 * Declares the contract that every feed row view implements. A host pushes content in through
 * SetData and setThemeStyle, along with a config map and an ActionClickListener. It then reads
 * back the row's actions and exposure report, and may ask the row to start a player or report
 * player geometry.
 */
package com.tencent.qqlive.ona.onaview;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;

import java.util.ArrayList;
import java.util.Map;

/**
 * @ClassName: IONAView
 * @Description: 所有ONAView必须实现的接口。
 */
public interface IONAView {

	public void setThemeStyle(UIStyle uiStyle);
	
	public void setOnActionListener(ActionClickListener listener);

	public ArrayList<AKeyValue> getPosterExposureReport();
	
	public ArrayList<Action> getActionList();

	public void setConfig(Map<String, String> configMap);

	/**
	 * Takes an untyped object, so each implementation checks the type itself before using it.
	 */
	public void SetData(Object object);

    /**
     * Returns whether the view started a player; the views shown here always answer false.
     */
    public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight);

    int getPlayerViewExposureArea(int top, int bottom, int screenHeight);

	int getPlayerViewDimension(int playerWidth);

}
