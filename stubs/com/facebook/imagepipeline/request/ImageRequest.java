/*
 * Stands in for Fresco's com.facebook.imagepipeline.request.ImageRequest: what to load (a file:,
 * content: or http(s): URI) and the size to decode it at.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
  private final Uri sourceUri;
  private final ResizeOptions resizeOptions;

  ImageRequest(Uri sourceUri, ResizeOptions resizeOptions) {
    this.sourceUri = sourceUri;
    this.resizeOptions = resizeOptions;
  }

  public static ImageRequest fromUri(String uriString) {
    return uriString == null || uriString.length() == 0 ? null
        : ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriString)).build();
  }

  public Uri getSourceUri() {
    return sourceUri;
  }

  public ResizeOptions getResizeOptions() {
    return resizeOptions;
  }
}
