package com.tencent.qqlive.oem.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.localdb.ThumbnailDatabase;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.oem.model.VideoInfo;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ImageFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoHelper {

	/**
	 * Shared by every refreshThumbnailCache call, so only one pass fills the thumbnail cache at a
	 * time.
	 */
	private static Object cacheLock = new Object();


	/**
     * 使用系统MediaMetadataRetriever提取视频帧作为缩略图
     *
     * @param path 输入视频路径
     * @return 缩略图
     */
    private static Bitmap extractFrame(String path) throws IOException{
        // Any failure to open or decode is printed and yields null, which saveThumbnail takes as
        // the cue to try the reflective fallback; the retriever is released in finally either way.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            media.setDataSource(path);
            // With no time argument the retriever picks a representative frame itself.
            frame = media.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return frame;
    }

    /**
     * 通过OPPO手机的OppoMediaMetadataRetriever提取缩略图
     *
     * @param path 输入视频路径
     * @return 缩略图
     */
    public static Bitmap extractFrameViaOppo(String path) {
    	Bitmap bitmap = null;
    	try {
    		// Loaded by name through reflection, so on devices without this class the
    		// ClassNotFoundException is caught and the method returns null.
    		Class<?> t = Class.forName("com.oppo.media.OppoMediaMetadataRetriever");
    		Object tt = t.newInstance();
    		Method m = t.getMethod("setDataSource", String.class);
    		m.invoke(tt, path);
    		m = t.getMethod("getFrameAtTime");
    		bitmap = (Bitmap) m.invoke(tt);

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return bitmap;
    }

    public static String saveThumbnail(String path) {
        Bitmap bitmap = null;
        String thumbnail = null;
        try {
            // The platform retriever goes first; the reflective one runs only when it produced no
            // frame.
            bitmap = extractFrame(path);

            if (bitmap == null) {
                bitmap = extractFrameViaOppo(path);
            }

            if (bitmap != null) {
                String thumbnailPath = ImageFileUtils.createLocalVideoImagePath();
                // Saved at quality 100 after halving; the path is returned only if the write
                // reports success, otherwise the result stays null.
                if (ImageFileUtils.saveBitmapToFile(scaleBitmap(bitmap), thumbnailPath, 100)) {
                    thumbnail = thumbnailPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbnail;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix mx = new Matrix();
        // Halves both sides, so a 1280x720 frame becomes 640x360; the last argument turns on
        // filtering while scaling.
        mx.postScale(0.5f, 0.5f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mx, true);
    }

    /**
     * 构造跳转至播放页面的Uri
     *
     * @param videoPath 本地视频路径
     */
    public static String buildPlayUri(String videoPath) {
        String playUri = null;
        try {
            playUri = "tvoem://v.qq.com/OemPlayerActivity?video_path=" + Uri.encode(Uri.parse(videoPath).getPath());
        } catch (Exception e) {
            playUri = null;
        }
        return playUri;
    }

    /**
     * 将content://形式的视频地址转换为跳转至播放页面的Uri
     */
    public static String resolveContentUri(Context context, String videoPath) {
        String mmsUri = "";
        String scheme = "content://";
        // Every early exit and every failure below returns an empty string, never null, so callers
        // can test the result with isEmpty.
        if (context == null || TextUtils.isEmpty(videoPath) || !videoPath.startsWith(scheme)) {
            return mmsUri;
        }
        String dataPath = "";
        Cursor mmsCursor = null;
        try {
            long id = ContentUris.parseId(Uri.parse(videoPath));
            if (id == -1l) {
                return dataPath;
            }
            ContentResolver cr = context.getContentResolver();
            // Addresses under the mms part table are looked up there; any other content address is
            // treated as a media-store video and looked up by the same id.
            if (videoPath.startsWith("content://mms/part/")) {//MMS
                mmsCursor = cr.query(Uri.parse("content://mms/part/"), new String[] {"_id", "_data"}, "_id=?", new String[] {
                    id + ""
                }, null);
            } else {//Normal Video Files Case
                mmsCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
                    "_display_name", "_data"
                }, "_id=?", new String[] {
                    id + ""
                }, null);
            }
            if (mmsCursor.moveToFirst()) {
                // _data holds the file path on storage; unlike buildPlayUri, the whole string is
                // encoded without parsing it as a Uri first.
                dataPath = mmsCursor.getString(mmsCursor.getColumnIndex("_data"));
                if (!TextUtils.isEmpty(dataPath)) {
                    return "tvoem://v.qq.com/OemPlayerActivity?video_path=" + Uri.encode(dataPath);
                }
            }
        } catch (Throwable e) {
            AppLog.logException("TAG", e);
        } finally {
            if (mmsCursor != null) {
                mmsCursor.close();
            }
        }
        return "";
    }

    /**
     * Builds one VideoInfo per media-store video row; a null or empty cursor yields an empty list.
     */
    public static List<VideoInfo> listLocalVideos(Context context) {
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        String[] MEDIA_FILES_THUMBNAIL_COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] MEDIA_FILES_COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};
        // get source cursor
        Cursor cursor = ((Activity) context).managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_FILES_COLUMNS, null, null, null);

        // The context must be an Activity for the managedQuery cast, and that managed cursor is
        // left open here because the activity manages its lifecycle.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoInfo info = new VideoInfo();
                int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                info.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

                // Only reads the thumbnail cache; nothing is generated here, so the path is
                // whatever refreshThumbnailCache last stored.
                info.setThumbnailPath(ThumbnailDatabase.getInstance().getThumbnailPath(ThumbnailDatabase.videoType, info.getVideoId()));
                info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                info.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                info.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                // File.length returns 0 for a missing file, so a row whose file is gone shows size
                // 0.
                long size = 0l;
                if (!TextUtils.isEmpty(info.getFilePath())) {
                    File file = new File(info.getFilePath());
                    if (null != file) {
                        size = file.length();
                    }
                }
                info.setSize(size);
                videoList.add(info);
            } while (cursor.moveToNext());
        }
        return videoList;
    }

    /**
     * Deletes the given local videos from external storage, the media store and the play history.
     */
	public static void deleteVideos(Context context, ArrayList<VideoInfo> deleteList) {
        // Each entry is skipped unless it has a path naming an existing file, so entries already
        // gone from disk leave their media-store row and history untouched.
        if (CollectionUtils.isEmpty(deleteList)) {
            return;
        }
        ItemInfo iteminfo = new ItemInfo();

        for (VideoInfo videoInfo : deleteList) {
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getFilePath())) {
                continue;
            }
            String filePath = videoInfo.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            File fileItem = new File(filePath);
            if(null == fileItem || !fileItem.exists()){
                continue;
            }
           // Order per video: the file, then its media-store row matched by _ID, then the
           // play-history entry, which is matched by the file path carried in the reused
           // ItemInfo's subtitle.
           fileItem.delete();
           context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + "=" + videoInfo.getVideoId(), null);
           iteminfo.setSubtitle(filePath);
           PlayHistoryDatabase.getInstance().deleteHistory(iteminfo);
        }
	}

	/**
	 * Brings the thumbnail cache up to date for every media-store video: ids with no cached path,
	 * or whose cached file is gone, get a freshly extracted frame, and ids whose file still exists
	 * are left alone.
	 */
	public static void refreshThumbnailCache(Context context) {
        String[] MEDIA_FILES_THUMBNAIL_COLUMNS = {MediaStore.MediaColumns.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] MEDIA_FILES_COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME};

        // Holds cacheLock for the whole pass, so two concurrent refreshes do not extract the same
        // frames twice.
        synchronized (cacheLock) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_FILES_COLUMNS, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        String cacheThumbnailPath = ThumbnailDatabase.getInstance().getThumbnailPath(ThumbnailDatabase.videoType,
                                videoId);

                        // A new path is recorded only when extraction and saving succeeded, so a
                        // failing video is retried on the next pass.
                        if (cacheThumbnailPath == null) {
                            String thumbnailPath = null;
                            if ((null == thumbnailPath)) {
                                thumbnailPath = saveThumbnail(videoPath);
                            } else {
                                File thumbnail = new File(thumbnailPath);
                                if (!thumbnail.exists()) {
                                    thumbnailPath = saveThumbnail(videoPath);
                                }
                            }
                            if (thumbnailPath != null) {
                                ThumbnailDatabase.getInstance().saveThumbnail(ThumbnailDatabase.videoType, videoId, thumbnailPath);
                            }

                        } else {
                            // Cached entry whose file was deleted from disk: regenerate it and
                            // overwrite the stored path.
                            File thumbnail = new File(cacheThumbnailPath);
                            if (!thumbnail.exists()) {
                                String thumbnailPath = saveThumbnail(videoPath);
                                if (thumbnailPath != null) {
                                    ThumbnailDatabase.getInstance().saveThumbnail(ThumbnailDatabase.videoType, videoId, thumbnailPath);
                                }
                            }
                        }
                    } while ((cursor != null) && cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                // Exceptions are swallowed above, but the cursor is still closed here.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
	}
}
