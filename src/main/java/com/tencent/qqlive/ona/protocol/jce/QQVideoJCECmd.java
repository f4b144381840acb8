/*
 * Maps numeric ids and their text names to a fixed set of singleton instances, built the way an
 * enum would be but written by hand. Each id appears twice: once as an underscore-prefixed int
 * constant and once as a QQVideoJCECmd instance holding the same number plus a name. While the
 * class initializes, each instance's constructor stores that instance in the shared __values array
 * at its own slot, so the array has to exist before the first instance is built. The two convert
 * methods scan that array to turn a raw id or a name back into an instance. Both return null when
 * nothing matches.
 */
package com.tencent.qqlive.ona.protocol.jce;

import java.io.Serializable;

/**
 * The constructor is private, so the 178 static instances below are the complete set and no other
 * code can add to it. The class implements Serializable, and its two instance fields, the numeric
 * id and the name, make up its serialized state.
 */
public final class QQVideoJCECmd implements Serializable {
    /**
     * These are int twins of the instance constants further down. They are static final ints with
     * literal initializers, which makes them compile-time constants: they can be used as switch
     * case labels, and their values are copied into the class files of any code that uses them, so
     * changing a number here means recompiling those users as well. They are sorted by name in
     * ASCII order, which is why lowercase _videoEndRecommend comes last.
     */
    public static final int _AccountBindInfo = 60067;
    public static final int _ActPop = 59896;
    public static final int _AddOneBlacklist = 57698;
    public static final int _ApplyGift = 59641;
    public static final int _BusinessVoteList = 59682;
    public static final int _ChannelData = 59539;
    public static final int _ChannelList = 59538;
    public static final int _CheckDownloadCopyright = 59985;
    public static final int _CircleDetectNew = 59962;
    public static final int _CircleGetCoralTimeLine = 59865;
    public static final int _CircleGetDefBlackList = 59653;
    public static final int _CircleGetHomeTimeLine = 59604;
    public static final int _CircleGetHotTimeLine = 59864;
    public static final int _CircleGetNotifyMessageList = 59609;
    public static final int _CircleGetPrimaryFeedDetail = 59607;
    public static final int _CircleGetRelationList = 59647;
    public static final int _CircleGetScreenShots = 59620;
    public static final int _CircleGetUnReadMsgCount = 59608;
    public static final int _CircleGetUserTimeLine = 59605;
    public static final int _CircleGetVideoSelectList = 59627;
    public static final int _CircleGetVideoTimeLine = 59606;
    public static final int _CircleMsgDelete = 59616;
    /**
     * 57625 is the smallest id in the table, and ids are spread up to 60199 (_FanTuanQueryFollow)
     * with wide gaps. An id therefore cannot serve as an array index, which is why each instance
     * also carries a separate dense slot number.
     */
    public static final int _CircleMsgFollow = 57625;
    public static final int _CircleMsgLike = 59615;
    public static final int _CircleMsgReport = 59843;
    public static final int _CirclePlayerShareTips = 59963;
    public static final int _CirclePostComment = 59614;
    public static final int _CirclePubMsg = 59613;
    public static final int _CircleSharerInfo = 59548;
    public static final int _CoinList = 59858;
    public static final int _CommonCoverList = 59906;
    public static final int _CommonVideoList = 59905;
    public static final int _DMCommentList = 59560;
    public static final int _DMGetContentkey = 59687;
    public static final int _DMGetUserCfg = 59563;
    public static final int _DMLike = 59562;
    public static final int _DMLiveCommentList = 59645;
    public static final int _DMPostComment = 59561;
    public static final int _DetailCoverList = 59543;
    public static final int _DetailVideoList = 59542;
    public static final int _DiamondActivity = 59854;
    public static final int _DiamondBill = 59855;
    public static final int _DiamondList = 59857;
    public static final int _DiscoveryTab = 59596;
    public static final int _DislikeVideo = 59989;
    public static final int _DynamicData = 59679;
    public static final int _DynamicItem = 59806;
    public static final int _FanNewsList = 59845;
    public static final int _FanTuanAdminDeleteFeed = 60183;
    public static final int _FanTuanAdminEssence = 60181;
    public static final int _FanTuanAdminForbidden = 60182;
    public static final int _FanTuanAdminQuery = 60173;
    public static final int _FanTuanAdminSink = 60180;
    public static final int _FanTuanAdminTop = 60179;
    public static final int _FanTuanDelete = 60176;
    public static final int _FanTuanFeedDetail = 60172;
    public static final int _FanTuanFollow = 59884;
    public static final int _FanTuanGetMsgList = 60165;
    public static final int _FanTuanGetStatus = 60169;
    public static final int _FanTuanGetUnReadMsgCount = 60164;
    public static final int _FanTuanGetUserId = 60161;
    public static final int _FanTuanHome = 60160;
    public static final int _FanTuanMyComment = 60163;
    public static final int _FanTuanMyFollow = 60167;
    public static final int _FanTuanMyPost = 60162;
    public static final int _FanTuanPublishComment = 60175;
    public static final int _FanTuanPublishFeed = 60174;
    public static final int _FanTuanQueryFollow = 60199;
    public static final int _FanTuanRecommend = 60168;
    public static final int _FanTuanReport = 60178;
    public static final int _FanTuanSetLastReadMsg = 60166;
    public static final int _FanTuanSign = 60171;
    public static final int _FanTuanUp = 60177;
    public static final int _FollowTV = 59701;
    public static final int _FullScreenVideoDetail = 59758;
    public static final int _GameDetails = 59676;
    public static final int _GameDownloadList = 59673;
    public static final int _GameGiftPackDetails = 59677;
    public static final int _GameGiftPackList = 59674;
    public static final int _GameHome = 59672;
    public static final int _GameIOSReportDownload = 59686;
    public static final int _GameMyGift = 59675;
    public static final int _GameUpdate = 59671;
    public static final int _GetCacheList = 59573;
    public static final int _GetChatCommentList = 59644;
    public static final int _GetCommentDetails = 59640;
    public static final int _GetCommentList = 59546;
    public static final int _GetLiveCommentList = 59643;
    public static final int _GetLiveGiftList = 59636;
    public static final int _GetLiveTicketInfo = 59635;
    public static final int _GetPreLiveCommentList = 59651;
    public static final int _GetTicketList = 59571;
    public static final int _GetVRssSubscribe = 59881;
    public static final int _GetVideoAttentList = 59549;
    public static final int _GetVideoDownloadInfo = 59955;
    public static final int _GetVideoPayInfo = 59568;
    public static final int _GetVipTips = 60105;
    public static final int _GetVote = 59598;
    public static final int _GiftPolicy = 60135;
    public static final int _GiftPresent = 60136;
    public static final int _IOSSearchIndex = 60189;
    public static final int _InsertOneUser = 57696;
    public static final int _InteractPraiseGet = 60194;
    public static final int _InteractPraisePost = 60195;
    public static final int _InteractUserPraiseGet = 60196;
    public static final int _Live = 59639;
    public static final int _LiveCommentPoll = 59704;
    public static final int _LiveGetRankList = 59642;
    public static final int _LiveInteract = 60151;
    public static final int _LiveMultiCameraInfo = 59977;
    public static final int _LivePoll = 59638;
    public static final int _LivePostVote = 59650;
    public static final int _LiveRecommend = 60134;
    public static final int _LiveShowBill = 59648;
    public static final int _LiveSubscribe = 60150;
    public static final int _LiveVideoList = 59668;
    public static final int _MyCommentList = 59590;
    public static final int _MyContributions = 59888;
    public static final int _MyFansRank = 59969;
    public static final int _NAC = 59703;
    public static final int _NavOperatePage = 59976;
    public static final int _NewLogin = 59986;
    public static final int _NewLogout = 59988;
    public static final int _NewRefreshToken = 59987;
    public static final int _OperationPage = 59589;
    public static final int _PKPopularityList = 60142;
    public static final int _PayedStarThemeGroup = 60065;
    public static final int _PersonalizeDetails = 59601;
    public static final int _PersonalizeVideoList = 59595;
    public static final int _PersonalizeVideoReport = 59621;
    public static final int _PopularityList = 59877;
    public static final int _PostComment = 59547;
    public static final int _PostVote = 59597;
    public static final int _PriceCloud = 59569;
    public static final int _PropertyMine = 59853;
    public static final int _PropertyPay = 59856;
    public static final int _QQLiveAction = 59777;
    public static final int _STBind = 59666;
    public static final int _STLogin = 59624;
    public static final int _STLogout = 59626;
    public static final int _STUnBind = 59625;
    public static final int _STWxRefreshToken = 59587;
    public static final int _Search = 59584;
    public static final int _SearchRank = 59585;
    public static final int _SearchSmart = 59586;
    public static final int _Share = 59623;
    public static final int _ShareCheck = 59622;
    public static final int _SingleStarThemeDetail = 59657;
    public static final int _StGuidGet = 57728;
    public static final int _StarHome = 59592;
    public static final int _StarNewsList = 59591;
    public static final int _StarThemeDetectNew = 59658;
    public static final int _StarThemeGroupList = 59655;
    public static final int _StarThemeGroupMore = 59656;
    public static final int _StarThemeHistory = 60066;
    public static final int _SuperRank = 59887;
    public static final int _TicketTrade = 59572;
    public static final int _TransProperty = 59891;
    public static final int _UseTheme = 59659;
    public static final int _UserVote = 59895;
    public static final int _VIPPayProductList = 59588;
    public static final int _VRSSHome = 59879;
    public static final int _VRssSubscribe = 59880;
    public static final int _VideoAttentOption = 59550;
    public static final int _VideoDetails = 59540;
    public static final int _VideoList = 59545;
    public static final int _VideoListVideoInfo = 60152;
    public static final int _VideoSplit = 59779;
    public static final int _VideoTag = 59680;
    public static final int _VipConfig = 59994;
    public static final int _VipOrderList = 59570;
    public static final int _VipTipsInfoView = 60106;
    public static final int _VipUserInfo = 59567;
    public static final int _WatchRecordDelete = 59554;
    public static final int _WatchRecordList = 59552;
    public static final int _WatchRecordUpload = 59553;
    public static final int _WebAppUpgrade = 59706;
    public static final int _videoEndRecommend = 60148;
    /**
     * This is the lookup table indexed by slot, and it is filled as a side effect of each
     * constructor call below. Static initializers run in textual order, so this line must stay
     * above the first instance; if it were moved below, the first constructor would write into a
     * null array and class initialization would fail with ExceptionInInitializerError. Its length,
     * 178, equals the number of instances, and slots 0 to 177 are each used exactly once, so after
     * initialization no entry is null.
     */
    private static QQVideoJCECmd[] __values = new QQVideoJCECmd[178];
    /**
     * The arguments are slot, id and name. The slot is the position in __values and does not
     * follow the alphabetical order of these lines: AccountBindInfo sits at 137, while ChannelList
     * further down has 0. The id repeats the matching underscore constant's number. The name is
     * what toString returns and what convert(String) matches against, and here it repeats the
     * field name.
     */
    public static final QQVideoJCECmd AccountBindInfo = new QQVideoJCECmd(137, 60067, "AccountBindInfo");
    public static final QQVideoJCECmd ActPop = new QQVideoJCECmd(115, 59896, "ActPop");
    public static final QQVideoJCECmd AddOneBlacklist = new QQVideoJCECmd(66, 57698, "AddOneBlacklist");
    /**
     * Here the id is written as _ApplyGift instead of a literal. Because that is a compile-time
     * constant, its value 59641 is used no matter where the constant is declared, so this line
     * behaves like the literal form. Unlike the literal lines, it follows any later change to the
     * constant automatically.
     */
    public static final QQVideoJCECmd ApplyGift = new QQVideoJCECmd(25, _ApplyGift, "ApplyGift");
    public static final QQVideoJCECmd BusinessVoteList = new QQVideoJCECmd(99, 59682, "BusinessVoteList");
    public static final QQVideoJCECmd ChannelData = new QQVideoJCECmd(1, 59539, "ChannelData");
    /**
     * This is slot 0, so convert(59538) or convert("ChannelList") finds this instance on the first
     * comparison of the scan.
     */
    public static final QQVideoJCECmd ChannelList = new QQVideoJCECmd(0, 59538, "ChannelList");
    public static final QQVideoJCECmd CheckDownloadCopyright = new QQVideoJCECmd(132, 59985, "CheckDownloadCopyright");
    public static final QQVideoJCECmd CircleDetectNew = new QQVideoJCECmd(68, 59962, "CircleDetectNew");
    public static final QQVideoJCECmd CircleGetCoralTimeLine = new QQVideoJCECmd(117, 59865, "CircleGetCoralTimeLine");
    public static final QQVideoJCECmd CircleGetDefBlackList = new QQVideoJCECmd(67, _CircleGetDefBlackList, "CircleGetDefBlackList");
    public static final QQVideoJCECmd CircleGetHomeTimeLine = new QQVideoJCECmd(58, _CircleGetHomeTimeLine, "CircleGetHomeTimeLine");
    public static final QQVideoJCECmd CircleGetHotTimeLine = new QQVideoJCECmd(116, 59864, "CircleGetHotTimeLine");
    public static final QQVideoJCECmd CircleGetNotifyMessageList = new QQVideoJCECmd(62, 59609, "CircleGetNotifyMessageList");
    public static final QQVideoJCECmd CircleGetPrimaryFeedDetail = new QQVideoJCECmd(61, 59607, "CircleGetPrimaryFeedDetail");
    public static final QQVideoJCECmd CircleGetRelationList = new QQVideoJCECmd(65, _CircleGetRelationList, "CircleGetRelationList");
    public static final QQVideoJCECmd CircleGetScreenShots = new QQVideoJCECmd(57, _CircleGetScreenShots, "CircleGetScreenShots");
    public static final QQVideoJCECmd CircleGetUnReadMsgCount = new QQVideoJCECmd(63, 59608, "CircleGetUnReadMsgCount");
    public static final QQVideoJCECmd CircleGetUserTimeLine = new QQVideoJCECmd(59, 59605, "CircleGetUserTimeLine");
    public static final QQVideoJCECmd CircleGetVideoSelectList = new QQVideoJCECmd(56, 59627, "CircleGetVideoSelectList");
    public static final QQVideoJCECmd CircleGetVideoTimeLine = new QQVideoJCECmd(60, 59606, "CircleGetVideoTimeLine");
    public static final QQVideoJCECmd CircleMsgDelete = new QQVideoJCECmd(55, 59616, "CircleMsgDelete");
    public static final QQVideoJCECmd CircleMsgFollow = new QQVideoJCECmd(64, 57625, "CircleMsgFollow");
    public static final QQVideoJCECmd CircleMsgLike = new QQVideoJCECmd(54, 59615, "CircleMsgLike");
    public static final QQVideoJCECmd CircleMsgReport = new QQVideoJCECmd(107, 59843, "CircleMsgReport");
    public static final QQVideoJCECmd CirclePlayerShareTips = new QQVideoJCECmd(69, 59963, "CirclePlayerShareTips");
    public static final QQVideoJCECmd CirclePostComment = new QQVideoJCECmd(53, 59614, "CirclePostComment");
    public static final QQVideoJCECmd CirclePubMsg = new QQVideoJCECmd(52, 59613, "CirclePubMsg");
    public static final QQVideoJCECmd CircleSharerInfo = new QQVideoJCECmd(4, 59548, "CircleSharerInfo");
    public static final QQVideoJCECmd CoinList = new QQVideoJCECmd(114, 59858, "CoinList");
    public static final QQVideoJCECmd CommonCoverList = new QQVideoJCECmd(126, 59906, "CommonCoverList");
    public static final QQVideoJCECmd CommonVideoList = new QQVideoJCECmd(125, 59905, "CommonVideoList");
    public static final QQVideoJCECmd DMCommentList = new QQVideoJCECmd(14, _DMCommentList, "DMCommentList");
    public static final QQVideoJCECmd DMGetContentkey = new QQVideoJCECmd(17, 59687, "DMGetContentkey");
    public static final QQVideoJCECmd DMGetUserCfg = new QQVideoJCECmd(16, 59563, "DMGetUserCfg");
    public static final QQVideoJCECmd DMLike = new QQVideoJCECmd(13, 59562, "DMLike");
    public static final QQVideoJCECmd DMLiveCommentList = new QQVideoJCECmd(15, 59645, "DMLiveCommentList");
    public static final QQVideoJCECmd DMPostComment = new QQVideoJCECmd(12, 59561, "DMPostComment");
    public static final QQVideoJCECmd DetailCoverList = new QQVideoJCECmd(8, 59543, "DetailCoverList");
    public static final QQVideoJCECmd DetailVideoList = new QQVideoJCECmd(7, 59542, "DetailVideoList");
    public static final QQVideoJCECmd DiamondActivity = new QQVideoJCECmd(110, 59854, "DiamondActivity");
    public static final QQVideoJCECmd DiamondBill = new QQVideoJCECmd(111, 59855, "DiamondBill");
    public static final QQVideoJCECmd DiamondList = new QQVideoJCECmd(113, 59857, "DiamondList");
    public static final QQVideoJCECmd DiscoveryTab = new QQVideoJCECmd(45, 59596, "DiscoveryTab");
    public static final QQVideoJCECmd DislikeVideo = new QQVideoJCECmd(133, 59989, "DislikeVideo");
    public static final QQVideoJCECmd DynamicData = new QQVideoJCECmd(97, 59679, "DynamicData");
    public static final QQVideoJCECmd DynamicItem = new QQVideoJCECmd(106, _DynamicItem, "DynamicItem");
    public static final QQVideoJCECmd FanNewsList = new QQVideoJCECmd(108, 59845, "FanNewsList");
    public static final QQVideoJCECmd FanTuanAdminDeleteFeed = new QQVideoJCECmd(172, 60183, "FanTuanAdminDeleteFeed");
    public static final QQVideoJCECmd FanTuanAdminEssence = new QQVideoJCECmd(170, 60181, "FanTuanAdminEssence");
    public static final QQVideoJCECmd FanTuanAdminForbidden = new QQVideoJCECmd(171, 60182, "FanTuanAdminForbidden");
    public static final QQVideoJCECmd FanTuanAdminQuery = new QQVideoJCECmd(162, 60173, "FanTuanAdminQuery");
    public static final QQVideoJCECmd FanTuanAdminSink = new QQVideoJCECmd(169, 60180, "FanTuanAdminSink");
    public static final QQVideoJCECmd FanTuanAdminTop = new QQVideoJCECmd(168, 60179, "FanTuanAdminTop");
    public static final QQVideoJCECmd FanTuanDelete = new QQVideoJCECmd(165, 60176, "FanTuanDelete");
    public static final QQVideoJCECmd FanTuanFeedDetail = new QQVideoJCECmd(161, 60172, "FanTuanFeedDetail");
    /**
     * Slot 159 places this among the other FanTuan entries at slots 149 to 173. Its id, 59884, is
     * far below their 60160 to 60199 range, so slot order and id order do not line up here.
     */
    public static final QQVideoJCECmd FanTuanFollow = new QQVideoJCECmd(159, 59884, "FanTuanFollow");
    public static final QQVideoJCECmd FanTuanGetMsgList = new QQVideoJCECmd(154, 60165, "FanTuanGetMsgList");
    public static final QQVideoJCECmd FanTuanGetStatus = new QQVideoJCECmd(158, 60169, "FanTuanGetStatus");
    public static final QQVideoJCECmd FanTuanGetUnReadMsgCount = new QQVideoJCECmd(153, 60164, "FanTuanGetUnReadMsgCount");
    public static final QQVideoJCECmd FanTuanGetUserId = new QQVideoJCECmd(150, 60161, "FanTuanGetUserId");
    public static final QQVideoJCECmd FanTuanHome = new QQVideoJCECmd(149, 60160, "FanTuanHome");
    public static final QQVideoJCECmd FanTuanMyComment = new QQVideoJCECmd(152, 60163, "FanTuanMyComment");
    public static final QQVideoJCECmd FanTuanMyFollow = new QQVideoJCECmd(156, 60167, "FanTuanMyFollow");
    public static final QQVideoJCECmd FanTuanMyPost = new QQVideoJCECmd(151, 60162, "FanTuanMyPost");
    public static final QQVideoJCECmd FanTuanPublishComment = new QQVideoJCECmd(164, 60175, "FanTuanPublishComment");
    public static final QQVideoJCECmd FanTuanPublishFeed = new QQVideoJCECmd(163, 60174, "FanTuanPublishFeed");
    /**
     * This holds the highest id, 60199, at slot 173. A call to convert(60199) reaches it after 174
     * comparisons.
     */
    public static final QQVideoJCECmd FanTuanQueryFollow = new QQVideoJCECmd(173, _FanTuanQueryFollow, "FanTuanQueryFollow");
    public static final QQVideoJCECmd FanTuanRecommend = new QQVideoJCECmd(157, 60168, "FanTuanRecommend");
    public static final QQVideoJCECmd FanTuanReport = new QQVideoJCECmd(167, 60178, "FanTuanReport");
    public static final QQVideoJCECmd FanTuanSetLastReadMsg = new QQVideoJCECmd(155, 60166, "FanTuanSetLastReadMsg");
    public static final QQVideoJCECmd FanTuanSign = new QQVideoJCECmd(160, 60171, "FanTuanSign");
    public static final QQVideoJCECmd FanTuanUp = new QQVideoJCECmd(166, 60177, "FanTuanUp");
    public static final QQVideoJCECmd FollowTV = new QQVideoJCECmd(102, 59701, "FollowTV");
    public static final QQVideoJCECmd FullScreenVideoDetail = new QQVideoJCECmd(104, 59758, "FullScreenVideoDetail");
    public static final QQVideoJCECmd GameDetails = new QQVideoJCECmd(95, 59676, "GameDetails");
    public static final QQVideoJCECmd GameDownloadList = new QQVideoJCECmd(92, 59673, "GameDownloadList");
    public static final QQVideoJCECmd GameGiftPackDetails = new QQVideoJCECmd(96, 59677, "GameGiftPackDetails");
    public static final QQVideoJCECmd GameGiftPackList = new QQVideoJCECmd(93, 59674, "GameGiftPackList");
    public static final QQVideoJCECmd GameHome = new QQVideoJCECmd(91, 59672, "GameHome");
    public static final QQVideoJCECmd GameIOSReportDownload = new QQVideoJCECmd(100, 59686, "GameIOSReportDownload");
    public static final QQVideoJCECmd GameMyGift = new QQVideoJCECmd(94, 59675, "GameMyGift");
    public static final QQVideoJCECmd GameUpdate = new QQVideoJCECmd(90, 59671, "GameUpdate");
    public static final QQVideoJCECmd GetCacheList = new QQVideoJCECmd(26, _GetCacheList, "GetCacheList");
    public static final QQVideoJCECmd GetChatCommentList = new QQVideoJCECmd(80, 59644, "GetChatCommentList");
    public static final QQVideoJCECmd GetCommentDetails = new QQVideoJCECmd(77, _GetCommentDetails, "GetCommentDetails");
    public static final QQVideoJCECmd GetCommentList = new QQVideoJCECmd(76, 59546, "GetCommentList");
    public static final QQVideoJCECmd GetLiveCommentList = new QQVideoJCECmd(78, _GetLiveCommentList, "GetLiveCommentList");
    public static final QQVideoJCECmd GetLiveGiftList = new QQVideoJCECmd(24, 59636, "GetLiveGiftList");
    public static final QQVideoJCECmd GetLiveTicketInfo = new QQVideoJCECmd(70, 59635, "GetLiveTicketInfo");
    public static final QQVideoJCECmd GetPreLiveCommentList = new QQVideoJCECmd(79, _GetPreLiveCommentList, "GetPreLiveCommentList");
    public static final QQVideoJCECmd GetTicketList = new QQVideoJCECmd(22, 59571, "GetTicketList");
    public static final QQVideoJCECmd GetVRssSubscribe = new QQVideoJCECmd(120, 59881, "GetVRssSubscribe");
    public static final QQVideoJCECmd GetVideoAttentList = new QQVideoJCECmd(5, _GetVideoAttentList, "GetVideoAttentList");
    public static final QQVideoJCECmd GetVideoDownloadInfo = new QQVideoJCECmd(129, 59955, "GetVideoDownloadInfo");
    public static final QQVideoJCECmd GetVideoPayInfo = new QQVideoJCECmd(19, 59568, "GetVideoPayInfo");
    public static final QQVideoJCECmd GetVipTips = new QQVideoJCECmd(139, 60105, "GetVipTips");
    public static final QQVideoJCECmd GetVote = new QQVideoJCECmd(47, 59598, "GetVote");
    public static final QQVideoJCECmd GiftPolicy = new QQVideoJCECmd(141, 60135, "GiftPolicy");
    public static final QQVideoJCECmd GiftPresent = new QQVideoJCECmd(142, 60136, "GiftPresent");
    public static final QQVideoJCECmd IOSSearchIndex = new QQVideoJCECmd(174, 60189, "IOSSearchIndex");
    public static final QQVideoJCECmd InsertOneUser = new QQVideoJCECmd(36, _InsertOneUser, "InsertOneUser");
    public static final QQVideoJCECmd InteractPraiseGet = new QQVideoJCECmd(175, _InteractPraiseGet, "InteractPraiseGet");
    public static final QQVideoJCECmd InteractPraisePost = new QQVideoJCECmd(176, _InteractPraisePost, "InteractPraisePost");
    /**
     * Slot 177 is the last index of the 178-entry array. A new command would need slot 178 and a
     * larger array; otherwise its constructor call would throw ArrayIndexOutOfBoundsException
     * while the class initializes.
     */
    public static final QQVideoJCECmd InteractUserPraiseGet = new QQVideoJCECmd(177, _InteractUserPraiseGet, "InteractUserPraiseGet");
    public static final QQVideoJCECmd Live = new QQVideoJCECmd(72, 59639, "Live");
    public static final QQVideoJCECmd LiveCommentPoll = new QQVideoJCECmd(84, 59704, "LiveCommentPoll");
    public static final QQVideoJCECmd LiveGetRankList = new QQVideoJCECmd(73, 59642, "LiveGetRankList");
    public static final QQVideoJCECmd LiveInteract = new QQVideoJCECmd(146, 60151, "LiveInteract");
    public static final QQVideoJCECmd LiveMultiCameraInfo = new QQVideoJCECmd(130, 59977, "LiveMultiCameraInfo");
    public static final QQVideoJCECmd LivePoll = new QQVideoJCECmd(71, 59638, "LivePoll");
    public static final QQVideoJCECmd LivePostVote = new QQVideoJCECmd(83, 59650, "LivePostVote");
    public static final QQVideoJCECmd LiveRecommend = new QQVideoJCECmd(147, 60134, "LiveRecommend");
    public static final QQVideoJCECmd LiveShowBill = new QQVideoJCECmd(74, 59648, "LiveShowBill");
    public static final QQVideoJCECmd LiveSubscribe = new QQVideoJCECmd(145, 60150, "LiveSubscribe");
    public static final QQVideoJCECmd LiveVideoList = new QQVideoJCECmd(75, 59668, "LiveVideoList");
    public static final QQVideoJCECmd MyCommentList = new QQVideoJCECmd(82, 59590, "MyCommentList");
    public static final QQVideoJCECmd MyContributions = new QQVideoJCECmd(123, 59888, "MyContributions");
    public static final QQVideoJCECmd MyFansRank = new QQVideoJCECmd(143, 59969, "MyFansRank");
    public static final QQVideoJCECmd NAC = new QQVideoJCECmd(103, 59703, "NAC");
    public static final QQVideoJCECmd NavOperatePage = new QQVideoJCECmd(131, 59976, "NavOperatePage");
    public static final QQVideoJCECmd NewLogin = new QQVideoJCECmd(38, 59986, "NewLogin");
    public static final QQVideoJCECmd NewLogout = new QQVideoJCECmd(39, 59988, "NewLogout");
    public static final QQVideoJCECmd NewRefreshToken = new QQVideoJCECmd(37, 59987, "NewRefreshToken");
    public static final QQVideoJCECmd OperationPage = new QQVideoJCECmd(41, 59589, "OperationPage");
    public static final QQVideoJCECmd PKPopularityList = new QQVideoJCECmd(144, 60142, "PKPopularityList");
    public static final QQVideoJCECmd PayedStarThemeGroup = new QQVideoJCECmd(135, 60065, "PayedStarThemeGroup");
    public static final QQVideoJCECmd PersonalizeDetails = new QQVideoJCECmd(48, 59601, "PersonalizeDetails");
    public static final QQVideoJCECmd PersonalizeVideoList = new QQVideoJCECmd(44, 59595, "PersonalizeVideoList");
    public static final QQVideoJCECmd PersonalizeVideoReport = new QQVideoJCECmd(49, _PersonalizeVideoReport, "PersonalizeVideoReport");
    public static final QQVideoJCECmd PopularityList = new QQVideoJCECmd(122, 59877, "PopularityList");
    public static final QQVideoJCECmd PostComment = new QQVideoJCECmd(81, 59547, "PostComment");
    public static final QQVideoJCECmd PostVote = new QQVideoJCECmd(46, 59597, "PostVote");
    public static final QQVideoJCECmd PriceCloud = new QQVideoJCECmd(20, 59569, "PriceCloud");
    public static final QQVideoJCECmd PropertyMine = new QQVideoJCECmd(109, 59853, "PropertyMine");
    public static final QQVideoJCECmd PropertyPay = new QQVideoJCECmd(112, 59856, "PropertyPay");
    public static final QQVideoJCECmd QQLiveAction = new QQVideoJCECmd(105, 59777, "QQLiveAction");
    public static final QQVideoJCECmd STBind = new QQVideoJCECmd(34, 59666, "STBind");
    public static final QQVideoJCECmd STLogin = new QQVideoJCECmd(32, 59624, "STLogin");
    public static final QQVideoJCECmd STLogout = new QQVideoJCECmd(33, 59626, "STLogout");
    public static final QQVideoJCECmd STUnBind = new QQVideoJCECmd(35, 59625, "STUnBind");
    public static final QQVideoJCECmd STWxRefreshToken = new QQVideoJCECmd(31, 59587, "STWxRefreshToken");
    public static final QQVideoJCECmd Search = new QQVideoJCECmd(29, 59584, "Search");
    public static final QQVideoJCECmd SearchRank = new QQVideoJCECmd(27, _SearchRank, "SearchRank");
    public static final QQVideoJCECmd SearchSmart = new QQVideoJCECmd(28, 59586, "SearchSmart");
    public static final QQVideoJCECmd Share = new QQVideoJCECmd(51, _Share, "Share");
    public static final QQVideoJCECmd ShareCheck = new QQVideoJCECmd(50, 59622, "ShareCheck");
    public static final QQVideoJCECmd SingleStarThemeDetail = new QQVideoJCECmd(87, 59657, "SingleStarThemeDetail");
    /**
     * Id 57728 lies far below the ids around this slot, such as SearchSmart at slot 28 with 59586
     * and STWxRefreshToken at slot 31 with 59587. This shows again that slots are assigned
     * independently of the numeric ids.
     */
    public static final QQVideoJCECmd StGuidGet = new QQVideoJCECmd(30, _StGuidGet, "StGuidGet");
    public static final QQVideoJCECmd StarHome = new QQVideoJCECmd(43, 59592, "StarHome");
    public static final QQVideoJCECmd StarNewsList = new QQVideoJCECmd(42, 59591, "StarNewsList");
    public static final QQVideoJCECmd StarThemeDetectNew = new QQVideoJCECmd(88, 59658, "StarThemeDetectNew");
    public static final QQVideoJCECmd StarThemeGroupList = new QQVideoJCECmd(85, _StarThemeGroupList, "StarThemeGroupList");
    public static final QQVideoJCECmd StarThemeGroupMore = new QQVideoJCECmd(86, _StarThemeGroupMore, "StarThemeGroupMore");
    public static final QQVideoJCECmd StarThemeHistory = new QQVideoJCECmd(136, 60066, "StarThemeHistory");
    public static final QQVideoJCECmd SuperRank = new QQVideoJCECmd(121, 59887, "SuperRank");
    public static final QQVideoJCECmd TicketTrade = new QQVideoJCECmd(23, 59572, "TicketTrade");
    public static final QQVideoJCECmd TransProperty = new QQVideoJCECmd(128, 59891, "TransProperty");
    public static final QQVideoJCECmd UseTheme = new QQVideoJCECmd(89, 59659, "UseTheme");
    public static final QQVideoJCECmd UserVote = new QQVideoJCECmd(124, 59895, "UserVote");
    public static final QQVideoJCECmd VIPPayProductList = new QQVideoJCECmd(40, 59588, "VIPPayProductList");
    public static final QQVideoJCECmd VRSSHome = new QQVideoJCECmd(118, 59879, "VRSSHome");
    public static final QQVideoJCECmd VRssSubscribe = new QQVideoJCECmd(119, 59880, "VRssSubscribe");
    public static final QQVideoJCECmd VideoAttentOption = new QQVideoJCECmd(6, _VideoAttentOption, "VideoAttentOption");
    public static final QQVideoJCECmd VideoDetails = new QQVideoJCECmd(2, 59540, "VideoDetails");
    public static final QQVideoJCECmd VideoList = new QQVideoJCECmd(3, 59545, "VideoList");
    public static final QQVideoJCECmd VideoListVideoInfo = new QQVideoJCECmd(140, 60152, "VideoListVideoInfo");
    public static final QQVideoJCECmd VideoSplit = new QQVideoJCECmd(127, 59779, "VideoSplit");
    public static final QQVideoJCECmd VideoTag = new QQVideoJCECmd(98, 59680, "VideoTag");
    public static final QQVideoJCECmd VipConfig = new QQVideoJCECmd(134, 59994, "VipConfig");
    public static final QQVideoJCECmd VipOrderList = new QQVideoJCECmd(21, 59570, "VipOrderList");
    public static final QQVideoJCECmd VipTipsInfoView = new QQVideoJCECmd(138, 60106, "VipTipsInfoView");
    public static final QQVideoJCECmd VipUserInfo = new QQVideoJCECmd(18, 59567, "VipUserInfo");
    public static final QQVideoJCECmd WatchRecordDelete = new QQVideoJCECmd(11, 59554, "WatchRecordDelete");
    public static final QQVideoJCECmd WatchRecordList = new QQVideoJCECmd(9, 59552, "WatchRecordList");
    public static final QQVideoJCECmd WatchRecordUpload = new QQVideoJCECmd(10, 59553, "WatchRecordUpload");
    public static final QQVideoJCECmd WebAppUpgrade = new QQVideoJCECmd(101, 59706, "WebAppUpgrade");
    /**
     * This is the only name that starts with a lowercase letter. convert(String) matches with
     * equals, which is case-sensitive, so a lookup of "VideoEndRecommend" finds nothing.
     */
    public static final QQVideoJCECmd videoEndRecommend = new QQVideoJCECmd(148, 60148, "videoEndRecommend");
    /**
     * This is the text returned by toString. The field initializer runs before the constructor
     * body, which then overwrites it with the name argument, so each instance ends up holding the
     * name it was constructed with.
     */
    private String cmdName = new String();
    /**
     * This is the numeric id returned by value() and compared by convert(int). It is unrelated to
     * the slot the instance occupies in __values.
     */
    private int __value;

    /**
     * Besides storing the id and name, the constructor registers the new object at __values[slot].
     * If two calls used the same slot, only the later object would remain reachable through
     * convert. A slot that no call used would stay null.
     */
    private QQVideoJCECmd(int slot, int value, String cmdName) {
        this.cmdName = cmdName;
        this.__value = value;
        // Publishing the instance from its own constructor is what fills the lookup table. No
        // other line writes into __values.
        __values[slot] = this;
    }

    /**
     * Finds the instance whose id equals value by a linear scan in slot order, making at most 178
     * comparisons. For example, convert(59645) checks slots 0 through 15 and returns
     * DMLiveCommentList from slot 15. Because the scan stops at the first hit, a repeated id would
     * resolve to the lower slot. For an id that is absent, such as 0, the loop runs to the end
     * without a match.
     */
    public static QQVideoJCECmd convert(int value) {
        // The loop bound comes from the array length, so the scan covers whatever size __values is
        // given, with no separate count to keep in step.
        for (int slot = 0; slot < __values.length; slot++) {
            // This relies on every slot being filled. A null entry would throw
            // NullPointerException here rather than being skipped.
            if (__values[slot].value() == value) {
                return __values[slot];
            }
        }
        // This throws AssertionError only when the JVM runs with assertions enabled. Otherwise
        // execution falls through to return null, so callers have to handle null for an unknown
        // id.
        assert false;
        return null;
    }

    /**
     * This performs the same scan as convert(int) but matches on the name from toString using
     * String.equals, which is exact, case-sensitive and does no trimming. For example,
     * convert("Share") returns the instance at slot 51, while "share" or " Share" gives null, or
     * AssertionError when assertions are on. A null str matches nothing and does not throw.
     */
    public static QQVideoJCECmd convert(String str) {
        for (int i = 0; i < __values.length; i++) {
            // The method is called on the stored instance's name with str as the argument, not the
            // other way round. A null str therefore reaches equals only as an argument, where it
            // yields false instead of a NullPointerException.
            if (__values[i].toString().equals(str)) {
                return __values[i];
            }
        }
        // As in convert(int), the assertion fires only when assertions are enabled; otherwise the
        // method returns null.
        assert false;
        return null;
    }

    /**
     * Returns the id passed to the constructor, which is the same number as the matching
     * underscore constant. For example, Search.value() is 59584, equal to _Search.
     */
    public int value() {
        return this.__value;
    }

    /**
     * Returns the name given at construction, not the Java field name. convert(String) depends on
     * this method, so changing what it returns changes which strings convert accepts.
     */
    public String toString() {
        return this.cmdName;
    }
}
