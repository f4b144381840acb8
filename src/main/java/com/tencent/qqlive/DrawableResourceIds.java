/*
 * Gives 1485 names fixed, distinct int values that together cover every integer from 2130837504
 * (0x7F020000) through 2130838988 (0x7F0205CC) exactly once, for other classes to read as
 * constants. The values form two runs. In the first, 1472 entries rise by one per line in the
 * order the lines appear, from 2130837504 to 2130838975. In the second, 13 entries scattered
 * through the list take 2130838976 to 2130838988, again in line order. The lines follow the
 * character order of the names, not the numbers inside them, so numbered families such as emoji_,
 * smiley_, face and battery_ do not map an index to a value by simple addition. There is no method
 * and no mutable state, so nothing needs to be called or set up before a value is read.
 */
package com.tencent.qqlive;

/**
 * Every member is a static final int with a literal initializer, so each is a constant expression.
 * It may appear in a switch case label or an annotation value. A class that reads it gets the
 * number copied into its own code when that class is compiled, so changing a value here leaves
 * already compiled readers holding the old number until they are rebuilt as well. The largest
 * value, 2130838988, is still 16644659 below Integer.MAX_VALUE, so all values are positive and
 * none wraps.
 */
public final class DrawableResourceIds {
    /**
     * The first run starts here at 2130837504, which is 0x7F020000 with its low 16 bits all zero.
     * Each first-run value equals this number plus the count of first-run lines above it.
     * Subtracting 2130837504 from a value therefore gives its position in the run: 2130837533
     * minus 2130837504 is 29, and position 29 holds battery_10.
     */
    public static final int action_s = 2130837504;
    public static final int activity_icon_bg = 2130837505;
    /**
     * The selected and unselected indicator entries sit on adjacent values, 2130837506 and
     * 2130837507, because their names sort next to each other. Code that steps from one to the
     * other by adding one depends on that adjacency and on nothing being listed between them.
     */
    public static final int ad_indicator_selected = 2130837506;
    public static final int ad_indicator_unselected = 2130837507;
    public static final int ad_skip_bubble = 2130837508;
    public static final int add_category_flag_n = 2130837509;
    public static final int add_list_level = 2130837510;
    /**
     * The three aio_image_ entries take 2130837511, 2130837512 and 2130837513 in the order
     * default, fail, fail_round. fail_round comes after fail because the longer name sorts after
     * its own prefix.
     */
    public static final int aio_image_default = 2130837511;
    public static final int aio_image_fail = 2130837512;
    public static final int aio_image_fail_round = 2130837513;
    public static final int aio_sendimage_lastmark = 2130837514;
    public static final int arrow_vplus_moreinfo = 2130837515;
    public static final int autobuy_checkbox_n = 2130837516;
    public static final int autobuy_checkbox_s = 2130837517;
    public static final int avatar_circle = 2130837518;
    public static final int back_to_top = 2130837519;
    public static final int background_titlebar_hide_new = 2130837520;
    public static final int background_white_pic = 2130837521;
    /**
     * banner_hollywood1 and banner_hollywood2 are consecutive, 2130837522 and 2130837523, because
     * single-digit suffixes sort in numeric order. That would stop holding for a tenth entry,
     * which would sort between 1 and 2.
     */
    public static final int banner_hollywood1 = 2130837522;
    public static final int banner_hollywood2 = 2130837523;
    /**
     * Four base names here each have a _big partner exactly one above: 2130837524 and 2130837525,
     * then 2130837526 and 2130837527, 2130837528 and 2130837529, 2130837530 and 2130837531. In
     * this block the base value of the k-th pair (counting from zero) is 2130837524 plus 2k.
     */
    public static final int baozi_handi = 2130837524;
    public static final int baozi_handi_big = 2130837525;
    public static final int baozi_lianhong = 2130837526;
    public static final int baozi_lianhong_big = 2130837527;
    public static final int baozi_shanguang = 2130837528;
    public static final int baozi_shanguang_big = 2130837529;
    public static final int baozi_yanlei = 2130837530;
    public static final int baozi_yanlei_big = 2130837531;
    public static final int bar_star_theme_dialog = 2130837532;
    /**
     * The battery_ entries follow text order, not numeric order: 10 is 2130837533, 100 is
     * 2130837534, 20 is 2130837535, 50 is 2130837536 and 80 is 2130837537. Stepping up a level is
     * therefore not a fixed offset. From 10 to 20 adds 2 because 100 sits between them, and the
     * top level, 100, has the second-lowest value of the five.
     */
    public static final int battery_10 = 2130837533;
    public static final int battery_100 = 2130837534;
    public static final int battery_20 = 2130837535;
    public static final int battery_50 = 2130837536;
    public static final int battery_80 = 2130837537;
    /**
     * Names ending in letters sort after those ending in digits, so the two lettered battery_
     * entries follow battery_80 at 2130837538 and 2130837539.
     */
    public static final int battery_charging = 2130837538;
    public static final int battery_full = 2130837539;
    /**
     * The 35 bg_ entries occupy the unbroken range 2130837540 through 2130837574. A range test
     * over those two bounds picks out exactly these lines as the list stands, because no
     * second-run entry falls inside this block.
     */
    public static final int bg_bright_gray = 2130837540;
    public static final int bg_circle_selected_header = 2130837541;
    public static final int bg_circle_selected_title = 2130837542;
    public static final int bg_circle_tips = 2130837543;
    public static final int bg_comment_pop = 2130837544;
    public static final int bg_comment_pop_down = 2130837545;
    public static final int bg_digital = 2130837546;
    public static final int bg_edit_focused = 2130837547;
    public static final int bg_edit_normal = 2130837548;
    public static final int bg_gray_shadow_8 = 2130837549;
    public static final int bg_icon_default = 2130837550;
    public static final int bg_info = 2130837551;
    /**
     * The unsuffixed name sorts before its _s variant, so bg_item_round is 2130837552 and
     * bg_item_round_s is 2130837553.
     */
    public static final int bg_item_round = 2130837552;
    public static final int bg_item_round_s = 2130837553;
    public static final int bg_item_shadow = 2130837554;
    public static final int bg_item_shadow_border = 2130837555;
    /**
     * The four bg_item_up variants run 2130837556 to 2130837559 in the order base, _2, _s, _s_2,
     * because the digit 2 sorts before the letter s. The _s variant is therefore base plus 2, not
     * base plus 1.
     */
    public static final int bg_item_up = 2130837556;
    public static final int bg_item_up_2 = 2130837557;
    public static final int bg_item_up_s = 2130837558;
    public static final int bg_item_up_s_2 = 2130837559;
    public static final int bg_line_top = 2130837560;
    public static final int bg_player_pop = 2130837561;
    public static final int bg_push = 2130837562;
    public static final int bg_setting = 2130837563;
    public static final int bg_syn_checked = 2130837564;
    public static final int bg_syn_unchecked = 2130837565;
    public static final int bg_tips_number = 2130837566;
    public static final int bg_trailer = 2130837567;
    public static final int bg_transparent_default = 2130837568;
    public static final int bg_videoalbum = 2130837569;
    public static final int bg_vote = 2130837570;
    public static final int bg_vote_round = 2130837571;
    public static final int bg_vplus_pop = 2130837572;
    public static final int bg_vplus_pop_down = 2130837573;
    public static final int bg_white_shadow_8 = 2130837574;
    /**
     * First member of the second run: 2130838976, one past the last first-run value 2130838975 at
     * the end of the list. The line above holds 2130837574 and the line below 2130837575, so
     * neighbours in the text are not neighbours in value here. Thirteen such entries exist, and
     * each one's value is 2130838976 plus the number of second-run lines above it.
     */
    public static final int bisque = 2130838976;
    /**
     * Second member of the second run, one above the line before it at 2130838977, while the first
     * run picks up again on the next line.
     */
    public static final int black = 2130838977;
    /**
     * The first run resumes here at 2130837575, one above bg_white_shadow_8. The two second-run
     * lines in between are skipped when counting first-run positions.
     */
    public static final int border_bg = 2130837575;
    public static final int border_bg_pressed = 2130837576;
    public static final int border_bg_selected = 2130837577;
    public static final int border_circle_photo_list_item = 2130837578;
    public static final int border_search_item = 2130837579;
    public static final int bottom_bar_bg = 2130837580;
    public static final int bottom_bg = 2130837581;
    public static final int bottom_icon_edit = 2130837582;
    public static final int bottom_icon_zan = 2130837583;
    public static final int bottom_icon_zan_sel = 2130837584;
    /**
     * The btn_ block spans 63 lines, from 2130837585 to 2130837647, with no second-run entry
     * inside it, so its first and last values bound the whole prefix.
     */
    public static final int btn_agree = 2130837585;
    /**
     * The four check-box states sort as off before on, and disable before normal within each. That
     * gives off_disable 2130837586, off_normal 2130837587, on_disable 2130837588 and on_normal
     * 2130837589, so each on state is its off state plus 2.
     */
    public static final int btn_check_off_disable = 2130837586;
    public static final int btn_check_off_normal = 2130837587;
    public static final int btn_check_on_disable = 2130837588;
    public static final int btn_check_on_normal = 2130837589;
    public static final int btn_close = 2130837590;
    public static final int btn_definition_selector = 2130837591;
    public static final int btn_disable_bg = 2130837592;
    public static final int btn_douban = 2130837593;
    public static final int btn_douban_sel = 2130837594;
    /**
     * Each _n/_s pair in this file sorts with _n first, so the _s entry is one higher: here
     * 2130837595 and 2130837596.
     */
    public static final int btn_download_bar_n = 2130837595;
    public static final int btn_download_bar_s = 2130837596;
    public static final int btn_edit_bg = 2130837597;
    public static final int btn_gift_player_large = 2130837598;
    public static final int btn_go_subscribe = 2130837599;
    public static final int btn_hollywood_play_small = 2130837600;
    /**
     * The kandan buttons come in two sizes with two suffixes each, 2130837601 to 2130837604. The
     * small pair is the middle pair plus 2, because "middle" sorts before "small".
     */
    public static final int btn_kandan_middle_n = 2130837601;
    public static final int btn_kandan_middle_s = 2130837602;
    public static final int btn_kandan_small_n = 2130837603;
    public static final int btn_kandan_small_s = 2130837604;
    public static final int btn_level_list = 2130837605;
    public static final int btn_login_qq = 2130837606;
    public static final int btn_login_wx = 2130837607;
    public static final int btn_logout = 2130837608;
    public static final int btn_logout_oppo = 2130837609;
    public static final int btn_open_small = 2130837610;
    public static final int btn_openvip_bg = 2130837611;
    /**
     * Both return-button pairs keep _s one above _n, but the two pairs are seven apart: 2130837612
     * and 2130837613 here, 2130837619 and 2130837620 further down.
     */
    public static final int btn_player_return_n = 2130837612;
    public static final int btn_player_return_s = 2130837613;
    public static final int btn_property_coin = 2130837614;
    public static final int btn_property_diamond = 2130837615;
    public static final int btn_public = 2130837616;
    public static final int btn_qq = 2130837617;
    public static final int btn_qq_oppo = 2130837618;
    public static final int btn_return_n = 2130837619;
    public static final int btn_return_s = 2130837620;
    public static final int btn_screen_bigbang = 2130837621;
    public static final int btn_screen_enter = 2130837622;
    public static final int btn_share_s = 2130837623;
    public static final int btn_share_selector = 2130837624;
    /**
     * The five btn_style_one entries run 2130837625 to 2130837629 as base, disabled, focused,
     * normal, pressed, which is simply alphabetical order of the suffixes.
     */
    public static final int btn_style_one = 2130837625;
    public static final int btn_style_one_disabled = 2130837626;
    public static final int btn_style_one_focused = 2130837627;
    public static final int btn_style_one_normal = 2130837628;
    public static final int btn_style_one_pressed = 2130837629;
    /**
     * The six subscribe entries pair up across the two stems. subscribe, subscribe_black and
     * subscribe_home are 2130837630 to 2130837632, and the matching subscribed forms are
     * 2130837633 to 2130837635, so each subscribed value is its subscribe counterpart plus 3.
     */
    public static final int btn_subscribe = 2130837630;
    public static final int btn_subscribe_black = 2130837631;
    public static final int btn_subscribe_home = 2130837632;
    public static final int btn_subscribed = 2130837633;
    public static final int btn_subscribed_black = 2130837634;
    public static final int btn_subscribed_home = 2130837635;
    public static final int btn_ticket_play_small = 2130837636;
    public static final int btn_tips = 2130837637;
    public static final int btn_userinfo = 2130837638;
    public static final int btn_volume_arrow = 2130837639;
    public static final int btn_volume_on = 2130837640;
    public static final int btn_vplus = 2130837641;
    public static final int btn_vplus_unlike = 2130837642;
    public static final int btn_white_round = 2130837643;
    public static final int btn_wx_logout = 2130837644;
    public static final int btn_wx_oppo = 2130837645;
    public static final int btn_zan_bg = 2130837646;
    public static final int btn_zan_bg_selected = 2130837647;
    /**
     * Within the bubble_ block a _big partner exists for only some names. Where it does, it is the
     * base plus one: 2130837648 and 2130837649 for this first pair. bubble_mine,
     * bubble_orange_pop, bubble_power, bubble_proos and bubble_user have no partner, so adding one
     * to them lands on an unrelated name.
     */
    public static final int bubble_baozha = 2130837648;
    public static final int bubble_baozha_big = 2130837649;
    public static final int bubble_chaoren = 2130837650;
    public static final int bubble_chaoren_big = 2130837651;
    public static final int bubble_jiantou = 2130837652;
    public static final int bubble_jiantou_big = 2130837653;
    public static final int bubble_mine = 2130837654;
    public static final int bubble_orange_pop = 2130837655;
    public static final int bubble_power = 2130837656;
    public static final int bubble_proos = 2130837657;
    public static final int bubble_qiqiu = 2130837658;
    public static final int bubble_qiqiu_big = 2130837659;
    public static final int bubble_user = 2130837660;
    public static final int bubble_xin = 2130837661;
    public static final int bubble_xin_big = 2130837662;
    public static final int bubble_yanliao = 2130837663;
    public static final int bubble_yanliao_big = 2130837664;
    public static final int bubble_yunduo = 2130837665;
    public static final int bubble_yunduo_big = 2130837666;
    /**
     * bullet_off and bullet_on are 2130837667 and 2130837668, and bullet_praise follows at
     * 2130837669.
     */
    public static final int bullet_off = 2130837667;
    public static final int bullet_on = 2130837668;
    public static final int bullet_praise = 2130837669;
    public static final int bumingjueli = 2130837670;
    public static final int bumingjueli_big = 2130837671;
    /**
     * The button_ block covers 34 lines, 2130837672 through 2130837705, without interruption from
     * the second run.
     */
    public static final int button_big_default = 2130837672;
    public static final int button_big_sel = 2130837673;
    public static final int button_comment_friends = 2130837674;
    public static final int button_danmu_bg = 2130837675;
    public static final int button_danmu_bg2 = 2130837676;
    public static final int button_danmu_front = 2130837677;
    public static final int button_danmu_round_white = 2130837678;
    public static final int button_drama_bg = 2130837679;
    public static final int button_giftbg = 2130837680;
    public static final int button_gray = 2130837681;
    public static final int button_green = 2130837682;
    public static final int button_icon_tick_sel = 2130837683;
    public static final int button_kandan = 2130837684;
    public static final int button_kandan_sel = 2130837685;
    /**
     * The lock angles sort as text, so 0, 180, 270, 90 get 2130837686, 2130837687, 2130837688,
     * 2130837689. Going by angle order 0, 90, 180, 270 gives offsets 0, 3, 1, 2. Each unlock entry
     * below is its lock entry plus 14: button_unlock90 is 2130837703, which is 2130837689 plus 14.
     */
    public static final int button_lock0 = 2130837686;
    public static final int button_lock180 = 2130837687;
    public static final int button_lock270 = 2130837688;
    public static final int button_lock90 = 2130837689;
    public static final int button_mark_black = 2130837690;
    public static final int button_mv = 2130837691;
    public static final int button_orange = 2130837692;
    public static final int button_play = 2130837693;
    public static final int button_player_text = 2130837694;
    /**
     * The three button_player_text entries are base 2130837694, _n 2130837695 and _sel 2130837696.
     */
    public static final int button_player_text_n = 2130837695;
    public static final int button_player_text_sel = 2130837696;
    public static final int button_red = 2130837697;
    public static final int button_review_white = 2130837698;
    public static final int button_search_drawable = 2130837699;
    public static final int button_unlock0 = 2130837700;
    public static final int button_unlock180 = 2130837701;
    public static final int button_unlock270 = 2130837702;
    public static final int button_unlock90 = 2130837703;
    /**
     * The two vote-button entries are 2130837704 and 2130837705 and close the button_ block.
     */
    public static final int button_vote_button_n = 2130837704;
    public static final int button_vote_button_on = 2130837705;
    /**
     * The chair frames use two-digit, zero-padded numbers, so text order matches numeric order.
     * chairNN equals 2130837706 plus NN for NN from 0 to 19. For example chair13 is 2130837706 +
     * 13 = 2130837719, and chair19 is 2130837725.
     */
    public static final int chair00 = 2130837706;
    public static final int chair01 = 2130837707;
    public static final int chair02 = 2130837708;
    public static final int chair03 = 2130837709;
    public static final int chair04 = 2130837710;
    public static final int chair05 = 2130837711;
    public static final int chair06 = 2130837712;
    public static final int chair07 = 2130837713;
    public static final int chair08 = 2130837714;
    public static final int chair09 = 2130837715;
    public static final int chair10 = 2130837716;
    public static final int chair11 = 2130837717;
    public static final int chair12 = 2130837718;
    public static final int chair13 = 2130837719;
    public static final int chair14 = 2130837720;
    public static final int chair15 = 2130837721;
    public static final int chair16 = 2130837722;
    public static final int chair17 = 2130837723;
    public static final int chair18 = 2130837724;
    public static final int chair19 = 2130837725;
    public static final int channel_filter_dot = 2130837726;
    public static final int channel_more_no = 2130837727;
    public static final int channel_more_yes = 2130837728;
    public static final int channel_scroll_bar_selected = 2130837729;
    public static final int channel_selected = 2130837730;
    public static final int channel_unselect = 2130837731;
    /**
     * checkbox_n 2130837732, checkbox_s 2130837733 and checkbox_selector 2130837734 are
     * consecutive, so the selector entry is the _n entry plus 2.
     */
    public static final int checkbox_n = 2130837732;
    public static final int checkbox_s = 2130837733;
    public static final int checkbox_selector = 2130837734;
    public static final int cheer_up_ball = 2130837735;
    /**
     * The circle_ prefix holds 27 lines, 2130837736 through 2130837762.
     */
    public static final int circle_add_pic = 2130837736;
    public static final int circle_arrow_right_selector = 2130837737;
    public static final int circle_back_button_gray = 2130837738;
    public static final int circle_btn_small_blue = 2130837739;
    public static final int circle_btn_small_white = 2130837740;
    /**
     * The three circle_comment_bt entries are 2130837741, 2130837742 and 2130837743 in the order
     * base, _click, _normal. The following circle_comment_button entries start at 2130837744.
     */
    public static final int circle_comment_bt = 2130837741;
    public static final int circle_comment_bt_click = 2130837742;
    public static final int circle_comment_bt_normal = 2130837743;
    public static final int circle_comment_button = 2130837744;
    public static final int circle_comment_button_gray = 2130837745;
    public static final int circle_comment_like_popbutton = 2130837746;
    public static final int circle_feed_content_bg_selector = 2130837747;
    public static final int circle_icon_kandan_selected = 2130837748;
    public static final int circle_icon_kandan_unselected = 2130837749;
    public static final int circle_image_progress = 2130837750;
    public static final int circle_like_botton = 2130837751;
    public static final int circle_list_item_bg_selector = 2130837752;
    public static final int circle_pic_selected = 2130837753;
    public static final int circle_pic_unselect = 2130837754;
    public static final int circle_play_button = 2130837755;
    public static final int circle_poster_default = 2130837756;
    public static final int circle_poster_play_button = 2130837757;
    public static final int circle_privacy_add_n = 2130837758;
    public static final int circle_privacy_del = 2130837759;
    public static final int circle_privacy_del_flag = 2130837760;
    public static final int circle_report_button = 2130837761;
    public static final int circle_round_border = 2130837762;
    /**
     * The ten comm_btn_ entries run 2130837763 to 2130837772. The colour stems sort as black,
     * gary, orange, red, transparent, and not every stem has both _n and _s, so there is no fixed
     * stride between stems.
     */
    public static final int comm_btn_black_n = 2130837763;
    public static final int comm_btn_black_s = 2130837764;
    public static final int comm_btn_gary_backgary_nn = 2130837765;
    public static final int comm_btn_gary_n = 2130837766;
    public static final int comm_btn_gary_nn = 2130837767;
    public static final int comm_btn_gary_s = 2130837768;
    public static final int comm_btn_orange_n = 2130837769;
    public static final int comm_btn_red_n = 2130837770;
    public static final int comm_btn_red_s = 2130837771;
    public static final int comm_btn_transparent = 2130837772;
    public static final int comm_scroller_bar = 2130837773;
    public static final int comm_tips_network_n = 2130837774;
    public static final int comm_tips_network_s = 2130837775;
    public static final int comment_edit_box = 2130837776;
    public static final int comment_pop_splitline_vh = 2130837777;
    public static final int common_loading2_0 = 2130837778;
    /**
     * The control_ entries other than the one second-run member below are 26 consecutive values,
     * 2130837779 to 2130837804. The three controller_ entries follow at 2130837805 to 2130837807
     * because "controller" sorts after "control_".
     */
    public static final int control_icon = 2130837779;
    public static final int control_icon_cache_n = 2130837780;
    public static final int control_icon_cache_s = 2130837781;
    public static final int control_icon_dlna_n = 2130837782;
    public static final int control_icon_dlna_s = 2130837783;
    public static final int control_icon_full_screen = 2130837784;
    public static final int control_icon_light_down = 2130837785;
    public static final int control_icon_light_up = 2130837786;
    public static final int control_icon_next = 2130837787;
    /**
     * The play pair uses _n and _s (2130837788, 2130837789), while the small pause and small play
     * pairs use _n and _p (2130837790 to 2130837793). In each pair the second suffix is one above
     * the first.
     */
    public static final int control_icon_play_n = 2130837788;
    public static final int control_icon_play_s = 2130837789;
    public static final int control_icon_small_pause_n = 2130837790;
    public static final int control_icon_small_pause_p = 2130837791;
    public static final int control_icon_small_play_n = 2130837792;
    public static final int control_icon_small_play_p = 2130837793;
    public static final int control_icon_sw = 2130837794;
    public static final int control_icon_voice_down = 2130837795;
    public static final int control_icon_voice_up = 2130837796;
    public static final int control_line_heng = 2130837797;
    public static final int control_progress = 2130837798;
    public static final int control_progress_bg = 2130837799;
    public static final int control_seekbar_btn = 2130837800;
    public static final int control_seekbar_drawable = 2130837801;
    /**
     * Second-run member at 2130838978, sitting between two first-run lines that hold 2130837801
     * and 2130837802, which are themselves consecutive.
     */
    public static final int control_transparent = 2130838978;
    public static final int control_volume = 2130837802;
    public static final int control_volume_center = 2130837803;
    public static final int control_volume_center_mute = 2130837804;
    public static final int controller_back_drawable = 2130837805;
    public static final int controller_pause_drawable = 2130837806;
    public static final int controller_small_share_drawable = 2130837807;
    /**
     * The ten corner_ entries take 2130837808 to 2130837817. The three corner_ip_forbidden forms
     * are 2130837812 (_n), 2130837813 (_p) and 2130837814 (_s).
     */
    public static final int corner_black = 2130837808;
    public static final int corner_dlg_bg = 2130837809;
    public static final int corner_frame_vote = 2130837810;
    public static final int corner_grey_grey = 2130837811;
    public static final int corner_ip_forbidden_n = 2130837812;
    public static final int corner_ip_forbidden_p = 2130837813;
    public static final int corner_ip_forbidden_s = 2130837814;
    public static final int corner_new = 2130837815;
    public static final int corner_orange_btn_bg = 2130837816;
    public static final int corner_white_grey = 2130837817;
    /**
     * Second-run member at 2130838979. The lines on either side hold 2130837817 and 2130837818.
     */
    public static final int deeppink = 2130838979;
    /**
     * The four default_ entries are 2130837818 to 2130837821, and the line after them,
     * detail_video_view, continues at 2130837822.
     */
    public static final int default_badge = 2130837818;
    public static final int default_baipai_background = 2130837819;
    public static final int default_photo_black = 2130837820;
    public static final int default_transparent = 2130837821;
    public static final int detail_video_view = 2130837822;
    public static final int detail_video_view_white = 2130837823;
    public static final int devider_catergory = 2130837824;
    /**
     * diaobao and its _big form are 2130837825 and 2130837826.
     */
    public static final int diaobao = 2130837825;
    public static final int diaobao_big = 2130837826;
    public static final int discovery_bkd_default = 2130837827;
    /**
     * The five dl_ entries take 2130837828 to 2130837832, and the 14 dlna_ entries follow straight
     * on from 2130837833 to 2130837846.
     */
    public static final int dl_download_directory = 2130837828;
    public static final int dl_download_directory_cover = 2130837829;
    public static final int dl_downloaded_progress = 2130837830;
    public static final int dl_downloading_directory = 2130837831;
    public static final int dl_downloading_progressbar_progress = 2130837832;
    public static final int dlna_button_shutdown = 2130837833;
    public static final int dlna_definition__icon_arrow = 2130837834;
    public static final int dlna_flash_tv = 2130837835;
    public static final int dlna_flash_tv_button = 2130837836;
    /**
     * The three numbered light frames have two-digit suffixes, so _light01 to _light03 are
     * 2130837837 to 2130837839, and _light0N is 2130837836 plus N.
     */
    public static final int dlna_flash_tv_button_light01 = 2130837837;
    public static final int dlna_flash_tv_button_light02 = 2130837838;
    public static final int dlna_flash_tv_button_light03 = 2130837839;
    public static final int dlna_flash_tv_light = 2130837840;
    public static final int dlna_flash_tv_ponit_blue = 2130837841;
    public static final int dlna_flash_tv_ponit_red = 2130837842;
    public static final int dlna_icon_retry = 2130837843;
    public static final int dlna_icon_shutdown = 2130837844;
    public static final int dlna_play_cast_bottom_anima = 2130837845;
    public static final int dlna_qrcode_tips = 2130837846;
    /**
     * The 18 doodle_ entries run 2130837847 to 2130837864. Within them the menu groups do not
     * share one stride. back, back_n and back_press are 2130837853 to 2130837855. doodle_menu_bg
     * then takes 2130837856, so brush, brush_n and brush_press are 2130837857 to 2130837859, four
     * above back. Eraser follows at 2130837860, only three above brush.
     */
    public static final int doodle_bottom_bg = 2130837847;
    public static final int doodle_bottom_bg_sel = 2130837848;
    public static final int doodle_ctr = 2130837849;
    public static final int doodle_icon_draw = 2130837850;
    public static final int doodle_icon_emotion = 2130837851;
    public static final int doodle_icon_text = 2130837852;
    public static final int doodle_menu_back = 2130837853;
    public static final int doodle_menu_back_n = 2130837854;
    public static final int doodle_menu_back_press = 2130837855;
    public static final int doodle_menu_bg = 2130837856;
    public static final int doodle_menu_brush = 2130837857;
    public static final int doodle_menu_brush_n = 2130837858;
    public static final int doodle_menu_brush_press = 2130837859;
    public static final int doodle_menu_eraser = 2130837860;
    public static final int doodle_menu_eraser_n = 2130837861;
    public static final int doodle_menu_eraser_press = 2130837862;
    public static final int doodle_text_default = 2130837863;
    public static final int doodle_toolbar_selector = 2130837864;
    public static final int download_bg_tips_number = 2130837865;
    public static final int download_icon_small = 2130837866;
    public static final int download_more = 2130837867;
    public static final int drag_grid_button_selector = 2130837868;
    public static final int drama_playing = 2130837869;
    public static final int edit_comment_round = 2130837870;
    /**
     * The 57 emoji_ entries cover 2130837871 to 2130837927 but sort as text, so the index maps to
     * a value in a broken pattern. emoji_0 is 2130837871, emoji_1 is 2130837872, emoji_10 to
     * emoji_19 are 2130837873 to 2130837882, and emoji_2 is 2130837883. emoji_2 minus emoji_0 is
     * therefore 12, not 2. The single digits 6 to 9 come last, at 2130837924 to 2130837927.
     */
    public static final int emoji_0 = 2130837871;
    public static final int emoji_1 = 2130837872;
    public static final int emoji_10 = 2130837873;
    public static final int emoji_11 = 2130837874;
    public static final int emoji_12 = 2130837875;
    public static final int emoji_13 = 2130837876;
    public static final int emoji_14 = 2130837877;
    public static final int emoji_15 = 2130837878;
    public static final int emoji_16 = 2130837879;
    public static final int emoji_17 = 2130837880;
    public static final int emoji_18 = 2130837881;
    public static final int emoji_19 = 2130837882;
    public static final int emoji_2 = 2130837883;
    public static final int emoji_20 = 2130837884;
    public static final int emoji_21 = 2130837885;
    public static final int emoji_22 = 2130837886;
    public static final int emoji_23 = 2130837887;
    public static final int emoji_24 = 2130837888;
    public static final int emoji_25 = 2130837889;
    public static final int emoji_26 = 2130837890;
    public static final int emoji_27 = 2130837891;
    public static final int emoji_28 = 2130837892;
    public static final int emoji_29 = 2130837893;
    /**
     * Another break in the numeric pattern: emoji_3 is 2130837894, right after emoji_29 at
     * 2130837893 and right before emoji_30 at 2130837895.
     */
    public static final int emoji_3 = 2130837894;
    public static final int emoji_30 = 2130837895;
    public static final int emoji_31 = 2130837896;
    public static final int emoji_32 = 2130837897;
    public static final int emoji_33 = 2130837898;
    public static final int emoji_34 = 2130837899;
    public static final int emoji_35 = 2130837900;
    public static final int emoji_36 = 2130837901;
    public static final int emoji_37 = 2130837902;
    public static final int emoji_38 = 2130837903;
    public static final int emoji_39 = 2130837904;
    public static final int emoji_4 = 2130837905;
    public static final int emoji_40 = 2130837906;
    public static final int emoji_41 = 2130837907;
    public static final int emoji_42 = 2130837908;
    public static final int emoji_43 = 2130837909;
    public static final int emoji_44 = 2130837910;
    public static final int emoji_45 = 2130837911;
    public static final int emoji_46 = 2130837912;
    public static final int emoji_47 = 2130837913;
    public static final int emoji_48 = 2130837914;
    public static final int emoji_49 = 2130837915;
    public static final int emoji_5 = 2130837916;
    public static final int emoji_50 = 2130837917;
    public static final int emoji_51 = 2130837918;
    public static final int emoji_52 = 2130837919;
    public static final int emoji_53 = 2130837920;
    public static final int emoji_54 = 2130837921;
    public static final int emoji_55 = 2130837922;
    public static final int emoji_56 = 2130837923;
    public static final int emoji_6 = 2130837924;
    public static final int emoji_7 = 2130837925;
    public static final int emoji_8 = 2130837926;
    public static final int emoji_9 = 2130837927;
    /**
     * The 14 emoticon_ entries run 2130837928 to 2130837941. Each _click form is one above its
     * stem (enable 2130837930 and 2130837931, unable 2130837932 and 2130837933), and the send_bt
     * trio is 2130837939 to 2130837941.
     */
    public static final int emoticon_bg_edit_normal = 2130837928;
    public static final int emoticon_bt = 2130837929;
    public static final int emoticon_bt_enable = 2130837930;
    public static final int emoticon_bt_enable_click = 2130837931;
    public static final int emoticon_bt_unable = 2130837932;
    public static final int emoticon_bt_unable_click = 2130837933;
    public static final int emoticon_del_btn = 2130837934;
    public static final int emoticon_pager_select = 2130837935;
    public static final int emoticon_pager_select_normal = 2130837936;
    public static final int emoticon_pager_select_selected = 2130837937;
    public static final int emoticon_pick = 2130837938;
    public static final int emoticon_send_bt = 2130837939;
    public static final int emoticon_send_bt_click = 2130837940;
    public static final int emoticon_send_bt_normal = 2130837941;
    /**
     * The four empty_ entries take 2130837942 to 2130837945.
     */
    public static final int empty_none = 2130837942;
    public static final int empty_photo = 2130837943;
    public static final int empty_share = 2130837944;
    public static final int empty_video = 2130837945;
    public static final int episode_drawable = 2130837946;
    /**
     * Second-run member at 2130838980. The lines above and below hold 2130837946 and 2130837947,
     * which stay consecutive.
     */
    public static final int episode_list_bg = 2130838980;
    /**
     * The second name carries an extra "on_" before the 144, and the two sort as 2130837947 and
     * 2130837948.
     */
    public static final int error_info_144 = 2130837947;
    public static final int error_info_on_144 = 2130837948;
    public static final int error_message = 2130837949;
    public static final int error_rank = 2130837950;
    /**
     * The 48 face entries span 2130837951 to 2130837998. The first has no _big suffix and the rest
     * do, and text order scatters the numbers. face1 is 2130837951, face10_big to face19_big are
     * 2130837952 to 2130837961, face2_big is 2130837972, and face4_big to face9_big close the
     * block at 2130837993 to 2130837998.
     */
    public static final int face1 = 2130837951;
    public static final int face10_big = 2130837952;
    public static final int face11_big = 2130837953;
    public static final int face12_big = 2130837954;
    public static final int face13_big = 2130837955;
    public static final int face14_big = 2130837956;
    public static final int face15_big = 2130837957;
    public static final int face16_big = 2130837958;
    public static final int face17_big = 2130837959;
    public static final int face18_big = 2130837960;
    public static final int face19_big = 2130837961;
    public static final int face20_big = 2130837962;
    public static final int face21_big = 2130837963;
    public static final int face22_big = 2130837964;
    public static final int face23_big = 2130837965;
    public static final int face24_big = 2130837966;
    public static final int face25_big = 2130837967;
    public static final int face26_big = 2130837968;
    public static final int face27_big = 2130837969;
    public static final int face28_big = 2130837970;
    public static final int face29_big = 2130837971;
    /**
     * face2_big lands after face29_big because the digit 9 sorts before the underscore, so it is
     * 2130837972 rather than the 2130837952 a numeric order would give.
     */
    public static final int face2_big = 2130837972;
    public static final int face30_big = 2130837973;
    public static final int face31_big = 2130837974;
    public static final int face32_big = 2130837975;
    public static final int face33_big = 2130837976;
    public static final int face34_big = 2130837977;
    public static final int face35_big = 2130837978;
    public static final int face36_big = 2130837979;
    public static final int face37_big = 2130837980;
    public static final int face38_big = 2130837981;
    public static final int face39_big = 2130837982;
    public static final int face3_big = 2130837983;
    public static final int face40_big = 2130837984;
    public static final int face41_big = 2130837985;
    public static final int face42_big = 2130837986;
    public static final int face43_big = 2130837987;
    public static final int face44_big = 2130837988;
    public static final int face45_big = 2130837989;
    public static final int face46_big = 2130837990;
    public static final int face47_big = 2130837991;
    public static final int face48_big = 2130837992;
    public static final int face4_big = 2130837993;
    public static final int face5_big = 2130837994;
    public static final int face6_big = 2130837995;
    public static final int face7_big = 2130837996;
    public static final int face8_big = 2130837997;
    public static final int face9_big = 2130837998;
    /**
     * The fancircle_ block holds 86 lines from 2130837999 to 2130838084. The next line is where
     * the decimal value rolls over to 2130838000, still only one above the previous value.
     */
    public static final int fancircle_back_btn = 2130837999;
    public static final int fancircle_back_btn_click = 2130838000;
    public static final int fancircle_banner_bg = 2130838001;
    public static final int fancircle_big_img_default = 2130838002;
    public static final int fancircle_btn_back = 2130838003;
    public static final int fancircle_btn_quit = 2130838004;
    public static final int fancircle_btn_theme_more = 2130838005;
    public static final int fancircle_btn_theme_more_selected = 2130838006;
    public static final int fancircle_circle_empty_icon = 2130838007;
    public static final int fancircle_circle_header_bg = 2130838008;
    public static final int fancircle_comment_left_icon = 2130838009;
    public static final int fancircle_comment_left_icon_white = 2130838010;
    public static final int fancircle_comment_pop_bg = 2130838011;
    public static final int fancircle_comment_pop_bg_clicked = 2130838012;
    public static final int fancircle_common_sperator_line = 2130838013;
    public static final int fancircle_default_work_icon = 2130838014;
    public static final int fancircle_detail_comment = 2130838015;
    public static final int fancircle_detail_zan = 2130838016;
    /**
     * The zan pair in the detail group is 2130838016 and 2130838017, with the comment entry just
     * before it at 2130838015.
     */
    public static final int fancircle_detail_zan_clicked = 2130838017;
    public static final int fancircle_emotion_bt = 2130838018;
    public static final int fancircle_emotion_btn = 2130838019;
    public static final int fancircle_empty_icon = 2130838020;
    public static final int fancircle_error_tips = 2130838021;
    public static final int fancircle_fabiao = 2130838022;
    public static final int fancircle_fabiao_click = 2130838023;
    public static final int fancircle_failed_tips_bg = 2130838024;
    public static final int fancircle_fantuan_bg = 2130838025;
    public static final int fancircle_fantuan_icon = 2130838026;
    public static final int fancircle_fantuan_icon_click = 2130838027;
    public static final int fancircle_filter_for_lz = 2130838028;
    public static final int fancircle_footer_logo = 2130838029;
    public static final int fancircle_hot_circle = 2130838030;
    public static final int fancircle_img_default = 2130838031;
    public static final int fancircle_introduction_icon = 2130838032;
    public static final int fancircle_jinghua = 2130838033;
    /**
     * join_btn, join_btn_click and join_btn_selector are 2130838034 to 2130838036, so the selector
     * is the base plus 2. The same three-suffix pattern for share_btn further down gives
     * 2130838061 to 2130838063.
     */
    public static final int fancircle_join_btn = 2130838034;
    public static final int fancircle_join_btn_click = 2130838035;
    public static final int fancircle_join_btn_selector = 2130838036;
    public static final int fancircle_keyboard = 2130838037;
    public static final int fancircle_line = 2130838038;
    public static final int fancircle_lz_icon = 2130838039;
    public static final int fancircle_mengceng = 2130838040;
    public static final int fancircle_mengceng_1 = 2130838041;
    public static final int fancircle_more_circle = 2130838042;
    public static final int fancircle_more_pic_bg = 2130838043;
    /**
     * Here the pattern shifts: msg and msg_click are 2130838044 and 2130838045, but msg_rep_bg
     * sorts in at 2130838046, pushing msg_selector to 2130838047, three above the base.
     */
    public static final int fancircle_msg = 2130838044;
    public static final int fancircle_msg_click = 2130838045;
    public static final int fancircle_msg_rep_bg = 2130838046;
    public static final int fancircle_msg_selector = 2130838047;
    public static final int fancircle_my_circle_bg = 2130838048;
    public static final int fancircle_my_circle_bg_click = 2130838049;
    public static final int fancircle_my_circle_title_item_bg_selector = 2130838050;
    public static final int fancircle_new_msg_tips = 2130838051;
    public static final int fancircle_owner_flag = 2130838052;
    public static final int fancircle_picture_icon = 2130838053;
    /**
     * The three numbered recom_bg entries are 2130838054 to 2130838056, so _N is 2130838053 plus N
     * for N from 1 to 3.
     */
    public static final int fancircle_recom_bg_1 = 2130838054;
    public static final int fancircle_recom_bg_2 = 2130838055;
    public static final int fancircle_recom_bg_3 = 2130838056;
    public static final int fancircle_ren_qi = 2130838057;
    public static final int fancircle_report_icon = 2130838058;
    public static final int fancircle_reverse_order = 2130838059;
    public static final int fancircle_round_circle_default = 2130838060;
    public static final int fancircle_share_btn = 2130838061;
    public static final int fancircle_share_btn_click = 2130838062;
    public static final int fancircle_share_btn_selector = 2130838063;
    public static final int fancircle_square_more = 2130838064;
    public static final int fancircle_square_renqi_new = 2130838065;
    public static final int fancircle_theme_bottom_bar_bg = 2130838066;
    public static final int fancircle_theme_comment_btn = 2130838067;
    public static final int fancircle_theme_header_arrow = 2130838068;
    public static final int fancircle_theme_item_more_selector = 2130838069;
    public static final int fancircle_theme_pop_bg = 2130838070;
    public static final int fancircle_theme_share = 2130838071;
    public static final int fancircle_thumnail_default = 2130838072;
    public static final int fancircle_up_left_icon = 2130838073;
    public static final int fancircle_upload_img = 2130838074;
    public static final int fancircle_upload_img_delete_btn = 2130838075;
    /**
     * The four user_helper entries take 2130838076 to 2130838079 in the order find, join, my,
     * write.
     */
    public static final int fancircle_user_helper_find = 2130838076;
    public static final int fancircle_user_helper_join = 2130838077;
    public static final int fancircle_user_helper_my = 2130838078;
    public static final int fancircle_user_helper_write = 2130838079;
    public static final int fancircle_vertical_line = 2130838080;
    public static final int fancircle_work_bg = 2130838081;
    public static final int fancircle_write_btn = 2130838082;
    public static final int fancircle_write_btn_click = 2130838083;
    public static final int fancircle_zhiding = 2130838084;
    /**
     * Two more base/_big pairs follow, 2130838085 and 2130838086, then 2130838087 and 2130838088.
     */
    public static final int fangqizhiliao = 2130838085;
    public static final int fangqizhiliao_big = 2130838086;
    public static final int fangui = 2130838087;
    public static final int fangui_big = 2130838088;
    /**
     * fifteen_vote_no1 to no4 are 2130838089 to 2130838092, so noN is 2130838088 plus N.
     */
    public static final int fifteen_vote_no1 = 2130838089;
    public static final int fifteen_vote_no2 = 2130838090;
    public static final int fifteen_vote_no3 = 2130838091;
    public static final int fifteen_vote_no4 = 2130838092;
    public static final int filter_radio_ss = 2130838093;
    public static final int find_circle_bg_tips = 2130838094;
    public static final int find_discovery_per_rmd_bg = 2130838095;
    public static final int find_per_rmd_bg_tips = 2130838096;
    public static final int focus_ad_indicator_sel = 2130838097;
    /**
     * The 40 fullplayer_ entries run 2130838098 to 2130838137 without a second-run member inside.
     */
    public static final int fullplayer_button_drawer = 2130838098;
    public static final int fullplayer_button_send = 2130838099;
    public static final int fullplayer_button_shot = 2130838100;
    public static final int fullplayer_button_video = 2130838101;
    public static final int fullplayer_button_video_light = 2130838102;
    public static final int fullplayer_button_video_sel = 2130838103;
    public static final int fullplayer_date_bg = 2130838104;
    public static final int fullplayer_drama_bg = 2130838105;
    /**
     * The five drama_line entries are 2130838106 to 2130838110 in the order base, bottom, left,
     * right, top, which is alphabetical and not a clockwise or screen order.
     */
    public static final int fullplayer_drama_line = 2130838106;
    public static final int fullplayer_drama_line_bottom = 2130838107;
    public static final int fullplayer_drama_line_left = 2130838108;
    public static final int fullplayer_drama_line_right = 2130838109;
    public static final int fullplayer_drama_line_top = 2130838110;
    public static final int fullplayer_icon_dlna = 2130838111;
    /**
     * The three download icon forms are base 2130838112, _disable 2130838113 and _off 2130838114.
     */
    public static final int fullplayer_icon_download = 2130838112;
    public static final int fullplayer_icon_download_disable = 2130838113;
    public static final int fullplayer_icon_download_off = 2130838114;
    public static final int fullplayer_icon_kandan = 2130838115;
    public static final int fullplayer_icon_kandan_sel = 2130838116;
    public static final int fullplayer_icon_next = 2130838117;
    public static final int fullplayer_icon_next_disable = 2130838118;
    public static final int fullplayer_icon_pause = 2130838119;
    public static final int fullplayer_icon_player = 2130838120;
    public static final int fullplayer_icon_share = 2130838121;
    public static final int fullplayer_mask_bottom = 2130838122;
    public static final int fullplayer_mask_top = 2130838123;
    public static final int fullplayer_paint_tab = 2130838124;
    public static final int fullplayer_paint_tab_sel = 2130838125;
    public static final int fullplayer_progress_light = 2130838126;
    public static final int fullplayer_progress_point = 2130838127;
    /**
     * The eight fullplayer_share_ entries take 2130838128 to 2130838135.
     */
    public static final int fullplayer_share_friends = 2130838128;
    public static final int fullplayer_share_local = 2130838129;
    public static final int fullplayer_share_qq = 2130838130;
    public static final int fullplayer_share_qzone = 2130838131;
    public static final int fullplayer_share_sina = 2130838132;
    public static final int fullplayer_share_video = 2130838133;
    public static final int fullplayer_share_wechat = 2130838134;
    public static final int fullplayer_share_weibo = 2130838135;
    public static final int fullplayer_tips = 2130838136;
    public static final int fullplayer_video_point = 2130838137;
    /**
     * Second-run member at 2130838981. The line above, closing the fullplayer_ block, holds
     * 2130838137, and the line below holds 2130838138.
     */
    public static final int gainsboro = 2130838981;
    public static final int game_activation_bg = 2130838138;
    public static final int game_hot_icon = 2130838139;
    /**
     * These two base/_big pairs are split by one unrelated line. The first pair is 2130838140 and
     * 2130838141, the line between takes 2130838142, and the second pair is 2130838143 and
     * 2130838144.
     */
    public static final int geiguile = 2130838140;
    public static final int geiguile_big = 2130838141;
    public static final int global_input_top = 2130838142;
    public static final int guncu = 2130838143;
    public static final int guncu_big = 2130838144;
    /**
     * The four h5_ entries take 2130838145 to 2130838148.
     */
    public static final int h5_bottom_close = 2130838145;
    public static final int h5_loading = 2130838146;
    public static final int h5_loading_ic = 2130838147;
    public static final int h5_progress_loading = 2130838148;
    public static final int haojiaa = 2130838149;
    public static final int haojiaa_big = 2130838150;
    public static final int haoqiu = 2130838151;
    public static final int haoqiu_big = 2130838152;
    /**
     * headline_divider and its _focus form are 2130838153 and 2130838154.
     */
    public static final int headline_divider = 2130838153;
    public static final int headline_divider_focus = 2130838154;
    /**
     * The helf_ pair, 2130838157 and 2130838158, sorts between heishao and henlow. That puts the
     * heishao pair at 2130838155 and 2130838156 and the henlow pair at 2130838159 and 2130838160.
     */
    public static final int heishao = 2130838155;
    public static final int heishao_big = 2130838156;
    public static final int helf_black = 2130838157;
    public static final int helf_grey = 2130838158;
    public static final int henlow = 2130838159;
    public static final int henlow_big = 2130838160;
    /**
     * The hlv_overscroll pair, 2130838161 and 2130838162, shares its suffixes with the overscroll
     * pair at 2130838507 and 2130838508. The two pairs are 346 apart and unrelated in value.
     */
    public static final int hlv_overscroll_edge = 2130838161;
    public static final int hlv_overscroll_glow = 2130838162;
    public static final int hollywood_btn = 2130838163;
    public static final int hollywwod_btn_n = 2130838164;
    public static final int hollywwod_btn_s = 2130838165;
    public static final int home_icon_seach = 2130838166;
    public static final int home_icon_seach_gold = 2130838167;
    public static final int home_tab_vip_tips_bg = 2130838168;
    public static final int home_thread = 2130838169;
    /**
     * Second-run member at 2130838982, between first-run lines holding 2130838169 and 2130838170.
     */
    public static final int hotpink = 2130838982;
    /**
     * The 22 ic_ entries run 2130838170 to 2130838191 and sort before icon because the underscore
     * precedes the letter o.
     */
    public static final int ic_back_bg_player = 2130838170;
    public static final int ic_back_bg_player_s = 2130838171;
    /**
     * pause, pause_select, play and play_select are 2130838172 to 2130838175, so each _select form
     * is its base plus one and play is pause plus 2.
     */
    public static final int ic_controller_pause = 2130838172;
    public static final int ic_controller_pause_select = 2130838173;
    public static final int ic_controller_play = 2130838174;
    public static final int ic_controller_play_select = 2130838175;
    public static final int ic_controller_small_play_normal = 2130838176;
    public static final int ic_controller_small_play_select = 2130838177;
    public static final int ic_default_failed_big = 2130838178;
    public static final int ic_details_tab_bg = 2130838179;
    public static final int ic_details_tab_middle = 2130838180;
    public static final int ic_downloaded = 2130838181;
    public static final int ic_downloading = 2130838182;
    public static final int ic_menu_exit = 2130838183;
    public static final int ic_msg_num_bg = 2130838184;
    public static final int ic_play_btn_big_normal = 2130838185;
    public static final int ic_play_btn_big_select = 2130838186;
    public static final int ic_player_controller_bg = 2130838187;
    public static final int ic_player_controller_bg_new = 2130838188;
    public static final int ic_preference_normal = 2130838189;
    public static final int ic_preference_pressed = 2130838190;
    public static final int ic_small_share_player_disable = 2130838191;
    /**
     * The icon prefix, counting the bare name on this line, covers 156 lines from 2130838192 to
     * 2130838347 with no second-run member inside.
     */
    public static final int icon = 2130838192;
    public static final int icon_arrow_down = 2130838193;
    public static final int icon_can_download = 2130838194;
    public static final int icon_circel_default = 2130838195;
    public static final int icon_circle = 2130838196;
    public static final int icon_circle_error = 2130838197;
    public static final int icon_circle_invite_friend = 2130838198;
    public static final int icon_circle_share = 2130838199;
    public static final int icon_circle_usercenter = 2130838200;
    public static final int icon_close = 2130838201;
    public static final int icon_comment_good = 2130838202;
    public static final int icon_comment_has_up = 2130838203;
    public static final int icon_comment_hot = 2130838204;
    public static final int icon_comment_star_news = 2130838205;
    /**
     * The three comment_up variants follow their base at 2130838206 to 2130838208 in the order
     * base, grey, white.
     */
    public static final int icon_comment_up = 2130838206;
    public static final int icon_comment_up_grey = 2130838207;
    public static final int icon_comment_up_white = 2130838208;
    public static final int icon_comment_video = 2130838209;
    public static final int icon_default = 2130838210;
    public static final int icon_default_usercenter = 2130838211;
    public static final int icon_delete = 2130838212;
    public static final int icon_diamond_for_midas = 2130838213;
    public static final int icon_diamond_list_small = 2130838214;
    public static final int icon_diamond_number = 2130838215;
    public static final int icon_diamond_usercenter = 2130838216;
    public static final int icon_dlna_refresh = 2130838217;
    public static final int icon_down_disable = 2130838218;
    public static final int icon_download = 2130838219;
    public static final int icon_fantuan = 2130838220;
    public static final int icon_flag = 2130838221;
    public static final int icon_friend = 2130838222;
    public static final int icon_friends_qq = 2130838223;
    public static final int icon_friends_qq_gray = 2130838224;
    public static final int icon_friends_wx = 2130838225;
    public static final int icon_friends_wx_gray = 2130838226;
    public static final int icon_game = 2130838227;
    /**
     * The three gift icons sort by size word as big 2130838228, normal 2130838229, small
     * 2130838230.
     */
    public static final int icon_gift_big = 2130838228;
    public static final int icon_gift_normal = 2130838229;
    public static final int icon_gift_small = 2130838230;
    public static final int icon_gold_list_small = 2130838231;
    public static final int icon_gold_number_big = 2130838232;
    public static final int icon_gold_usercenter = 2130838233;
    public static final int icon_history = 2130838234;
    public static final int icon_kandan = 2130838235;
    public static final int icon_kandan_sel = 2130838236;
    public static final int icon_like = 2130838237;
    public static final int icon_like_comment = 2130838238;
    public static final int icon_link = 2130838239;
    public static final int icon_live_property_add = 2130838240;
    public static final int icon_loading = 2130838241;
    public static final int icon_location = 2130838242;
    public static final int icon_location_sel = 2130838243;
    public static final int icon_login_qq = 2130838244;
    public static final int icon_login_wx = 2130838245;
    public static final int icon_logo_setting = 2130838246;
    public static final int icon_mark = 2130838247;
    public static final int icon_message = 2130838248;
    public static final int icon_more = 2130838249;
    public static final int icon_movie = 2130838250;
    public static final int icon_my_movie = 2130838251;
    public static final int icon_new = 2130838252;
    public static final int icon_no_comment_large = 2130838253;
    public static final int icon_no_comment_small = 2130838254;
    public static final int icon_no_download = 2130838255;
    public static final int icon_notification = 2130838256;
    /**
     * notify01 and notify02 are 2130838257 and 2130838258, and number1 and number2 follow at
     * 2130838259 and 2130838260.
     */
    public static final int icon_notify01 = 2130838257;
    public static final int icon_notify02 = 2130838258;
    public static final int icon_number1 = 2130838259;
    public static final int icon_number2 = 2130838260;
    public static final int icon_pad = 2130838261;
    public static final int icon_pc = 2130838262;
    public static final int icon_phone = 2130838263;
    public static final int icon_phone_dlna = 2130838264;
    public static final int icon_photo = 2130838265;
    public static final int icon_pic_preview = 2130838266;
    public static final int icon_play_star = 2130838267;
    public static final int icon_prower_default = 2130838268;
    public static final int icon_prower_sel = 2130838269;
    public static final int icon_qccode = 2130838270;
    public static final int icon_question = 2130838271;
    public static final int icon_quicktodlna = 2130838272;
    public static final int icon_quicktodlna_wrong = 2130838273;
    public static final int icon_quotation = 2130838274;
    public static final int icon_recommend_s = 2130838275;
    public static final int icon_reply = 2130838276;
    public static final int icon_search = 2130838277;
    public static final int icon_selected = 2130838278;
    public static final int icon_setting = 2130838279;
    public static final int icon_setting_collect = 2130838280;
    public static final int icon_setting_comment = 2130838281;
    public static final int icon_setting_dlna = 2130838282;
    public static final int icon_share = 2130838283;
    public static final int icon_share_black_bold = 2130838284;
    public static final int icon_share_followed = 2130838285;
    public static final int icon_share_hot = 2130838286;
    public static final int icon_share_hot_selected = 2130838287;
    public static final int icon_share_n = 2130838288;
    public static final int icon_share_qqbrowser = 2130838289;
    public static final int icon_share_refresh = 2130838290;
    public static final int icon_share_s = 2130838291;
    public static final int icon_share_star_news = 2130838292;
    public static final int icon_share_title_bar_selector = 2130838293;
    public static final int icon_shop = 2130838294;
    public static final int icon_small = 2130838295;
    public static final int icon_star_bg = 2130838296;
    public static final int icon_star_sel = 2130838297;
    public static final int icon_startheme = 2130838298;
    public static final int icon_startheme_loading = 2130838299;
    public static final int icon_startheme_loading_bk = 2130838300;
    /**
     * The six icon_status_ entries run 2130838301 to 2130838306 in the order answer, guess,
     * jiexiao, right, vote, wrong.
     */
    public static final int icon_status_answer = 2130838301;
    public static final int icon_status_guess = 2130838302;
    public static final int icon_status_jiexiao = 2130838303;
    public static final int icon_status_right = 2130838304;
    public static final int icon_status_vote = 2130838305;
    public static final int icon_status_wrong = 2130838306;
    public static final int icon_thanks = 2130838307;
    /**
     * The four tick forms are base 2130838308, _sel 2130838309, _white 2130838310 and _white_sel
     * 2130838311, so each white form is its plain form plus 2.
     */
    public static final int icon_tick = 2130838308;
    public static final int icon_tick_sel = 2130838309;
    public static final int icon_tick_white = 2130838310;
    public static final int icon_tick_white_sel = 2130838311;
    public static final int icon_time_hour = 2130838312;
    public static final int icon_tv = 2130838313;
    public static final int icon_tv_small = 2130838314;
    public static final int icon_tv_small_gray = 2130838315;
    public static final int icon_tv_small_white = 2130838316;
    public static final int icon_unicom_ordered = 2130838317;
    public static final int icon_unicom_unordered = 2130838318;
    public static final int icon_up = 2130838319;
    public static final int icon_user_avatar = 2130838320;
    public static final int icon_user_prompt_success = 2130838321;
    public static final int icon_userinfo_clear_n = 2130838322;
    public static final int icon_userinfo_clear_s = 2130838323;
    public static final int icon_userinfo_l_n = 2130838324;
    /**
     * The seven videoinfo icons take 2130838325 to 2130838331. collect and collected are the first
     * pair, then comment and download each have an _n/_s pair, and episode has only an _s form,
     * the last at 2130838331.
     */
    public static final int icon_videoinfo_collect = 2130838325;
    public static final int icon_videoinfo_collected = 2130838326;
    public static final int icon_videoinfo_comment_n = 2130838327;
    public static final int icon_videoinfo_comment_s = 2130838328;
    public static final int icon_videoinfo_download_n = 2130838329;
    public static final int icon_videoinfo_download_s = 2130838330;
    public static final int icon_videoinfo_episode_s = 2130838331;
    /**
     * The five vip icon entries run 2130838332 to 2130838336: base, middle, n, s, unorder.
     */
    public static final int icon_vip = 2130838332;
    public static final int icon_vip_middle = 2130838333;
    public static final int icon_vip_n = 2130838334;
    public static final int icon_vip_s = 2130838335;
    public static final int icon_vip_unorder = 2130838336;
    public static final int icon_volume_on = 2130838337;
    public static final int icon_vplus = 2130838338;
    public static final int icon_vplus_no_subscribe = 2130838339;
    public static final int icon_vplus_share = 2130838340;
    public static final int icon_vplus_unlike = 2130838341;
    public static final int icon_web_play = 2130838342;
    public static final int icon_wechat_normal = 2130838343;
    public static final int icon_yingshiquan = 2130838344;
    /**
     * The three zan colours close the icon block at 2130838345, 2130838346 and 2130838347, in the
     * order gray, orange, white.
     */
    public static final int icon_zan_gray = 2130838345;
    public static final int icon_zan_orange = 2130838346;
    public static final int icon_zan_white = 2130838347;
    public static final int image_progress = 2130838348;
    /**
     * The 23 img_ entries take 2130838349 to 2130838371, continuing directly from image_progress
     * at 2130838348.
     */
    public static final int img_dlna_airplay = 2130838349;
    public static final int img_drag_back = 2130838350;
    public static final int img_drag_forward = 2130838351;
    public static final int img_guidemap_dlna = 2130838352;
    public static final int img_icon = 2130838353;
    public static final int img_item_round = 2130838354;
    public static final int img_item_up = 2130838355;
    public static final int img_item_up_2 = 2130838356;
    public static final int img_link = 2130838357;
    public static final int img_load = 2130838358;
    public static final int img_msg_arrow = 2130838359;
    public static final int img_msg_tips_bg = 2130838360;
    public static final int img_no_collect = 2130838361;
    public static final int img_no_download = 2130838362;
    public static final int img_no_history = 2130838363;
    public static final int img_phone = 2130838364;
    /**
     * The two screen-size variants sort by their numbers as text, 480 before 720, giving
     * 2130838365 and 2130838366. The two intro_ size entries further down likewise take 2130838372
     * and 2130838373.
     */
    public static final int img_screen_bigbang_txt_480 = 2130838365;
    public static final int img_screen_bigbang_txt_720 = 2130838366;
    public static final int img_star_theme_default = 2130838367;
    public static final int img_titlebar = 2130838368;
    public static final int img_updata = 2130838369;
    public static final int img_welcome = 2130838370;
    public static final int img_wifi = 2130838371;
    public static final int intro_480x800 = 2130838372;
    public static final int intro_720x1280 = 2130838373;
    public static final int invite_button_bg = 2130838374;
    public static final int item_personalized_detail_selector = 2130838375;
    /**
     * The item_up suffix appears under several prefixes with unrelated values: bg_item_up
     * 2130837556, img_item_up 2130838355, this one 2130838376, ona_item_up 2130838502 and
     * white_item_up 2130838965.
     */
    public static final int item_up = 2130838376;
    public static final int item_up_s = 2130838377;
    public static final int jidongle = 2130838378;
    public static final int jidongle_big = 2130838379;
    /**
     * Second-run member at 2130838983, between first-run lines holding 2130838379 and 2130838380.
     */
    public static final int lawngreen = 2130838983;
    public static final int leak_canary_icon = 2130838380;
    public static final int leak_canary_notification = 2130838381;
    public static final int leak_canary_toast_background = 2130838382;
    public static final int leijuebuai = 2130838383;
    public static final int leijuebuai_big = 2130838384;
    public static final int line_vertical = 2130838385;
    public static final int list_divider_line = 2130838386;
    public static final int list_selector_background = 2130838387;
    /**
     * The eleven live_ entries occupy 2130838388 to 2130838398.
     */
    public static final int live_button_charts_gift = 2130838388;
    public static final int live_button_gift = 2130838389;
    public static final int live_camera_default = 2130838390;
    public static final int live_more_arrow = 2130838391;
    public static final int live_multi_camera_bkg = 2130838392;
    public static final int live_nav_bg_round = 2130838393;
    public static final int live_nav_selector = 2130838394;
    public static final int live_rank_me = 2130838395;
    public static final int live_status_stop_bg = 2130838396;
    public static final int live_video_play = 2130838397;
    public static final int live_video_play_bg = 2130838398;
    /**
     * The bare name takes 2130838399, one below the first frame. The 30 zero-padded frames
     * loading00 to loading29 are 2130838400 to 2130838429, so loadingNN equals 2130838400 plus NN.
     * loading17, for example, is 2130838417.
     */
    public static final int loading = 2130838399;
    public static final int loading00 = 2130838400;
    public static final int loading01 = 2130838401;
    public static final int loading02 = 2130838402;
    public static final int loading03 = 2130838403;
    public static final int loading04 = 2130838404;
    public static final int loading05 = 2130838405;
    public static final int loading06 = 2130838406;
    public static final int loading07 = 2130838407;
    public static final int loading08 = 2130838408;
    public static final int loading09 = 2130838409;
    public static final int loading10 = 2130838410;
    public static final int loading11 = 2130838411;
    public static final int loading12 = 2130838412;
    public static final int loading13 = 2130838413;
    public static final int loading14 = 2130838414;
    public static final int loading15 = 2130838415;
    public static final int loading16 = 2130838416;
    public static final int loading17 = 2130838417;
    public static final int loading18 = 2130838418;
    public static final int loading19 = 2130838419;
    public static final int loading20 = 2130838420;
    public static final int loading21 = 2130838421;
    public static final int loading22 = 2130838422;
    public static final int loading23 = 2130838423;
    public static final int loading24 = 2130838424;
    public static final int loading25 = 2130838425;
    public static final int loading26 = 2130838426;
    public static final int loading27 = 2130838427;
    public static final int loading28 = 2130838428;
    public static final int loading29 = 2130838429;
    /**
     * This entry follows loading29 directly at 2130838430 because the underscore sorts after every
     * digit.
     */
    public static final int loading_dlna = 2130838430;
    public static final int login_avatar_oppo_bg = 2130838431;
    public static final int login_avatar_unlogined = 2130838432;
    public static final int login_bg = 2130838433;
    public static final int login_btn_oppo = 2130838434;
    public static final int login_checkbox_unchecked = 2130838435;
    public static final int login_images_mask = 2130838436;
    public static final int logo_about = 2130838437;
    public static final int logo_oppo = 2130838438;
    public static final int logo_small_no_bg = 2130838439;
    public static final int logo_tencent = 2130838440;
    public static final int logo_tencentvideo = 2130838441;
    public static final int lwcacheselector = 2130838442;
    public static final int lwcollectselector = 2130838443;
    public static final int mask_white = 2130838444;
    /**
     * Two more base/_big pairs, 2130838445 and 2130838446, then 2130838447 and 2130838448.
     */
    public static final int mengmengda = 2130838445;
    public static final int mengmengda_big = 2130838446;
    public static final int miaodong = 2130838447;
    public static final int miaodong_big = 2130838448;
    /**
     * The 18 miniplayer_ entries run 2130838449 to 2130838466.
     */
    public static final int miniplayer_bottom_pause = 2130838449;
    public static final int miniplayer_bottom_play = 2130838450;
    public static final int miniplayer_button_link_arrow = 2130838451;
    public static final int miniplayer_button_link_bg = 2130838452;
    public static final int miniplayer_button_pause = 2130838453;
    public static final int miniplayer_button_play = 2130838454;
    public static final int miniplayer_icon_download = 2130838455;
    public static final int miniplayer_icon_downloading = 2130838456;
    public static final int miniplayer_icon_downloadno = 2130838457;
    public static final int miniplayer_icon_full = 2130838458;
    public static final int miniplayer_icon_kandan = 2130838459;
    public static final int miniplayer_icon_kandan_sel = 2130838460;
    public static final int miniplayer_icon_share = 2130838461;
    public static final int miniplayer_icon_shot = 2130838462;
    public static final int miniplayer_mask = 2130838463;
    public static final int miniplayer_mask_top = 2130838464;
    public static final int miniplayer_tips_camera = 2130838465;
    public static final int miniplayer_tips_progress_bg = 2130838466;
    /**
     * The eleven mm_ entries take 2130838467 to 2130838477. The edit trio (base, focused, normal)
     * is 2130838468 to 2130838470, listitem (disable, normal, pressed) is 2130838471 to
     * 2130838473, and submenu (base, normal, pressed) is 2130838474 to 2130838476.
     */
    public static final int mm_checkbox_btn = 2130838467;
    public static final int mm_edit = 2130838468;
    public static final int mm_edit_focused = 2130838469;
    public static final int mm_edit_normal = 2130838470;
    public static final int mm_listitem_disable = 2130838471;
    public static final int mm_listitem_normal = 2130838472;
    public static final int mm_listitem_pressed = 2130838473;
    public static final int mm_submenu = 2130838474;
    public static final int mm_submenu_normal = 2130838475;
    public static final int mm_submenu_pressed = 2130838476;
    public static final int mm_trans = 2130838477;
    public static final int nav_rightarrow = 2130838478;
    public static final int navigation_bar_bottom = 2130838479;
    public static final int new_channel_tips_arrow = 2130838480;
    public static final int nidongde = 2130838481;
    public static final int nidongde_big = 2130838482;
    public static final int nimeia = 2130838483;
    public static final int nimeia_big = 2130838484;
    public static final int no_photo = 2130838485;
    /**
     * Single-digit names sort in numeric order, so numbers_d equals 2130838486 plus d for d from 0
     * to 9. numbers_7, for example, is 2130838493.
     */
    public static final int numbers_0 = 2130838486;
    public static final int numbers_1 = 2130838487;
    public static final int numbers_2 = 2130838488;
    public static final int numbers_3 = 2130838489;
    public static final int numbers_4 = 2130838490;
    public static final int numbers_5 = 2130838491;
    public static final int numbers_6 = 2130838492;
    public static final int numbers_7 = 2130838493;
    public static final int numbers_8 = 2130838494;
    public static final int numbers_9 = 2130838495;
    /**
     * The eleven ona_ entries take 2130838496 to 2130838506.
     */
    public static final int ona_btn_level_list_white = 2130838496;
    public static final int ona_check_level_list = 2130838497;
    public static final int ona_cheer_up_drawabel_list = 2130838498;
    public static final int ona_control_icon_collect = 2130838499;
    public static final int ona_control_icon_player_big = 2130838500;
    public static final int ona_icon_vip = 2130838501;
    public static final int ona_item_up = 2130838502;
    public static final int ona_loading_drawablelist_2 = 2130838503;
    public static final int ona_rating_bar_star_layer = 2130838504;
    public static final int ona_time_cnt_down_hour = 2130838505;
    public static final int ona_white_item_up = 2130838506;
    /**
     * The overscroll pair, 2130838507 and 2130838508, shares its suffixes with the hlv_ pair
     * higher up but not its values.
     */
    public static final int overscroll_edge = 2130838507;
    public static final int overscroll_glow = 2130838508;
    public static final int page_button_top_vip = 2130838509;
    /**
     * The 14 per_ entries run 2130838510 to 2130838523. The want trio (normal, selected, selector)
     * is 2130838517 to 2130838519 and the watched trio is 2130838520 to 2130838522, so each
     * watched form is its want form plus 3.
     */
    public static final int per_girl_no_feel = 2130838510;
    public static final int per_list_bg = 2130838511;
    public static final int per_no_feel_normal = 2130838512;
    public static final int per_no_feel_selected = 2130838513;
    public static final int per_placehoder_bg = 2130838514;
    public static final int per_sister_tips01 = 2130838515;
    public static final int per_sister_tips02 = 2130838516;
    public static final int per_want_normal = 2130838517;
    public static final int per_want_selected = 2130838518;
    public static final int per_want_selector = 2130838519;
    public static final int per_watched_normal = 2130838520;
    public static final int per_watched_selected = 2130838521;
    public static final int per_watched_selector = 2130838522;
    public static final int per_wwn_girl = 2130838523;
    /**
     * The personal_ and personalized_ entries follow per_ directly at 2130838524 to 2130838529,
     * because "per_" sorts before "pers".
     */
    public static final int personal_icon_download = 2130838524;
    public static final int personal_vipbg = 2130838525;
    public static final int personalized_follow_item = 2130838526;
    public static final int personalized_schedule_pic_bg = 2130838527;
    public static final int personalized_videogirl = 2130838528;
    public static final int personalized_videogirl_2 = 2130838529;
    public static final int photo_preview_bkg = 2130838530;
    public static final int photo_preview_default_bkg = 2130838531;
    public static final int photo_selected_mask = 2130838532;
    public static final int photo_unselected_status = 2130838533;
    public static final int pic_bg_round = 2130838534;
    public static final int pic_bkd_default = 2130838535;
    public static final int pic_preview_checkbox = 2130838536;
    public static final int pic_preview_icon_checked = 2130838537;
    /**
     * The two play_btn forms are 2130838538 (_n) and 2130838539 (_s).
     */
    public static final int play_btn_n = 2130838538;
    public static final int play_btn_s = 2130838539;
    public static final int play_hide_small = 2130838540;
    /**
     * The 24 player_ entries span 2130838541 to 2130838564.
     */
    public static final int player_button_corner = 2130838541;
    public static final int player_button_icon_play = 2130838542;
    public static final int player_button_icon_replay = 2130838543;
    public static final int player_button_middle_default = 2130838544;
    public static final int player_button_middle_orange = 2130838545;
    public static final int player_button_middle_vip = 2130838546;
    public static final int player_grid_item_bkg = 2130838547;
    public static final int player_grid_item_text_bkg = 2130838548;
    public static final int player_icon_unicom = 2130838549;
    public static final int player_more_bt = 2130838550;
    public static final int player_morebt_disable = 2130838551;
    public static final int player_morebt_hover = 2130838552;
    public static final int player_morebt_normal = 2130838553;
    public static final int player_shot_screen_orange_tips = 2130838554;
    /**
     * The base thumb is 2130838555 and the four numbered animation frames follow, so aniK equals
     * 2130838555 plus K for K from 1 to 4.
     */
    public static final int player_thumb = 2130838555;
    public static final int player_thumb_ani1 = 2130838556;
    public static final int player_thumb_ani2 = 2130838557;
    public static final int player_thumb_ani3 = 2130838558;
    public static final int player_thumb_ani4 = 2130838559;
    public static final int player_tip_bg = 2130838560;
    public static final int player_tips_corner = 2130838561;
    public static final int player_tips_girl = 2130838562;
    public static final int player_tips_middle_default = 2130838563;
    public static final int player_xiaomei_tip_bkg = 2130838564;
    public static final int pr_bg_photo = 2130838565;
    public static final int preference_item = 2130838566;
    /**
     * The six progressbar_ entries take 2130838567 to 2130838572.
     */
    public static final int progressbar_download = 2130838567;
    public static final int progressbar_drawable = 2130838568;
    public static final int progressbar_loading = 2130838569;
    public static final int progressbar_storage = 2130838570;
    public static final int progressbar_style_drawable = 2130838571;
    public static final int progressbar_to_download = 2130838572;
    public static final int progressdialog_shap = 2130838573;
    public static final int pulltorefresh_down_arrow = 2130838574;
    public static final int pulltorefresh_up_arrow = 2130838575;
    /**
     * This base/_big pair is 2130838576 and 2130838577.
     */
    public static final int qiexingqiezhenxi = 2130838576;
    public static final int qiexingqiezhenxi_big = 2130838577;
    public static final int qq_browser_icon_small = 2130838578;
    /**
     * Second-run member at 2130838984. The lines around it hold 2130838578 and 2130838579, which
     * remain consecutive.
     */
    public static final int qqappwall_backgroud = 2130838984;
    public static final int qqlive_fullplayer_thumb_background = 2130838579;
    /**
     * The twelve numbered frames starting here have two-digit suffixes _01 to _12 and run
     * 2130838580 to 2130838591, so the frame with suffix nn is 2130838579 plus nn.
     */
    public static final int qqlive_player_loading_01 = 2130838580;
    public static final int qqlive_player_loading_02 = 2130838581;
    public static final int qqlive_player_loading_03 = 2130838582;
    public static final int qqlive_player_loading_04 = 2130838583;
    public static final int qqlive_player_loading_05 = 2130838584;
    public static final int qqlive_player_loading_06 = 2130838585;
    public static final int qqlive_player_loading_07 = 2130838586;
    public static final int qqlive_player_loading_08 = 2130838587;
    public static final int qqlive_player_loading_09 = 2130838588;
    public static final int qqlive_player_loading_10 = 2130838589;
    public static final int qqlive_player_loading_11 = 2130838590;
    public static final int qqlive_player_loading_12 = 2130838591;
    /**
     * This base/_big pair is 2130838592 and 2130838593.
     */
    public static final int qushi = 2130838592;
    public static final int qushi_big = 2130838593;
    public static final int qzone_defaultphoto = 2130838594;
    public static final int radio_category_n = 2130838595;
    public static final int radio_category_s = 2130838596;
    public static final int radius_bg_white = 2130838597;
    /**
     * rank_no1 to rank_no3 are 2130838598 to 2130838600, so rank_noN is 2130838597 plus N.
     */
    public static final int rank_no1 = 2130838598;
    public static final int rank_no2 = 2130838599;
    public static final int rank_no3 = 2130838600;
    public static final int rec_textview_color = 2130838601;
    /**
     * recommed_no_data_n (2130838602) and recommend_no_data_s (2130838606) are four apart, with
     * the three recommend_nav entries at 2130838603 to 2130838605 between them.
     * recommend_no_data_selector follows at 2130838607.
     */
    public static final int recommed_no_data_n = 2130838602;
    public static final int recommend_nav_default = 2130838603;
    public static final int recommend_nav_select = 2130838604;
    public static final int recommend_navigation_drawable = 2130838605;
    public static final int recommend_no_data_s = 2130838606;
    public static final int recommend_no_data_selector = 2130838607;
    public static final int red_buble = 2130838608;
    /**
     * review_bg and review_bg_sel are 2130838609 and 2130838610.
     */
    public static final int review_bg = 2130838609;
    public static final int review_bg_sel = 2130838610;
    public static final int review_slide = 2130838611;
    public static final int room_select = 2130838612;
    public static final int room_unselect = 2130838613;
    public static final int schedule_selector_bk = 2130838614;
    public static final int screenshot_finish = 2130838615;
    public static final int screenshot_finish_bg = 2130838616;
    public static final int search_edittext = 2130838617;
    public static final int search_nodata = 2130838618;
    /**
     * search_rank01 to search_rank04 are 2130838619 to 2130838622, so the entry with suffix NN is
     * 2130838618 plus NN. The three direction entries follow as down 2130838623, equal 2130838624
     * and up 2130838625.
     */
    public static final int search_rank01 = 2130838619;
    public static final int search_rank02 = 2130838620;
    public static final int search_rank03 = 2130838621;
    public static final int search_rank04 = 2130838622;
    public static final int search_rank_down = 2130838623;
    public static final int search_rank_equal = 2130838624;
    public static final int search_rank_up = 2130838625;
    public static final int search_selector_bk = 2130838626;
    public static final int searchbox_grey = 2130838627;
    /**
     * The four seekbar_ entries take 2130838628 to 2130838631.
     */
    public static final int seekbar_morestyle_drawable = 2130838628;
    public static final int seekbar_style_download = 2130838629;
    public static final int seekbar_style_drawable = 2130838630;
    public static final int seekbar_style_notify_dowload = 2130838631;
    /**
     * The selector_ prefix covers 44 lines, 2130838632 to 2130838675.
     */
    public static final int selector_action_btn = 2130838632;
    public static final int selector_arrow_right = 2130838633;
    public static final int selector_btn_return = 2130838634;
    public static final int selector_buy_text_color = 2130838635;
    public static final int selector_category_filter = 2130838636;
    public static final int selector_channel_cus = 2130838637;
    public static final int selector_comm_btn_white = 2130838638;
    public static final int selector_comm_tips = 2130838639;
    public static final int selector_comm_tips144 = 2130838640;
    public static final int selector_comm_white_btn = 2130838641;
    public static final int selector_comment = 2130838642;
    public static final int selector_comment_box_detail = 2130838643;
    public static final int selector_dialog_btn = 2130838644;
    public static final int selector_doban_more_btn = 2130838645;
    public static final int selector_download = 2130838646;
    public static final int selector_download_checkbox = 2130838647;
    public static final int selector_download_item = 2130838648;
    public static final int selector_download_jump_btn = 2130838649;
    public static final int selector_edittext = 2130838650;
    public static final int selector_group_right = 2130838651;
    public static final int selector_list_brightergrey = 2130838652;
    public static final int selector_list_brightergrey_new_friend = 2130838653;
    public static final int selector_list_group = 2130838654;
    public static final int selector_list_item_grey = 2130838655;
    public static final int selector_list_transparent = 2130838656;
    public static final int selector_player_btn_comm = 2130838657;
    public static final int selector_player_btn_return = 2130838658;
    public static final int selector_room_rating_bar = 2130838659;
    public static final int selector_screen_shot = 2130838660;
    public static final int selector_search_radio_s = 2130838661;
    public static final int selector_search_result_filter = 2130838662;
    public static final int selector_storagepath_checkbox = 2130838663;
    /**
     * The seven selector_tab_ entries run 2130838664 to 2130838670 in the order desc, find, home,
     * hot, right, usercenter, vip.
     */
    public static final int selector_tab_desc = 2130838664;
    public static final int selector_tab_find = 2130838665;
    public static final int selector_tab_home = 2130838666;
    public static final int selector_tab_hot = 2130838667;
    public static final int selector_tab_right = 2130838668;
    public static final int selector_tab_usercenter = 2130838669;
    public static final int selector_tab_vip = 2130838670;
    public static final int selector_titlebar_return = 2130838671;
    public static final int selector_userinfo_clear = 2130838672;
    public static final int selector_videoinfo_btn = 2130838673;
    public static final int selector_videoinfo_gridview = 2130838674;
    public static final int selector_videoinfo_play = 2130838675;
    /**
     * The two setting check-box forms are 2130838676 (_n) and 2130838677 (_y). The storagepath
     * pair with the same suffixes is far off at 2130838849 and 2130838850.
     */
    public static final int setting_checkbox_n = 2130838676;
    public static final int setting_checkbox_y = 2130838677;
    /**
     * The five shadow entries take 2130838678 to 2130838682, the bare name first.
     */
    public static final int shadow = 2130838678;
    public static final int shadow_top = 2130838679;
    public static final int shadow_top_simple = 2130838680;
    public static final int shadow_top_wbg = 2130838681;
    public static final int shadow_xiaomei = 2130838682;
    /**
     * The 21 share_ entries run 2130838683 to 2130838703.
     */
    public static final int share_button_photo = 2130838683;
    public static final int share_button_upload = 2130838684;
    public static final int share_button_video = 2130838685;
    public static final int share_friends_icon = 2130838686;
    public static final int share_icon = 2130838687;
    public static final int share_icon_press = 2130838688;
    /**
     * Each share_icon_ stem with a _sel partner has it exactly one above, starting with 2130838689
     * and 2130838690 here.
     */
    public static final int share_icon_qzone = 2130838689;
    public static final int share_icon_qzone_sel = 2130838690;
    public static final int share_icon_sina = 2130838691;
    public static final int share_icon_sina_sel = 2130838692;
    public static final int share_icon_video = 2130838693;
    public static final int share_icon_video_sel = 2130838694;
    public static final int share_icon_weibo = 2130838695;
    public static final int share_icon_weibo_sel = 2130838696;
    public static final int share_img_circle_default = 2130838697;
    public static final int share_qq_icon = 2130838698;
    public static final int share_qzone_icon = 2130838699;
    public static final int share_sina_icon = 2130838700;
    public static final int share_upload_emoji = 2130838701;
    public static final int share_weibo_icon = 2130838702;
    public static final int share_weixin_icon = 2130838703;
    public static final int sharebox_bg = 2130838704;
    public static final int sidebar_background = 2130838705;
    public static final int skin_background = 2130838706;
    /**
     * The skin_common_btn_small entries pair up by colour: the blue trio (disabled, pressed,
     * unpressed) is 2130838707 to 2130838709 and the white trio (disable, pressed, unpressed) is
     * 2130838710 to 2130838712, so each white entry is its blue counterpart plus 3.
     */
    public static final int skin_common_btn_small_blue_disabled = 2130838707;
    public static final int skin_common_btn_small_blue_pressed = 2130838708;
    public static final int skin_common_btn_small_blue_unpressed = 2130838709;
    public static final int skin_common_btn_small_white_disable = 2130838710;
    public static final int skin_common_btn_small_white_pressed = 2130838711;
    public static final int skin_common_btn_small_white_unpressed = 2130838712;
    public static final int skin_header_bar_bg = 2130838713;
    public static final int skin_icon_arrow_right_normal = 2130838714;
    public static final int skin_icon_arrow_right_pressed = 2130838715;
    /**
     * The 105 smiley_ entries cover 2130838716 to 2130838820, with three-digit indices mixed into
     * text order. smiley_0 is 2130838716, smiley_1 is 2130838717, smiley_10 is 2130838718, and
     * then smiley_100 to smiley_104 take 2130838719 to 2130838723 before smiley_11 at 2130838724.
     * An index cannot be turned into a value by addition.
     */
    public static final int smiley_0 = 2130838716;
    public static final int smiley_1 = 2130838717;
    public static final int smiley_10 = 2130838718;
    public static final int smiley_100 = 2130838719;
    public static final int smiley_101 = 2130838720;
    public static final int smiley_102 = 2130838721;
    public static final int smiley_103 = 2130838722;
    public static final int smiley_104 = 2130838723;
    public static final int smiley_11 = 2130838724;
    public static final int smiley_12 = 2130838725;
    public static final int smiley_13 = 2130838726;
    public static final int smiley_14 = 2130838727;
    public static final int smiley_15 = 2130838728;
    public static final int smiley_16 = 2130838729;
    public static final int smiley_17 = 2130838730;
    public static final int smiley_18 = 2130838731;
    public static final int smiley_19 = 2130838732;
    /**
     * smiley_2 falls at 2130838733, right after smiley_19 at 2130838732, so the gap from smiley_1
     * to smiley_2 is 16.
     */
    public static final int smiley_2 = 2130838733;
    public static final int smiley_20 = 2130838734;
    public static final int smiley_21 = 2130838735;
    public static final int smiley_22 = 2130838736;
    public static final int smiley_23 = 2130838737;
    public static final int smiley_24 = 2130838738;
    public static final int smiley_25 = 2130838739;
    public static final int smiley_26 = 2130838740;
    public static final int smiley_27 = 2130838741;
    public static final int smiley_28 = 2130838742;
    public static final int smiley_29 = 2130838743;
    public static final int smiley_3 = 2130838744;
    public static final int smiley_30 = 2130838745;
    public static final int smiley_31 = 2130838746;
    public static final int smiley_32 = 2130838747;
    public static final int smiley_33 = 2130838748;
    public static final int smiley_34 = 2130838749;
    public static final int smiley_35 = 2130838750;
    public static final int smiley_36 = 2130838751;
    public static final int smiley_37 = 2130838752;
    public static final int smiley_38 = 2130838753;
    public static final int smiley_39 = 2130838754;
    public static final int smiley_4 = 2130838755;
    public static final int smiley_40 = 2130838756;
    public static final int smiley_41 = 2130838757;
    public static final int smiley_42 = 2130838758;
    public static final int smiley_43 = 2130838759;
    public static final int smiley_44 = 2130838760;
    public static final int smiley_45 = 2130838761;
    public static final int smiley_46 = 2130838762;
    public static final int smiley_47 = 2130838763;
    public static final int smiley_48 = 2130838764;
    public static final int smiley_49 = 2130838765;
    public static final int smiley_5 = 2130838766;
    public static final int smiley_50 = 2130838767;
    public static final int smiley_51 = 2130838768;
    public static final int smiley_52 = 2130838769;
    public static final int smiley_53 = 2130838770;
    public static final int smiley_54 = 2130838771;
    public static final int smiley_55 = 2130838772;
    public static final int smiley_56 = 2130838773;
    public static final int smiley_57 = 2130838774;
    public static final int smiley_58 = 2130838775;
    public static final int smiley_59 = 2130838776;
    public static final int smiley_6 = 2130838777;
    public static final int smiley_60 = 2130838778;
    public static final int smiley_61 = 2130838779;
    public static final int smiley_62 = 2130838780;
    public static final int smiley_63 = 2130838781;
    public static final int smiley_64 = 2130838782;
    public static final int smiley_65 = 2130838783;
    public static final int smiley_66 = 2130838784;
    public static final int smiley_67 = 2130838785;
    public static final int smiley_68 = 2130838786;
    public static final int smiley_69 = 2130838787;
    public static final int smiley_7 = 2130838788;
    public static final int smiley_70 = 2130838789;
    public static final int smiley_71 = 2130838790;
    public static final int smiley_72 = 2130838791;
    public static final int smiley_73 = 2130838792;
    public static final int smiley_74 = 2130838793;
    public static final int smiley_75 = 2130838794;
    public static final int smiley_76 = 2130838795;
    public static final int smiley_77 = 2130838796;
    public static final int smiley_78 = 2130838797;
    public static final int smiley_79 = 2130838798;
    public static final int smiley_8 = 2130838799;
    public static final int smiley_80 = 2130838800;
    public static final int smiley_81 = 2130838801;
    public static final int smiley_82 = 2130838802;
    public static final int smiley_83 = 2130838803;
    public static final int smiley_84 = 2130838804;
    public static final int smiley_85 = 2130838805;
    public static final int smiley_86 = 2130838806;
    public static final int smiley_87 = 2130838807;
    public static final int smiley_88 = 2130838808;
    public static final int smiley_89 = 2130838809;
    /**
     * smiley_9 is 2130838810 and sits between smiley_89 and smiley_90, while the last value in the
     * family, 2130838820, belongs to smiley_99.
     */
    public static final int smiley_9 = 2130838810;
    public static final int smiley_90 = 2130838811;
    public static final int smiley_91 = 2130838812;
    public static final int smiley_92 = 2130838813;
    public static final int smiley_93 = 2130838814;
    public static final int smiley_94 = 2130838815;
    public static final int smiley_95 = 2130838816;
    public static final int smiley_96 = 2130838817;
    public static final int smiley_97 = 2130838818;
    public static final int smiley_98 = 2130838819;
    public static final int smiley_99 = 2130838820;
    /**
     * Second-run member at 2130838985, between first-run lines holding 2130838820 and 2130838821.
     */
    public static final int snow = 2130838985;
    /**
     * The three speaker_on entries run 2130838821 to 2130838823: base, drawable, select.
     */
    public static final int speaker_on = 2130838821;
    public static final int speaker_on_drawable = 2130838822;
    public static final int speaker_on_select = 2130838823;
    public static final int splash_ad_guide = 2130838824;
    public static final int splitline_vh = 2130838825;
    /**
     * The sport_ and sports_ entries share 2130838826 to 2130838837, with all sport_ lines first
     * because the underscore sorts before s.
     */
    public static final int sport_btn_bg = 2130838826;
    public static final int sport_btn_bg_selected = 2130838827;
    public static final int sport_rank_bg_selected = 2130838828;
    public static final int sports_button_done = 2130838829;
    public static final int sports_button_done_icon = 2130838830;
    public static final int sports_button_focus = 2130838831;
    public static final int sports_button_fufei = 2130838832;
    public static final int sports_button_live = 2130838833;
    public static final int sports_button_over = 2130838834;
    public static final int sports_button_shequ = 2130838835;
    public static final int sports_button_shequ_dianbo = 2130838836;
    public static final int sports_button_yuyue_icon = 2130838837;
    /**
     * The six stamp_input_ entries take 2130838838 to 2130838843, and stap_input_canncel follows
     * at 2130838844.
     */
    public static final int stamp_input_btn_cancel = 2130838838;
    public static final int stamp_input_btn_ok = 2130838839;
    public static final int stamp_input_btn_ok_disable = 2130838840;
    public static final int stamp_input_btn_ok_press = 2130838841;
    public static final int stamp_input_btn_press = 2130838842;
    public static final int stamp_input_ok = 2130838843;
    public static final int stap_input_canncel = 2130838844;
    /**
     * The star_ trio is 2130838845 to 2130838847, and stars_button_close follows at 2130838848.
     */
    public static final int star_mask = 2130838845;
    public static final int star_theme_dialog_bg = 2130838846;
    public static final int star_thumb_default = 2130838847;
    public static final int stars_button_close = 2130838848;
    public static final int storagepath_checkbox_n = 2130838849;
    public static final int storagepath_checkbox_y = 2130838850;
    public static final int sw_control_icon_play = 2130838851;
    public static final int sync_toggle_button = 2130838852;
    /**
     * The 16 tab_ entries run 2130838853 to 2130838868. The find, home, hot, icon_vip, search and
     * usercenter pairs each keep their selected form one above the normal one, for example
     * 2130838856 and 2130838857 for home.
     */
    public static final int tab_bg_black = 2130838853;
    public static final int tab_find_normal = 2130838854;
    public static final int tab_find_selected = 2130838855;
    public static final int tab_home_normal = 2130838856;
    public static final int tab_home_selected = 2130838857;
    public static final int tab_hot_normal = 2130838858;
    public static final int tab_hot_select = 2130838859;
    public static final int tab_icon_vip = 2130838860;
    public static final int tab_icon_vip_sel = 2130838861;
    public static final int tab_indicator_selector = 2130838862;
    public static final int tab_n = 2130838863;
    public static final int tab_right_n = 2130838864;
    public static final int tab_search_normal = 2130838865;
    public static final int tab_search_selected = 2130838866;
    public static final int tab_usercenter_normal = 2130838867;
    public static final int tab_usercenter_select = 2130838868;
    public static final int tag_timeline = 2130838869;
    public static final int tag_yugao = 2130838870;
    /**
     * The test2_ names step by 2 but their values step by 1. The entry with suffix n, for even n
     * from 20 to 52, is 2130838871 plus (n − 20) / 2. The 00030 line, for example, is 2130838871 +
     * 5 = 2130838876, and the 17 entries end at 2130838887.
     */
    public static final int test2_00020 = 2130838871;
    public static final int test2_00022 = 2130838872;
    public static final int test2_00024 = 2130838873;
    public static final int test2_00026 = 2130838874;
    public static final int test2_00028 = 2130838875;
    public static final int test2_00030 = 2130838876;
    public static final int test2_00032 = 2130838877;
    public static final int test2_00034 = 2130838878;
    public static final int test2_00036 = 2130838879;
    public static final int test2_00038 = 2130838880;
    public static final int test2_00040 = 2130838881;
    public static final int test2_00042 = 2130838882;
    public static final int test2_00044 = 2130838883;
    public static final int test2_00046 = 2130838884;
    public static final int test2_00048 = 2130838885;
    public static final int test2_00050 = 2130838886;
    public static final int test2_00052 = 2130838887;
    /**
     * thum_2 to thum_5 are 2130838888 to 2130838891, so thum_N is 2130838886 plus N. tumb_1 lower
     * down, at 2130838916, is not thum_2 minus one, since that value, 2130838887, belongs to the
     * last test2_ line.
     */
    public static final int thum_2 = 2130838888;
    public static final int thum_3 = 2130838889;
    public static final int thum_4 = 2130838890;
    public static final int thum_5 = 2130838891;
    public static final int tick_bg = 2130838892;
    /**
     * The timeline_button_ entries take 2130838893 to 2130838899. zan is 2130838896 and zan_sel is
     * 2130838899, three apart rather than one, because zan_on and zan_on_sel sort between them.
     */
    public static final int timeline_button_edit = 2130838893;
    public static final int timeline_button_edit_sel = 2130838894;
    public static final int timeline_button_more = 2130838895;
    public static final int timeline_button_zan = 2130838896;
    public static final int timeline_button_zan_on = 2130838897;
    public static final int timeline_button_zan_on_sel = 2130838898;
    public static final int timeline_button_zan_sel = 2130838899;
    /**
     * The seven tips_ entries run 2130838900 to 2130838906.
     */
    public static final int tips_detail_shipinmei = 2130838900;
    public static final int tips_newfeature_fullplayer = 2130838901;
    public static final int tips_newfeature_smallplayer = 2130838902;
    public static final int tips_playprogress_fullplayer = 2130838903;
    public static final int tips_playprogress_smallplayer = 2130838904;
    public static final int tips_popup_win_bg = 2130838905;
    public static final int tips_quicktodlna = 2130838906;
    /**
     * The five titlebar_ entries take 2130838907 to 2130838911.
     */
    public static final int titlebar_btn_n = 2130838907;
    public static final int titlebar_btn_s = 2130838908;
    public static final int titlebar_return_n = 2130838909;
    public static final int titlebar_return_s = 2130838910;
    public static final int titlebar_return_white = 2130838911;
    public static final int topic_foreword_bkg = 2130838912;
    public static final int translucent_background = 2130838913;
    /**
     * Second-run member at 2130838986, with the next line at 2130838987. The transparent_bkg and
     * transparent_pic lines just after fall back into the first run at 2130838914 and 2130838915,
     * so names sharing this prefix are far apart in value.
     */
    public static final int transparent = 2130838986;
    public static final int transparent_bg_setting = 2130838987;
    public static final int transparent_bkg = 2130838914;
    public static final int transparent_pic = 2130838915;
    public static final int tumb_1 = 2130838916;
    public static final int unicom_bg_new = 2130838917;
    /**
     * The three user_center_tab_ entries are 2130838918 to 2130838920, and the four video_arrow_
     * entries follow at 2130838921 to 2130838924.
     */
    public static final int user_center_tab_delete = 2130838918;
    public static final int user_center_tab_games = 2130838919;
    public static final int user_center_tab_local = 2130838920;
    public static final int video_arrow_down_n = 2130838921;
    public static final int video_arrow_right_n = 2130838922;
    public static final int video_arrow_right_s = 2130838923;
    public static final int video_arrow_right_white_n = 2130838924;
    public static final int video_recommend_divider = 2130838925;
    public static final int videoplayer_up_banner_bg = 2130838926;
    /**
     * Levels 1 to 6 each have four forms in the order base, _disable, _year, _year_disable. vipN
     * is 2130838927 plus 4 × (N − 1), and the three variants add 1, 2 and 3. vip3_year, for
     * example, is 2130838927 + 8 + 2 = 2130838937, and vip6_year_disable ends the group at
     * 2130838950.
     */
    public static final int vip1 = 2130838927;
    public static final int vip1_disable = 2130838928;
    public static final int vip1_year = 2130838929;
    public static final int vip1_year_disable = 2130838930;
    public static final int vip2 = 2130838931;
    public static final int vip2_disable = 2130838932;
    public static final int vip2_year = 2130838933;
    public static final int vip2_year_disable = 2130838934;
    public static final int vip3 = 2130838935;
    public static final int vip3_disable = 2130838936;
    public static final int vip3_year = 2130838937;
    public static final int vip3_year_disable = 2130838938;
    public static final int vip4 = 2130838939;
    public static final int vip4_disable = 2130838940;
    public static final int vip4_year = 2130838941;
    public static final int vip4_year_disable = 2130838942;
    public static final int vip5 = 2130838943;
    public static final int vip5_disable = 2130838944;
    public static final int vip5_year = 2130838945;
    public static final int vip5_year_disable = 2130838946;
    public static final int vip6 = 2130838947;
    public static final int vip6_disable = 2130838948;
    public static final int vip6_year = 2130838949;
    public static final int vip6_year_disable = 2130838950;
    /**
     * The eight vip_ entries continue straight on from the numbered levels, 2130838951 to
     * 2130838958.
     */
    public static final int vip_ad_indicator_selected = 2130838951;
    public static final int vip_ad_indicator_unselected = 2130838952;
    public static final int vip_focus_ad_indicator_sel = 2130838953;
    public static final int vip_gold_edge = 2130838954;
    public static final int vip_head_round_border = 2130838955;
    public static final int vip_icon_back_arrow = 2130838956;
    public static final int vip_icon_go = 2130838957;
    public static final int vip_tab_line_title = 2130838958;
    public static final int viptab_refresh = 2130838959;
    /**
     * vote_drawable_right and vote_text_color are 2130838960 and 2130838961, and the two week_
     * entries follow at 2130838962 and 2130838963.
     */
    public static final int vote_drawable_right = 2130838960;
    public static final int vote_text_color = 2130838961;
    public static final int week_icon_videoinfo_collect = 2130838962;
    public static final int week_icon_videoinfo_collected = 2130838963;
    /**
     * Last second-run member and the largest value in the list, 2130838988. It sits between
     * first-run lines holding 2130838963 and 2130838964.
     */
    public static final int white = 2130838988;
    public static final int white_background_input = 2130838964;
    /**
     * white_item_up and white_item_up_s are 2130838965 and 2130838966, continuing from
     * white_background_input.
     */
    public static final int white_item_up = 2130838965;
    public static final int white_item_up_s = 2130838966;
    /**
     * The two worldcup_ entries take 2130838967 and 2130838968.
     */
    public static final int worldcup_scoreborad_knockout_bg = 2130838967;
    public static final int worldcup_scoreborad_knockout_bg_press = 2130838968;
    public static final int write_feed_tips = 2130838969;
    public static final int wx_logout_color_normal = 2130838970;
    public static final int wx_logout_color_pressed = 2130838971;
    /**
     * This base/_big pair is 2130838972 and 2130838973.
     */
    public static final int xianiaole = 2130838972;
    public static final int xianiaole_big = 2130838973;
    /**
     * The final pair, 2130838974 and 2130838975, closes the first run. The value after it,
     * 2130838976, is where the second run starts, so the two runs meet here without a gap.
     */
    public static final int zhangzhishi = 2130838974;
    public static final int zhangzhishi_big = 2130838975;
}
