/*
 * Loads a list of posts for a theme from the discovery endpoint and parses it into a
 * MyThemeListPO. setThemeId stores the theme and reloads. getRequestUrl combines the theme with
 * the cursor and a page size of 20. parseMyThemeList keeps the response code, each post with the
 * post it quotes, and the next cursor.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.MyThemeListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyThemeListLoader extends RemoteDataLoader {
    /**
     * Empty until setThemeId is called, so any earlier load sends an empty theme.
     */
    private String themeId = "";
    /**
     * First value in the URL template. It starts at "0" and no method in this class assigns it.
     */
    private String lastCursor = "0";

    public MyThemeListLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        return String.format(FanCircleUrls.discoveryUrl, lastCursor, themeId, 20);
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
        reload();
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseMyThemeList(response);
    }

    public void reload() {
        super.loadData();
    }

    public MyThemeListPO parseMyThemeList(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        MyThemeListPO po = new MyThemeListPO();

        if (root == null) {
            return po;
        }

        po.setTotal(root.optInt("code"));
        if (po.getTotal() != 0) {
            return po;
        }

        JSONObject data = root.optJSONObject("data");
        JSONArray themeArray = data.optJSONArray("posts");
        // The list is only stored when "posts" exists, so a missing array leaves the themes unset
        // rather than empty.
        ArrayList<ThemePO> poArrayList = new ArrayList<ThemePO>();
        if (themeArray != null) {
            for (int i=0; i<themeArray.length(); i++) {
                JSONObject json = themeArray.getJSONObject(i);
                ThemePO themePO = FanCircleJsonParser.parseTheme(json);
                // optJSONObject yields null when "parentinfo" is absent, and that null is what
                // parseTheme receives.
                themePO.setOriginalTheme(FanCircleJsonParser.parseTheme(json.optJSONObject("parentinfo")));
                poArrayList.add(themePO);
            }
            po.setThemes(poArrayList);
        }

        // Read after the posts, so a reply without posts still carries its cursor.
        po.setCursor(FanCircleJsonParser.parseCursor(data.optJSONObject("cursor")));

        return po;
    }
}
