/*
 * Stands in for Fresco's com.facebook.drawee.interfaces.DraweeController: what a drawee view
 * tells its controller.
 */
package com.facebook.drawee.interfaces;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public interface DraweeController {
  void setHierarchy(GenericDraweeHierarchy hierarchy);

  void onAttach();

  void onDetach();
}
