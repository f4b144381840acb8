/*
 * Loads a page of the user's messages by cursor and offset and parses it into a MyMessageListPO.
 * setQueryParams stores both values and reloads at once, so the URL from getRequestUrl reflects
 * the latest pair. parseResponse delegates to parseMyMessageList, which keeps the response code,
 * the next cursor and each parsed message.
 */
package com.tencent.qqlive.fancircle.loader;

import android.content.Context;

import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader.LoaderMode;
import com.tencent.qqlive.fancircle.entity.MessagePO;
import com.tencent.qqlive.fancircle.entity.MyMessageListPO;
import com.tencent.qqlive.fancircle.helper.FanCircleJsonParser;
import com.tencent.qqlive.fancircle.helper.FanCircleUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageListLoader extends RemoteDataLoader {
    private String cursor;
    private int offset;

    public MyMessageListLoader(Context context, LoaderListener listener) {
        super(context, listener);
        setLoaderMode(LoaderMode.MODE_REMOTE_ONLY);
    }

    @Override
    protected String getRequestUrl() {
        // Arguments go into the template in the order cursor, the constant 20, offset.
        return String.format(FanCircleUrls.messagesUrl, cursor, 20, offset);
    }

    public void setQueryParams(String cursor, int offset) {
        // Both fields are assigned before reload, so the request it starts never mixes an old
        // value with a new one.
        this.cursor = cursor;
        this.offset = offset;
        reload();
    }

    @Override
    public Object parseResponse(String response) throws JSONException {
        return parseMyMessageList(response);
    }

    public void reload() {
        super.loadData();
    }

    public MyMessageListPO parseMyMessageList(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        MyMessageListPO po = new MyMessageListPO();

        if (root == null) {
            return po;
        }

        // The code is kept as total. A nonzero code returns at once with no cursor or messages.
        po.setTotal(root.optInt("code"));
        if (po.getTotal() != 0) {
            return po;
        }

        JSONObject data = root.optJSONObject("data");
        // The cursor is parsed before the messages, so it is still set when the messages array is
        // missing.
        po.setCursor(FanCircleJsonParser.parseCursor(data.optJSONObject("cursor")));

        JSONArray msgArray = data.optJSONArray("messages");
        if (msgArray == null) {
            return po;
        }
        ArrayList<MessagePO> messagePOArrayList = new ArrayList<MessagePO>();
        for (int i=0; i<msgArray.length(); i++) {
            // A non-object element makes getJSONObject throw, which aborts the parse.
            JSONObject json = msgArray.getJSONObject(i);
            MessagePO messagePO = FanCircleJsonParser.parseMessage(json);
            messagePOArrayList.add(messagePO);
        }

        po.setMessages(messagePOArrayList);

        return po;
    }
}
