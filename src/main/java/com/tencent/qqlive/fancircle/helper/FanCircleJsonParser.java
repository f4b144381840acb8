package com.tencent.qqlive.fancircle.helper;

import android.text.TextUtils;

import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.CursorPO;
import com.tencent.qqlive.fancircle.entity.FanCircleUserInfo;
import com.tencent.qqlive.fancircle.entity.MessagePO;
import com.tencent.qqlive.fancircle.entity.PicturePO;
import com.tencent.qqlive.fancircle.entity.ShareContentPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanCircleJsonParser {

    /**
     * 解析公共头信息
     */
    public static BarInfoPO parseBarInfo(JSONObject object) {
        // Unlike the other parsers, a null object gives null here, not an empty instance.
        BarInfoPO qBarInfo = null;
        if (object != null) {
            qBarInfo = new BarInfoPO();
            qBarInfo.e(object.optString("starid"));
            qBarInfo.f(object.optString("title"));
            qBarInfo.g(object.optString("appbanner"));
            qBarInfo.h(object.optString("appheader"));
            qBarInfo.a((long) object.optInt("postnum"));
            qBarInfo.b(object.optInt("fansnum"));
            qBarInfo.c(object.optString("micrositeUrl"));
            qBarInfo.d(object.optString("rankNum"));
            qBarInfo.a(object.optInt("type"));
            qBarInfo.a(object.optBoolean("isfans"));
            qBarInfo.b(object.optBoolean("inaudit"));
            qBarInfo.c(object.optBoolean("isRecom"));
            qBarInfo.b(object.optString("lastUserNick"));
            qBarInfo.a(object.optString("relationId"));
            qBarInfo.j(object.optString("relationIcon"));
            qBarInfo.i(object.optString("micrositeName"));
            qBarInfo.k(object.optString("relationName"));
            qBarInfo.l(object.optString("micrositeIcon"));
            qBarInfo.m(object.optString("relationVid"));

            // An owner entry that is not a JSON object is logged and skipped, so the list can be
            // shorter than the array.
            JSONArray contentListJSONArray = object.optJSONArray("owner");
            if (contentListJSONArray != null) {
                ArrayList<FanCircleUserInfo> qUserInfoList = new ArrayList<FanCircleUserInfo>();
                for (int i = 0; i < contentListJSONArray.length(); i++) {
                    try {
                        qUserInfoList.add(parseUserInfo(contentListJSONArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                qBarInfo.a(qUserInfoList);
            }
        }
        return qBarInfo;
    }

    /**
     * 解析单条主题
     */
    public static ThemePO parseTheme(JSONObject object) {
        // Always returns a ThemePO. A null object gives an empty one.
        ThemePO qContentInfo = new ThemePO();
        if (object != null) {
            qContentInfo.h(object.optString("starid"));
            qContentInfo.i(object.optString("targetid"));

            // "postid" wins when it is non-empty, otherwise "id" is used. optString gives "" for a
            // missing key, so one absent key falls through to the other.
            if (TextUtils.isEmpty(object.optString("postid"))) {
                qContentInfo.j(object.optString("id"));
            } else {
                qContentInfo.j(object.optString("postid"));
            }
            qContentInfo.b(object.optLong("orireplynum"));
            // A non-empty "custom" takes the place of "title".
            if (!TextUtils.isEmpty(object.optString("custom"))) {
                qContentInfo.k(object.optString("custom"));
            } else {
                qContentInfo.k(object.optString("title"));
            }

            qContentInfo.g(object.optString("replyuser"));
            qContentInfo.d(object.optString("replyuserid"));
            qContentInfo.f(object.optString("parent"));
            qContentInfo.a(object.optString("root"));
            qContentInfo.m(object.optString("time"));
            qContentInfo.e(object.optString("rank"));
            qContentInfo.l(object.optString("timeDifference"));
            qContentInfo.n(object.optString("content"));
            qContentInfo.b(object.optInt("hotscale"));
            qContentInfo.c(object.optLong("up"));
            qContentInfo.a((long) object.optInt("rep"));
            qContentInfo.a(object.optInt("publictype"));
            qContentInfo.b(object.optString("parentcontent"));
            qContentInfo.o(object.optString("parenttitle"));

            JSONArray qPictureArray = object.optJSONArray("picture");
            qContentInfo.a(parsePictureList(qPictureArray));

            JSONObject userInfoJSON = object.optJSONObject("userinfo");
            FanCircleUserInfo userInfo = parseUserInfo(userInfoJSON);
            qContentInfo.a(userInfo);

            JSONObject barInfoJSON = object.optJSONObject("barinfo");
            BarInfoPO barInfo = parseBarInfo(barInfoJSON);
            qContentInfo.a(barInfo);

            // Only the exact value 1 counts. A missing key reads as 0, which gives false.
            if (object.optInt("notpassed") == 1) {
                qContentInfo.a(true);
            } else {
                qContentInfo.a(false);
            }

            // Recursion ends when "parentinfo" is absent. The parent is then an empty ThemePO, not
            // null.
            JSONObject contentInfoJSON = object.optJSONObject("parentinfo");
            ThemePO parentContentInfo = parseTheme(contentInfoJSON);
            qContentInfo.a(parentContentInfo);
        }
        return qContentInfo;
    }

    /**
     * 解析图片列表
     */
    public static ArrayList<PicturePO> parsePictureList(JSONArray contentListJSONArray) {
        // Always returns a list, which is empty for a null array.
        ArrayList<PicturePO> qPictureInfoList = new ArrayList<PicturePO>();
        if (contentListJSONArray != null) {
            for (int i = 0; i < contentListJSONArray.length(); i++) {
                try {
                    JSONObject imglistObj = contentListJSONArray.getJSONObject(i);
                    PicturePO qPictureInfo = new PicturePO();

                    HashMap<Integer, String> urlMap;
                    // Without a "url" object, the picture is still added, but with no urls and no
                    // width or height set.
                    JSONObject urlListJson = imglistObj.optJSONObject("url");
                    if (urlListJson != null) {
                        Iterator<String> keyIterator = urlListJson.keys();
                        urlMap = new HashMap<Integer, String>();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            // Only the keys "0", "100", "148", "300" and "738" are kept, under
                            // their integer values. Any other key is ignored.
                            if (key.equals("0")) {
                                urlMap.put(0, urlListJson.getString(key));
                            } else if (key.equals("100")) {
                                urlMap.put(100, urlListJson.getString(key));
                            } else if (key.equals("148")) {
                                urlMap.put(148, urlListJson.getString(key));
                            } else if (key.equals("300")) {
                                urlMap.put(300, urlListJson.getString(key));
                            } else if (key.equals("738")) {
                                urlMap.put(738, urlListJson.getString(key));
                            }
                        }

                        qPictureInfo.a(urlMap);
                        qPictureInfo.c(imglistObj.optInt("width"));
                        qPictureInfo.d(imglistObj.optInt("height"));
                    }
                    // An element that is not an object throws before this line. It is logged and
                    // left out of the list.
                    qPictureInfoList.add(qPictureInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return qPictureInfoList;
    }

    /**
     * 解析消息信息
     */
    public static MessagePO parseMessage(JSONObject object) {
        // Always returns a MessagePO. A null object gives an empty one.
        MessagePO qMessageInfo = new MessagePO();
        if (object != null) {
            qMessageInfo.a(object.optString("id"));
            qMessageInfo.b(object.optString("parent"));
            qMessageInfo.a(object.optInt("tipstype"));
            qMessageInfo.c(object.optString("userid"));
            qMessageInfo.d(object.optString("content"));
            qMessageInfo.e(object.optString("up"));
            qMessageInfo.b(object.optInt("type"));
            qMessageInfo.f(object.optString("repnum"));
            qMessageInfo.g(object.optString("checkhotscale"));
            qMessageInfo.c(object.optInt("isdeleted"));
            qMessageInfo.h(object.optString("root"));
            qMessageInfo.o(object.optString("timedesc"));
            qMessageInfo.i(object.optString("username"));
            qMessageInfo.j(object.optString("parentcontent"));
            qMessageInfo.k(object.optString("parenttitle"));
            qMessageInfo.l(object.optString("groupname"));
            qMessageInfo.m(object.optString("title"));
            qMessageInfo.n(object.optString("starid"));
            qMessageInfo.p(object.optString("time"));
            qMessageInfo.d(object.optInt("publictype"));
            qMessageInfo.q(object.optString("upuser"));
            qMessageInfo.e(object.optInt("upusercnt"));

            // Only the exact value 1 counts. A missing key reads as 0, which gives false.
            if (object.optInt("notpassed") == 1) {
                qMessageInfo.a(true);
            } else {
                qMessageInfo.a(false);
            }
        }
        return qMessageInfo;
    }

    public static FanCircleUserInfo parseUserInfo(JSONObject object) {
        // Always returns an instance. A null object leaves every field unset.
        FanCircleUserInfo qUserInfo = new FanCircleUserInfo();
        if (object != null) {

            qUserInfo.c(object.optString("userid"));
            qUserInfo.g(object.optString("uidex"));
            qUserInfo.d(object.optString("nick"));
            qUserInfo.e(object.optString("head"));
            qUserInfo.f(object.optString("gender"));
            qUserInfo.a(object.optBoolean("viptype"));
            qUserInfo.a(object.optString("mediaid"));
            qUserInfo.b(object.optString("region"));
            qUserInfo.a(object.optInt("thirdlogin"));
            qUserInfo.c(object.optInt("hwvip"));
            qUserInfo.j(object.optString("hwlevel"));
            qUserInfo.i(object.optString("commentednum"));
            qUserInfo.h(object.optString("commentnum"));
            qUserInfo.b(object.optInt("upnum"));
        }
        return qUserInfo;
    }

    public static CursorPO parseCursor(JSONObject object) {
        // Always returns a CursorPO. Missing keys read as "" and false.
        CursorPO qCursorInfo = new CursorPO();
        if (object != null) {
            qCursorInfo.a(object.optString("next"));
            qCursorInfo.a(object.optBoolean("hasnext"));
        }
        return qCursorInfo;
    }

    public static ShareContentPO parseShareContent(JSONObject object) {
        // Always returns an instance. Missing keys read as "".
        ShareContentPO qShareContent = new ShareContentPO();
        if (object != null) {
            qShareContent.a(object.optString("header"));
            qShareContent.b(object.optString("subtitle"));
            qShareContent.c(object.optString("title"));
            qShareContent.d(object.optString("url"));
        }
        return qShareContent;
    }

    public static PicturePO parsePicture(JSONObject object) {
        // Returns null for a null object, like parseBarInfo.
        PicturePO qPictureInfo = null;
        if (object != null) {
            qPictureInfo = new PicturePO();
            HashMap<Integer, String> urlMap = new HashMap<Integer, String>();
            // The single "url" is filed under key 100, one of the keys parsePictureList uses.
            urlMap.put(100, object.optString("url"));
            qPictureInfo.a(urlMap);
            qPictureInfo.c(object.optInt("width"));
            qPictureInfo.d(object.optInt("height"));
        }
        return qPictureInfo;
    }

}
