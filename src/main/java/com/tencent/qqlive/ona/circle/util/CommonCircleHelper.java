/*
 * Shared static helpers for the circle feature: list lookups and removals for screenshots and
 * short-video URLs, image sizing and downscaling, text ellipsizing with a StaticLayout, a
 * multipart image upload, and publishing a post. postSingleImage chains several of them:
 * decodeSampledBitmap (which uses createBitmapSafely) shrinks large local files,
 * openPostConnection opens the request, generateUuid names the file part, and readStreamToString
 * reads the JSON reply. sendWriteCircleMsgImpl uploads each selected picture, passing each
 * upload's returned JSON string into the next upload, and then publishes. The last-enter and
 * last-write times are stored in app SharedPreferences and read back by shouldShowWriteFeedTips.
 */
package com.tencent.qqlive.ona.circle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.adapter.LabelCount;
import com.tencent.qqlive.ona.circle.index.ContactItem;
import com.tencent.qqlive.ona.circle.model.UploadSingleImageModel;
import com.tencent.qqlive.ona.circle.model.WriteCircleMsgModel;
import com.tencent.qqlive.ona.manager.PendingTask;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.photo.util.PhotoUtils;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.RelationUserInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ImageFileUtils;
import com.tencent.tvoem.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonCircleHelper {
	/**
	 * Formats the upload_time form field in postSingleImage; it is one instance shared by every
	 * call.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Starts at 1 and grows on each generateId call, so two calls within the same second give
	 * different values.
	 */
	private static final AtomicInteger counter = new AtomicInteger(1);
	/**
	 * Together with lineSpacingExtra, these are the line-spacing arguments createStaticLayout
	 * passes to every StaticLayout it builds, so they affect how many lines ellipsizeToLines
	 * measures.
	 */
	private static float lineSpacingMultiplier = 1.0f;
	private static float lineSpacingExtra = 4f;

	/**
	 * Adds the counter to the current Unix time in seconds and shifts the long sum left by 32
	 * bits. For example, 1000 seconds with counter 1 gives 1001 << 32 = 4299262263296.
	 */
	public static String generateId() {
		return String.valueOf((System.currentTimeMillis() / 1000 + counter
				.getAndIncrement()) << 32);
	}

	/**
	 * A null list element matches only a null target. Otherwise both objects must be
	 * SingleScreenShotInfo with the same play time and equal URLs; other element types never
	 * match.
	 */
	public static boolean containsScreenShot(List<Serializable> list, Serializable singleScreenShotInfo) {
		if(null == list || list.isEmpty()) {
			return false;
		}
		for (Serializable s : list) {
			if(null == s) {
				if(null == singleScreenShotInfo) {
					return true;
				}
				continue;
			}
			if(null == singleScreenShotInfo) {
				continue;
			}
			if(
					(singleScreenShotInfo instanceof SingleScreenShotInfo) &&
							(s instanceof SingleScreenShotInfo) &&
							(((SingleScreenShotInfo) s).getPlayTime() == ((SingleScreenShotInfo) singleScreenShotInfo).getPlayTime()) &&
							(((SingleScreenShotInfo) s).getUrl().equals((((SingleScreenShotInfo) singleScreenShotInfo).getUrl())))
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same matching rules as containsScreenShot: nulls match each other, and other elements match
	 * only if they are CircleShortVideoUrl with equal playUrl and vid.
	 */
	public static boolean containsVideoUrl(List<Serializable> list, CircleShortVideoUrl videoUrl) {
		if(null == list || list.isEmpty()) {
			return false;
		}
		for (Serializable s : list) {
			if(null == s) {
				if(null == videoUrl) {
					return true;
				}
				continue;
			}
			if(null == videoUrl) {
				continue;
			}
			if(
					(s instanceof CircleShortVideoUrl) &&
							(((CircleShortVideoUrl) s).playUrl.equals(videoUrl.playUrl)) &&
							(((CircleShortVideoUrl) s).vid.equals(videoUrl.vid))
					) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps only the CircleShortVideoUrl entries, in order. A null or empty input gives a new
	 * empty list, never null.
	 */
	public static ArrayList<CircleShortVideoUrl> filterVideoUrls(List<Serializable> list) {
		ArrayList<CircleShortVideoUrl> retList = new ArrayList<CircleShortVideoUrl>();
		if(CommonUtils.isEmpty(list)) {
			return retList;
		}
		for (Serializable s : list) {
			if (s instanceof CircleShortVideoUrl) {
				retList.add((CircleShortVideoUrl)s);
			}
		}
		return retList;
	}

	/**
	 * Removes only the first element whose play time and URL equal the target's, and reports
	 * whether anything was removed. The target must be non-null, because its getters are called
	 * for every non-null element.
	 */
	public static boolean removeScreenShot(List<SingleScreenShotInfo> list, SingleScreenShotInfo singleScreenShotInfo) {
		if(null == list || list.isEmpty()) {
			return false;
		}
		for (int i = 0; i < list.size(); ++i) {
			SingleScreenShotInfo s = list.get(i);

			if(null == s) {
				continue;
			}
			if((s.getPlayTime() == singleScreenShotInfo.getPlayTime()) && (s.getUrl().equals(singleScreenShotInfo.getUrl()))
			) {
				// i always lies within the list here, since the loop bounds it, so the remove
				// branch is the one taken.
				if((i > -1) && (i < list.size())) {
					list.remove(i);
				}
				else {
					AppLog.error("CommonCircleHelper", "invalid i : " + i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Null entries and non-video entries fail the instanceof check and are skipped. Only the first
	 * element with equal vid and playUrl is removed. videoUrl must be non-null.
	 */
	public static boolean removeVideoUrl(List<Serializable> list, CircleShortVideoUrl videoUrl) {
		if(null == list || list.isEmpty()) {
			return false;
		}
		for (int i = 0; i < list.size(); ++i) {
			Serializable s = list.get(i);

			if(!(s instanceof CircleShortVideoUrl)) {
				continue;
			}

			CircleShortVideoUrl cv = ((CircleShortVideoUrl)s);
			if((cv != null) && cv.vid.equals(videoUrl.vid) && (cv.playUrl.equals(videoUrl.playUrl))) {
				if((i > -1) && (i < list.size())) {
					list.remove(i);
				}
				else {
					AppLog.error("CommonCircleHelper", "invalid i : " + i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Same matching as removeVideoUrl, but for a list already typed as CircleShortVideoUrl; null
	 * entries are skipped by the cv != null check.
	 */
	public static boolean removeVideoUrlItem(List<CircleShortVideoUrl> list, CircleShortVideoUrl videoUrl) {
		if(null == list || list.isEmpty()) {
			return false;
		}
		for (int i = 0; i < list.size(); ++i) {
			CircleShortVideoUrl cv = list.get(i);

			if((cv != null) && cv.vid.equals(videoUrl.vid) && (cv.playUrl.equals(videoUrl.playUrl))) {
				if((i > -1) && (i < list.size())) {
					list.remove(i);
				}
				else {
					AppLog.error("CommonCircleHelper", "invalid i : " + i);
				}
				return true;
			}
		}
		return false;
	}

    /**
     * Builds a what=1008 message whose obj is a LabelCount. Its count field carries a colour, not
     * a number: orange with the total in brackets when there are pictures, grey otherwise. For
     * example, 3 pictures gives the "complete" string followed by "(3)".
     */
    public static Message createCompleteMessage(Handler handler, int picNumTotal, Context context) {
        Message msg = handler.obtainMessage();
        msg.what = 1008;
        LabelCount tmpLabelCount = new LabelCount();
        if (picNumTotal > 0) {
            tmpLabelCount.label = context.getResources().getString(R.string.complete) + "(" + picNumTotal + ")";
            tmpLabelCount.count = context.getResources().getColor(R.color.orange);
        } else {
            tmpLabelCount.label = context.getResources().getString(R.string.complete);
            tmpLabelCount.count = context.getResources().getColor(R.color.grey);
        }
        msg.obj = tmpLabelCount;
        return msg;
    }

    /**
     * Returns the first non-null element whose URL equals url. It returns null for an empty url, a
     * null list or no match.
     */
    public static SingleScreenShotInfo findScreenShotByUrl(List<SingleScreenShotInfo> list, final String url) {
        if(TextUtils.isEmpty(url) || list == null) {
            return null;
        }

        SingleScreenShotInfo result;
        SingleScreenShotInfo tmp = null;
        for(SingleScreenShotInfo s : list) {
            result = s != null ? (url.equals(s.getUrl()) ? s : null) : null;
            if(result != null) {
                tmp = result;
                break;
            }
        }

        return tmp;
    }

    /**
     * Splits the usable screen width across one column per id and returns width in hits and height
     * in misses, as applyImageSize expects.
     */
    public static Counts computeImageSize(  final Context context,
                                            final View container, final int[] imageViewId
    ) {
        int screenWidth;
        int realWidth;
        int realHeight;
        int padVal = 0;
        int ColNum;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int orientation = context.getResources().getConfiguration().orientation;
        // The width comes from the application context, using screen width in portrait and screen
        // height otherwise. The displayMetrics value read above is overwritten.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = AppUtils.getScreenWidth(QQLiveApplication.appContext);
        } else {
            screenWidth = AppUtils.getScreenHeight(QQLiveApplication.appContext);
        }

        ColNum = imageViewId.length;
        View imageView = null;
        View subroot;
        // Each id must resolve to a view inside container that has a parent, because the paddings
        // of every parent are summed.
        for (int i = 0; i < imageViewId.length; i++) {
            imageView = container.findViewById(imageViewId[i]);
            subroot = (View) imageView.getParent();
            padVal += subroot.getPaddingLeft();
            padVal += subroot.getPaddingRight();
        }

        Counts c = new Counts();
        // Example: a 1080 px screen and two columns whose parents each have 10 px left and right
        // padding gives pad 40. The width is then (1080-40)/2 = 520, and the height is 520*272/480
        // = 294 in integer math.
        realWidth = (screenWidth - padVal) / ColNum;

        /** 图片的比例固定 */
        realHeight = realWidth * 272 / 480;
        c.hits = realWidth;
        c.misses = realHeight;
        return c;
    }

    /**
     * Writes the pair from computeImageSize into the existing layout params and crops to fill, so
     * the view must already have layout params.
     */
    public static void applyImageSize(ImageView imageView, Counts c) {
        ViewGroup.LayoutParams ps = imageView.getLayoutParams();
        ps.width = c.hits;
        ps.height = c.misses;
        imageView.setLayoutParams(ps);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

	/**
	 * Whitespace-only text counts as blank.
	 */
	public static boolean isNonBlank(String text) {
		return text != null && !"".equals(text.trim());
	}

    public static String ellipsizeToLines(TextView view, int maxLines, int maxSize, String str) {
        if (maxLines < 1 || TextUtils.isEmpty(str)) {
            return str;
        }

        Layout staticLayout = createStaticLayout(maxSize, str, view);
        int lineCount = staticLayout.getLineCount();
        int maxLineCount = maxLines;
        if (lineCount <= maxLineCount) {
            return str;
        }
        String subStr = str.substring(0, staticLayout.getLineEnd(maxLineCount - 1));
        if (!str.equals(subStr)) {
            while (true) {
                // When every character has been dropped, the loop stops and the result is just
                // "...".
                if (TextUtils.isEmpty(subStr)) {
                    break;
                }
                if (subStr.length() > 0) {
                    if (createStaticLayout(maxSize, subStr + "...", view).getLineCount() <= maxLineCount) {
                        break;
                    } else {
                        subStr = subStr.substring(0, subStr.length() - 1);
                    }
                } else {
                    break;
                }

            }
            str = subStr + "...";
        } else {
            str = subStr;
        }

        return str;
    }

    /**
     * Builds the layout with the view's own paint and includepad false, so the line count depends
     * on the TextView's current text size and typeface.
     */
    public static Layout createStaticLayout(int textw, String string, TextView view) {
        return new StaticLayout(string, view.getPaint(), textw, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);
    }

    /**
     * Takes the top-left width by height region of source, transforms it by m with filtering, and
     * retries once after requesting garbage collection if memory runs out. A second
     * OutOfMemoryError returns null instead of throwing.
     */
    public static Bitmap createBitmapSafely(Bitmap source, int width, int height, Matrix m) {

        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            try {
                b = Bitmap.createBitmap(source, 0, 0, width, height, m, true);
            } catch (OutOfMemoryError ee) {
                b = null;
            }
        }
        return b;
    }

	  /**
	   * Prepares a POST connection with 10 s timeouts, which postSingleImage overrides before
	   * sending. Any failure in URL parsing or setup is logged and returns null.
	   */
	  private static HttpURLConnection openPostConnection(String urlStr) {
	        HttpURLConnection conn = null;
	        try 
	        {
	            URL url = new URL(urlStr);
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setDoInput(true);
	            conn.setDoOutput(true);
	            conn.setUseCaches(false);
	            conn.setRequestMethod("POST");
	            conn.setRequestProperty("Connection", "Keep-Alive");
	            conn.setRequestProperty("Charset", "UTF-8");
	            conn.setReadTimeout(10 * 1000);
	            conn.setConnectTimeout(10* 1000);
	        }
	        catch (Exception e) 
	        {
	            AppLog.error(TAG_USERDS, "getHttpURLConnection:" + e.toString());
	            return null;
	        }
	        return conn;
	    }
	    
	    private static String TAG_USERDS = "CommonCircleHelper";
	    /**
	     * Draws each digit from the 16 uppercase hex characters, using a fresh Random on every
	     * call.
	     */
	    private static String randomHex(int digits) {
	        String HEX = "0123456789ABCDEF";
	        StringBuilder uuid = new StringBuilder();
	        int hexLen = HEX.length();
	        Random rnd = new Random();
	        for (int i = 0; i < digits; i++) {
	            uuid.append(HEX.charAt(rnd.nextInt(hexLen)));
	        }
	        return uuid.toString();
	    }
	    /**
	     * Joins random hex groups of 8, 4, 4, 4 and 12 characters with hyphens, giving a
	     * 36-character string used as the upload file name.
	     */
	    public static String generateUuid() {
	        int[] nodes = {8, 4, 4, 4, 12};
	        StringBuilder uuid = new StringBuilder();
	        for (int i = 0; i < nodes.length; i++) {
	            uuid.append(randomHex(nodes[i]));
	            if (i < nodes.length - 1) {
	                uuid.append("-");
	            }
	        }
	 
	        return uuid.toString();
	    }
	    /**
	     * Line terminators are dropped, so multi-line replies are joined with nothing between
	     * them. On an IOException it returns whatever was read before the failure, and the reader
	     * is closed in every case.
	     */
	    private static String readStreamToString(InputStream is) {
	        BufferedReader in = new BufferedReader(new InputStreamReader(is));
	        StringBuilder jsonStringBuilder = new StringBuilder();
	        String line;
	        try
	        {
	            while ((line = in.readLine()) != null)
	            {
	                jsonStringBuilder.append(line);
	            }
	        }
	        catch (IOException e)
	        {
	            AppLog.error(TAG_USERDS, "InputStream2String:" + e.toString());
	        }
	        finally
	        {
	            try
	            {
	                in.close();
	            }
	            catch (IOException e)
	            {
	            }
	        }
	        return jsonStringBuilder.toString();
	    }
	/**
	 * The first decode reads only the bounds. The sample size is the longer side divided by 1024,
	 * truncated, with a minimum of 1. For example, 3000x2000 gives 2, so the decoded bitmap is
	 * about 1500x1000 in RGB_565.
	 */
	private static Bitmap decodeSampledBitmap(String path) {
		final int size = 1024;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Ties pick outWidth; either side works then, since they are equal.
		float max = options.outHeight > options.outWidth ? options.outHeight
				: options.outWidth;

		int scale = (int) (max / (float) size);
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale > 0 ? scale : 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) { // 若是oom,则手动回收
			AppLog.error("CommonCircleHelper", "1. oom happened : " + e);
			bm = null;
			System.gc();
			return null;
		}

		// After the real decode, outWidth and outHeight hold the sampled size, so this check and
		// the scale below use those dimensions. For 1500x1000, the longer side becomes 1024 and
		// the other 1024*1000/1500 = 682, giving scale factors 1024/1500 and 682/1000.
		if ((options.outHeight > size) || (options.outWidth > size)) {
			int resizeWidth = 0;
			int resizeHeight = 0;

			// 以最高1024的一边算出缩放
			if (options.outHeight > options.outWidth) {
				resizeHeight = size;
				resizeWidth = size * options.outWidth / options.outHeight;
			} else {
				resizeHeight = size * options.outHeight / options.outWidth;
				resizeWidth = size;
			}

			float x = (float) resizeWidth / options.outWidth;
			float y = (float) resizeHeight / options.outHeight;

			Matrix matrix = new Matrix();
			matrix.postScale(x, y);

			// createBitmapSafely can return null here, in which case the caller falls back to the
			// original path.
			bm = CommonCircleHelper.createBitmapSafely(bm, options.outWidth, options.outHeight, matrix);
		}

		return bm;
	}

	/**
	 * @param path : 图片路径
	 * @param hasDoodle : 是否编辑过，给后台打者替换用的flag
	 * @return [0] : addr ; [1] : addr2
	 * @throws Exception : 有出错都会抛异常，需要外面做处理
	 */
	public static String[] postSingleImage(String path, boolean hasDoodle)
			throws Exception {
		// TAG is a static field declared further down; static initialisation has finished before
		// any method runs, so it is already set.
		AppLog.info(TAG, "start postSingleImage, hasDoodle : " + hasDoodle + ", path : " + path);
		
	    String imgURL = null;
	    String imgURL2 = null;
	    String errBuf = null;
	    int errCode = 0;
	        
	    String serverUrl = "http://pics.example/picStoreSrv/picUpload";
	    String NEWLINE = "\r\n";
	    String PREFIX = "--";
	    String BOUNDARY = "-----------------------------7db1929b0bac";
	        
	    DataOutputStream ds = null;
	    int retryCount = 2;
	    
	    // realPath starts as the given path and changes only when a large local file is re-saved
	    // in compressed form.
	    String realPath = path;
	    File file = null;
	    
	    boolean bTmp = true;
	    // A path beginning with "http" is treated as remote. It is sent as a URL field with no
	    // file part, and skips the existence check and compression.
	    if(path != null && (path.indexOf("http") == 0)) {
			bTmp = false;
		}
	    
	    /** 只对本地文件做压缩处理 */
	    if(bTmp) {
			if (!new File(path).exists()) {
				throw new Exception("file not found");	
			}
			
			/** 如果大于200k的图片，需要压缩一下 */
			long sizeFile = PhotoUtils.getFileSize(path);
			// The threshold is 200*1024 = 204800 bytes. Smaller local files are uploaded as they
			// are.
			if(sizeFile > 200*1024) {
				AppLog.info(TAG, "this is a big image, need copress : " + sizeFile);
				Context context = QQLiveApplication.getAppContext();
				Bitmap b = null;
				
				b = decodeSampledBitmap(path);
				
				if (b != null) {
					// The compressed bitmap is written to the path PhotoUtils.getLocalPath gives
					// for the original, passing 70 to saveBitmapToFile. The upload then reads that
					// file.
					realPath = PhotoUtils.getLocalPath(context, path);
					
					AppLog.info(TAG, "111. after compress, size : "+PhotoUtils.getFileSize(realPath));
					ImageFileUtils.saveBitmapToFile(b, realPath, 70);
				} else {
					realPath = path;
					AppLog.error(TAG, "can not get bitmat : "+path);
				}
				
				AppLog.info(TAG, "after compress, size : "+PhotoUtils.getFileSize(realPath));
			}
		
		    // file is assigned only for local paths; it stays null for remote ones, which the
		    // upload loop never reads.
		    file = new File(realPath);
		    if(!file.exists()){
		    	throw new Exception("connection error");
		    }
	    }
	
		AppLog.info(TAG, "real upload file path : " + realPath);
		
	    List<String[]> params = new ArrayList<String[]>();
	    // Fields common to both modes are listed first. Each entry is a name and value pair that
	    // becomes one multipart form part below.
	    String[] param = {"openid", LoginManager.getInstance().getVuserId()};
	    params.add(param);
	    param = new String[] {"platform", "8"};
	    params.add(param);
	    param = new String[] {"version", "20500"};
	    params.add(param);
	    param = new String[] {"upload_time", dateFormat.format(new Date())};
	    params.add(param);
	    
	    if(bTmp) {
	    	param = new String[] {"pic_num", "1"};
	    	params.add(param);
	    	
	    	if(hasDoodle) {
	    		 AppLog.info(TAG, "this is a doodle picture, need water flag : " + path);
	    		 
	    		 param = new String[] {"watermark_flag", "1"};
	    		 params.add(param);
	    		 
	    		 String uname = LoginManager.getInstance().getAccountName();
	    		 if(!TextUtils.isEmpty(uname)) {
	    			 param = new String[] {"username", uname};
	    			 params.add(param);
	    		 }
	    	}
	    }
	    else {
	    	param = new String[] {"origi_url", "1"};
	    	params.add(param);
	    	
	    	// 转义引号和反斜杠，避免破坏JSON结构
	    	String escapedPath = realPath.replace("\\", "\\\\").replace("\"", "\\\"");
	    	// Backslashes are doubled before quotes are escaped. Doing it the other way round
	    	// would double the backslash added in front of each quote. For example, a"b becomes
	    	// a\"b inside the JSON value.
	    	param = new String[] {"url", "{\"origi_url\": [{\"url\":\"" + escapedPath + "\"}]}"};
	    	params.add(param);
	    }
	    
	    /** 在这里统一记录字符串，不需要在各个地方单独处理 */
	    StringBuilder extraRaw = new StringBuilder();
	    // Each part is --BOUNDARY, CRLF, a Content-Disposition line, a blank line, the value and a
	    // CRLF. The bytes are built once and resent on each attempt.
	    for(String[] sTmp : params) {
	    	extraRaw.append(PREFIX);
	    	extraRaw.append(BOUNDARY);
	    	extraRaw.append(NEWLINE);
	    	extraRaw.append("Content-Disposition: form-data; name=\""+sTmp[0]+"\"" + NEWLINE + NEWLINE);
	    	extraRaw.append(sTmp[1]);
	    	extraRaw.append(NEWLINE);
	    }
	    
	    byte[] extra = extraRaw.toString().getBytes();

	    // At most two attempts are made. A successful reply breaks out early, while a failure,
	    // including an exception caught below, moves on to the next attempt.
	    while(retryCount > 0) {
	    	// Reset so that only the last attempt's error code decides the outcome after the loop.
	    	errCode = 0;
	    	AppLog.info(TAG, "tryTimes : " + retryCount);
			retryCount --;
	        // do upload work
	        HttpURLConnection conn;
	        conn = openPostConnection(serverUrl);
	        if (conn == null) {
	        	// A connection that cannot be created ends the method at once with no further
	        	// attempt.
	        	throw new Exception("connection error");
	        }
	        
	        try {
	        	int sizeFile = 1024;
	            byte[] buff = new byte[sizeFile];
	    
	            // set timeout
	            int connectTimeout = 6000; // (毫秒)
	            int readTimeout = 15000; // (毫秒)
	            conn.setConnectTimeout(connectTimeout);
	            conn.setReadTimeout(readTimeout);
	            String boundary = BOUNDARY;
	            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
	            
	            // The form fields are written first. For local files a pic_data part follows, with
	            // a random file name and the file's raw bytes streamed in 1024-byte chunks.
	            ds = new DataOutputStream(conn.getOutputStream());
	            ds.write(extra);
	            if(bTmp) {
	                StringBuilder imageRaw = new StringBuilder();
	                imageRaw.append(PREFIX);
	                imageRaw.append(BOUNDARY);
	                imageRaw.append(NEWLINE);
	                
	                String rndString = CommonCircleHelper.generateUuid();
	                imageRaw.append("Content-Disposition: form-data; name=\"pic_data\"; filename=\"" + rndString + "\"" + NEWLINE);
	                imageRaw.append("Content-Type: image/jpeg" + NEWLINE + NEWLINE);
	                ds.write(imageRaw.toString().getBytes());

	                InputStream fis = new FileInputStream(file);
	                int count = 0;
	                try {
	                    while((count = fis.read(buff)) != -1) {
	                        ds.write(buff, 0, count);
	                    }
	                } finally {
	                    fis.close();
	                }
	            }
	
	            buff = ("\r\n-------------------------------7db1929b0bac--\r\n").getBytes();
	            ds.write(buff);
	
	            ds.flush();
	
	            // 100   Continue
	            // 200  ok
	            // 404  not found
	            int responseStr = conn.getResponseCode();
	            AppLog.info(TAG, "responseStr:" + responseStr);
	
	            // Only HTTP 200 reads the body. Any other status sets error code 999002.
	            if (responseStr == 200) {
	                InputStream ii = conn.getInputStream();
	                String retStr = readStreamToString(ii);
	                AppLog.info(TAG, "retStr : " + retStr);
	                if(!TextUtils.isEmpty(retStr)) {
	                    JSONObject root = new JSONObject(retStr);
	
	                    if (root.has("ret")) {
	                        // ret 0 counts as success only when addrlist has a first entry with
	                        // addr. getString("addr2") throws if that key is missing, which is
	                        // caught below and leads to a retry. A ret of 0 without an address
	                        // leaves errCode 0 and loops again.
	                        if (root.getInt("ret") == 0) {
	                            if (root.has("addrlist")) {
	                                JSONArray aList = root.getJSONArray("addrlist");
	                                if ((aList != null) && (aList.length() > 0)) {
	                                    JSONObject adr = aList.getJSONObject(0);
	                                    if (adr != null && adr.has("addr")) {
	                                        imgURL = adr.getString("addr");
	                                        imgURL2 = adr.getString("addr2");
	                                        break;
	                                    }
	                                }
	                            }
	                        }
	                        else if (root.has("errlist")) // 返回错误码。
	                        {
	                            // A nonzero ret takes errcode and errmsg from the first errlist
	                            // entry. If errcode is missing it becomes 0, which is later
	                            // treated like a success without a URL.
	                            JSONArray errlist = root.getJSONArray("errlist");
	
	                            if ((errlist != null) && (errlist.length() > 0)) {
	                                JSONObject errInfo = errlist.getJSONObject(0);
	                                if(errInfo != null) {
	                                    errCode = errInfo.has("errcode") ? errInfo.getInt("errcode") : 0;
	                                    errBuf = errInfo.has("errmsg") ? errInfo.getString("errmsg") : null;
	                                }
	                            } 
	                        }
	                        else {
	                        	// A nonzero ret without an errlist gets error code 999001.
	                        	errCode = 999001;
	                        }
	                    }
	                }
	            } else {
	            	errCode = 999002;
	            }
	        } catch (Exception e) {
	            // Exceptions do not change errCode, so after a failed final attempt, errCode stays
	            // 0 and the method ends with the invalid-URL exception.
	            AppLog.error(TAG, "post image error, error : " + e);
	        }  finally {
	    		// The stream and connection are released after each attempt, whether it succeeded
	    		// or not.
	    		if(ds != null) {
	    		    try {
	    				ds.close();
	    				ds = null;
	    			} catch (IOException e) {
	    			}
	    		}
	    		conn.disconnect();
	        }
	    }

		String[] urlList = { imgURL, imgURL2 };

	    // errCode 0 with a non-empty addr returns {addr, addr2}; errCode 0 without an address
	    // throws. Any other code throws the generic error.
	    if(errCode == 0) {
	    	if(!TextUtils.isEmpty(imgURL)) {
				AppLog.info(TAG, "end postSingleImage, imgURL : " + imgURL);
				return urlList;
	    	} else {
	    		AppLog.error(TAG, "invalid imgurl in success response");
	    		throw new Exception("invalid imgurl error");
	    	}
	    }

	    throw new Exception("post image error");
	}

	public static String addFilePrefix(String url) {
		// Input is returned as it is when empty, when it contains "file:" anywhere, or when it
		// starts with "http" after trimming. For example, "/data/a.jpg" becomes
		// "file:/data/a.jpg".
		return (TextUtils.isEmpty(url) || (url.trim().indexOf("file:") >= 0) || (url.trim().indexOf("http") == 0)) ? url : "file:" + url;
	}

	/**
	 * A doodle's cover URL holds the URL of the picture it was drawn on. The first picture with
	 * that URL keeps it as its cover, and its URL and thumbnail switch to the doodle's URL,
	 * changing the list elements in place.
	 */
	public static void applyDoodleToPictures(List<SingleScreenShotInfo> list, List<SingleScreenShotInfo> doodleList) {
		if(doodleList == null || doodleList.isEmpty() || list == null || list.isEmpty()) {
			return;
		}

		for(SingleScreenShotInfo doodle : doodleList) {
			if(doodle == null || TextUtils.isEmpty(doodle.getUrl()) || TextUtils.isEmpty(doodle.getCoverUrl())) {
				AppLog.error("CommonCircleHelper", "invalid doodlePicture : " + doodle);
				continue;
			}

			for(SingleScreenShotInfo currentPicture : list) {
				if(currentPicture == null || TextUtils.isEmpty(currentPicture.getUrl())) {
					AppLog.error("CommonCircleHelper", "invalid currentPicture : " + currentPicture);
					continue;
				}

				if(doodle.getCoverUrl().equals(currentPicture.getUrl())) {
					currentPicture.setCoverUrl(currentPicture.getUrl());
					currentPicture.setUrl(doodle.getUrl());
					currentPicture.setThumbUrl(doodle.getUrl());
					break;
				}
			}
		}
	}

	/**
	 * Order matters. Doodles are applied to both the selected and unselected shots and saved
	 * before the paths are uploaded, and then preview and cancel follow. onSave runs even when
	 * there are no doodles, and uploadImages may receive null if the Bundle has no path list.
	 */
	public static void setSelectedPhotos(final Bundle extra, ScreenShotListener l) {
		if(null == extra || l == null) {
			AppLog.error(TAG, "invalid param");
			return;
		}

		/** 用涂鸦后的图片替换原图 */
		{
			ArrayList<SingleScreenShotInfo> infos = extra.getParcelableArrayList("PhotoConst.PHOTO_REPLACE_PHOTOS");
			if (infos != null && !infos.isEmpty()) {
				PhotoNavigator.addScreenShots(infos);
				applyDoodleToPictures(l.getSelectedShots(), infos);
				applyDoodleToPictures(l.getUnselectedShots(), infos);

				// The replacement list is cleared after use, and since it comes straight from the
				// Bundle, the Bundle itself is affected.
				infos.clear();
			}

			l.onSave();
		}

		ArrayList<String> list = extra.getStringArrayList("PhotoConst.PHOTO_PATHS");
		AppLog.info(TAG, "1. setSelectPhotosAndReplaceDoodle, list : " + list);

		l.uploadImages(list);

		l.onPreview();

		l.onCancel();
	}

	/**
	 * Collects each shot's URL in order. The list and its elements must be non-null.
	 */
	public static ArrayList<String> getPictureUrls(List<SingleScreenShotInfo> selectShots) {
		ArrayList<String> list = new ArrayList<String>();

		for(SingleScreenShotInfo s : selectShots) {
			list.add(s.getUrl());
		}

		return list;
	}

	/**
	 * Like getPictureUrls but collects thumbnail URLs, which applyDoodleToPictures sets to the
	 * doodle URL.
	 */
	public static ArrayList<String> getPicturePaths(List<SingleScreenShotInfo> selectShots) {
		ArrayList<String> list = new ArrayList<String>();

		for(SingleScreenShotInfo s : selectShots) {
			list.add(s.getThumbUrl());
		}

		return list;
	}

	/**
	 * Decodes the task's uData bytes with the default charset and parses a JSON array. Missing
	 * data or a parse error gives null, or a new empty array when createIfNone is set.
	 */
	public static JSONArray parseJsonArray(PendingTask task, boolean createIfNone) {
		String json = null;
		if(null != task && null != task.uData) {
            json = new String(task.uData);
		}
		JSONArray tmpJson = null;

		boolean valid = TextUtils.isEmpty(json) ? false : true;
		if (valid) {
			try {
				tmpJson = new JSONArray(json);
			} catch (Exception e) {
				tmpJson = null;
				AppLog.info(TAG, "build jsonarray error : " + e);
			}

		}

		/** 创建一个 */
		if (tmpJson == null && createIfNone) {
			tmpJson = new JSONArray();
		}

		return tmpJson;
	}

	/**
	 * Both config values are in hours, with a default of 24, which is 86,400,000 ms. Tips show
	 * only when both the last timeline entry and the last post are older than their interval.
	 * Times never stored read as 0, so they always count as old.
	 */
	public static boolean shouldShowWriteFeedTips() {
		long currentTime = System.currentTimeMillis();
		boolean tips =
				(currentTime - getLastEnterTime()) > AppConfig.getConfig(
				"circle_write_feed_tips_timeline_interval",
				24
				) * 3600L * 1000;

		tips = tips && ((currentTime - getLastWriteFeedTime()) > AppConfig.getConfig(
					"circle_write_feed_tips_last_write_interval",
					24
		)* 3600L * 1000);

		return tips;
	}

    /**
     * Any preferences error is logged and the getter falls back to 0.
     */
    public static long getLastWriteFeedTime() {
        long time = 0;
        try {
            SharedPreferences pre = AppUtils.getAppSharedPreferences();
            time = pre.getLong(LAST_WRITE_FEED_TIME_TAG, 0);
        } catch (Exception e) {
            AppLog.info(TAG, e.toString());
        }
        return time;

    }

    public static void setLastWriteFeedTime(long time) {
        try {
            SharedPreferences pre = AppUtils.getAppSharedPreferences();
            // commit writes synchronously, and a failure is only logged.
            pre.edit().putLong(LAST_WRITE_FEED_TIME_TAG, time).commit();
        } catch (Exception e) {
            AppLog.info(TAG, e.toString());
        }
    }

    public static long getLastEnterTime() {
        long time = 0;
        try {
            SharedPreferences pre = AppUtils.getAppSharedPreferences();
            time = pre.getLong(CIRCLE_TIMELINE_LAST_ENTER_TIME_TAG, 0);
        } catch (Exception e) {
            AppLog.info(TAG, e.toString());
        }
        return time;
    }

    public static void setLastEnterTime(long time) {
        try {
            SharedPreferences pre = AppUtils.getAppSharedPreferences();
            pre.edit().putLong(CIRCLE_TIMELINE_LAST_ENTER_TIME_TAG, time).commit();
        } catch (Exception e) {
            AppLog.info(TAG, e.toString());
        }
    }

	/**
	 * Contacts without a RelationUserInfo or without its user are skipped. Each remaining one
	 * becomes a UserInfo with actor id, face image URL and actor name. A null list gives an empty
	 * result.
	 */
	public static ArrayList<UserInfo> toUserInfoList(ArrayList<ContactItem> ids) {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();

		if(null != ids && !ids.isEmpty()) {
			for (ContactItem contactItem : ids) {
				RelationUserInfo relationUserInfo = contactItem.userInfo;
				if (relationUserInfo == null || relationUserInfo.user == null) {
					continue;
				}
				ActorInfo actorInfo = relationUserInfo.user;
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(actorInfo.actorId);
				userInfo.setAvatarUrl(actorInfo.faceImageUrl);
				userInfo.setNickname(actorInfo.actorName);

				list.add(userInfo);
			}
		}

		return list;
	}

	/**
	 * Returns the recommended entry at position only when both lists exist, have equal sizes and
	 * position is in range; otherwise it returns null.
	 */
	public static String getMatchingItem(int position, List<String> dataList, List<String> recomList) {
		String retValue = null;

		if ((null == recomList) || (null == dataList) || (recomList.size() != dataList.size())) {
			retValue = null;
		} else {
			if((position < recomList.size()) && (position >= 0)) {
				retValue = recomList.get(position);
			}
		}
		return retValue;
	}

	/**
	 * Publishes with answer type 1.
	 */
	public static void sendWriteCircleMsg(WriteCircleMsgInfo msgInfo, ArrayList<UserInfo> blacklist, AutoFlag flag) {
		sendWriteCircleMsgImpl(msgInfo, 1, blacklist, flag);
	}

	/**
	 * Runs the uploads and the publish call one after the other on the calling thread. msgInfo
	 * must be non-null.
	 */
	public static void sendWriteCircleMsgImpl(WriteCircleMsgInfo msgInfo, int answerType, ArrayList<UserInfo> blacklist, AutoFlag flag) {
		List<SingleScreenShotInfo> selectedShots = msgInfo.friendsScreenShotList;

		/** 发起请求 */
		String json = null;

		if(null != selectedShots && !selectedShots.isEmpty()) {
			for (SingleScreenShotInfo s : selectedShots) {
				String imgUrl = s.getUrl();

				/** 判断是否有涂鸦 */
                if((!TextUtils.isEmpty(imgUrl))) {
					// A picture counts as doodled when DoodleInfoCache has an entry for its URL.
					// Each upload receives the JSON string returned by the previous one and its
					// result replaces it, so the final string is what gets published.
					boolean hasDoodle = DoodleInfoCache.getInstance().getDoodleInfo(imgUrl) != null;
					json = UploadSingleImageModel.getInstance().uploadImage(imgUrl, hasDoodle, json);
				}
			}
		}

		ArrayList<String> retList = null;
		// Null users are skipped. An absent or empty blacklist passes null rather than an empty
		// list to publish.
		if(null != blacklist && !blacklist.isEmpty()) {
		    AppLog.info("CommonShareActivity", "blacklist is valid : " + blacklist);
			retList = new ArrayList<String>();
			for (UserInfo userInfo : blacklist) {
				AppLog.info("CommonShareActivity", "add user : " + userInfo);
				if (userInfo == null) {
					continue;
				}
				retList.add(userInfo.getUserId());
			}
		}

        WriteCircleMsgModel.getInstance().publish(msgInfo, answerType, json,
				retList, flag);
	}

	/**
	 * Same as buildImageParamWithCrop with fade-in enabled.
	 */
	public static ImageOptions buildImageParam(View container, int[] imageViewId, int screenWidth, int rw, int rh) {
		return buildImageParamWithCrop(container, imageViewId, screenWidth, rw, rh, true);
    }

	/**
	 * Column width is the screen width minus the summed parent paddings, divided by the column
	 * count. The height is width*rw/rh. For example, 1080 px, 3 columns and 60 px of padding gives
	 * 340, and with rw 3 and rh 4 the height is 255. Memory caching is turned off.
	 */
	public static ImageOptions buildImageParamWithCrop(View container, int[] imageViewId, int screenWidth, int rw, int rh, boolean usingFade) {
		ImageOptions param = new ImageOptions();
		int ColNum = imageViewId.length;
		View subroot = null;
		int padVal = 0;
		for (int i = 0; i < imageViewId.length; i++) {
			subroot = (View) container.findViewById(imageViewId[i]).getParent();
			padVal += subroot.getPaddingLeft();
			padVal += subroot.getPaddingRight();

			AppLog.info(TAG, "setImageParam, i : " + i + ", padVal : " + padVal + ", PaddingLeft : " + subroot.getPaddingLeft() + ", PaddingRight : " + subroot.getPaddingRight());
		}

		/** 图片的比例固定 */
		param.scaleType = ImageView.ScaleType.CENTER_CROP;
		param.maxWidth = (screenWidth - padVal) / ColNum;
		param.maxHeight = param.maxWidth * rw / rh;
		param.fadeIn = usingFade;
		param.memoryCacheEnabled = false;

		AppLog.info(TAG, "setImageParam, ColNum : " + ColNum
				+ ", mScreenWidth : " + screenWidth
                + ", realWidth : " + param.maxWidth + ", realHeight : " + param.maxHeight);

		return param;
	}

	/**
	 * Whitespace counts as non-empty, and calling it with no arguments returns true.
	 */
	public static boolean areAllNotEmpty(String ... str) {
	    for(String t : str) {
	        if(t == null || "".equals(t)) {
	            return false;
	        }
	    }

		return true;
	}

	/**
	 * Only values beginning with "http" are mapped to a local path with PhotoUtils; everything
	 * else is returned unchanged.
	 */
	public static String getLocalFilePath(Context context, String photoUrl) {
		AppLog.info(TAG, "start getLocalFilePath, url : " + photoUrl);
	    if(areAllNotEmpty(photoUrl) && (photoUrl.indexOf("http") == 0)) {
	    	photoUrl = PhotoUtils.getLocalPath(context, photoUrl);
		}
	    
		AppLog.info(TAG, "end getLocalFilePath, rlt : " + photoUrl);
		
		return photoUrl;
	}

	private static String TAG = "CommonCircleHelper";
	/**
	 * These names are the SharedPreferences keys for values already stored, so changing them would
	 * make earlier saved times read as 0.
	 */
	private static final String LAST_WRITE_FEED_TIME_TAG = "CIRCLE_TIMELINE_LAST_WRITE_FEED_TIME";
	private static final String CIRCLE_TIMELINE_LAST_ENTER_TIME_TAG = "CIRCLE_TIMELINE_LAST_ENTER_TIME";

	/**
	 * An empty path does nothing. Otherwise the flag chooses between removing the comment cache
	 * and removing the feed cache for that path.
	 */
	public static void handleLocalFile(String localFilePath, boolean clearCacheFirst) {
		if(!CommonUtils.isEmpty(localFilePath)) {
			if(clearCacheFirst) {
				FeedCacheUtils.removeCommentCache(localFilePath);
			} else {
				FeedCacheUtils.removeFeedCache(localFilePath);
			}
		}
	}
}
