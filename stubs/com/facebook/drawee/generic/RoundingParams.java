/*
 * Stands in for Fresco's com.facebook.drawee.generic.RoundingParams: whether a drawee is drawn as
 * a circle or with rounded corners.
 */
package com.facebook.drawee.generic;

public class RoundingParams {
  boolean roundAsCircle;
  float cornerRadius;

  public static RoundingParams asCircle() {
    RoundingParams params = new RoundingParams();
    params.roundAsCircle = true;
    return params;
  }

  public static RoundingParams fromCornersRadius(float radius) {
    RoundingParams params = new RoundingParams();
    params.cornerRadius = radius;
    return params;
  }
}
