/*
 * Builds the file paths and in-memory keys that model caches are stored under. Path methods prefix
 * FileUtil.getCacheDir() and end in ".cache". Key methods return bare strings with no directory or
 * extension. All parts are joined with plain string concatenation, so a null argument becomes the
 * text "null". Two calls with the same arguments always give the same string, which lets a writer
 * and a reader meet at one entry.
 */
package com.tencent.qqlive.ona.manager;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.util.List;

public class CachePaths {
    public static final String getChannelItemModelPath() {
        return FileUtil.getCacheDir() + "/ChannelItemModel" + ".cache";
    }

    public static final String getHotChannelItemModelPath() {
        return FileUtil.getCacheDir() + "/HotChannelItemModel" + ".cache";
    }

    public static final String getVipTabChannelItemModelPath() {
        return FileUtil.getCacheDir() + "/VipTabChannelItemModel" + ".cache";
    }

    /**
     * An empty or null requestForm gives ".../SearchRankModel.cache". "hot" gives
     * ".../SearchRankModel_hot.cache".
     */
    public static final String getSearchRankModelPath(String requestForm) {
        return TextUtils.isEmpty(requestForm) ? FileUtil.getCacheDir() + "/SearchRankModel" + ".cache" : FileUtil.getCacheDir() + "/SearchRankModel" + "_" + requestForm + ".cache";
    }

    public static final String getVipPayProductListModelPath() {
        return FileUtil.getCacheDir() + "/VIPPayProductListModel" + ".cache";
    }

    /**
     * No separator is added, so "p1" gives ".../VIPOrderListModelp1.cache".
     */
    public static final String getVipOrderListModelPath(String pageContext) {
        return FileUtil.getCacheDir() + "/VIPOrderListModel" + pageContext + ".cache";
    }

    /**
     * Unlike the VIP order path, this one inserts "_" before pageContext.
     */
    public static String getPersonalizeListModelPath(String pageContext) {
        return FileUtil.getCacheDir() + "/PersonalizeListModel" + "_" + pageContext + ".cache";
    }

    /**
     * The channel keys are constants, so each returns the same key on every call.
     */
    public static final String getChannelItemModelKey() {
        return "ChannelItemModel";
    }

    public static final String getHotChannelItemModelKey() {
        return "HotChannelItemModel";
    }

    /**
     * The page context is appended with no separator, and the matching key below has the same form
     * without the directory.
     */
    public static final String getChapterListModelPath(String pageContext) {
        return FileUtil.getCacheDir() + "/ChapterListModel" + pageContext + ".cache";
    }

    public static final String getChapterListModelKey(String pageContext) {
        return "ChapterListModel" + pageContext;
    }

    /**
     * Parts are joined with "_" in a fixed order. Changing the order or separator would stop
     * entries written under the old form from being found.
     */
    public static final String getVideoDetailsModelKey(String cid, String vid, String lid, String pageContext, String vl) {
        return "VideoDetailsModel" + "_" + cid + "_" + vid + "_" + lid + "_" + pageContext + "_" + vl;
    }

    /**
     * The vl entries are joined with "+" and leave a trailing "+". For example, [1, 2] yields
     * "...pageContext_1+2+", and an empty list yields an empty tail.
     */
    public static final String getFullScreenVideoDetailKey(String cid, String title, String vid, String pageContext, List<Integer> vl) {
        String vlist = "";
        if (!CommonUtils.isEmpty(vl)) {
            for (Integer value : vl) {
                // Builds the list text by repeated string concatenation, one piece per element.
                vlist = vlist + value.intValue() + "+";
            }
        }
        return "FullScreenVideoDetail" + "_" + cid + "_" + title + "_" + vid + "_" + pageContext + "_" + vlist;
    }

    public static final String getDetailVideoListModelKey(String cid, String lid, String vl, String pageContext, String barrage) {
        return "DetailVideoListModel" + "_" + cid + "_" + lid + "_" + vl + "_" + pageContext + "_" + barrage;
    }

    public static final String getDetailCoverListModelKey(String cid, String lid, String vl, String pageContext) {
        return "DetailCoverListModel" + "_" + cid + "_" + lid + "_" + vl + "_" + pageContext;
    }

    public static final String getOnaVipOrderListModelKey(String pageContext) {
        return "ONAVIPOrderListModel" + "_" + pageContext;
    }

    public static final String getOnaOperationModelKey(String channelID, String innerChannelId) {
        return "ONAOperationModel" + "_" + channelID + "_" + innerChannelId;
    }

    public static final String getOnaStarHomeModelKey(String pageContext) {
        return "ONAStarHomeModel" + "_" + pageContext;
    }

    public static final String getSelectVideoModelKey() {
        return "SelectVideoModel";
    }

    public static final String getWebAppModelKey(String pageAction) {
        return "WebAppModel" + "_" + pageAction;
    }

    public static final String getOnaVrssHomeModelKey(String pageContex) {
        return "ONAVRSSHomeModel" + "_" + pageContex;
    }

    /**
     * The value is placed directly before "userinfo.cache" with no separator. "abc" gives
     * ".../abcuserinfo.cache".
     */
    public static final String getUserInfoPath(String facevalue) {
        return FileUtil.getCacheDir() + "/" + facevalue + "userinfo.cache";
    }

    /**
     * Every part is separated by "_". For example, ("u", "l", "t") gives
     * ".../OfflineCacheListModel_u_l_t.cache".
     */
    public static final String getOfflineCacheListModelPath(String dokiuin, String lid, String type) {
        return FileUtil.getCacheDir() + "/OfflineCacheListModel_" + dokiuin + "_" + lid + "_" + type + ".cache";
    }

    public static final String getMyCommentListModelPath() {
        return FileUtil.getCacheDir() + "/MyCommentListModel.cache";
    }

    public static final String getDiscoveryTabModelPath() {
        return FileUtil.getCacheDir() + "/DiscoveryTabModel.cache";
    }

    public static final String getUserTimeLineModelPath(String dokiuin) {
        return FileUtil.getCacheDir() + "/UserTimeLineModel_" + dokiuin + ".cache";
    }

    public static final String getHomeTimeLineModelPath(String dlkey) {
        return FileUtil.getCacheDir() + "/HomeTimeLineModel_" + dlkey + ".cache";
    }

    public static final String getHotTimeLineModelPath(String dlkey) {
        return FileUtil.getCacheDir() + "/HotTimeLineModel_" + dlkey + ".cache";
    }

    public static final String getSelectVideoModelPath(String cid) {
        return FileUtil.getCacheDir() + "/SelectVideoModel_" + cid + ".cache";
    }

    public static final String getFriendsScreenShotModelPath() {
        return FileUtil.getCacheDir() + "/FriendsScreenShotModel.cache";
    }

    /**
     * The tab type is an int, so it appears in decimal, for example
     * ".../CirclemsgListModel_u_2.cache".
     */
    public static final String getCircleMsgListModelPath(String uin, int tabType) {
        return FileUtil.getCacheDir() + "/CirclemsgListModel" + "_" + uin + "_" + tabType + ".cache";
    }

    public static final String getCircleFriendListModelPath(String uin, int tabType) {
        return FileUtil.getCacheDir() + "/CircleFriendListModel" + "_" + uin + "_" + tabType + ".cache";
    }

    public static final String getCircleDefBlackListPath(String uin) {
        return FileUtil.getCacheDir() + "/CircleGetDefBlackList" + "_" + uin + ".cache";
    }

    public static final String getStarThemeGroupListPath() {
        return FileUtil.getCacheDir() + "/StarThemeGroupList" + ".cache";
    }

    public static final String getStarThemeDetectNewPath() {
        return FileUtil.getCacheDir() + "/StarThemeDetectNew" + ".cache";
    }

    public static final String getStarThemeDetectNewPathFor(String pageId) {
        return FileUtil.getCacheDir() + "/StarThemeDetectNew" + "_" + pageId + ".cache";
    }

    public static final String getKModelGameDetectNewPath() {
        return FileUtil.getCacheDir() + "/KModel_GameDetectNew" + ".cache";
    }

    /**
     * A null tag becomes an empty prefix, giving ".../GameMyCenter.cache". Any other tag is placed
     * directly before "GameMyCenter".
     */
    public static final String getGameMyCenterPath(String tag) {
        return FileUtil.getCacheDir() + "/" + (tag == null ? "" : tag) + "GameMyCenter" + ".cache";
    }

    public static final String getGameHomeModelPath() {
        return FileUtil.getCacheDir() + "/GameHomeModel.cache";
    }

    public static final String getDynamicItemPath() {
        return FileUtil.getCacheDir() + "/dynamicItem.cache";
    }

    public static final String getRemainingPropertyModelPath(String tag) {
        return FileUtil.getCacheDir() + "/RemainingPropertyModel" + "_" + tag + ".cache";
    }

    public static final String getDiamondListPath() {
        return FileUtil.getCacheDir() + "/DiamondList" + ".cache";
    }

    public static final String getCoinListPath() {
        return FileUtil.getCacheDir() + "/CoinList" + ".cache";
    }

    /**
     * CoverDataCache uses this key to look up cover models in ModelCache. For example, (0, "c",
     * "v") gives "coverDataMap_0_c_v".
     */
    public static final String getCoverDataMapKey(int pageType, String cid, String vid) {
        return "coverDataMap" + "_" + pageType + "_" + cid + "_" + vid;
    }
}
