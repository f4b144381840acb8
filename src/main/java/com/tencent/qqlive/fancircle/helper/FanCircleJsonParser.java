/*
 * Converts JSON objects from fan-circle responses into entity objects by copying named keys into
 * setters, using org.json opt* reads so a missing key gives "", 0 or false instead of an
 * exception. Themes are the deepest case: parseTheme calls parsePictureList, parseUserInfo,
 * parseBarInfo and itself for the quoted parent, and parseBarInfo in turn calls parseUserInfo for
 * each owner. Most parsers return an empty entity for null input, but parseBarInfo and
 * parsePicture return null. No state is shared between calls.
 */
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
        // Stays null when the input is null. Callers such as parseTheme can therefore receive a
        // null bar info, unlike the empty objects returned by the other parsers.
        BarInfoPO qBarInfo = null;
        if (object != null) {
            qBarInfo = new BarInfoPO();
            qBarInfo.setBarId(object.optString("starid"));
            qBarInfo.setBarName(object.optString("title"));
            qBarInfo.setBarIcon(object.optString("appbanner"));
            qBarInfo.setBarDesc(object.optString("appheader"));
            qBarInfo.postCount = object.optInt("postnum");
            qBarInfo.setMemberCount(object.optInt("fansnum"));
            qBarInfo.setBgUrl(object.optString("micrositeUrl"));
            qBarInfo.setHeadUrl(object.optString("rankNum"));
            qBarInfo.type = object.optInt("type");
            qBarInfo.setFan(object.optBoolean("isfans"));
            qBarInfo.setMuted(object.optBoolean("inaudit"));
            qBarInfo.setRecommended(object.optBoolean("isRecom"));
            qBarInfo.setSummary(object.optString("lastUserNick"));
            qBarInfo.relationId = object.optString("relationId");
            qBarInfo.setExtra(object.optString("relationIcon"));
            qBarInfo.setCoverUrl(object.optString("micrositeName"));
            qBarInfo.setTag(object.optString("relationName"));
            qBarInfo.setSubtitle(object.optString("micrositeIcon"));
            qBarInfo.relationVid = object.optString("relationVid");

            // The user list is set only when an "owner" array is present. An entry that is not a
            // JSON object throws, is logged and is skipped, so the list can be shorter than the
            // array.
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
                qBarInfo.setUsers(qUserInfoList);
            }
        }
        return qBarInfo;
    }

    /**
     * 解析单条主题
     */
    public static ThemePO parseTheme(JSONObject object) {
        // Created before the null check, so a null input gives an empty ThemePO instead of null.
        ThemePO qContentInfo = new ThemePO();
        if (object != null) {
            qContentInfo.setStarId(object.optString("starid"));
            qContentInfo.setTargetId(object.optString("targetid"));

            // "postid" takes priority. If it is absent or empty, the value under "id" is used, so
            // both response shapes fill the post id.
            if (TextUtils.isEmpty(object.optString("postid"))) {
                qContentInfo.setPostId(object.optString("id"));
            } else {
                qContentInfo.setPostId(object.optString("postid"));
            }
            qContentInfo.setCreatedAt(object.optLong("orireplynum"));
            // "custom" wins when it is non-empty; otherwise "title" is used.
            if (!TextUtils.isEmpty(object.optString("custom"))) {
                qContentInfo.setLocation(object.optString("custom"));
            } else {
                qContentInfo.setLocation(object.optString("title"));
            }

            qContentInfo.setSummary(object.optString("replyuser"));
            qContentInfo.setQuoteText(object.optString("replyuserid"));
            qContentInfo.setDescription(object.optString("parent"));
            qContentInfo.setTopicId(object.optString("root"));
            qContentInfo.setVideoUrl(object.optString("time"));
            qContentInfo.setContent(object.optString("rank"));
            qContentInfo.setExtraInfo(object.optString("timeDifference"));
            qContentInfo.setImageUrl(object.optString("content"));
            qContentInfo.setReplyCount(object.optInt("hotscale"));
            qContentInfo.setUpdateTime(object.optLong("up"));
            // "rep" is read as an int and then widened, so values beyond the int range are not
            // kept at full size here.
            qContentInfo.setPublishTime((long) object.optInt("rep"));
            qContentInfo.setStatus(object.optInt("publictype"));
            qContentInfo.setSource(object.optString("parentcontent"));
            qContentInfo.setJumpUrl(object.optString("parenttitle"));

            JSONArray qPictureArray = object.optJSONArray("picture");
            // parsePictureList returns an empty list for a missing array, so the pictures field is
            // never null after this call.
            qContentInfo.setPictures(parsePictureList(qPictureArray));

            JSONObject userInfoJSON = object.optJSONObject("userinfo");
            FanCircleUserInfo userInfo = parseUserInfo(userInfoJSON);
            qContentInfo.setAuthor(userInfo);

            JSONObject barInfoJSON = object.optJSONObject("barinfo");
            // Can set a null bar info when "barinfo" is missing, because parseBarInfo returns null
            // in that case.
            BarInfoPO barInfo = parseBarInfo(barInfoJSON);
            qContentInfo.setBarInfo(barInfo);

            // Only the exact integer 1 under "notpassed" sets the flag. A missing key reads as 0
            // and gives false.
            if (object.optInt("notpassed") == 1) {
                qContentInfo.setLiked(true);
            } else {
                qContentInfo.setLiked(false);
            }

            // Recursion follows the "parentinfo" nesting. When the key is missing,
            // parseTheme(null) returns an empty ThemePO, so the original theme is set to an empty
            // object rather than null.
            JSONObject contentInfoJSON = object.optJSONObject("parentinfo");
            ThemePO parentContentInfo = parseTheme(contentInfoJSON);
            qContentInfo.setOriginalTheme(parentContentInfo);
        }
        return qContentInfo;
    }

    /**
     * 解析图片列表
     */
    public static ArrayList<PicturePO> parsePictureList(JSONArray contentListJSONArray) {
        // An empty list is returned for a null array; each element is parsed on its own.
        ArrayList<PicturePO> qPictureInfoList = new ArrayList<PicturePO>();
        if (contentListJSONArray != null) {
            for (int i = 0; i < contentListJSONArray.length(); i++) {
                try {
                    JSONObject imglistObj = contentListJSONArray.getJSONObject(i);
                    PicturePO qPictureInfo = new PicturePO();

                    HashMap<Integer, String> urlMap;
                    // Only the keys "0", "100", "148", "300" and "738" are copied into the map
                    // under the matching integer key; any other key is ignored. For example,
                    // {"100":"a","999":"b"} gives a map holding only 100→"a".
                    JSONObject urlListJson = imglistObj.optJSONObject("url");
                    if (urlListJson != null) {
                        Iterator<String> keyIterator = urlListJson.keys();
                        urlMap = new HashMap<Integer, String>();
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            if (key.equals("0")) {
                                // getString throws when the value is JSON null, which jumps to the
                                // catch and drops this whole picture from the list.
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

                        // The map, width and height are set only when a "url" object exists. A
                        // picture without one is still added to the list with default fields.
                        qPictureInfo.setUrlMap(urlMap);
                        qPictureInfo.setWidth(imglistObj.optInt("width"));
                        qPictureInfo.setHeight(imglistObj.optInt("height"));
                    }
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
        // An empty MessagePO comes back for null input, never null.
        MessagePO qMessageInfo = new MessagePO();
        if (object != null) {
            qMessageInfo.setMsgId(object.optString("id"));
            qMessageInfo.setJumpUrl(object.optString("parent"));
            qMessageInfo.setUnreadCount(object.optInt("tipstype"));
            qMessageInfo.setSenderName(object.optString("userid"));
            qMessageInfo.setAvatar(object.optString("content"));
            qMessageInfo.setImageUrl(object.optString("up"));
            qMessageInfo.setLevel(object.optInt("type"));
            qMessageInfo.setTargetName(object.optString("repnum"));
            qMessageInfo.setTitle(object.optString("checkhotscale"));
            qMessageInfo.setStatus(object.optInt("isdeleted"));
            qMessageInfo.setContent(object.optString("root"));
            qMessageInfo.setTime(object.optString("timedesc"));
            qMessageInfo.setExtra(object.optString("username"));
            qMessageInfo.setReplyId(object.optString("parentcontent"));
            qMessageInfo.setReplyContent(object.optString("parenttitle"));
            qMessageInfo.setSource(object.optString("groupname"));
            qMessageInfo.setSourceUrl(object.optString("title"));
            qMessageInfo.setTargetId(object.optString("starid"));
            qMessageInfo.setCreateTime(object.optString("time"));
            qMessageInfo.setType(object.optInt("publictype"));
            qMessageInfo.setIconUrl(object.optString("upuser"));
            qMessageInfo.setLikeCount(object.optInt("upusercnt"));

            // Only the exact integer 1 under "notpassed" marks the message as read.
            if (object.optInt("notpassed") == 1) {
                qMessageInfo.setRead(true);
            } else {
                qMessageInfo.setRead(false);
            }
        }
        return qMessageInfo;
    }

    public static FanCircleUserInfo parseUserInfo(JSONObject object) {
        // An empty user object is returned for null input. This lets parseTheme and parseBarInfo
        // set an author or owner even when "userinfo" is missing.
        FanCircleUserInfo qUserInfo = new FanCircleUserInfo();
        if (object != null) {

            qUserInfo.setNickname(object.optString("userid"));
            qUserInfo.setBadge(object.optString("uidex"));
            qUserInfo.setAvatar(object.optString("nick"));
            qUserInfo.setHeadUrl(object.optString("head"));
            qUserInfo.setRole(object.optString("gender"));
            // optBoolean yields true only for a JSON boolean true or the string "true"; a numeric
            // 1 reads as false.
            qUserInfo.setVerified(object.optBoolean("viptype"));
            qUserInfo.setMedal(object.optString("mediaid"));
            qUserInfo.setLocation(object.optString("region"));
            qUserInfo.setLevel(object.optInt("thirdlogin"));
            qUserInfo.setFollowCount(object.optInt("hwvip"));
            qUserInfo.setVipIcon(object.optString("hwlevel"));
            qUserInfo.setIntro(object.optString("commentednum"));
            qUserInfo.setBirthday(object.optString("commentnum"));
            qUserInfo.setFansCount(object.optInt("upnum"));
        }
        return qUserInfo;
    }

    public static CursorPO parseCursor(JSONObject object) {
        // An empty cursor results from a null input, with hasMore false and no next cursor.
        CursorPO qCursorInfo = new CursorPO();
        if (object != null) {
            qCursorInfo.setCursor(object.optString("next"));
            qCursorInfo.setHasMore(object.optBoolean("hasnext"));
        }
        return qCursorInfo;
    }

    public static ShareContentPO parseShareContent(JSONObject object) {
        ShareContentPO qShareContent = new ShareContentPO();
        if (object != null) {
            qShareContent.setImageUrl(object.optString("header"));
            qShareContent.setSummary(object.optString("subtitle"));
            qShareContent.setTitle(object.optString("title"));
            qShareContent.setLink(object.optString("url"));
        }
        return qShareContent;
    }

    public static PicturePO parsePicture(JSONObject object) {
        // Null input returns null. Otherwise the single "url" value is stored under key 100 only,
        // so lookups by other size keys such as 300 find nothing.
        PicturePO qPictureInfo = null;
        if (object != null) {
            qPictureInfo = new PicturePO();
            HashMap<Integer, String> urlMap = new HashMap<Integer, String>();
            urlMap.put(100, object.optString("url"));
            qPictureInfo.setUrlMap(urlMap);
            qPictureInfo.setWidth(object.optInt("width"));
            qPictureInfo.setHeight(object.optInt("height"));
        }
        return qPictureInfo;
    }

}
