/*
 * Stands in for Fresco's com.facebook.drawee.controller.BaseControllerListener: a listener that
 * ignores every event until overridden.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> implements ControllerListener<INFO> {
  @Override
  public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
  }

  @Override
  public void onFailure(String id, Throwable throwable) {
  }
}
