/*
 * Stands in for Fresco's com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
  private final ImagePipeline imagePipeline;
  private ControllerListener controllerListener;
  private ImageRequest imageRequest;

  PipelineDraweeControllerBuilder(ImagePipeline imagePipeline) {
    this.imagePipeline = imagePipeline;
  }

  /** Animated images are not decoded here, so there is nothing to play. */
  public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
    return this;
  }

  public PipelineDraweeControllerBuilder setControllerListener(ControllerListener controllerListener) {
    this.controllerListener = controllerListener;
    return this;
  }

  public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
    this.imageRequest = imageRequest;
    return this;
  }

  /** The old controller is let go by the view when the new one is set. */
  public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
    return this;
  }

  public DraweeController build() {
    return new PipelineDraweeController(imagePipeline, imageRequest, controllerListener);
  }
}
