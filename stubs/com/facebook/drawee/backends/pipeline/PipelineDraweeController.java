/*
 * Stands in for Fresco's com.facebook.drawee.backends.pipeline.PipelineDraweeController: while
 * its view is attached, fetches the request from the pipeline, shows the bitmap in the view's
 * hierarchy and tells the listener, on the main thread.
 */
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class PipelineDraweeController implements DraweeController {
  private static final AtomicInteger ids = new AtomicInteger();
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final Executor mainExecutor = new Executor() {
    @Override
    public void execute(Runnable command) {
      mainHandler.post(command);
    }
  };

  private final String id = String.valueOf(ids.getAndIncrement());
  private final ImagePipeline imagePipeline;
  private final ImageRequest imageRequest;
  private final ControllerListener listener;
  private GenericDraweeHierarchy hierarchy;
  private DataSource<CloseableReference<CloseableImage>> dataSource;
  private boolean attached;
  private boolean imageSet;

  PipelineDraweeController(ImagePipeline imagePipeline, ImageRequest imageRequest,
      ControllerListener listener) {
    this.imagePipeline = imagePipeline;
    this.imageRequest = imageRequest;
    this.listener = listener;
  }

  @Override
  public void setHierarchy(GenericDraweeHierarchy hierarchy) {
    this.hierarchy = hierarchy;
  }

  @Override
  public void onAttach() {
    if (attached) {
      return;
    }
    attached = true;
    if (imageSet || dataSource != null) {
      return;
    }
    final DataSource<CloseableReference<CloseableImage>> source =
        imagePipeline.fetchDecodedImage(imageRequest, this);
    dataSource = source;
    source.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
      @Override
      protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> ds) {
        onResult(ds);
      }

      @Override
      protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
        onResult(ds);
      }
    }, mainExecutor);
  }

  private void onResult(DataSource<CloseableReference<CloseableImage>> source) {
    if (source != dataSource) {
      return;
    }
    dataSource = null;
    if (!attached) {
      // Dropped while detached: the next attach fetches again, from the memory cache.
      return;
    }
    CloseableReference<CloseableImage> reference = source.getResult();
    if (reference == null) {
      if (listener != null) {
        listener.onFailure(id, source.getFailureCause());
      }
      return;
    }
    CloseableImage image = reference.get();
    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
    imageSet = true;
    if (hierarchy != null) {
      hierarchy.setImage(new BitmapDrawable(hierarchy.getResources(), bitmap));
    }
    if (listener != null) {
      listener.onFinalImageSet(id, image, null);
    }
    reference.close();
  }

  @Override
  public void onDetach() {
    attached = false;
  }
}
