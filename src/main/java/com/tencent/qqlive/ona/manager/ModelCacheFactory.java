/*
 * Fetches models from the ModelCache singleton, or creates them on first use. Each getter builds a
 * key with CachePaths, tries getCached, and on a miss constructs the model and calls putCached so
 * later calls with equal arguments share one instance. Getters differ in which null or empty
 * arguments make them return null without touching the cache. The casts assume each key is only
 * ever used for its own model type; another type stored under it would throw ClassCastException.
 */
package com.tencent.qqlive.ona.manager;

import android.text.TextUtils;

import com.tencent.qqlive.ona.channel2.ChannelDataModel;
import com.tencent.qqlive.ona.channel2.HotChannelListModel;
import com.tencent.qqlive.ona.channel2.PinnedChannelListModel;
import com.tencent.qqlive.ona.channel2.CircleVideoSelectModel;
import com.tencent.qqlive.ona.channel2.CommonCoverListModel;
import com.tencent.qqlive.ona.channel2.DetailCoverListModel;
import com.tencent.qqlive.ona.channel2.DetailVideoListModel;
import com.tencent.qqlive.ona.channel2.OperationPageModel;
import com.tencent.qqlive.ona.channel2.StarHomeModel;
import com.tencent.qqlive.ona.channel2.VideoDetailModel;
import com.tencent.qqlive.ona.channel2.VipOrderListModel;
import com.tencent.qqlive.ona.channel2.VrssHomeModel;
import com.tencent.qqlive.webapp.WebAppUpgradeRequester;

public class ModelCacheFactory {

    /**
     * dirty is set on every call, hit or miss, so trimTo never demotes this model to a weak
     * reference.
     */
    public static PinnedChannelListModel getPinnedInfoModel() {
        String pinnedInfoModelKey = CachePaths.getChannelItemModelKey();
        PinnedChannelListModel model = (PinnedChannelListModel) ModelCache.getInstance().getCached(pinnedInfoModelKey);

        if (null == model) {
            model = new PinnedChannelListModel();
            ModelCache.getInstance().putCached(pinnedInfoModelKey, model);
        }
        model.dirty = true;
        return model;
    }

    /**
     * Like getPinnedInfoModel, the model is marked dirty on every call so trims keep it strongly
     * held.
     */
    public static HotChannelListModel getPinnedFeedModel() {
        String pinnedFeedModelKey = CachePaths.getHotChannelItemModelKey();
        HotChannelListModel model = (HotChannelListModel) ModelCache.getInstance().getCached(pinnedFeedModelKey);

        if (null == model) {
            model = new HotChannelListModel();
            ModelCache.getInstance().putCached(pinnedFeedModelKey, model);
        }
        model.dirty = true;
        return model;
    }

    /**
     * A null url returns null and leaves the cache untouched.
     */
    public static ChannelDataModel getUrlModel(String url) {
        ChannelDataModel model = null;
        if (null != url) {
            String key = CachePaths.getChapterListModelKey(url);
            model = (ChannelDataModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new ChannelDataModel(url);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }

    /**
     * Returns null only when lid, cid and vid are all null. outWebId is part of the key but not
     * passed to the constructor, so URLs that differ only in outWebId get separate but identically
     * built models.
     */
    public static VideoDetailModel getVideoPlayModel(String lid, String cid, String vid, String outWebId, String expansion) {
        VideoDetailModel videiPlayModel = null;
        if (null != lid || null != cid || null != vid) {
            String key = CachePaths.getVideoDetailsModelKey(lid, cid, vid, outWebId, expansion);
            videiPlayModel = (VideoDetailModel) ModelCache.getInstance().getCached(key);
            if (null == videiPlayModel) {
                videiPlayModel = new VideoDetailModel(lid, cid, vid, expansion);
                ModelCache.getInstance().putCached(key, videiPlayModel);
            }
        }
        return videiPlayModel;
    }

    /**
     * Only expansion is checked for null; lid, cid, vid and contentType still shape the key, yet
     * the model is built from expansion alone.
     */
    public static DetailVideoListModel getVidModel(String lid, String cid, String vid, String contentType, String expansion) {
        DetailVideoListModel model = null;
        if (null != expansion) {
            String key = CachePaths.getDetailVideoListModelKey(lid, cid, vid, contentType, expansion);
            model = (DetailVideoListModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new DetailVideoListModel(expansion);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }


    /**
     * Same guard as getVidModel: a null expansion returns null, and the other identifiers only
     * select the cache entry.
     */
    public static DetailCoverListModel getCidModel(String lid, String cid, String vid, String expansion) {
        DetailCoverListModel model = null;
        if (null != expansion) {
            String key = CachePaths.getDetailCoverListModelKey(lid, cid, vid, expansion);
            model = (DetailCoverListModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new DetailCoverListModel(expansion);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }


    /**
     * A null webId returns null.
     */
    public static VipOrderListModel getWebIdModel(String webId) {
        VipOrderListModel model = null;
        if (webId != null) {
            String key = CachePaths.getOnaVipOrderListModelKey(webId);
            model = (VipOrderListModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new VipOrderListModel(webId);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }


    /**
     * Has no argument check, so null type or key values are passed straight to CachePaths.
     */
    public static OperationPageModel getTwoKeyModel(String operationPageType, String operationPageKey) {
        String key = CachePaths.getOnaOperationModelKey(operationPageType, operationPageKey);
        OperationPageModel model = (OperationPageModel) ModelCache.getInstance().getCached(key);
        if (null == model) {
            model = new OperationPageModel(operationPageType, operationPageKey);
            ModelCache.getInstance().putCached(key, model);
        }
        return model;
    }


    /**
     * TextUtils.isEmpty rejects both null and "", and either one returns null.
     */
    public static StarHomeModel getTextModel(String text) {
        StarHomeModel model = null;
        if (!TextUtils.isEmpty(text)) {
            String key = CachePaths.getOnaStarHomeModelKey(text);
            model = (StarHomeModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new StarHomeModel(text);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }

    /**
     * Takes no arguments, so the whole app shares one model under a fixed key.
     */
    public static CircleVideoSelectModel getConfigModel() {
        String key = CachePaths.getSelectVideoModelKey();
        CircleVideoSelectModel model = (CircleVideoSelectModel) ModelCache.getInstance().getCached(key);
        if (model == null) {
            model = new CircleVideoSelectModel();
            ModelCache.getInstance().putCached(key, model);
        }
        return model;
    }

    /**
     * model_id only selects the cache entry; the requester is built without it.
     */
    public static WebAppUpgradeRequester getWebAppModel(String model_id) {
        String key = CachePaths.getWebAppModelKey(model_id);
        WebAppUpgradeRequester model = (WebAppUpgradeRequester)ModelCache.getInstance().getCached(key);
        if (model == null) {
            model = new WebAppUpgradeRequester();
            ModelCache.getInstance().putCached(key, model);
        }
        return model;
    }

    /**
     * An empty or null vrssId returns null.
     */
    public static VrssHomeModel getPageModel(String vrssId) {
        VrssHomeModel model = null;
        if (!TextUtils.isEmpty(vrssId)) {
            String key = CachePaths.getOnaVrssHomeModelKey(vrssId);
            model = (VrssHomeModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new VrssHomeModel(vrssId);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }

    /**
     * modelKey only distinguishes cache entries; the model is built from url and modelIndex. A
     * null url returns null.
     */
    public static CommonCoverListModel getIndexedModel(int modelIndex, String modelKey, String url) {
        CommonCoverListModel model = null;
        if (null != url) {
            String key = CachePaths.getCoverDataMapKey(modelIndex, modelKey, url);
            model = (CommonCoverListModel) ModelCache.getInstance().getCached(key);
            if (null == model) {
                model = new CommonCoverListModel(url, modelIndex);
                ModelCache.getInstance().putCached(key, model);
            }
        }
        return model;
    }
}
