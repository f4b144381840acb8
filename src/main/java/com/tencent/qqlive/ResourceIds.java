/*
 * Holds tables of integer IDs, one int[] per named group, plus int constants that give positions
 * inside those tables. A constant named Group_attr is the index of its entry in the Group array,
 * so Group[Group_attr] yields the ID it stands for, and every such index lies between zero and
 * that array's length minus one. The index constants are fixed at compile time, while the arrays
 * are filled once by the static initializer when the class is first used. Each table lists its IDs
 * in ascending order, and a few IDs appear in more than one table, so one ID can be reached under
 * two names.
 */
package com.tencent.qqlive;

/**
 * Serves only as a namespace, with no instance state. Each index field is a static final int with
 * a constant initializer, so Java copies its value into any class that reads it at compile time.
 * Changing an index here therefore has no effect on callers that are already compiled until they
 * are rebuilt. The array fields, by contrast, are read at run time, and the first access to any of
 * them triggers the static initializer below.
 */
public final class ResourceIds {
    /**
     * Two-entry table. As a worked lookup, APTypegifView_imgsrc is 0, so APTypegifView[0] gives
     * 2130771972, and APTypegifView_delta is 1, giving 2130771973. Every table's index constants
     * follow the same rule: they are positions in the array, not IDs themselves. Passing one where
     * an ID is expected gives a small number that matches no entry.
     */
    public static final int[] APTypegifView;
    public static final int APTypegifView_delta = 1;
    public static final int APTypegifView_imgsrc = 0;
    /**
     * Mixes six small IDs with two large ones. Because the table is ascending, the small IDs come
     * first, and the two hlv_ entries sit at the end. AbsHListView_hlv_stackFromRight is 6, so
     * AbsHListView[6] is 2130771974, and hlv_transcriptMode is 7, giving 2130771975. The android_
     * entries are not in name order either: listSelector is 0 because its ID, 16843003, is the
     * smallest.
     */
    public static final int[] AbsHListView;
    public static final int AbsHListView_android_cacheColorHint = 3;
    public static final int AbsHListView_android_choiceMode = 4;
    public static final int AbsHListView_android_drawSelectorOnTop = 1;
    public static final int AbsHListView_android_listSelector = 0;
    public static final int AbsHListView_android_scrollingCache = 2;
    public static final int AbsHListView_android_smoothScrollbar = 5;
    public static final int AbsHListView_hlv_stackFromRight = 6;
    public static final int AbsHListView_hlv_transcriptMode = 7;
    /**
     * Single-entry table, so AutoHeightImageView_aspectRatio (0) is the only valid index; any
     * other index falls outside the array.
     */
    public static final int[] AutoHeightImageView;
    public static final int AutoHeightImageView_aspectRatio = 0;
    /**
     * The index constants are declared alphabetically, but their values follow array position, so
     * declaration order is no guide to layout. For example, CircleFilterView_filter_item_width is
     * 0 and reads 2130771977, while filter_selected_background is 6 and reads the last entry,
     * 2130771983.
     */
    public static final int[] CircleFilterView;
    public static final int CircleFilterView_filter_item_height = 1;
    public static final int CircleFilterView_filter_item_margin_left = 3;
    public static final int CircleFilterView_filter_item_margin_right = 2;
    public static final int CircleFilterView_filter_item_text_size = 4;
    public static final int CircleFilterView_filter_item_unselected_color = 5;
    public static final int CircleFilterView_filter_item_width = 0;
    public static final int CircleFilterView_filter_selected_background = 6;
    /**
     * Index 0 is max_text_size and index 1 is min_text_size, so a caller reading both must not
     * assume the smaller bound comes first.
     */
    public static final int[] DTextSizeView;
    public static final int DTextSizeView_max_text_size = 0;
    public static final int DTextSizeView_min_text_size = 1;
    /**
     * The entry at index 1, 16843049, is the same ID that HListView holds at index 1.
     * DoodleHorizontalList_android_divider and HListView_android_divider both equal 1, so they
     * name the same ID in two tables. DoodleHorizontalList_dividerW, at 3, is a separate, larger
     * ID.
     */
    public static final int[] DoodleHorizontalList;
    public static final int DoodleHorizontalList_android_divider = 1;
    public static final int DoodleHorizontalList_android_fadingEdgeLength = 0;
    public static final int DoodleHorizontalList_android_requiresFadingEdge = 2;
    public static final int DoodleHorizontalList_dividerW = 3;
    /**
     * emoticonWidth is 0, emoticonHeight 1 and emoticonPickerCount 2, which read 2130771987,
     * 2130771988 and 2130771989 in that order.
     */
    public static final int[] Emoticon;
    public static final int Emoticon_emoticonHeight = 1;
    public static final int Emoticon_emoticonPickerCount = 2;
    public static final int Emoticon_emoticonWidth = 0;
    /**
     * Nine entries, with index values running from hlv_indicatorGravity at 0 to
     * hlv_childIndicatorPaddingTop at 8, which reads ExpandableHListView[8] = 2130771998.
     */
    public static final int[] ExpandableHListView;
    public static final int ExpandableHListView_hlv_childDivider = 2;
    public static final int ExpandableHListView_hlv_childIndicator = 4;
    public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
    public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
    public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
    public static final int ExpandableHListView_hlv_groupIndicator = 3;
    public static final int ExpandableHListView_hlv_indicatorGravity = 0;
    public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
    public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
    public static final int[] FanCircleRecentHotAttr;
    public static final int FanCircleRecentHotAttr_clumnnum = 0;
    public static final int FanCircleRecentHotAttr_type = 1;
    /**
     * Ten entries, but only the first six IDs belong to this table alone. Indices 6 to 9 hold IDs
     * that other tables also list. FlexibleProgressBar_textSize (6) and textColor (7) read
     * 2130772239 and 2130772240, the same IDs as doodleToolKit_textSize (0) and
     * doodleToolKit_textColor (1). FlexibleProgressBar_radius (8) and progress (9) read 2130772250
     * and 2130772252, the same as downloadView_radius (3) and downloadView_progress (5). The index
     * for a shared ID differs per table, so it must come from the table being read.
     */
    public static final int[] FlexibleProgressBar;
    public static final int FlexibleProgressBar_background = 3;
    public static final int FlexibleProgressBar_boderColor = 1;
    public static final int FlexibleProgressBar_boderWidth = 0;
    public static final int FlexibleProgressBar_foreground = 2;
    public static final int FlexibleProgressBar_progress = 9;
    public static final int FlexibleProgressBar_radius = 8;
    public static final int FlexibleProgressBar_showProgress = 4;
    public static final int FlexibleProgressBar_stateText = 5;
    public static final int FlexibleProgressBar_textColor = 7;
    public static final int FlexibleProgressBar_textSize = 6;
    /**
     * isAnimated and isFlipped take indices 0 and 1, ahead of the flip-prefixed entries at 2 to 5.
     * reverseRotation, at 6, reads the last ID, 2130772013.
     */
    public static final int[] FlipImageView;
    public static final int FlipImageView_flipDrawable = 2;
    public static final int FlipImageView_flipDuration = 3;
    public static final int FlipImageView_flipInterpolator = 4;
    public static final int FlipImageView_flipRotations = 5;
    public static final int FlipImageView_isAnimated = 0;
    public static final int FlipImageView_isFlipped = 1;
    public static final int FlipImageView_reverseRotation = 6;
    /**
     * FlowLayout and FlowLayout_LayoutParams are two separate tables, and each group of constants
     * indexes only its own table. FlowLayout_LayoutParams_layout_newLine is 0 and reads 2130772018
     * when used with FlowLayout_LayoutParams. Used with FlowLayout, the same index would read
     * 2130772014, which is the flowHorizontalSpacing ID.
     */
    public static final int[] FlowLayout;
    public static final int[] FlowLayout_LayoutParams;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
    public static final int FlowLayout_LayoutParams_layout_newLine = 0;
    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
    public static final int FlowLayout_debugDraw = 3;
    public static final int FlowLayout_flowHorizontalSpacing = 0;
    public static final int FlowLayout_flowVerticalSpacing = 1;
    public static final int FlowLayout_orientation = 2;
    /**
     * Twenty-four entries, indices 0 to 23. Each image entry is followed by its scale-type entry:
     * placeholderImage 2 and placeholderImageScaleType 3, retryImage 4 and 5, failureImage 6 and
     * 7, and progressBarImage 8 and 9. For these four pairs, the scale-type index is the image
     * index plus one. actualImageScaleType, at 11, has no image entry beside it.
     */
    public static final int[] GenericDraweeView;
    public static final int GenericDraweeView_actualImageScaleType = 11;
    public static final int GenericDraweeView_backgroundImage = 12;
    public static final int GenericDraweeView_fadeDuration = 0;
    public static final int GenericDraweeView_failureImage = 6;
    public static final int GenericDraweeView_failureImageScaleType = 7;
    public static final int GenericDraweeView_overlayImage = 13;
    public static final int GenericDraweeView_placeholderImage = 2;
    public static final int GenericDraweeView_placeholderImageScaleType = 3;
    public static final int GenericDraweeView_pressedStateOverlayImage = 14;
    public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
    public static final int GenericDraweeView_progressBarImage = 8;
    public static final int GenericDraweeView_progressBarImageScaleType = 9;
    public static final int GenericDraweeView_retryImage = 4;
    public static final int GenericDraweeView_retryImageScaleType = 5;
    public static final int GenericDraweeView_roundAsCircle = 15;
    /**
     * The four per-corner entries occupy 17 to 20 in the order top-left, top-right, bottom-right,
     * bottom-left, which differs from the declaration order here. roundBottomLeft, at 20, reads
     * 2130772041.
     */
    public static final int GenericDraweeView_roundBottomLeft = 20;
    public static final int GenericDraweeView_roundBottomRight = 19;
    public static final int GenericDraweeView_roundTopLeft = 17;
    public static final int GenericDraweeView_roundTopRight = 18;
    public static final int GenericDraweeView_roundWithOverlayColor = 21;
    public static final int GenericDraweeView_roundedCornerRadius = 16;
    public static final int GenericDraweeView_roundingBorderColor = 23;
    public static final int GenericDraweeView_roundingBorderWidth = 22;
    public static final int GenericDraweeView_viewAspectRatio = 1;
    /**
     * HAbsListView is a separate table from AbsHListView, with its own IDs and its own index
     * order. HAbsListView_drawSelectorOnTop is 0 and reads 2130772045, whereas
     * AbsHListView_android_drawSelectorOnTop is 1 and reads 16843004. Indices from one table must
     * not be used with the other.
     */
    public static final int[] HAbsListView;
    public static final int HAbsListView_cacheColorHint = 4;
    public static final int HAbsListView_drawSelectorOnTop = 0;
    public static final int HAbsListView_fastScrollEnabled = 5;
    public static final int HAbsListView_listSelector = 1;
    public static final int HAbsListView_scrollingCache = 2;
    public static final int HAbsListView_smoothScrollbar = 6;
    public static final int HAbsListView_textFilterEnabled = 3;
    /**
     * horizontalSpacing (0) and verticalSpacing (1) come before stretchMode 2, rowHeight 3,
     * numRows 4 and gravity 5, so gravity reads the last ID, 2130772057.
     */
    public static final int[] HGridView;
    public static final int HGridView_gravity = 5;
    public static final int HGridView_horizontalSpacing = 0;
    public static final int HGridView_numRows = 4;
    public static final int HGridView_rowHeight = 3;
    public static final int HGridView_stretchMode = 2;
    public static final int HGridView_verticalSpacing = 1;
    /**
     * Fourteen entries, several of whose names differ only by prefix; each is still a separate
     * entry. divider (3) and android_divider (1) read 2130772059 and 16843049, and dividerWidth
     * (4) and hlv_dividerWidth (8) read 2130772060 and 2130772064. The footer and header flags
     * likewise appear twice: at 6 and 7, and again at 10 and 9 in reversed order. Reading one
     * never yields the value stored under the other.
     */
    public static final int[] HListView;
    public static final int HListView_android_divider = 1;
    public static final int HListView_android_entries = 0;
    public static final int HListView_choiceMode = 5;
    public static final int HListView_divider = 3;
    public static final int HListView_dividerWidth = 4;
    public static final int HListView_entries = 2;
    public static final int HListView_footerDividersEnabled = 6;
    public static final int HListView_headerDividersEnabled = 7;
    public static final int HListView_hlv_dividerWidth = 8;
    public static final int HListView_hlv_footerDividersEnabled = 10;
    public static final int HListView_hlv_headerDividersEnabled = 9;
    public static final int HListView_hlv_measureWithChild = 13;
    public static final int HListView_hlv_overScrollFooter = 12;
    public static final int HListView_hlv_overScrollHeader = 11;
    /**
     * LWSharePanel and ShareIconGrid each have five entries with similar names but different IDs
     * and index order. LWSharePanel_share_visiable is 0 and reads 2130772070, while
     * ShareIconGrid_share_visible is also 0 but reads 2130772118. The text colour entry sits at
     * index 4 in both.
     */
    public static final int[] LWSharePanel;
    public static final int LWSharePanel_cicle_visiable = 2;
    public static final int LWSharePanel_local_visiable = 1;
    public static final int LWSharePanel_share_text_color = 4;
    public static final int LWSharePanel_share_visiable = 0;
    public static final int LWSharePanel_text_visiable = 3;
    public static final int[] LiveMultiCameraGraidView;
    public static final int LiveMultiCameraGraidView_colum_nums = 1;
    public static final int LiveMultiCameraGraidView_ui_style = 0;
    public static final int[] MainOperationButton;
    public static final int MainOperationButton_btnBackground = 1;
    public static final int MainOperationButton_btnText = 0;
    public static final int MainOperationButton_btnTextcolor = 2;
    /**
     * showPauseIcon and showSelectIcon take 0 and 1. The measure and padding entries follow at 4
     * to 7, so paddingRight reads the last ID, 2130772087.
     */
    public static final int[] ONAPlayView;
    public static final int ONAPlayView_fullScreenWidth = 2;
    public static final int ONAPlayView_measureHeight = 5;
    public static final int ONAPlayView_measureWidth = 4;
    public static final int ONAPlayView_paddingLeft = 6;
    public static final int ONAPlayView_paddingRight = 7;
    public static final int ONAPlayView_showPauseIcon = 0;
    public static final int ONAPlayView_showSelectIcon = 1;
    public static final int ONAPlayView_showVideoLength = 3;
    /**
     * playerIcon, at 0, reads the first ID, 2130772088. shoot1 and shoot2, at 7 and 8, are the
     * last two entries, so shoot2 reads 2130772096.
     */
    public static final int[] PlayerInfoItemView;
    public static final int PlayerInfoItemView_assist = 6;
    public static final int PlayerInfoItemView_badgeIcon = 1;
    public static final int PlayerInfoItemView_goal = 5;
    public static final int PlayerInfoItemView_name = 2;
    public static final int PlayerInfoItemView_playerIcon = 0;
    public static final int PlayerInfoItemView_position = 3;
    public static final int PlayerInfoItemView_scorersIndex = 4;
    public static final int PlayerInfoItemView_shoot1 = 7;
    public static final int PlayerInfoItemView_shoot2 = 8;
    /**
     * Twelve entries. footerStubEnable, at 11, is the last and reads 2130772108, while header_mode
     * and footer_mode sit next to each other at 4 and 5.
     */
    public static final int[] PullToRefresh;
    public static final int PullToRefresh_adapterViewBackground = 0;
    public static final int PullToRefresh_footerStubEnable = 11;
    public static final int PullToRefresh_footer_mode = 5;
    public static final int PullToRefresh_headerBackground = 1;
    public static final int PullToRefresh_headerTextColor = 2;
    public static final int PullToRefresh_headerTextSize = 9;
    public static final int PullToRefresh_header_mode = 4;
    public static final int PullToRefresh_page_over_label = 8;
    public static final int PullToRefresh_pull_up_label = 6;
    public static final int PullToRefresh_release_label = 7;
    public static final int PullToRefresh_scroll_direction = 3;
    public static final int PullToRefresh_themeEnable = 10;
    /**
     * showMaxLines is 0, drawableToggle 1 and isRecover 2; the last reads 2130772111.
     */
    public static final int[] RetractableTextView;
    public static final int RetractableTextView_drawableToggle = 1;
    public static final int RetractableTextView_isRecover = 2;
    public static final int RetractableTextView_showMaxLines = 0;
    public static final int[] RoundImageView;
    public static final int RoundImageView_rescale = 0;
    /**
     * RoundProgressBar_max is 0, so RoundProgressBar[0] is 2130772113. background_color is 4, the
     * last entry, and reads 2130772117.
     */
    public static final int[] RoundProgressBar;
    public static final int RoundProgressBar_background_color = 4;
    public static final int RoundProgressBar_fill = 1;
    public static final int RoundProgressBar_max = 0;
    public static final int RoundProgressBar_paint_color = 3;
    public static final int RoundProgressBar_paint_width = 2;
    public static final int[] ShareIconGrid;
    public static final int ShareIconGrid_circle_visible = 1;
    public static final int ShareIconGrid_follow_visible = 2;
    public static final int ShareIconGrid_refresh_visible = 3;
    public static final int ShareIconGrid_share_visible = 0;
    public static final int ShareIconGrid_text_color = 4;
    public static final int[] SpanTextView;
    public static final int SpanTextView_backgroundColor = 1;
    public static final int SpanTextView_foregroundColor = 0;
    public static final int SpanTextView_underline = 2;
    /**
     * TXImageView and Time each hold a single ID, so their only constants, TXImageView_ImageShape
     * and Time_denominator, are 0. They read 2130772126 and 2130772127.
     */
    public static final int[] TXImageView;
    public static final int TXImageView_ImageShape = 0;
    public static final int[] Time;
    public static final int Time_denominator = 0;
    /**
     * Twenty-four entries. After title (0) and title_visible (1), they split into two parallel
     * blocks: the action block fills 2 to 12 and the back block fills 13 to 23, in the same order.
     * Each back index is therefore the matching action index plus 11. For example,
     * action_padding_top is 9 and back_padding_top is 20, reading 2130772137 and 2130772148. The
     * only names that differ between the blocks are action_right and back_left, at 4 and 15.
     */
    public static final int[] TitleBar;
    public static final int TitleBar_action = 2;
    public static final int TitleBar_action_background = 8;
    public static final int TitleBar_action_height = 7;
    public static final int TitleBar_action_padding_bottom = 10;
    public static final int TitleBar_action_padding_left = 11;
    public static final int TitleBar_action_padding_right = 12;
    public static final int TitleBar_action_padding_top = 9;
    public static final int TitleBar_action_right = 4;
    public static final int TitleBar_action_text_color = 3;
    public static final int TitleBar_action_visible = 5;
    public static final int TitleBar_action_width = 6;
    public static final int TitleBar_back = 13;
    public static final int TitleBar_back_background = 19;
    public static final int TitleBar_back_height = 18;
    public static final int TitleBar_back_left = 15;
    public static final int TitleBar_back_padding_bottom = 21;
    public static final int TitleBar_back_padding_left = 22;
    public static final int TitleBar_back_padding_right = 23;
    public static final int TitleBar_back_padding_top = 20;
    public static final int TitleBar_back_text_color = 14;
    public static final int TitleBar_back_visible = 16;
    public static final int TitleBar_back_width = 17;
    public static final int TitleBar_title = 0;
    public static final int TitleBar_title_visible = 1;
    /**
     * Twelve entries in three groups of four corners: Img at 0 to 3, Text at 4 to 7 and Color at 8
     * to 11. Each group runs topLeft, topRight, bottomLeft, bottomRight. The index is the corner
     * position plus four times the group number, so bottomRightColor is 3 + 2 × 4 = 11 and reads
     * 2130772163.
     */
    public static final int[] VideoImageViewTagExt;
    public static final int VideoImageViewTagExt_bottomLeftColor = 10;
    public static final int VideoImageViewTagExt_bottomLeftImg = 2;
    public static final int VideoImageViewTagExt_bottomLeftText = 6;
    public static final int VideoImageViewTagExt_bottomRightColor = 11;
    public static final int VideoImageViewTagExt_bottomRightImg = 3;
    public static final int VideoImageViewTagExt_bottomRightText = 7;
    public static final int VideoImageViewTagExt_topLeftColor = 8;
    public static final int VideoImageViewTagExt_topLeftImg = 0;
    public static final int VideoImageViewTagExt_topLeftText = 4;
    public static final int VideoImageViewTagExt_topRightColor = 9;
    public static final int VideoImageViewTagExt_topRightImg = 1;
    public static final int VideoImageViewTagExt_topRightText = 5;
    public static final int[] VideoPosterTempletView;
    public static final int VideoPosterTempletView_templetType = 0;
    /**
     * Six entries in which TitlePageIndicatorStyle (3) comes before TabPageIndicatorStyle (4),
     * unlike the declaration order. UnderlinePageIndicatorStyle, at 5, reads 2130772170.
     */
    public static final int[] ViewPagerIndicator;
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    public static final int[] circle_theme;
    public static final int circle_theme_circle_invite_button_margin = 0;
    public static final int[] comment_pager;
    public static final int comment_pager_comment_up_space = 0;
    /**
     * TipType is 0 and CustomBackgroud is 1, reading 2130772173 and 2130772174.
     */
    public static final int[] commonTip;
    public static final int commonTip_CustomBackgroud = 1;
    public static final int commonTip_TipType = 0;
    /**
     * Sixty-four entries, indices 0 to 63. Up to spacedp_8, each index is the name's number minus
     * one. spacedp_8p then takes index 8, so spacedp_9 to spacedp_17 have indices equal to their
     * numbers. From spacedp_19 (index 18) onward, gaps in the names leave number and index
     * unrelated. For example, spacedp_100 is 46 and reads 2130772175 + 46 = 2130772221, and
     * spacedp_370 is 63 and reads the last ID, 2130772238.
     */
    public static final int[] commonspace;
    public static final int commonspace_spacedp_1 = 0;
    public static final int commonspace_spacedp_10 = 10;
    public static final int commonspace_spacedp_100 = 46;
    public static final int commonspace_spacedp_107 = 47;
    public static final int commonspace_spacedp_11 = 11;
    public static final int commonspace_spacedp_110 = 48;
    public static final int commonspace_spacedp_112 = 49;
    public static final int commonspace_spacedp_115 = 50;
    public static final int commonspace_spacedp_12 = 12;
    public static final int commonspace_spacedp_120 = 51;
    public static final int commonspace_spacedp_13 = 13;
    public static final int commonspace_spacedp_130 = 52;
    public static final int commonspace_spacedp_14 = 14;
    public static final int commonspace_spacedp_140 = 53;
    public static final int commonspace_spacedp_144 = 54;
    public static final int commonspace_spacedp_15 = 15;
    public static final int commonspace_spacedp_155 = 55;
    public static final int commonspace_spacedp_16 = 16;
    public static final int commonspace_spacedp_160 = 56;
    public static final int commonspace_spacedp_166 = 57;
    public static final int commonspace_spacedp_17 = 17;
    public static final int commonspace_spacedp_170 = 58;
    public static final int commonspace_spacedp_180 = 59;
    public static final int commonspace_spacedp_19 = 18;
    public static final int commonspace_spacedp_190 = 60;
    public static final int commonspace_spacedp_198 = 61;
    public static final int commonspace_spacedp_2 = 1;
    public static final int commonspace_spacedp_20 = 19;
    public static final int commonspace_spacedp_21 = 20;
    public static final int commonspace_spacedp_24 = 21;
    public static final int commonspace_spacedp_25 = 22;
    public static final int commonspace_spacedp_26 = 23;
    public static final int commonspace_spacedp_28 = 24;
    public static final int commonspace_spacedp_290 = 62;
    public static final int commonspace_spacedp_3 = 2;
    public static final int commonspace_spacedp_30 = 25;
    public static final int commonspace_spacedp_32 = 26;
    public static final int commonspace_spacedp_36 = 27;
    public static final int commonspace_spacedp_370 = 63;
    public static final int commonspace_spacedp_4 = 3;
    public static final int commonspace_spacedp_40 = 28;
    public static final int commonspace_spacedp_43 = 29;
    public static final int commonspace_spacedp_45 = 30;
    public static final int commonspace_spacedp_48 = 31;
    public static final int commonspace_spacedp_5 = 4;
    public static final int commonspace_spacedp_50 = 32;
    public static final int commonspace_spacedp_51 = 33;
    public static final int commonspace_spacedp_52 = 34;
    public static final int commonspace_spacedp_55 = 35;
    public static final int commonspace_spacedp_6 = 5;
    public static final int commonspace_spacedp_60 = 36;
    public static final int commonspace_spacedp_63 = 37;
    public static final int commonspace_spacedp_65 = 38;
    public static final int commonspace_spacedp_7 = 6;
    public static final int commonspace_spacedp_70 = 39;
    public static final int commonspace_spacedp_72 = 40;
    public static final int commonspace_spacedp_76 = 41;
    public static final int commonspace_spacedp_78 = 42;
    public static final int commonspace_spacedp_8 = 7;
    public static final int commonspace_spacedp_80 = 43;
    public static final int commonspace_spacedp_85 = 44;
    public static final int commonspace_spacedp_8p = 8;
    public static final int commonspace_spacedp_9 = 9;
    public static final int commonspace_spacedp_90 = 45;
    /**
     * Eight entries whose first two IDs also appear at indices 6 and 7 of FlexibleProgressBar:
     * doodleToolKit_textSize (0) and textColor (1) read 2130772239 and 2130772240. The other six,
     * from text at 2 to padding at 7, appear in no other table and end with 2130772246.
     */
    public static final int[] doodleToolKit;
    public static final int doodleToolKit_drawable = 3;
    public static final int doodleToolKit_image_height = 6;
    public static final int doodleToolKit_image_width = 5;
    public static final int doodleToolKit_padding = 7;
    public static final int doodleToolKit_text = 2;
    public static final int doodleToolKit_textColor = 1;
    public static final int doodleToolKit_textSize = 0;
    public static final int doodleToolKit_text_position = 4;
    /**
     * Six entries. The IDs at index 3 (radius, 2130772250) and index 5 (progress, 2130772252) also
     * appear in FlexibleProgressBar at 8 and 9. secondProgressColor is 0 and progressColor is 1,
     * so the two colour entries are not in name order.
     */
    public static final int[] downloadView;
    public static final int downloadView_progress = 5;
    public static final int downloadView_progressColor = 1;
    public static final int downloadView_radius = 3;
    public static final int downloadView_secondProgressColor = 0;
    public static final int downloadView_startAngle = 4;
    public static final int downloadView_strokeWidth = 2;
    public static final int[] download_notification;
    public static final int download_notification_download_notification_ext = 1;
    public static final int download_notification_download_notification_img = 0;
    public static final int[] draggridview;
    public static final int draggridview_button_height = 1;
    public static final int draggridview_button_width = 0;
    /**
     * Twenty-eight entries, indices 0 to 27. The numeric names fontSize_10 to fontSize_20 take 0
     * to 10, while fontSize_14E takes 11, after fontSize_20. The letter names follow from 12 and
     * are ordered by array position, not by alphabet: A0 is 12, AE0 13, A01 14 and A 15.
     * fontSize_fontSize_I, at 27, reads the last ID, 2130772284.
     */
    public static final int[] fontSize;
    public static final int fontSize_fontSize_10 = 0;
    public static final int fontSize_fontSize_11 = 1;
    public static final int fontSize_fontSize_12 = 2;
    public static final int fontSize_fontSize_13 = 3;
    public static final int fontSize_fontSize_14 = 4;
    public static final int fontSize_fontSize_14E = 11;
    public static final int fontSize_fontSize_15 = 5;
    public static final int fontSize_fontSize_16 = 6;
    public static final int fontSize_fontSize_17 = 7;
    public static final int fontSize_fontSize_18 = 8;
    public static final int fontSize_fontSize_19 = 9;
    public static final int fontSize_fontSize_20 = 10;
    public static final int fontSize_fontSize_A = 15;
    public static final int fontSize_fontSize_A0 = 12;
    public static final int fontSize_fontSize_A01 = 14;
    public static final int fontSize_fontSize_A1 = 17;
    public static final int fontSize_fontSize_AE = 16;
    public static final int fontSize_fontSize_AE0 = 13;
    public static final int fontSize_fontSize_B = 18;
    public static final int fontSize_fontSize_B1 = 19;
    public static final int fontSize_fontSize_B2 = 20;
    public static final int fontSize_fontSize_C = 21;
    public static final int fontSize_fontSize_D = 22;
    public static final int fontSize_fontSize_E = 23;
    public static final int fontSize_fontSize_F = 24;
    public static final int fontSize_fontSize_G = 25;
    public static final int fontSize_fontSize_H = 26;
    public static final int fontSize_fontSize_I = 27;
    public static final int[] guide_dialog;
    public static final int guide_dialog_login_btn_margin = 0;
    public static final int[] img_pager;
    public static final int img_pager_item_varitey_height = 1;
    public static final int img_pager_item_varitey_width = 0;
    public static final int img_pager_search_grid_item_height = 3;
    public static final int img_pager_search_grid_item_width = 2;
    public static final int[] live_pager;
    public static final int live_pager_live_filter_item_padding = 0;
    public static final int live_pager_live_filter_sub_height = 2;
    public static final int live_pager_live_filter_top_height = 1;
    public static final int[] personalize_item_style;
    public static final int personalize_item_style_per_recommend_gap = 0;
    public static final int personalize_item_style_star_theme_btn = 1;
    public static final int personalize_item_style_star_theme_gap = 3;
    public static final int personalize_item_style_star_theme_left_space = 4;
    public static final int personalize_item_style_star_theme_padding = 2;
    public static final int personalize_item_style_wechat_name_wh = 5;
    /**
     * One hundred and nine entries, indices 0 to 108. Every px2dp_px2dp_N constant equals N minus
     * one, with no gaps. For example, px2dp_px2dp_50 is 49 and reads 2130772299 + 49 = 2130772348,
     * and px2dp_px2dp_109 is 108 and reads the last ID, 2130772407.
     */
    public static final int[] px2dp;
    public static final int px2dp_px2dp_1 = 0;
    public static final int px2dp_px2dp_10 = 9;
    public static final int px2dp_px2dp_100 = 99;
    public static final int px2dp_px2dp_101 = 100;
    public static final int px2dp_px2dp_102 = 101;
    public static final int px2dp_px2dp_103 = 102;
    public static final int px2dp_px2dp_104 = 103;
    public static final int px2dp_px2dp_105 = 104;
    public static final int px2dp_px2dp_106 = 105;
    public static final int px2dp_px2dp_107 = 106;
    public static final int px2dp_px2dp_108 = 107;
    public static final int px2dp_px2dp_109 = 108;
    public static final int px2dp_px2dp_11 = 10;
    public static final int px2dp_px2dp_12 = 11;
    public static final int px2dp_px2dp_13 = 12;
    public static final int px2dp_px2dp_14 = 13;
    public static final int px2dp_px2dp_15 = 14;
    public static final int px2dp_px2dp_16 = 15;
    public static final int px2dp_px2dp_17 = 16;
    public static final int px2dp_px2dp_18 = 17;
    public static final int px2dp_px2dp_19 = 18;
    public static final int px2dp_px2dp_2 = 1;
    public static final int px2dp_px2dp_20 = 19;
    public static final int px2dp_px2dp_21 = 20;
    public static final int px2dp_px2dp_22 = 21;
    public static final int px2dp_px2dp_23 = 22;
    public static final int px2dp_px2dp_24 = 23;
    public static final int px2dp_px2dp_25 = 24;
    public static final int px2dp_px2dp_26 = 25;
    public static final int px2dp_px2dp_27 = 26;
    public static final int px2dp_px2dp_28 = 27;
    public static final int px2dp_px2dp_29 = 28;
    public static final int px2dp_px2dp_3 = 2;
    public static final int px2dp_px2dp_30 = 29;
    public static final int px2dp_px2dp_31 = 30;
    public static final int px2dp_px2dp_32 = 31;
    public static final int px2dp_px2dp_33 = 32;
    public static final int px2dp_px2dp_34 = 33;
    public static final int px2dp_px2dp_35 = 34;
    public static final int px2dp_px2dp_36 = 35;
    public static final int px2dp_px2dp_37 = 36;
    public static final int px2dp_px2dp_38 = 37;
    public static final int px2dp_px2dp_39 = 38;
    public static final int px2dp_px2dp_4 = 3;
    public static final int px2dp_px2dp_40 = 39;
    public static final int px2dp_px2dp_41 = 40;
    public static final int px2dp_px2dp_42 = 41;
    public static final int px2dp_px2dp_43 = 42;
    public static final int px2dp_px2dp_44 = 43;
    public static final int px2dp_px2dp_45 = 44;
    public static final int px2dp_px2dp_46 = 45;
    public static final int px2dp_px2dp_47 = 46;
    public static final int px2dp_px2dp_48 = 47;
    public static final int px2dp_px2dp_49 = 48;
    public static final int px2dp_px2dp_5 = 4;
    public static final int px2dp_px2dp_50 = 49;
    public static final int px2dp_px2dp_51 = 50;
    public static final int px2dp_px2dp_52 = 51;
    public static final int px2dp_px2dp_53 = 52;
    public static final int px2dp_px2dp_54 = 53;
    public static final int px2dp_px2dp_55 = 54;
    public static final int px2dp_px2dp_56 = 55;
    public static final int px2dp_px2dp_57 = 56;
    public static final int px2dp_px2dp_58 = 57;
    public static final int px2dp_px2dp_59 = 58;
    public static final int px2dp_px2dp_6 = 5;
    public static final int px2dp_px2dp_60 = 59;
    public static final int px2dp_px2dp_61 = 60;
    public static final int px2dp_px2dp_62 = 61;
    public static final int px2dp_px2dp_63 = 62;
    public static final int px2dp_px2dp_64 = 63;
    public static final int px2dp_px2dp_65 = 64;
    public static final int px2dp_px2dp_66 = 65;
    public static final int px2dp_px2dp_67 = 66;
    public static final int px2dp_px2dp_68 = 67;
    public static final int px2dp_px2dp_69 = 68;
    public static final int px2dp_px2dp_7 = 6;
    public static final int px2dp_px2dp_70 = 69;
    public static final int px2dp_px2dp_71 = 70;
    public static final int px2dp_px2dp_72 = 71;
    public static final int px2dp_px2dp_73 = 72;
    public static final int px2dp_px2dp_74 = 73;
    public static final int px2dp_px2dp_75 = 74;
    public static final int px2dp_px2dp_76 = 75;
    public static final int px2dp_px2dp_77 = 76;
    public static final int px2dp_px2dp_78 = 77;
    public static final int px2dp_px2dp_79 = 78;
    public static final int px2dp_px2dp_8 = 7;
    public static final int px2dp_px2dp_80 = 79;
    public static final int px2dp_px2dp_81 = 80;
    public static final int px2dp_px2dp_82 = 81;
    public static final int px2dp_px2dp_83 = 82;
    public static final int px2dp_px2dp_84 = 83;
    public static final int px2dp_px2dp_85 = 84;
    public static final int px2dp_px2dp_86 = 85;
    public static final int px2dp_px2dp_87 = 86;
    public static final int px2dp_px2dp_88 = 87;
    public static final int px2dp_px2dp_89 = 88;
    public static final int px2dp_px2dp_9 = 8;
    public static final int px2dp_px2dp_90 = 89;
    public static final int px2dp_px2dp_91 = 90;
    public static final int px2dp_px2dp_92 = 91;
    public static final int px2dp_px2dp_93 = 92;
    public static final int px2dp_px2dp_94 = 93;
    public static final int px2dp_px2dp_95 = 94;
    public static final int px2dp_px2dp_96 = 95;
    public static final int px2dp_px2dp_97 = 96;
    public static final int px2dp_px2dp_98 = 97;
    public static final int px2dp_px2dp_99 = 98;
    /**
     * Single entry, so recommend_padtop_ext at 0 is its only valid index and reads 2130772408.
     */
    public static final int[] recommend_padding_top_ex;
    public static final int recommend_padding_top_ex_recommend_padtop_ext = 0;
    /**
     * Thirty-four entries, indices 0 to 33. Every name carries the fg_ prefix except the last two:
     * hot_share_view at 32 and hot_share_view_diliver at 33, which read 2130772441 and 2130772442.
     * fg_recommend_home_margin_top is 0 and fg_recommend_home_index_height is 1, though they are
     * declared the other way round.
     */
    public static final int[] recommendpager;
    public static final int recommendpager_fg_exListView_child_gap = 15;
    public static final int recommendpager_fg_exListView_child_top = 16;
    public static final int recommendpager_fg_exListView_header_margin_external_bottom = 11;
    public static final int recommendpager_fg_exListView_header_margin_external_top = 10;
    public static final int recommendpager_fg_exListView_header_margin_internal = 12;
    public static final int recommendpager_fg_exListView_item_default_height = 9;
    public static final int recommendpager_fg_exListView_margin_left = 2;
    public static final int recommendpager_fg_exListView_margin_pad = 4;
    public static final int recommendpager_fg_exListView_margin_right = 3;
    public static final int recommendpager_fg_exListView_margin_top = 5;
    public static final int recommendpager_fg_exListView_margin_top_modify = 6;
    public static final int recommendpager_fg_exListView_subtitle_margin_bottom = 14;
    public static final int recommendpager_fg_exListView_title_margin_top = 13;
    public static final int recommendpager_fg_filter_tv_height = 19;
    public static final int recommendpager_fg_group_title_tv_size = 29;
    public static final int recommendpager_fg_mark_tv_size = 31;
    public static final int recommendpager_fg_recommend_home_index_height = 1;
    public static final int recommendpager_fg_recommend_home_margin_top = 0;
    public static final int recommendpager_fg_videolist_filter_margin = 17;
    public static final int recommendpager_fg_videolist_filter_tv_height = 23;
    public static final int recommendpager_fg_videolist_filter_tv_popup = 22;
    public static final int recommendpager_fg_videolist_filter_tv_width = 21;
    public static final int recommendpager_fg_videolist_item_gap = 18;
    public static final int recommendpager_fg_videolist_item_height = 25;
    public static final int recommendpager_fg_videolist_item_short_height = 27;
    public static final int recommendpager_fg_videolist_item_short_margin = 28;
    public static final int recommendpager_fg_videolist_item_short_width = 26;
    public static final int recommendpager_fg_videolist_item_space = 24;
    public static final int recommendpager_fg_videolist_item_width = 20;
    public static final int recommendpager_fg_videolist_padding = 30;
    public static final int recommendpager_fg_videoposter_margin = 7;
    public static final int recommendpager_fg_videoposter_margin_half = 8;
    public static final int recommendpager_hot_share_view = 32;
    public static final int recommendpager_hot_share_view_diliver = 33;
    /**
     * Fourteen entries. search_item_height is 0 and reads 2130772443. search_play_button_padding,
     * at 13, reads the last ID, 2130772456, and search_view_count_width, at 12, sits between the
     * two play_button entries.
     */
    public static final int[] search_pager;
    public static final int search_pager_search_composite_list_space = 10;
    public static final int search_pager_search_filter_space = 7;
    public static final int search_pager_search_history_clear_height = 5;
    public static final int search_pager_search_history_del_gap = 4;
    public static final int search_pager_search_history_del_margin = 3;
    public static final int search_pager_search_item_height = 0;
    public static final int search_pager_search_order_margin = 1;
    public static final int search_pager_search_pic_left_space = 8;
    public static final int search_pager_search_pic_right_space = 9;
    public static final int search_pager_search_play_button_length = 11;
    public static final int search_pager_search_play_button_padding = 13;
    public static final int search_pager_search_rank_height = 6;
    public static final int search_pager_search_rank_margin = 2;
    public static final int search_pager_search_view_count_width = 12;
    /**
     * sport_group_header_space is 0, guess_rate_bar_margin 1 and bet_rate_bar_margin 2, reading
     * 2130772457 to 2130772459 in that order.
     */
    public static final int[] sport_common;
    public static final int sport_common_sport_bet_rate_bar_margin = 2;
    public static final int sport_common_sport_group_header_space = 0;
    public static final int sport_common_sport_guess_rate_bar_margin = 1;
    /**
     * Seven entries. sport_event_top_margin at 0 and sport_event_bot_left_text_width at 6 read the
     * first and last IDs, 2130772460 and 2130772466.
     */
    public static final int[] sport_video_detail_layout;
    public static final int sport_video_detail_layout_sport_event_bot_left_text_width = 6;
    public static final int sport_video_detail_layout_sport_event_bottom_margin = 1;
    public static final int sport_video_detail_layout_sport_event_img_height = 4;
    public static final int sport_video_detail_layout_sport_event_img_margin_right = 5;
    public static final int sport_video_detail_layout_sport_event_img_width = 3;
    public static final int sport_video_detail_layout_sport_event_top_margin = 0;
    public static final int sport_video_detail_layout_sport_event_top_margin_left = 2;
    /**
     * Last table. xiaomei_xiaomei_space_padding (0) and xiaomei_xiaomei_space_padding_bottom (1)
     * read 2130772467 and 2130772468, the highest IDs here.
     */
    public static final int[] xiaomei;
    public static final int xiaomei_xiaomei_space_padding = 0;
    public static final int xiaomei_xiaomei_space_padding_bottom = 1;

    static {
        // Runs once when the class is initialised and assigns each array field, which Java
        // requires to happen exactly once because the fields are final. Each array must stay
        // longer than its largest index constant, or reading that index throws
        // ArrayIndexOutOfBoundsException. From APTypegifView's 2130771972 up to xiaomei's
        // 2130772468, the large IDs run without gaps, and each table takes the next block in
        // declaration order. Only FlexibleProgressBar repeats IDs that belong to later tables.
        APTypegifView = new int[]{2130771972, 2130771973};
        // The first six IDs are far smaller than the rest, so they lead the ascending list. That
        // is why the android_ index constants take 0 to 5 and the hlv_ ones take 6 and 7.
        AbsHListView = new int[]{16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130771974,
                2130771975};
        AutoHeightImageView = new int[]{2130771976};
        CircleFilterView = new int[]{2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983};
        DTextSizeView = new int[]{2130771984, 2130771985};
        // By the same ascending rule, 16842976, 16843049 and 16843685 come before 2130771986.
        // dividerW therefore lands at 3.
        DoodleHorizontalList = new int[]{16842976, 16843049, 16843685, 2130771986};
        Emoticon = new int[]{2130771987, 2130771988, 2130771989};
        ExpandableHListView = new int[]{2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
                2130771995, 2130771996, 2130771997, 2130771998};
        FanCircleRecentHotAttr = new int[]{2130771999, 2130772000};
        // Breaks the otherwise consecutive run after 2130772006. The last four values jump ahead
        // to IDs that doodleToolKit and downloadView also list. 2130772251, which lies between
        // them, does not appear here; it is downloadView's startAngle entry.
        FlexibleProgressBar = new int[]{2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
                2130772006, 2130772239, 2130772240, 2130772250, 2130772252};
        FlipImageView = new int[]{2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
                2130772013};
        FlowLayout = new int[]{2130772014, 2130772015, 2130772016, 2130772017};
        FlowLayout_LayoutParams = new int[]{2130772018, 2130772019, 2130772020};
        // Twenty-four consecutive IDs, 2130772021 to 2130772044, matching indices 0 to 23 one for
        // one.
        GenericDraweeView = new int[]{2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
                2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
                2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043,
                2130772044};
        HAbsListView = new int[]{2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
                2130772051};
        HGridView = new int[]{2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057};
        // Two small IDs, 16842930 and 16843049, lead the list and take indices 0 and 1. The twelve
        // consecutive IDs 2130772058 to 2130772069 take 2 to 13.
        HListView = new int[]{16842930, 16843049, 2130772058, 2130772059, 2130772060, 2130772061,
                2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069};
        LWSharePanel = new int[]{2130772070, 2130772071, 2130772072, 2130772073, 2130772074};
        LiveMultiCameraGraidView = new int[]{2130772075, 2130772076};
        MainOperationButton = new int[]{2130772077, 2130772078, 2130772079};
        ONAPlayView = new int[]{2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085,
                2130772086, 2130772087};
        PlayerInfoItemView = new int[]{2130772088, 2130772089, 2130772090, 2130772091, 2130772092,
                2130772093, 2130772094, 2130772095, 2130772096};
        PullToRefresh = new int[]{2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102,
                2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108};
        RetractableTextView = new int[]{2130772109, 2130772110, 2130772111};
        RoundImageView = new int[]{2130772112};
        RoundProgressBar = new int[]{2130772113, 2130772114, 2130772115, 2130772116, 2130772117};
        ShareIconGrid = new int[]{2130772118, 2130772119, 2130772120, 2130772121, 2130772122};
        SpanTextView = new int[]{2130772123, 2130772124, 2130772125};
        TXImageView = new int[]{2130772126};
        Time = new int[]{2130772127};
        // Twenty-four consecutive IDs from 2130772128, so TitleBar[i] is 2130772128 + i. For
        // example, back at 13 reads 2130772141.
        TitleBar = new int[]{2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133,
                2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142,
                2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151};
        VideoImageViewTagExt = new int[]{2130772152, 2130772153, 2130772154, 2130772155, 2130772156,
                2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163};
        VideoPosterTempletView = new int[]{2130772164};
        ViewPagerIndicator = new int[]{2130772165, 2130772166, 2130772167, 2130772168, 2130772169,
                2130772170};
        circle_theme = new int[]{2130772171};
        comment_pager = new int[]{2130772172};
        commonTip = new int[]{2130772173, 2130772174};
        // Sixty-four consecutive IDs, 2130772175 to 2130772238, one per commonspace constant.
        // Adding an entry anywhere but the end would shift every later index.
        commonspace = new int[]{2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180,
                2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189,
                2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198,
                2130772199, 2130772200, 2130772201, 2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207,
                2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216,
                2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225,
                2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234,
                2130772235, 2130772236, 2130772237, 2130772238};
        // Eight consecutive IDs starting right after commonspace's last one. The first two also
        // appear at the end of FlexibleProgressBar.
        doodleToolKit = new int[]{2130772239, 2130772240, 2130772241, 2130772242, 2130772243, 2130772244,
                2130772245, 2130772246};
        // Six consecutive IDs, 2130772247 to 2130772252. Those at indices 3 and 5 also appear in
        // FlexibleProgressBar.
        downloadView = new int[]{2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252};
        download_notification = new int[]{2130772253, 2130772254};
        draggridview = new int[]{2130772255, 2130772256};
        // Twenty-eight consecutive IDs from 2130772257. fontSize_fontSize_14E, at index 11, reads
        // 2130772268.
        fontSize = new int[]{2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262,
                2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271,
                2130772272, 2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280,
                2130772281, 2130772282, 2130772283, 2130772284};
        guide_dialog = new int[]{2130772285};
        img_pager = new int[]{2130772286, 2130772287, 2130772288, 2130772289};
        live_pager = new int[]{2130772290, 2130772291, 2130772292};
        personalize_item_style = new int[]{2130772293, 2130772294, 2130772295, 2130772296, 2130772297,
                2130772298};
        // One hundred and nine consecutive IDs, 2130772299 to 2130772407. For each px2dp_px2dp_N,
        // px2dp[N - 1] is therefore 2130772298 + N.
        px2dp = new int[]{2130772299, 2130772300, 2130772301, 2130772302, 2130772303, 2130772304,
                2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311, 2130772312, 2130772313,
                2130772314, 2130772315, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322,
                2130772323, 2130772324, 2130772325, 2130772326, 2130772327, 2130772328, 2130772329, 2130772330, 2130772331,
                2130772332, 2130772333, 2130772334, 2130772335, 2130772336, 2130772337, 2130772338, 2130772339, 2130772340,
                2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348, 2130772349,
                2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356, 2130772357, 2130772358,
                2130772359, 2130772360, 2130772361, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367,
                2130772368, 2130772369, 2130772370, 2130772371, 2130772372, 2130772373, 2130772374, 2130772375, 2130772376,
                2130772377, 2130772378, 2130772379, 2130772380, 2130772381, 2130772382, 2130772383, 2130772384, 2130772385,
                2130772386, 2130772387, 2130772388, 2130772389, 2130772390, 2130772391, 2130772392, 2130772393, 2130772394,
                2130772395, 2130772396, 2130772397, 2130772398, 2130772399, 2130772400, 2130772401, 2130772402, 2130772403,
                2130772404, 2130772405, 2130772406, 2130772407};
        recommend_padding_top_ex = new int[]{2130772408};
        // Thirty-four consecutive IDs, 2130772409 to 2130772442. recommendpager_fg_mark_tv_size,
        // at 31, reads 2130772440.
        recommendpager = new int[]{2130772409, 2130772410, 2130772411, 2130772412, 2130772413, 2130772414,
                2130772415, 2130772416, 2130772417, 2130772418, 2130772419, 2130772420, 2130772421, 2130772422, 2130772423,
                2130772424, 2130772425, 2130772426, 2130772427, 2130772428, 2130772429, 2130772430, 2130772431, 2130772432,
                2130772433, 2130772434, 2130772435, 2130772436, 2130772437, 2130772438, 2130772439, 2130772440, 2130772441,
                2130772442};
        search_pager = new int[]{2130772443, 2130772444, 2130772445, 2130772446, 2130772447, 2130772448,
                2130772449, 2130772450, 2130772451, 2130772452, 2130772453, 2130772454, 2130772455, 2130772456};
        sport_common = new int[]{2130772457, 2130772458, 2130772459};
        sport_video_detail_layout = new int[]{2130772460, 2130772461, 2130772462, 2130772463, 2130772464,
                2130772465, 2130772466};
        // Two IDs, 2130772467 and 2130772468, close the gap-free run that began at 2130771972.
        xiaomei = new int[]{2130772467, 2130772468};
    }
}
