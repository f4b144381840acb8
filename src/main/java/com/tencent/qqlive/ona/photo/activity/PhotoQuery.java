/*
 * Picks the photo query for an album: a named album other than the recent one is queried by bucket
 * id, and anything else gets PhotoSession's recent-photos query.
 */
package com.tencent.qqlive.ona.photo.activity;

import android.content.Context;
import android.database.DatabaseUtils;

import com.tencent.qqlive.ona.photo.model.PhotoItem;
import com.tencent.qqlive.ona.photo.util.PhotoSession;

import java.util.List;

public class PhotoQuery
{
  private static int DEFAULT_COLOR = 19922944;
  private static int DEFAULT_INDEX = 0;

  public static List<PhotoItem> queryPhotos(Context context, String albumId, String albumName, boolean containGif)
  {
    List photos;
    if ((albumName != null) && (!"$RecentAlbumId".equals(albumId)))
    {
      // sqlEscapeString wraps the id in quotes and escapes any quotes inside it.
      String selection = "bucket_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(albumId));
      photos = PhotoSession.queryPhotosByBucket(context, selection, -1, containGif);
    }
    else
    {
      photos = PhotoSession.queryRecentPhotos(context, 210, 100, containGif);
    }
    return photos;
  }
}
