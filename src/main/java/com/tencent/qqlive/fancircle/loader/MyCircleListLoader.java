/*
 * Fetches one page of the user's circles and parses it into a MyCircleListPO. setPage stores the
 * page and reloads at once. getRequestUrl reads that page when the request is built, and
 * parseResponse hands the body to parseMyCircleList. The parser copies the response code, the
 * "hasNext" flag and each bar into the result. It stops early on a nonzero code or a missing
 * section.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.MyCircleListPO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的圈子请求协议
 */
public class MyCircleListLoader extends RemoteDataLoader {
    /**
     * Zero until setPage is called.
     */
    private int page;

    public MyCircleListLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        // Fills the template with the constant 20 followed by the current page.
        return String.format(FanCircleUrls.myBarUrl, 20, page);
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseMyCircleList(response);
    }

    public void setPage(int page) {
        // Assigned before reload so the request it starts reads the new page.
        this.page = page;
        reload();
    }

    public void reload() {
        super.loadData();
    }

    public MyCircleListPO parseMyCircleList(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        MyCircleListPO po = new MyCircleListPO();
        // The response code is kept in the total field. optInt gives 0 when it is missing, so that
        // case falls through to parsing.
        po.setTotal(root.optInt("code"));
        if(po.getTotal() != 0){
            return po;
        }
        JSONObject data = root.optJSONObject("data");
        JSONObject myBar = data.optJSONObject("myBar");
        if (myBar == null) {
            return po;
        }

        po.setFinished(myBar.optBoolean("hasNext"));

        JSONArray arrayList = myBar.optJSONArray("list");
        if (arrayList == null) {
            return po;
        }

        ArrayList<BarInfoPO> mylist = new ArrayList<BarInfoPO>();
        for (int i = 0; i < arrayList.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, and that aborts
            // the whole parse.
            JSONObject json = arrayList.getJSONObject(i);
            BarInfoPO barInfoPO = FanCircleJsonParser.parseBarInfo(json);
            mylist.add(barInfoPO);

        }

        po.setBars(mylist);

        return po;
    }
}
