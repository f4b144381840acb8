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

  /**
   * Recent photos are queried when there is no album name or the id is the recent-album id.
   * Otherwise the id is SQL-escaped into a bucket filter.
   */
  public static List<PhotoItem> queryPhotos(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
  {
    List localList;
    if ((paramString2 != null) && (!"$RecentAlbumId".equals(paramString1)))
    {
      String str = "bucket_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(paramString1));
      localList = PhotoSession.queryPhotosByBucket(paramContext, str, -1, paramBoolean);
    }
    else
    {
      localList = PhotoSession.queryRecentPhotos(paramContext, 210, 100, paramBoolean);
    }
    return localList;
  }
}
