/*
 * Loads a post with one page of its replies and parses it into a ThemeDetailListPO. setThemeParams
 * records the post, source, page type and list mode, then starts a load. getRequestUrl picks one
 * of three URL templates from the mode. parseThemeDetail fills the result with the post, its
 * comments, the share content, the cursor and several other fields. setSortType only stores a
 * value and does not load, so call it before setThemeParams for that request to use it.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailLoader extends RemoteDataLoader {
    private String themeId;
    private String postId;
    private String sourceId;
    private String sortType;
    /**
     * The three list modes that getRequestUrl compares against listMode.
     */
    public static int MODE_NEWEST = 1;
    public static int MODE_HOTTEST = 2;
    public static int MODE_OTHER = 3;
    /**
     * No method here changes it, so every request asks for page 1.
     */
    private int pageNum = 1;
    /**
     * Zero until setThemeParams runs. Zero matches no mode constant, so it selects the context
     * URL.
     */
    private int listMode;
    private int pageType = 2;
    private int pageSize = 20;

    public ThemeDetailLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        String result;
        // Example: key 2 gives the lzPostRepliesUrl template and 1 gives postRepliesUrl. Any other
        // key, such as 3 or 0, gives the context template, which also takes sortType and a fixed
        // size of 5 instead of pageSize.
        if (listMode == MODE_HOTTEST) {
            result = String.format(FanCircleUrls.lzPostRepliesUrl, themeId, postId, pageNum, pageSize, pageType, sourceId);
        } else if (listMode == MODE_NEWEST) {
            result = String.format(FanCircleUrls.postRepliesUrl, themeId, postId, pageNum, pageSize, pageType, sourceId);
        } else {
            result = String.format(FanCircleUrls.postContextUrl, themeId, postId, sortType, pageNum, 5, pageType, sourceId);
        }
        AppLog.error("fancircle-----", result);
        return result;
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseThemeDetail(response);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setThemeParams(String themeId, String postId, String sourceId, int pageType, int key) {
        this.themeId = themeId;
        this.postId = postId;
        this.pageType = pageType;
        this.sourceId = sourceId;
        // The key becomes the list mode that getRequestUrl reads for the load started just below.
        listMode = key;
        reload();
    }

    public void reload() {
        super.loadData();
    }

    public ThemeDetailListPO parseThemeDetail(String response) throws JSONException {
        ThemeDetailListPO detailListPO = new ThemeDetailListPO();

        JSONObject root = new JSONObject(response);
        // The default of -1 makes a reply without a code count as a failure, where the other
        // loaders' 0 default would take the success path.
        int code = root.optInt("code", -1);
        detailListPO.setTotal(code);
        if (code != 0) {
            return detailListPO;
        }

        JSONObject data = root.optJSONObject("data");

        JSONObject postinfoJson = data.optJSONObject("postinfo");
        detailListPO.setTheme(FanCircleJsonParser.parseTheme(postinfoJson));
        JSONArray commentJSONArray = data.optJSONArray("comment");
        if (commentJSONArray != null) {
            ArrayList<ThemePO> commentList = new ArrayList<ThemePO>();
            for (int i = 0; i < commentJSONArray.length(); i++) {
                JSONObject json = commentJSONArray.getJSONObject(i);
                ThemePO themePO = FanCircleJsonParser.parseTheme(json);
                // Each comment is tagged with the loader's current themeId. If the params change
                // before a reply is parsed, the comments get the new id.
                themePO.setTopicId(themeId);
                commentList.add(themePO);
            }
            detailListPO.setThemes(commentList);
        }

        detailListPO.setShareContent(FanCircleJsonParser.parseShareContent(data.optJSONObject("share")));
        detailListPO.setCursor(FanCircleJsonParser.parseCursor(data.optJSONObject("cursor")));
        detailListPO.setCursorKey(data.optString("header"));
        detailListPO.setDataKey(data.optString("title"));
        // The opt getters give "", false or 0 for absent keys, so missing fields never abort the
        // parse.
        detailListPO.setHasMore(data.optBoolean("user_blacklist"));
        detailListPO.setTimestamp(data.optLong("user_post_stop_time"));
        return detailListPO;
    }
}
