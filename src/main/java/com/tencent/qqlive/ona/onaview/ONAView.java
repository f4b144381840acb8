/*
 * Provides a fallback row view that is used when no real view exists for a type number; it fills
 * the interface with do-nothing methods. On construction it centres its content and either shows
 * the failing type number on screen or only logs it, depending on the file-log switch. Every query
 * returns null, false or 0, so callers get no actions, reports or player.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * View创建失败时使用的占位View
 */
public class ONAView extends LinearLayout implements IONAView {

   public ONAView(Context context, int viewType) { // viewType仅做参数传递
      super(context);

      setGravity(Gravity.CENTER);

      // The on-screen label appears only when AppLog.isFileLogEnabled() is true; otherwise the
      // type number and the context go to the error log and the row stays empty.
      if (AppLog.isFileLogEnabled()) {
         TextView tv = new TextView(context);
         tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
         tv.setText("创建失败：(viewType=" + viewType + ")");
         addView(tv);
      } else {
         AppLog.error("ONAView", "创建失败：(viewType=" + viewType + ")" + "context=" + context);
      }
   }

   @Override
   public void SetData(Object bean) {
   }

   @Override
   public void setOnActionListener(ActionClickListener listener) {
   }

   @Override
   public ArrayList<Action> getActionList() {
      // Null rather than an empty list, so callers have to null-check the result.
      return null;
   }

   @Override
   public void setThemeStyle(UIStyle style) {
   }

   @Override
   public ArrayList<AKeyValue> getPosterExposureReport() {
      return null;
   }
   
   @Override
   public void setConfig(Map<String, String> config){
      
   }

   @Override
   public boolean launchVideoPlayer(int viewId, int exposureArea, int exposureRatio) {
      // This view never starts a player and reports zero exposure area and size.
      return false;
   }

   @Override
   public int getPlayerViewExposureArea(int top, int bottom, int screenHeight) {
      return 0;
   }

   @Override
   public int getPlayerViewDimension(int screenHeight) {
      return 0;
   }
	
}
