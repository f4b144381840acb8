/*
 * Stands in for Fresco's com.facebook.drawee.view.SimpleDraweeView: an ImageView that shows its
 * hierarchy and lets its controller load while the view is attached to a window.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
  private GenericDraweeHierarchy hierarchy;
  private DraweeController controller;

  public SimpleDraweeView(Context context) {
    super(context);
  }

  public SimpleDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean hasHierarchy() {
    return hierarchy != null;
  }

  public GenericDraweeHierarchy getHierarchy() {
    if (hierarchy == null) {
      throw new NullPointerException("no hierarchy set");
    }
    return hierarchy;
  }

  public void setHierarchy(GenericDraweeHierarchy hierarchy) {
    this.hierarchy = hierarchy;
    super.setImageDrawable(hierarchy.getTopLevelDrawable());
    if (controller != null) {
      controller.setHierarchy(hierarchy);
    }
  }

  public DraweeController getController() {
    return controller;
  }

  public void setController(DraweeController draweeController) {
    if (controller != null) {
      controller.onDetach();
    }
    controller = draweeController;
    if (hierarchy != null) {
      hierarchy.setImage(null); // as Fresco's controller resets the hierarchy: the placeholder until the new image is in
    }
    if (hierarchy != null && getDrawable() != hierarchy.getTopLevelDrawable()) {
      super.setImageDrawable(hierarchy.getTopLevelDrawable());
    }
    if (controller != null) {
      controller.setHierarchy(hierarchy);
      if (isAttachedToWindow()) {
        controller.onAttach();
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (controller != null) {
      controller.onAttach();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (controller != null) {
      controller.onDetach();
    }
    super.onDetachedFromWindow();
  }
}
