/*
 * Defines a fixed set of view types, each existing both as a plain int constant usable in switch
 * statements and as a singleton EONAViewType carrying that int and its name. Constructing each
 * singleton during class initialization registers it in a shared lookup array at the index equal
 * to its value. The two convert methods scan that array to map an int or a name back to its
 * singleton, while value and toString read the pair back out.
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

public final class EONAViewType implements Serializable {
    /**
     * Plain int forms of the view types, listed alphabetically rather than numerically. Each
     * equals the value passed to the matching singleton below, and together they cover every
     * integer from 0 to 69 exactly once.
     */
    public static final int _EnumONAActorList = 23;
    public static final int _EnumONAActorRank = 32;
    public static final int _EnumONAAppInfo = 18;
    public static final int _EnumONAAppList = 60;
    public static final int _EnumONAAttentPosterList = 69;
    public static final int _EnumONABulletinBoard = 17;
    public static final int _EnumONABusinessVoteList = 48;
    public static final int _EnumONAChinaVoiceList = 49;
    public static final int _EnumONACommentWrite = 13;
    public static final int _EnumONACommunityEntrance = 62;
    public static final int _EnumONACompeteSchedule = 33;
    public static final int _EnumONACoverIntroduction = 59;
    public static final int _EnumONADetailsIntroduction = 12;
    public static final int _EnumONADetailsPosterList = 11;
    public static final int _EnumONADetailsToolbar = 9;
    public static final int _EnumONADetailsVideoCircleShare = 8;
    public static final int _EnumONADetailsVideoList = 10;
    public static final int _EnumONADiscoveryEntry = 52;
    public static final int _EnumONADynamicPanel = 46;
    public static final int _EnumONAEnterTip = 38;
    public static final int _EnumONAFanNews = 47;
    public static final int _EnumONAFanNewsWithImgList = 65;
    public static final int _EnumONAFilmPreViewTicket = 68;
    public static final int _EnumONAGalleryAdPoster = 45;
    public static final int _EnumONAGalleryPoster = 1;
    public static final int _EnumONAGameDownloadItem = 40;
    public static final int _EnumONAGameGiftPackItem = 41;
    public static final int _EnumONAGameGiftPackNews = 42;
    public static final int _EnumONAGrid = 7;
    public static final int _EnumONAHeadPoster = 14;
    public static final int _EnumONAIntroduction = 39;
    public static final int _EnumONALiveActorNews = 36;
    public static final int _EnumONALiveAttent = 27;
    public static final int _EnumONALiveAttentNumber = 28;
    public static final int _EnumONALiveCompeteSchedule = 34;
    public static final int _EnumONALiveIntroduction = 30;
    public static final int _EnumONALiveNewsItem = 35;
    public static final int _EnumONALiveTrailerCountdown = 26;
    public static final int _EnumONALiveVIPRights = 29;
    public static final int _EnumONAMatchSchedule = 6;
    public static final int _EnumONAMultAppPoster = 61;
    public static final int _EnumONAMultPoster = 0;
    public static final int _EnumONANewsItem = 5;
    public static final int _EnumONANoSearchHit = 16;
    public static final int _EnumONAPictureWall = 24;
    public static final int _EnumONAPlaceHolder = 58;
    public static final int _EnumONAPosterList = 43;
    public static final int _EnumONAPosterTitle = 2;
    public static final int _EnumONAProgramItem = 37;
    public static final int _EnumONAPromoteEntry = 51;
    public static final int _EnumONAPursuit = 25;
    public static final int _EnumONAQuoteComment = 21;
    public static final int _EnumONASearchPoster = 15;
    public static final int _EnumONASplitLine = 3;
    public static final int _EnumONASplitSpace = 44;
    public static final int _EnumONAStarIntroduction = 19;
    public static final int _EnumONAStarList = 4;
    public static final int _EnumONAStarNews = 20;
    public static final int _EnumONASummary = 22;
    public static final int _EnumONATomLiveBoard = 64;
    public static final int _EnumONAUserPosterTitle = 63;
    public static final int _EnumONAVRSSFeed = 50;
    public static final int _EnumONAVRSSGroup = 53;
    public static final int _EnumONAVRSSHeadPoster = 57;
    public static final int _EnumONAVideoCard = 54;
    public static final int _EnumONAVideoCinema = 55;
    public static final int _EnumONAVideoIntroduction = 56;
    public static final int _EnumONAVideoListPlayer = 66;
    public static final int _EnumONAVipActionTips = 67;
    public static final int _EnumONAVoteRank = 31;
    /**
     * Lookup table filled by the constructor, with length 70 so the highest value, 69, fits. It
     * must be declared before the singletons, because static initializers run in text order and a
     * later declaration would leave it null when the first constructor stores into it. A view type
     * with value 70 or more would need a longer array, or the constructor's store throws
     * ArrayIndexOutOfBoundsException.
     */
    private static EONAViewType[] __values = new EONAViewType[70];
    /**
     * Each singleton passes its value twice, as table index and as value, so __values[v] holds the
     * instance whose value is v. The string argument is exactly the field name and is what
     * toString returns.
     */
    public static final EONAViewType EnumONAActorList = new EONAViewType(23, 23, "EnumONAActorList");
    public static final EONAViewType EnumONAActorRank = new EONAViewType(32, 32, "EnumONAActorRank");
    public static final EONAViewType EnumONAAppInfo = new EONAViewType(18, 18, "EnumONAAppInfo");
    public static final EONAViewType EnumONAAppList = new EONAViewType(60, 60, "EnumONAAppList");
    public static final EONAViewType EnumONAAttentPosterList = new EONAViewType(69, 69, "EnumONAAttentPosterList");
    public static final EONAViewType EnumONABulletinBoard = new EONAViewType(17, 17, "EnumONABulletinBoard");
    public static final EONAViewType EnumONABusinessVoteList = new EONAViewType(48, 48, "EnumONABusinessVoteList");
    public static final EONAViewType EnumONAChinaVoiceList = new EONAViewType(49, 49, "EnumONAChinaVoiceList");
    public static final EONAViewType EnumONACommentWrite = new EONAViewType(13, 13, "EnumONACommentWrite");
    public static final EONAViewType EnumONACommunityEntrance = new EONAViewType(62, 62, "EnumONACommunityEntrance");
    public static final EONAViewType EnumONACompeteSchedule = new EONAViewType(33, 33, "EnumONACompeteSchedule");
    public static final EONAViewType EnumONACoverIntroduction = new EONAViewType(59, 59, "EnumONACoverIntroduction");
    public static final EONAViewType EnumONADetailsIntroduction = new EONAViewType(12, 12, "EnumONADetailsIntroduction");
    public static final EONAViewType EnumONADetailsPosterList = new EONAViewType(11, 11, "EnumONADetailsPosterList");
    public static final EONAViewType EnumONADetailsToolbar = new EONAViewType(9, 9, "EnumONADetailsToolbar");
    public static final EONAViewType EnumONADetailsVideoCircleShare = new EONAViewType(8, 8, "EnumONADetailsVideoCircleShare");
    public static final EONAViewType EnumONADetailsVideoList = new EONAViewType(10, 10, "EnumONADetailsVideoList");
    public static final EONAViewType EnumONADiscoveryEntry = new EONAViewType(52, 52, "EnumONADiscoveryEntry");
    public static final EONAViewType EnumONADynamicPanel = new EONAViewType(46, 46, "EnumONADynamicPanel");
    public static final EONAViewType EnumONAEnterTip = new EONAViewType(38, 38, "EnumONAEnterTip");
    public static final EONAViewType EnumONAFanNews = new EONAViewType(47, 47, "EnumONAFanNews");
    public static final EONAViewType EnumONAFanNewsWithImgList = new EONAViewType(65, 65, "EnumONAFanNewsWithImgList");
    public static final EONAViewType EnumONAFilmPreViewTicket = new EONAViewType(68, 68, "EnumONAFilmPreViewTicket");
    public static final EONAViewType EnumONAGalleryAdPoster = new EONAViewType(45, 45, "EnumONAGalleryAdPoster");
    public static final EONAViewType EnumONAGalleryPoster = new EONAViewType(1, 1, "EnumONAGalleryPoster");
    public static final EONAViewType EnumONAGameDownloadItem = new EONAViewType(40, 40, "EnumONAGameDownloadItem");
    public static final EONAViewType EnumONAGameGiftPackItem = new EONAViewType(41, 41, "EnumONAGameGiftPackItem");
    public static final EONAViewType EnumONAGameGiftPackNews = new EONAViewType(42, 42, "EnumONAGameGiftPackNews");
    public static final EONAViewType EnumONAGrid = new EONAViewType(7, 7, "EnumONAGrid");
    public static final EONAViewType EnumONAHeadPoster = new EONAViewType(14, 14, "EnumONAHeadPoster");
    public static final EONAViewType EnumONAIntroduction = new EONAViewType(39, 39, "EnumONAIntroduction");
    public static final EONAViewType EnumONALiveActorNews = new EONAViewType(36, 36, "EnumONALiveActorNews");
    public static final EONAViewType EnumONALiveAttent = new EONAViewType(27, 27, "EnumONALiveAttent");
    public static final EONAViewType EnumONALiveAttentNumber = new EONAViewType(28, 28, "EnumONALiveAttentNumber");
    public static final EONAViewType EnumONALiveCompeteSchedule = new EONAViewType(34, 34, "EnumONALiveCompeteSchedule");
    public static final EONAViewType EnumONALiveIntroduction = new EONAViewType(30, 30, "EnumONALiveIntroduction");
    public static final EONAViewType EnumONALiveNewsItem = new EONAViewType(35, 35, "EnumONALiveNewsItem");
    public static final EONAViewType EnumONALiveTrailerCountdown = new EONAViewType(26, 26, "EnumONALiveTrailerCountdown");
    public static final EONAViewType EnumONALiveVIPRights = new EONAViewType(29, 29, "EnumONALiveVIPRights");
    public static final EONAViewType EnumONAMatchSchedule = new EONAViewType(6, 6, "EnumONAMatchSchedule");
    public static final EONAViewType EnumONAMultAppPoster = new EONAViewType(61, 61, "EnumONAMultAppPoster");
    /**
     * Value 0 sits in slot 0, so convert(0) returns this instance after a single comparison.
     */
    public static final EONAViewType EnumONAMultPoster = new EONAViewType(0, 0, "EnumONAMultPoster");
    public static final EONAViewType EnumONANewsItem = new EONAViewType(5, 5, "EnumONANewsItem");
    public static final EONAViewType EnumONANoSearchHit = new EONAViewType(16, 16, "EnumONANoSearchHit");
    public static final EONAViewType EnumONAPictureWall = new EONAViewType(24, 24, "EnumONAPictureWall");
    public static final EONAViewType EnumONAPlaceHolder = new EONAViewType(58, 58, "EnumONAPlaceHolder");
    public static final EONAViewType EnumONAPosterList = new EONAViewType(43, 43, "EnumONAPosterList");
    public static final EONAViewType EnumONAPosterTitle = new EONAViewType(2, 2, "EnumONAPosterTitle");
    public static final EONAViewType EnumONAProgramItem = new EONAViewType(37, 37, "EnumONAProgramItem");
    public static final EONAViewType EnumONAPromoteEntry = new EONAViewType(51, 51, "EnumONAPromoteEntry");
    public static final EONAViewType EnumONAPursuit = new EONAViewType(25, 25, "EnumONAPursuit");
    public static final EONAViewType EnumONAQuoteComment = new EONAViewType(21, 21, "EnumONAQuoteComment");
    public static final EONAViewType EnumONASearchPoster = new EONAViewType(15, 15, "EnumONASearchPoster");
    public static final EONAViewType EnumONASplitLine = new EONAViewType(3, 3, "EnumONASplitLine");
    public static final EONAViewType EnumONASplitSpace = new EONAViewType(44, 44, "EnumONASplitSpace");
    public static final EONAViewType EnumONAStarIntroduction = new EONAViewType(19, 19, "EnumONAStarIntroduction");
    public static final EONAViewType EnumONAStarList = new EONAViewType(4, 4, "EnumONAStarList");
    public static final EONAViewType EnumONAStarNews = new EONAViewType(20, 20, "EnumONAStarNews");
    public static final EONAViewType EnumONASummary = new EONAViewType(22, 22, "EnumONASummary");
    public static final EONAViewType EnumONATomLiveBoard = new EONAViewType(64, 64, "EnumONATomLiveBoard");
    public static final EONAViewType EnumONAUserPosterTitle = new EONAViewType(63, 63, "EnumONAUserPosterTitle");
    public static final EONAViewType EnumONAVRSSFeed = new EONAViewType(50, 50, "EnumONAVRSSFeed");
    public static final EONAViewType EnumONAVRSSGroup = new EONAViewType(53, 53, "EnumONAVRSSGroup");
    public static final EONAViewType EnumONAVRSSHeadPoster = new EONAViewType(57, 57, "EnumONAVRSSHeadPoster");
    public static final EONAViewType EnumONAVideoCard = new EONAViewType(54, 54, "EnumONAVideoCard");
    public static final EONAViewType EnumONAVideoCinema = new EONAViewType(55, 55, "EnumONAVideoCinema");
    public static final EONAViewType EnumONAVideoIntroduction = new EONAViewType(56, 56, "EnumONAVideoIntroduction");
    public static final EONAViewType EnumONAVideoListPlayer = new EONAViewType(66, 66, "EnumONAVideoListPlayer");
    public static final EONAViewType EnumONAVipActionTips = new EONAViewType(67, 67, "EnumONAVipActionTips");
    public static final EONAViewType EnumONAVoteRank = new EONAViewType(31, 31, "EnumONAVoteRank");
    /**
     * Name returned by toString and matched by convert(String). The field initializer runs before
     * the constructor body, which then replaces it.
     */
    private String __T = new String();
    /**
     * Numeric value returned by value(), equal to the table index for every constant here.
     */
    private int __value;

    /**
     * Private, so no code outside the class can create new values. Each call records its own name
     * and value and then registers itself, overwriting whatever occupied that slot.
     */
    private EONAViewType(int index, int value, String str) {
        this.__T = str;
        this.__value = value;
        // Registration happens only as a side effect of construction during class initialization.
        // Nothing else fills the table.
        __values[index] = this;
    }

    /**
     * Returns the singleton whose value equals the argument, using a linear scan from slot 0.
     * Because every slot from 0 to 69 is filled, the scan meets no null entry. For example,
     * convert(46) checks slots 0 to 46 and returns EnumONADynamicPanel.
     */
    public static EONAViewType convert(int value) {
        int i = 0;
        while (true) {
            if (i >= __values.length) {
                // Reached only when no value matches, for example convert(70) or convert(-1). With
                // assertions enabled this throws AssertionError; otherwise the method returns
                // null, so callers must handle null.
                assert false;
                return null;
            } else if (__values[i].value() == value) {
                return __values[i];
            } else {
                i++;
            }
        }
    }

    /**
     * Same scan, keyed on the name. equals is case-sensitive and must match the full field name,
     * so convert("EnumONAGrid") returns EnumONAGrid while "enumonagrid" matches nothing. A null
     * argument never equals a name and falls through to the not-found branch.
     */
    public static EONAViewType convert(String value) {
        int i = 0;
        while (true) {
            if (i >= __values.length) {
                // As in convert(int), this throws AssertionError when assertions are on and
                // returns null otherwise.
                assert false;
                return null;
            } else if (__values[i].toString().equals(value)) {
                return __values[i];
            } else {
                i++;
            }
        }
    }

    /**
     * Integer form of the type, the same number as the matching _Enum constant, so
     * convert(value()) gives back this same instance.
     */
    public int value() {
        return this.__value;
    }

    /**
     * Returns the constant's name, which convert(String) accepts for the reverse lookup.
     */
    @Override
    public String toString() {
        return this.__T;
    }
}
