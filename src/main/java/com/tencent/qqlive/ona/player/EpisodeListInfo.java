/*
 * Holds what a player episode-selection panel shows: labels, badge, description, tag items, a
 * video list and extra items, plus a layout type and style. Each constructor fills one subset of
 * fields and sets the rest to empty strings or null. Two constructors derive the layout from a
 * numeric style, and the third takes the style as given. getTitle turns the style into a localized
 * string unless an explicit empty-state title is set, and hasContent decides whether anything is
 * worth showing. No field changes after construction.
 */
package com.tencent.qqlive.ona.player;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.util.List;

public class EpisodeListInfo {
    /**
     * LAYOUT_SINGLE and LAYOUT_MULTI are the only values layoutType takes; isSingleLayout tests
     * for the first.
     */
    private static final int LAYOUT_SINGLE = 1;
    private static final int LAYOUT_MULTI = 2;
    /**
     * The four values of layoutStyle; getTitle maps each to its own string resource and any other
     * value to an empty title.
     */
    private static final int STYLE_RECOMMEND = 1;
    private static final int STYLE_EPISODE = 2;
    private static final int STYLE_VARIETY = 3;
    private static final int STYLE_SMALL = 4;
    private final String topLabel;
    private final String subLabel;
    private final String tertiaryLabel;
    private final String badge;
    private final String desc;
    private final List<KVItem> tagItems;
    private final String tag;
    private final String extraText;

    private final int layoutType;
    private final int layoutStyle;
    private final List<VideoItemData> videoItems;
    private final List<KVItem> moreItems;
    /**
     * When non-empty it replaces the style-based title in getTitle; only the label constructor can
     * set it to something other than an empty string.
     */
    private final String emptyTitle;

    /**
     * Builds a panel from a video list only. Style 3 or more gives multi layout with
     * STYLE_RECOMMEND, and 2 gives single layout with STYLE_EPISODE. Any other value, including 0
     * and negatives, gives multi layout. desc is always empty here, so hasDesc is false and that
     * last branch always picks STYLE_SMALL.
     */
    EpisodeListInfo(int style, String extraText, List<VideoItemData> videoItems) {
        this.topLabel = "";
        this.subLabel = "";
        this.tertiaryLabel = "";
        this.badge = "";
        this.desc = "";
        this.tagItems = null;
        this.tag = "";
        this.extraText = extraText;
        this.videoItems = videoItems;
        this.moreItems = null;
        if (style >= 3) {
            this.layoutType = LAYOUT_MULTI;
            this.layoutStyle = STYLE_RECOMMEND;
        } else if (style == 2) {
            this.layoutType = LAYOUT_SINGLE;
            this.layoutStyle = STYLE_EPISODE;
        } else {
            this.layoutType = LAYOUT_MULTI;
            if (hasDesc()) {
                this.layoutStyle = STYLE_VARIETY;
            } else {
                this.layoutStyle = STYLE_SMALL;
            }
        }
        this.emptyTitle = "";
    }

    /**
     * Builds a panel from labels and item lists with no videos, so hasContent depends only on
     * badge and, in multi layout, desc.
     */
    EpisodeListInfo(String topLabel, String subLabel, String tertiaryLabel, String badge, String desc,
                    int style, String emptyTitle, List<KVItem> tagItems, String tag,
                    List<KVItem> moreItems) {
        this.topLabel = topLabel;
        this.subLabel = subLabel;
        this.tertiaryLabel = tertiaryLabel;
        this.badge = badge;
        this.desc = desc;
        this.tagItems = tagItems;
        this.tag = tag;
        this.extraText = "";
        this.videoItems = null;
        this.moreItems = moreItems;
        this.emptyTitle = emptyTitle;
        // Same mapping as the video constructor, but desc is already assigned, so style 1 or below
        // with desc "x" yields STYLE_VARIETY and with an empty desc STYLE_SMALL. Moving the desc
        // assignment below this branch would always give STYLE_SMALL.
        if (style >= 3) {
            this.layoutType = LAYOUT_MULTI;
            this.layoutStyle = STYLE_RECOMMEND;
        } else if (style == 2) {
            this.layoutType = LAYOUT_SINGLE;
            this.layoutStyle = STYLE_EPISODE;
        } else {
            this.layoutType = LAYOUT_MULTI;
            if (hasDesc()) {
                this.layoutStyle = STYLE_VARIETY;
            } else {
                this.layoutStyle = STYLE_SMALL;
            }
        }
    }

    /**
     * The style is stored without a range check; a value outside 1 to 4 makes getTitle return an
     * empty string. haveNumPosition alone chooses multi over single layout.
     */
    EpisodeListInfo(List<VideoItemData> videoItems, boolean haveNumPosition, int layoutStyle) {
        this.topLabel = "";
        this.subLabel = "";
        this.tertiaryLabel = "";
        this.badge = "";
        this.desc = "";
        this.tagItems = null;
        this.tag = "";
        this.extraText = "";
        this.videoItems = videoItems;
        this.moreItems = null;
        this.layoutType = haveNumPosition ? LAYOUT_MULTI : LAYOUT_SINGLE;
        this.layoutStyle = layoutStyle;
        this.emptyTitle = "";
    }

    public boolean isSingleLayout() {
        return layoutType == LAYOUT_SINGLE;
    }

    private boolean hasDesc() {
        return !TextUtils.isEmpty(desc);
    }

    /**
     * True when there is a badge or a non-empty video list; only multi layout also counts a
     * description, so a single-layout panel with just desc counts as empty.
     */
    public boolean hasContent() {
        if (isSingleLayout()) {
            return !TextUtils.isEmpty(badge) || !CommonUtils.isEmpty(getVideoItems());
        } else {
            return !TextUtils.isEmpty(badge) || !TextUtils.isEmpty(desc) || !CommonUtils.isEmpty(getVideoItems());
        }
    }

    /**
     * The empty-state title wins over the style; otherwise the title is read from the application
     * context's resources on every call.
     */
    public String getTitle() {
        final String title;
        if (!TextUtils.isEmpty(emptyTitle)) {
            title = emptyTitle;
        } else {
            switch (layoutStyle) {
                case STYLE_RECOMMEND: {
                    title = QQLiveApplication.getAppContext().getResources().getString(R.string.player_select_episode_recommend);
                    break;
                }
                case STYLE_EPISODE: {
                    title = QQLiveApplication.getAppContext().getResources().getString(R.string.player_select_episode);
                    break;
                }
                case STYLE_VARIETY: {
                    title = QQLiveApplication.getAppContext().getResources().getString(R.string.player_select_episode_varity);
                    break;
                }
                case STYLE_SMALL: {
                    title = QQLiveApplication.getAppContext().getResources().getString(R.string.player_select_episode_small);
                    break;
                }
                default: {
                    title = "";
                    break;
                }
            }
        }
        return title;
    }

    public String getTopLabel() {
        return topLabel;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public String getTertiaryLabel() {
        return tertiaryLabel;
    }

    public String getBadge() {
        return badge;
    }

    public String getDesc() {
        return desc;
    }

    public List<KVItem> getTagItems() {
        return tagItems;
    }

    public String getTag() {
        return tag;
    }

    public List<VideoItemData> getVideoItems() {
        return videoItems;
    }

    public List<KVItem> getMoreItems() {
        return moreItems;
    }
}
