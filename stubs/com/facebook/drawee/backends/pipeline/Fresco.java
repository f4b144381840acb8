/*
 * Stands in for Fresco's com.facebook.drawee.backends.pipeline.Fresco: holds the process's image
 * pipeline and makes controller builders for drawee views.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
  private static ImagePipeline imagePipeline;

  public static synchronized void initialize(Context context) {
    imagePipeline = new ImagePipeline(context.getApplicationContext());
  }

  public static synchronized ImagePipeline getImagePipeline() {
    if (imagePipeline == null) {
      throw new NullPointerException("Fresco was not initialized");
    }
    return imagePipeline;
  }

  public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
    return new PipelineDraweeControllerBuilder(getImagePipeline());
  }
}
