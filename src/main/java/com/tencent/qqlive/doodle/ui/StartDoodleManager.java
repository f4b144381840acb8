/*
 * Starts the doodle editor for one picture and forwards its outcome to the caller's
 * DoodleResultCallback. start stores the callback and launches MasterDoodleActivity with the path,
 * index and first action as extras. The editor later calls save, cancel or fail, each of which
 * notifies the callback if one is held and then drops it.
 */
package com.tencent.qqlive.doodle.ui;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import com.tencent.qqlive.ona.circle.util.DoodleInfoCache;

public class StartDoodleManager
{
  /**
   * Only one callback is held. Starting a second editor before the first ends replaces it, so the
   * first editor's result then goes to the second caller.
   */
  private static DoodleResultCallback callback;

  public static void start(Activity from, String imageUrl, int picIndex, int firstAction, DoodleResultCallback cb)
  {
    callback = cb;
    // Builds a fresh intent, so only the extras set here reach the editor.
    Intent intent = new Intent(from, MasterDoodleActivity.class);
    intent.putExtra("DOODLE_PICTURE_PATH", imageUrl);
    intent.putExtra("DOODLE_PICTURE_PATH_INDEX", picIndex);
    intent.putExtra("DOODLE_FIRST_ACTION", firstAction);
    from.startActivity(intent);
    // Opens the editor without a transition animation.
    from.overridePendingTransition(0, 0);
  }

  /**
   * The info is cached under the saved path only when a callback was waiting.
   */
  static void save(String path, int picIndex, ReportInfo info)
  {
    if (callback != null)
    {
      callback.onSaved(path, picIndex, info);
      
      DoodleInfoCache.getInstance().saveDoodleInfo(path, info);
    }
    // Cleared after any result, so a later result for the same session reaches no one.
    callback = null;
  }

  static void cancel(int pictureIndex)
  {
    if (callback != null)
      callback.onCancelled(pictureIndex);
    callback = null;
  }

  static void fail(int error)
  {
    if (callback != null)
      callback.onError(error);
    callback = null;
  }

  public static class ReportInfo
    implements Serializable
  {
    private static final long serialVersionUID = 1L;
    public String imageUrl;
    public String waterMarkUrl;
    public String writeContent;
    public boolean hasTextLayer;
    public boolean hasFaceLayer;
    public boolean hasPaintLayer;

    @Override
    public String toString()
    {
      // Renders every field, each in brackets after its label.
      StringBuilder sb = new StringBuilder();
      sb.append("imageURL[").append(imageUrl).append("], ");
      sb.append("waterMarkURL[").append(waterMarkUrl).append("], ");
      sb.append("writeContent[").append(writeContent).append("], ");
      sb.append("hasTextLayer[").append(hasTextLayer).append("], ");
      sb.append("hasFaceLayer[").append(hasFaceLayer).append("], ");
      sb.append("hasPaintLayer[").append(hasPaintLayer).append("]");
      return sb.toString();
    }
  }
}
