/*
 * Static helpers for fan-circle pictures: sizing and loading image views for picture grids,
 * opening the photo preview, drawing badge icons and rounded bitmaps, and uploading images. The
 * layout helpers share one width formula in computeItemWidth and the smallSpace gap, so thumbnails
 * and their load options come out square. Uploading starts at postSingleImage, which shrinks large
 * local files through decodeScaledBitmap and safeCreateBitmap and then calls postImage. postImage
 * assembles a multipart POST from buildBaseParams, openPostConnection and the three write helpers,
 * in the order fields, optional file, end marker. It sets a cookie from buildLoginCookie and
 * calcGtk and parses the JSON reply. The rest are text, badge and module-reset utilities.
 */
package com.tencent.qqlive.fancircle.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.IllegalLoaderResultException;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.FileUtils;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.image.util.ImageOptions;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.photo.activity.VideoPhotoPreviewActivity;
import com.tencent.qqlive.ona.photo.util.PhotoUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.UriCodec;
import com.tencent.tvoem.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureUtil {
    private static final String TAG = PictureUtil.class.getSimpleName();

    /**
     * Gap in pixels between adjacent thumbnails, read once at class load from a theme dimension
     * with 10 as the fallback; computeItemWidth subtracts it and showThumbnails uses it as the
     * left margin of every image after the first.
     */
    public static int smallSpace = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_5}, 10);// 图片间隔
    /**
     * Read the same way as smallSpace, once at class load, with the same fallback of 10.
     */
    public static int bigSpace = CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_190}, 10);
    /**
     * Only read through getDefaultCode; nothing in this class changes it.
     */
    private static int defaultCode = 999;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int getDefaultCode() {
        return defaultCode;
    }

    /**
     * 把资源id变为Bitmap对象
     *
     * @param view       关联的view
     * @param context    上下文
     * @param resourceId 资源id
     * @return Bitmap对象
     */
    public static Bitmap resourceToBitmap(ImageView view, Context context, int resourceId) {
        // Renders the drawable at its intrinsic size into a new bitmap, with an alpha channel
        // unless the drawable reports itself opaque; Bitmap.createBitmap rejects non-positive
        // sizes, so a drawable without an intrinsic size cannot be used here.
        Drawable drawable = context.getResources().getDrawable(resourceId);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 追加精选和置顶标记
     *
     * @param context   上下文
     * @param themeFlag 标记, 255为精选, 大于0为置顶
     * @param content   内容
     * @param tv        关联控件
     */
    public static void appendBadgeText(Context context, int themeFlag, String content, TextView tv) {
        String text = content + " ";
        // Clears the view first so that the append below replaces, rather than extends, the old
        // text.
        tv.setText("");
        // Any positive flag takes this branch: 255 picks the featured icon and every other
        // positive value the pinned icon. Zero or a negative flag shows the plain text with no
        // icon.
        if (themeFlag == 255 || themeFlag > 0) {
            // Adds two more spaces, and the icon span covers the first of them. For content "abc"
            // the text is "abc" plus three spaces, length 6, and the span covers index 4.
            text += "  ";
            SpannableString spannableString = new SpannableString(text);
            Drawable d;
            if (themeFlag == 255) {
                d = context.getResources()
                        .getDrawable(R.drawable.fancircle_jinghua);
            } else {
                d = context.getResources()
                        .getDrawable(R.drawable.fancircle_zhiding);
            }
            int drawableHeight = d.getIntrinsicHeight();
            // Caps the icon at two pixels below the line height so it does not enlarge the line.
            // The bounds then take another 2 off and move the top down by 2, so a 40 px line gives
            // a box from x 0 to 36 and y 2 to 36.
            if (drawableHeight > tv.getLineHeight() - 2) {
                drawableHeight = tv.getLineHeight() - 2;
            }
            d.setBounds(0, 2, drawableHeight - 2, drawableHeight - 2);
            // ALIGN_BASELINE places the icon on the text baseline instead of the bottom of the
            // line.
            ImageSpan fancircleIcon = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(fancircleIcon, text.length() - 2,
                    text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spannableString);
        } else {
            tv.setText(text);
        }
    }

    /**
     * 将非null的bitmap中间的正方形区域绘制为圆角(半径20)的bitmap
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        // The output has the full size of the input and is transparent except for a centered
        // square of side min(width, height) with corners of radius 20. For a 300x200 input the
        // padding is 50 and the square runs from (50,0) to (250,200). A null input returns null.
        Bitmap output = null;
        if (bitmap != null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final int height = bitmap.getHeight();
            final int width = bitmap.getWidth();
            Rect rect;
            if (width > height) {
                int padding = (width - height) / 2;
                rect = new Rect(padding, 0, padding + bitmap.getHeight(), bitmap.getHeight());
            } else {
                int padding = (height - width) / 2;
                rect = new Rect(0, padding, bitmap.getWidth(), padding + bitmap.getWidth());
            }
            final RectF rectF = new RectF(rect);
            final float roundPx = 20;

            paint.setAntiAlias(true);
            // Starts from a fully transparent canvas, which is what remains outside the mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // SRC_IN keeps bitmap pixels only where the rounded mask was painted, which is what
            // cuts the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * 根据给定值创建ImageOptions
     *
     * @param defaultPicId 给定值
     * @return ImageOptions对象
     */
    public static ImageOptions createImageOptions(int defaultPicId) {
        // Options for an unsized image: the given placeholder, no fade-in and no async texture
        // view; width, height and scale type are not set here.
        ImageOptions options = new ImageOptions();
        options.defaultImageResId = defaultPicId;
        options.fadeIn = false;
        options.asyncTextureView = false;
        return options;
    }

    /**
     * 把图片平分到每一行, 计算每一张图片的宽度
     *
     * @param context   上下文
     * @param imageView 关联的imageView
     * @param num       平分的数量
     * @return 计算好的图片宽度
     */
    public static double computeItemWidth(Context context, View view, View imageView, int num, int offset) {
        // Splits the screen width into num equal slots. It subtracts the offset on both sides, num
        // pixels (Math.ceil of an int is the int itself) and one smallSpace, divides by num, then
        // removes the view's horizontal padding. With screen 1080, offset 20, num 3, smallSpace 10
        // and no padding the result is (1080 - 40 - 3 - 10) / 3 = 342.33.
        return (AppUtils.getScreenWidth(context) - offset - offset - Math.ceil(num) - PictureUtil.smallSpace * 1) / num - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    /**
     * 根据计算出的图片宽度创建正方形的ImageOptions
     *
     * @param context       上下文
     * @param mCouldParent  父容器
     * @param imageView     关联的imageView
     * @param num           平分的数量
     * @param defaultPicId  默认图片资源id
     * @param offset        两侧的偏移
     * @return ImageOptions对象
     */
    public static ImageOptions createSizedImageOptions(Context context, View mCouldParent,
                                                       View imageView, int num, int defaultPicId, int offset) {
        // Square CENTER_CROP options whose width and height both equal the computeItemWidth slot,
        // truncated to int, with the same placeholder, fade and texture settings as
        // createImageOptions.
        ImageOptions options = new ImageOptions();
        options.defaultImageResId = defaultPicId;
        options.scaleType = ScaleType.CENTER_CROP;
        options.width = (int) computeItemWidth(context, mCouldParent, imageView, num, offset);
        options.height = options.width;
        options.asyncTextureView = false;
        options.fadeIn = false;
        return options;
    }

    /**
     * 根据imageView长宽创建ImageOptions
     *
     * @param context       上下文
     * @param mCouldParent  父容器
     * @param imageView     关联的imageView
     * @param num           总数
     * @param defaultPicId  默认图片资源id
     * @return 构造好的ImageOptions
     */
    public static ImageOptions createSizedImageOptionsDip(Context context, View mCouldParent,
                                                          View imageView, int num, int defaultPicId) {
        // Same as createSizedImageOptions, except that the side offset is fixed at 10 dp converted
        // to pixels instead of supplied by the caller.
        ImageOptions options = new ImageOptions();
        options.defaultImageResId = defaultPicId;
        options.scaleType = ScaleType.CENTER_CROP;
        options.width = (int) PictureUtil.computeItemWidth(context, mCouldParent, imageView, num, AppUtils.dip2px(context, 10.0F));
        options.height = options.width;
        options.asyncTextureView = false;
        options.fadeIn = false;
        return options;
    }

    /**
     * 为每个ImageView加载对应的图片, 点击时预览全部图片
     */
    public static void loadPictures(ArrayList<ImageView> imgViews, ArrayList<PicturePO> pics, int parentWidth, ImageFetcher imageFetcher, Context activityContext) {
        // View i is paired with pics.get(i), so pics needs at least as many entries as imgViews.
        // The preview list is built first, so every listener shares the same complete list of
        // getClosestUrl(0) URLs.
        ArrayList<String> picUrls = new ArrayList<String>();
        for (int i = 0; i < imgViews.size(); i++) {
            picUrls.add(pics.get(i).getClosestUrl(0));
        }

        if (imgViews != null && imgViews.size() > 0) {
            for (int i = 0; i < imgViews.size(); i++) {
                PicturePO picture = pics.get(i);
                ImageView imgView = imgViews.get(i);
                // Listener index i makes the preview open on the picture that was tapped.
                imgView.setOnClickListener(new PicturePreviewClickListener(activityContext, i, picUrls));
                // num 1 and offset 0 give a square as wide as the screen minus one pixel, one
                // smallSpace and the view's padding.
                ImageOptions options = createSizedImageOptions(activityContext, imgView, imgView, 1, R.drawable.fancircle_big_img_default, 0);
                options.asyncTextureView = false;
                // The displayed image uses the URL chosen for parentWidth, not the preview URL,
                // and ImageLoadCallback receives the same width and view.
                imageFetcher
                        .loadImage(picture.getClosestUrl(parentWidth),
                                imgView,
                                new ImageLoadCallback(parentWidth, imgView), options);
            }
        }
    }

    /**
     * 图片预览
     */
    public static void startPhotoPreview(Context context, int currentIndex, ArrayList<String> urlList) {
        // The extra keys are the contract with VideoPhotoPreviewActivity: the starting index, the
        // URL list, and from_fake_photo set to false. No new-task flag is added, so the context
        // should be an Activity.
        Intent intent = new Intent(context, VideoPhotoPreviewActivity.class);
        intent.putExtra("from_current_index", currentIndex);
        intent.putStringArrayListExtra("from_photo_paths", urlList);
        intent.putExtra("from_fake_photo", false);
        context.startActivity(intent);
    }

    /**
     * 控制话题缩略图下载加载的方法
     */
    public static void showThumbnails(ArrayList<PicturePO> pics, LinearLayout topicLL, ImageFetcher imageFetcher, Context activityContext, OnClickListener itemClickListener, int offset) {
        // A null or empty list returns at once and leaves the layout's existing children in place.
        if (pics == null || pics.size() == 0) {
            return;
        }
        // Rebuilds the row from scratch: every child is removed and one square ImageView is added
        // per picture, showing the placeholder until loading finishes.
        topicLL.removeAllViews();
        ArrayList<ImageView> imgViews = new ArrayList<ImageView>();

        for (int i = 0; i < pics.size(); i++) {
            ImageView imageView = new ImageView(activityContext);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Slot width for three per row using the caller's offset; for example, screen 1080,
            // offset 20 and smallSpace 10 give 342 px.
            int picWidth = (int) PictureUtil.computeItemWidth(activityContext, topicLL, imageView, 3, offset);
            imageView.setImageResource(R.drawable.fancircle_thumnail_default);
            layParam.width = picWidth;
            layParam.height = picWidth;

            // Only the first image sits flush left; each later one is pushed right by smallSpace.
            if (0 == i) {
                layParam.leftMargin = 0;
            } else {
                layParam.leftMargin = PictureUtil.smallSpace;
            }
            imageView.setLayoutParams(layParam);
            topicLL.addView(imageView);
            imgViews.add(imageView);
        }
        // Preview URLs use getClosestUrl(0), while the thumbnails below load getSmallUrl.
        ArrayList<String> picUrls = new ArrayList<String>();
        for (int i = 0; i < pics.size(); i++) {
            picUrls.add(pics.get(i).getClosestUrl(0));
        }

        for (int i = 0; i < pics.size(); i++) {
            PicturePO picture = pics.get(i);
            ImageView imgView = imgViews.get(i);
            imgView.setOnClickListener(new ImageClickListener(activityContext, i, picUrls));
            // The load size comes from createSizedImageOptionsDip, whose side offset is a fixed 10
            // dp rather than the offset used for the layout width above.
            ImageOptions options = createSizedImageOptionsDip(activityContext, topicLL, imgView, 3, R.drawable.fancircle_thumnail_default);
            options.asyncTextureView = false;
            imageFetcher.loadImage(picture.getSmallUrl(), imgView, options);
            // The tag records the index so that a shared itemClickListener can tell which picture
            // was tapped. When such a listener is given it replaces the ImageClickListener set
            // above, since a view holds only one click listener.
            imgView.setTag(Integer.valueOf(i));
            if (null != itemClickListener) {
                imgView.setOnClickListener(itemClickListener);
            }
        }
    }

    /**
     * 如果标题大于20个字符, 显示前17个字符+省略号, 否则不变
     *
     * @param title 标题
     * @return 缩略好的标题
     */
    public static String abbreviateTitle(String title) {
        // Titles of up to 20 characters, and null or empty ones, come back unchanged; a
        // 25-character title becomes its first 17 characters plus "...", 20 in all.
        if (!TextUtils.isEmpty(title) && title.length() > 20) {
            title = title.substring(0, 17) + "...";
        }
        return title;
    }

    /**
     * Builds the Cookie header for uploads. Login type 2 uses the QQ login key and a g_tk computed
     * from the skey, or from the lsKey when the skey is empty. Type 1 uses the Wx login key and a
     * g_tk computed from the access token. Any other type, or missing account info, gives an empty
     * string.
     */
    public static String buildLoginCookie() {
        String loginCookie = "";
        if (LoginManager.getInstance().getLoginType() == 2
                && LoginManager.getInstance().getQQAccountInfo() != null
                ) {
            if (!TextUtils.isEmpty(LoginManager.getInstance().getQQAccountInfo().getSKey())) {
                loginCookie = LoginManager.getInstance().getQQLoginKey() + "g_tk="
                        + calcGtk(LoginManager.getInstance().getQQAccountInfo().getSKey()) + ";logintype=0;";
            } else {
                loginCookie = LoginManager.getInstance().getQQLoginKey() + "g_tk="
                        + calcGtk(LoginManager.getInstance().getQQAccountInfo().getLsKey()) + ";logintype=0;";
            }
        } else if (LoginManager.getInstance().getLoginType() == 1
                && LoginManager.getInstance().getWxAccountInfo() != null
                ) {
            loginCookie = LoginManager.getInstance().getWxLoginKey() + "g_tk="
                    + calcGtk(LoginManager.getInstance().getWxAccountInfo().getAccessToken()) + ";logintype=1;";
        }
        return loginCookie;
    }

    /**
     * Hashes the string to a non-negative decimal number. Starting from 2013, each char adds
     * hash*32 plus its code, int overflow wraps, and the sign bit is masked off at the end. For
     * "a" (code 97): 2013 + 64416 + 97 = 66526. A null input gives an empty string.
     */
    public static String calcGtk(String skey) {
        String skeyItem;
        if (skey != null) {
            int len = skey.length();
            char[] skeyChars = skey.toCharArray();
            int hash = 2013;
            for (int i = 0; i < len; ++i) {
                hash += (hash << 5) + skeyChars[i];
            }

            hash = hash & 0x7fffffff;
            skeyItem = String.valueOf(hash);
        } else {
            skeyItem = "";
        }

        return skeyItem;

    }

    /**
     * 判断是否都不为null且非空串
     *
     * @param strs 字符串变长参数
     * @return 结果
     */
    public static boolean allNotEmpty(String... strs) {
        // Calling with no arguments returns true; a single null or "" anywhere returns false.
        for (String str : strs) {
            if (str == null || "".equals(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算给定文本内容, 以特定宽度排版是否能超过指定行数
     *
     * @param paint 画笔
     * @param text  内容
     * @param width 截取宽
     * @param line  指定行数
     * @return 结果
     */
    public static boolean textFitsLines(Paint paint, String text, int width, int line) {
        // Walks the text one character at a time and measures the span from startNum to endNum
        // with the paint. A break is counted when the next character is a newline or when the span
        // becomes wider than width. Returns true as soon as the count exceeds line, and false for
        // null or empty text or when the end of the text is reached first.
        if (!TextUtils.isEmpty(text)) {
            int startNum = 0;
            int endNum = 0;
            int textCount = 0;
            Rect rect = new Rect();
            int allTextCount = text.length();
            while (startNum < allTextCount && endNum < allTextCount) {
                endNum++;
                paint.getTextBounds(text, startNum, endNum, rect);
                if (endNum < allTextCount && text.charAt(endNum) == '\n') {
                    ++textCount;
                    // The new span starts at the newline character itself.
                    startNum = endNum;
                } else if (rect.width() > width) {
                    ++textCount;
                    // Stepping endNum back by one makes the character that overflowed the first
                    // character of the next measured span.
                    startNum = --endNum;
                }
                if (textCount > line) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Separates the multipart parts and is also sent in the Content-Type header; its text must not
     * appear inside the content of any part.
     */
    private static final String HttpBoundary = "-----------------------------7db1929b0bac";

    /**
     * Writes each map entry as a form-data part: a boundary line, a Content-Disposition line with
     * the key as its name, a blank line, then the value. HashMap iteration decides the order of
     * the parts. writeBytes keeps only the low byte of each char, so every value except those
     * under picurl keys goes through UriCodec.encodeNullSafe first.
     */
    private static void writeFormFields(Map<String, String> fieldsMap, DataOutputStream outputStream) throws IOException {
        for (String key : fieldsMap.keySet()) {
            String value = fieldsMap.get(key);
            outputStream.writeBytes("--" + HttpBoundary + "\r\n");
            outputStream.writeBytes("Content-Disposition: form-data; " + "name=\"" + key + "\"\r\n");
            outputStream.writeBytes("\r\n");
            if (key.startsWith("picurl")) {
                outputStream.writeBytes(value + "\r\n");
            } else {
                outputStream.writeBytes(UriCodec.encodeNullSafe(value) + "\r\n");
            }
        }
    }

    /**
     * Reads the whole file into memory, then writes it as the part named picture, declared as
     * image/jpeg, with the URL-encoded fileName as its filename.
     */
    private static void writeFilePart(DataOutputStream outputStream, File uploadFile, String fileName) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(uploadFile);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int res = 0;
        byte[] buffer = new byte[1024];
        while ((res = fileInputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, res);
        }
        fileInputStream.close();

        outputStream.writeBytes("--" + HttpBoundary + "\r\n");
        outputStream.writeBytes("Content-Disposition: form-data; name=\"picture\";" + " filename=\"" + UriCodec.encodeNullSafe(fileName) + "\"\r\n");
        outputStream.writeBytes("Content-Type: image/jpeg\r\n");
        outputStream.writeBytes("\r\n");
        outputStream.write(bos.toByteArray());
        outputStream.writeBytes("\r\n");
    }

    /**
     * The closing delimiter is the boundary followed by "--"; no part may be written after it.
     */
    private static void writeMultipartEnd(DataOutputStream outputStream) throws IOException {
        outputStream.writeBytes("--" + HttpBoundary + "--\r\n");
        outputStream.writeBytes("\r\n");

    }

    /**
     * Login fields come from PostUtils.fillLoginParams, then the fixed fields plat, _method and
     * type are added. Each call returns a new map that the caller may extend.
     */
    public static Map<String, String> buildBaseParams() {
        Map<String, String> fieldsMap = new HashMap<String, String>();
        PostUtils.fillLoginParams(fieldsMap);
        fieldsMap.put("plat", "1");
        fieldsMap.put("_method", "put");
        fieldsMap.put("type", "1");
        return fieldsMap;
    }

    /**
     * Returns a POST connection set up for a request body and a response, with 10-second timeouts.
     * Any failure, such as a malformed URL, is logged and yields null instead of an exception. No
     * network contact happens until the output stream or the response is first used.
     */
    public static HttpURLConnection openPostConnection(String upLoadServerUri) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(upLoadServerUri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
        } catch (Exception e1) {
            AppLog.error(TAG, "getHttpURLConnection:" + e1.toString());
            conn = null;
        }
        return conn;
    }

    /**
     * Joins all lines without separators, so newlines in the body are dropped, and decodes with
     * the platform default charset. On an IOException the text read so far is returned.
     */
    public static String inputStreamToString(InputStream in) {
        BufferedReader l_reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder l_result = new StringBuilder();
        try {
            String l_line;
            while ((l_line = l_reader.readLine()) != null)
                l_result.append(l_line);

            l_reader.close();
        } catch (IOException l_e) {
            AppLog.error(TAG, "InputStream2String:" + l_e.toString());
        }
        return l_result.toString();
    }

    /**
     * Makes at most two attempts. The result is the first picture object of the JSON reply, as a
     * string, on success, and the server errCode as a string when it is non-zero. It is
     * "image_error" when the second attempt gets a non-200 status, and null when the attempts end
     * by exception or by a 200 reply without a usable picture. A connection that cannot be opened
     * throws IllegalLoaderResultException -10002 at once.
     */
    public static String postImage(File sourceFile, int imgHeight, int imgWidth, String picUrl) {
        String upLoadServerUri = FanCircleUrls.imageUploadUrl;
        int serverResponseCode = 0;
        DataOutputStream outputStream = null;
        String ret = null;
        int stepIndex = 0;
        int tryTimes = 0;
        Map<String, String> fieldsMap = buildBaseParams();
        // With no file, the remote URL travels as the picurl[0] field, which writeFormFields
        // writes without encoding.
        if (null == sourceFile) {
            fieldsMap.put("picurl[0]", picUrl);
        }
        // CookieHandler.setDefault replaces the process-wide default cookie handler with a fresh,
        // empty CookieManager on every call.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        while (tryTimes < 2) {
            AppLog.info(TAG, "tryTimes : " + tryTimes);
            tryTimes++;
            HttpURLConnection conn = openPostConnection(upLoadServerUri);
            if (null == conn) {
                throw new IllegalLoaderResultException(-10002, "");
            }
            // The boundary here must match the one the write helpers use.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HttpBoundary);
            try {
                // Replaces the 10-second timeouts from openPostConnection with 15 seconds.
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setRequestProperty("Cookie", buildLoginCookie());
                // stepIndex records progress for the error log: 1 while obtaining the output
                // stream, 2 while writing the body, 3 while waiting for the response.
                stepIndex = 1;
                outputStream = new DataOutputStream(conn.getOutputStream());
                stepIndex = 2;
                // The body order is fixed: form fields, then the file part if there is one, then
                // the closing delimiter.
                writeFormFields(fieldsMap, outputStream);
                if (null != sourceFile) {
                    writeFilePart(outputStream, sourceFile, CommonCircleHelper.generateUuid());
                }
                writeMultipartEnd(outputStream);
                outputStream.flush();
                stepIndex = 3;
                serverResponseCode = conn.getResponseCode();
                if (serverResponseCode == 200) {
                    String retStr = inputStreamToString(conn.getInputStream());
                    Log.d("------", "retStr : " + retStr);
                    if (allNotEmpty(retStr)) {
                        JSONObject root = new JSONObject(retStr);
                        int errCode = root.optInt("errCode");
                        JSONObject jsonData = root.optJSONObject("data");
                        // A non-zero errCode ends the loop with no retry. With errCode 0, a
                        // missing data object or picture array throws, is caught below, and leads
                        // to a retry.
                        if (errCode != 0) {
                            ret = errCode + "";
                            break;
                        } else {
                            JSONArray jsonArr = jsonData.getJSONArray("picture");
                            // An empty picture array does not break, so the loop tries again.
                            if (jsonArr != null && jsonArr.length() > 0) {
                                JSONObject jsonObj = (JSONObject) jsonArr.get(0);
                                ret = jsonObj.toString();
                                break;
                            }
                        }
                    }
                } else {
                    Log.d("------", "error : " + tryTimes);
                    // Only a failed status on the second attempt sets a result; after a failure on
                    // the first attempt the loop retries.
                    if (tryTimes == 2) {
                        ret = "image_error";
                    }

                }
                conn.disconnect();
            } catch (Exception e) {
                AppLog.error(TAG, "post image error, step : " + stepIndex + ", error : " + e);
                Log.d("------", "Exception : ");
                conn.disconnect();
            } finally {
                // Closing and nulling the stream in finally keeps the next attempt from closing it
                // again.
                if (null != outputStream) {
                    try {
                        outputStream.close();
                        outputStream = null;
                    } catch (IOException e) {
                    }
                }
            }

        }
        return ret;
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels in RGB_565 with an
     * inSampleSize of the longer side divided by 640, truncated and at least 1. A 3000x2000 file
     * gives ratio 4.6875, so 4, and decodes to 750x500. If either decoded side is still over 640,
     * the bitmap is scaled so that its longer side becomes 640; 750x500 becomes 640x426 with
     * integer division. Returns null on OutOfMemoryError.
     */
    public static Bitmap decodeScaledBitmap(String imagePath) {
        Options options = new Options();
        options.inJustDecodeBounds = true;

        int expectNewWidth = 640;
        int maxWidth = expectNewWidth;
        BitmapFactory.decodeFile(imagePath, options);
        float sRatio = ((float) (options.outHeight > options.outWidth ? options.outHeight : options.outWidth)) / maxWidth;
        options.inJustDecodeBounds = false;

        int ratio = (int) sRatio;
        if (ratio <= 0) {
            ratio = 1;
        }
        options.inSampleSize = ratio;
        options.inPreferredConfig = Config.RGB_565;
        Bitmap bitmapTmp = null;
        try {
            bitmapTmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            AppLog.error(TAG, "1. oom happened : " + e);
            System.gc();
            return null;
        }
        // After the second decode, outWidth and outHeight hold the size of the sampled bitmap, and
        // both this check and the scale factors use those values.
        if (options.outHeight > maxWidth || options.outWidth > maxWidth) {
            int newHeight = maxWidth, newWidth = maxWidth;
            if (options.outHeight > options.outWidth) {
                newWidth = options.outWidth * maxWidth / options.outHeight;
            } else {
                newHeight = options.outHeight * maxWidth / options.outWidth;
            }

            float scaleW = (float) newWidth / (float) options.outWidth;
            float scaleH = (float) newHeight / (float) options.outHeight;

            Matrix m = new Matrix();
            m.postScale(scaleW, scaleH);

            bitmapTmp = safeCreateBitmap(bitmapTmp, options.outWidth, options.outHeight, m);
        }
        return bitmapTmp;
    }

    /**
     * Calls Bitmap.createBitmap with the matrix; on OutOfMemoryError it requests garbage
     * collection and tries once more, returning null if that also runs out of memory. w and h
     * select the source region starting at its top-left corner.
     */
    public static Bitmap safeCreateBitmap(Bitmap source, int w, int h, Matrix m) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(source, 0, 0, w, h, m, true);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            try {
                bmp = Bitmap.createBitmap(source, 0, 0, w, h, m, true);
            } catch (OutOfMemoryError e1) {
            }
        }
        return bmp;
    }

    /**
     * A non-empty path that does not start with http is treated as a local file; any other value
     * is sent as a remote URL in picurl[0].
     */
    public static String postSingleImage(String filePath) {
        AppLog.info(TAG, "start postSingleImage : " + filePath);
        File sourceFile = null;
        Bitmap bitmapOrigin = null;
        String ret = null;
        int imgHeight = 0, imgWidth = 0;
        boolean localImg = !TextUtils.isEmpty(filePath) && !filePath.startsWith("http");
        if (localImg) {
            long fileSize = PhotoUtils.getFileSize(filePath);
            // 超过100KB的图片先压缩再上传
            if (fileSize > 102400L) {
                AppLog.info(TAG, "this is a big image, need copress : " + fileSize);
                Context appContext = QQLiveApplication.getAppContext();
                // Large files are downscaled with decodeScaledBitmap and saved at quality 70 to a
                // new path, which replaces filePath. If decoding fails, the original file is
                // uploaded unchanged.
                bitmapOrigin = decodeScaledBitmap(filePath);
                if (bitmapOrigin != null) {
                    imgHeight = bitmapOrigin.getHeight();
                    imgWidth = bitmapOrigin.getWidth();
                    String newPath = PhotoUtils.createCompressPath(appContext, filePath);
                    ScreenShotUtils.saveBitmap(bitmapOrigin, newPath, 70);
                    filePath = newPath;
                } else {
                    AppLog.error(TAG, "can not get bitmat : " + filePath);
                }
                AppLog.info(TAG, "after compress, size : " + PhotoUtils.getFileSize(filePath));
            }
            sourceFile = new File(filePath);
            // A local path that does not exist throws IllegalLoaderResultException -10009 before
            // any network work.
            if (!sourceFile.exists()) {
                throw new IllegalLoaderResultException(-10009, "");
            }
        }
        if (localImg) {
            // imgHeight and imgWidth stay 0 unless the image was compressed.
            ret = postImage(sourceFile, imgHeight, imgWidth, null);
        } else {
            ret = postImage(null, imgHeight, imgWidth, filePath);
        }
        return ret;
    }

    /**
     * Posts a DraftSaveTask for the theme to the activity's UI thread and returns without waiting
     * for it to run.
     */
    public static void runThemeOnUi(final Activity act, final ThemePO theme) {
        act.runOnUiThread(new DraftSaveTask(theme));
    }

    public static void initImageCache() {
        // 清理圈子缓存目录和图片缓存目录
        String fanCircleCacheDir = FileCacheUtils.getCacheDirPath(QQLiveApplication.getAppContext());
        TaskLauncher.deleteFilesBySuffix(null, fanCircleCacheDir);
        String fanCircleImageCacheDir = FileUtils.getImageCacheDir(QQLiveApplication.getAppContext());
        TaskLauncher.deleteFilesBySuffix(null, fanCircleImageCacheDir);
    }

    /**
     * Convenience form that always passes isPermitted as true.
     */
    public static void addBadgeForType(Context context, View parent, int tabIndex) {
        addBadgeForTypeIfAllowed(context, parent, tabIndex, true);
    }

    /**
     * Tabs 1 and 2 show the badge only when both first-join flags are set and isPermitted is true.
     * Tabs 3 and 4 each check a single first-time flag and ignore isPermitted. Any other index
     * adds nothing.
     */
    @SuppressWarnings("ResourceType")
    public static void addBadgeForTypeIfAllowed(Context context, View parent, int tabIndex, boolean isPermitted) {
        switch (tabIndex) {
            case 1:
                if (FanCircleSpConfig.isFirstJoinFromVideoDetail() && FanCircleSpConfig.isFirstJoinFromSquare() && isPermitted) {
                    addBadgeView(context, parent, tabIndex);
                }
                break;
            case 2:
                if (FanCircleSpConfig.isFirstJoinFromSquare() && FanCircleSpConfig.isFirstJoinFromVideoDetail() && isPermitted) {
                    addBadgeView(context, parent, tabIndex);
                }
                break;
            case 3:
                if (FanCircleSpConfig.isFirstEnterSquare()) {
                    addBadgeView(context, parent, tabIndex);
                }
                break;
            case 4:
                if (FanCircleSpConfig.isFirstWriteTheme()) {
                    addBadgeView(context, parent, tabIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * parent must be a ViewGroup, or the cast throws ClassCastException. The badge is added as the
     * last child, and its clicks are handled by a DismissClickListener built from the parent, the
     * badge, the tab index and the context.
     */
    @SuppressWarnings("ResourceType")
    public static void addBadgeView(final Context context, View parent, int tabIndex) {
        View badgeView = new UserHelperView(context, tabIndex);
        ((ViewGroup) parent).addView(badgeView);
        badgeView.setOnClickListener(new DismissClickListener(parent, badgeView,
                tabIndex, context));//被点击的事件
    }

    /**
     * Resets fan-circle state in this order: heart-message logout, cache directory cleanup, then
     * clearing pending post items.
     */
    public static void initFanCircleModules() {
        HeartMessageManager.getInstance().logout();
        initImageCache();
        PostUtils.clearPendingItems();
    }

    /**
     * Hard-wired to true; no condition is checked.
     */
    public static boolean isEnabled() {
        return true;
    }
}
