/*
 * Declares nothing but public static final String constants, each set to a literal, with no
 * methods and no mutable state. Other code refers to a constant by its field name and gets the
 * exact literal. Because each field is a compile-time constant, the Java compiler copies the
 * literal into every class that uses it, so changing a value here only takes effect in callers
 * once they are recompiled. The values follow no single convention: some are upper case, most are
 * lower case, a few are mixed case, and several differ from their field names. Comparisons on
 * these strings are case-sensitive.
 */
package com.tencent.qqlive.ona.logreport;

/**
 * Acts purely as a namespace for the constants below. No constructor is declared, so Java supplies
 * a public no-argument one, but an instance holds nothing and all members are static. Blank lines
 * and the block comments group the fields. The compiler does not check that values are unique or
 * follow any pattern, so a new constant can silently reuse an existing string or break a prefix
 * that neighbouring ids share.
 */
public class MTAEventIds
{
	/**
	 * This value is identical to its field name, upper case included, like the other fields in
	 * this opening run. That holds only here and in some later blocks. Elsewhere the value is
	 * often the lower-case form of the name, or a different string entirely, so a value can never
	 * be assumed from the name alone.
	 */
	public static final String PUBLISH_MEDIA_RESOURCE_COUNT = "PUBLISH_MEDIA_RESOURCE_COUNT";

	public static final String MEDIA_RESOURCE_MORE_ENTRANCE_CLICK = "MEDIA_RESOURCE_MORE_ENTRANCE_CLICK";

	public static final String SCROLL_MEDIA_RESOURCE_HORIZONTAL = "SCROLL_MEDIA_RESOURCE_HORIZONTAL";

	/**
	 * The value RECORD_VIDEO_BY_MYSELF_BUTTON_CLICK differs from record_video_button_click's value
	 * RECORD_VIDEO_BUTTON_CLICK only by the BY_MYSELF_ segment. The two are distinct strings, so
	 * each is counted separately, and a substring search for RECORD_VIDEO will match both.
	 */
	public static final String RECORD_VIDEO_BY_MYSELF_BUTTON_CLICK = "RECORD_VIDEO_BY_MYSELF_BUTTON_CLICK";

	public static final String CAMERA_BUTTON_CLICK = "CAMERA_BUTTON_CLICK";

	public static final String CLIP_PHOTO_BY_MYSELF_BUTTON_CLICK = "CLIP_PHOTO_BY_MYSELF_BUTTON_CLICK";

	/** 直接录制按钮的点击 */
	public static final String record_video_button_click = "RECORD_VIDEO_BUTTON_CLICK";
	// 专辑详情页的分享点击
	public static final String mini_player_share_clicked = "mini_player_share_clicked";
	// 专辑详情页收藏点击
	public static final String mini_player_collect_clicked = "mini_player_collect_clicked";

	/**
	 * From here on, most values are the lower-case field name itself. A lower-case field name such
	 * as mini_video_exception_event maps to the same text as its value. Upper-case field names
	 * further down often map to lower-case values instead, for example APP_UPDATE_BUTTON_CLICK
	 * mapping to app_update_button_click.
	 */
	public static final String mini_video_exception_event = "mini_video_exception_event";
	public static final String oppo_local_video_player_event = "oppo_local_video_player_event";

	//分享平台选中
	public static final String moment_editor_share_platform_selected = "moment_editor_share_platform_selected";

	/**
	 * The three login click ids share the my_qccount_login_ prefix and differ only in their last
	 * segment. Each value matches its field name character for character, including the qccount
	 * segment, so any search over reported strings has to use that exact spelling.
	 */
	public static final String my_qccount_login_qq_click = "my_qccount_login_qq_click";
	public static final String my_qccount_login_weibo_click = "my_qccount_login_weibo_click";
	public static final String my_qccount_login_weixin_click = "my_qccount_login_weixin_click";

	// 图片选择
	public static final String select_photo_click_album = "select_photo_click_album";
	/**
	 * The select_photo_click_ group holds five values, one for each of album, preview, finish,
	 * cancel and screen_shot, all built as the shared prefix plus one segment. A prefix match on
	 * select_photo_click_ selects the whole group and nothing else in this class.
	 */
	public static final String select_photo_click_preview = "select_photo_click_preview";
	public static final String select_photo_click_finish = "select_photo_click_finish";
	public static final String select_photo_click_cancel = "select_photo_click_cancel";
	public static final String select_photo_click_screen_shot = "select_photo_click_screen_shot";

	//涂鸦图片事件
	public static final String doodle_switch_paint = "doodle_switch_paint";
	/**
	 * The doodle ids form three families: doodle_switch_ for paint, erase and back; doodle_add_
	 * for text and face; and doodle_click_ for text, paint, face, finish and cancel. The remaining
	 * two handle long-click saving. Equal suffixes across the families, such as paint, are still
	 * different strings.
	 */
	public static final String doodle_switch_erase = "doodle_switch_erase";
	public static final String doodle_switch_back = "doodle_switch_back";
	public static final String doodle_add_text = "doodle_add_text";
	public static final String doodle_add_face = "doodle_add_face";
	public static final String doodle_long_click_save = "doodle_long_click_save";
	/**
	 * doodle_do_long_click_save differs from doodle_long_click_save above only by the do_ segment.
	 * They are two separate identifiers, so swapping one for the other changes which count is
	 * increased.
	 */
	public static final String doodle_do_long_click_save = "doodle_do_long_click_save";
	public static final String doodle_click_text = "doodle_click_text";
	public static final String doodle_click_paint = "doodle_click_paint";
	public static final String doodle_click_face = "doodle_click_face";
	public static final String doodle_click_finish = "doodle_click_finish";
	public static final String doodle_click_cancel = "doodle_click_cancel";

	/**
	 * These two values keep the camel case of their field names, such as MutilCameraBtn. A
	 * lower-cased comparison will not match them because string comparison is case-sensitive. The
	 * miniPlayer_ constants near the end of the class use the same suffixes, plus an _Appear
	 * variant that has no fullPlayer_ counterpart here.
	 */
	public static final String fullPlayer_MutilCameraBtn_Click="fullPlayer_MutilCameraBtn_Click";
	public static final String fullPlayer_MutilCamera_SwitchSuccess="fullPlayer_MutilCamera_SwitchSuccess";

	/** 我的关注 */
	public static final String my_follow_exposure = "my_follow_exposure";
	/**
	 * The my_follow_ block and the my_playhistory_ block below use the same five suffixes:
	 * exposure, edit_click, all_click, delete_click and item_click. A change to one block's naming
	 * would break that symmetry for any code that builds or matches ids by suffix.
	 */
	public static final String my_follow_edit_click = "my_follow_edit_click";
	public static final String my_follow_all_click = "my_follow_all_click";
	public static final String my_follow_delete_click = "my_follow_delete_click";
	public static final String my_follow_item_click = "my_follow_item_click";

	/** 观看历史 */
	public static final String my_playhistory_exposure = "my_playhistory_exposure";
	public static final String my_playhistory_edit_click = "my_playhistory_edit_click";
	public static final String my_playhistory_all_click = "my_playhistory_all_click";
	public static final String my_playhistory_delete_click = "my_playhistory_delete_click";
	public static final String my_playhistory_item_click = "my_playhistory_item_click";
	
	/**
	 * The push_ values here and push_register_error further down all begin with push_, so a prefix
	 * match collects all four. push_guid_error and push_register_error are two distinct error ids.
	 */
	public static final String push_msg_received = "push_msg_received";
	public static final String push_msg_clicked = "push_msg_clicked";
	public static final String push_guid_error = "push_guid_error";
	
	/**
	 * Unlike most values, share_content_type ends with no click, show or exposure style suffix.
	 * Its literal is simply the field name.
	 */
	public static final String share_content_type = "share_content_type";
	
	/**
	 * err_msg and err_code are short generic strings with no feature prefix. Any other constant
	 * given one of these exact values would be indistinguishable from it once reported.
	 */
	public static final String err_msg = "err_msg";
	public static final String err_code = "err_code";
	
	/** debug相关事件 */
	public static final String debug_log = "debug_log";
	/**
	 * The value is stack_trace, which drops the debug_log_ prefix that the field name carries,
	 * unlike debug_log directly above it. Its literal therefore does not start with debug_log.
	 */
	public static final String debug_log_stack_trace = "stack_trace";
	/**
	 * The value is just log, three letters, again without the debug_log_ prefix of the field name.
	 * Code matching on the literal needs the bare word.
	 */
	public static final String debug_log_log = "log";
	/** 注册失败 */
	public static final String push_register_error = "push_register_error";
	/** 版本更新提示 */
	public static final String APP_UPDATE_BUTTON_CLICK = "app_update_button_click";
	/** 用户反馈提交测反馈按钮点击事件 */
	public static final String APP_FEEDBACK_BUTTON_CLICK = "app_feedback_button_click";
	/** 用户反馈 提交测反馈意见成功*/
	public static final String APP_FEEDBACK_SUCCESS = "app_feedback_success";
	/**
	 * 应用程序下载事件
	 */
	public static final String dl_download_record_add_no_right = "dl_download_record_add_no_right";
	/**
	 * Every field in this block, from the unnumbered add_no_right entry down to
	 * dl_file_click_to_player_times, starts with dl_. refresh_pull_download_info, which follows
	 * them, does not, so a dl_ prefix match leaves it out.
	 */
	public static final String dl_download_record_add_success = "dl_download_record_add_success";
	public static final String dl_download_record_add_failed = "dl_download_record_add_failed";
	public static final String dl_download_db_exception = "dl_download_db_exception";
	public static final String dl_download_user_stoped = "dl_download_user_stoped";
	public static final String dl_download_finish_record = "dl_download_finish_record";
	public static final String dl_download_failed_record = "dl_download_failed_record"; 
	public static final String dl_downloading_net_exception = "dl_downloading_net_exception";
	public static final String dl_downloading_storage_exception = "dl_downloading_storage_exception";
	public static final String dl_auto_resume_record = "dl_auto_resume_record";
	/**
	 * Most click counters in this block end with _click_times or _times. The pause-all and
	 * start-all pair differ only by pause and start.
	 */
	public static final String dl_pause_all_record_button_click_times = "dl_pause_all_record_button_click_times";
	public static final String dl_start_all_record_button_click_times = "dl_start_all_record_button_click_times";
	public static final String dl_storage_exception = "dl_storage_exception";
	public static final String dl_edit_button_click_times = "dl_edit_button_click_times";
	public static final String dl_cancel_button_click_times = "dl_cancel_button_click_times";
	public static final String dl_choose_all_button_click_times = "dl_choose_all_button_click_times";
	public static final String dl_cancel_choose_all_button_click_times = "dl_cancel_choose_all_button_click_times";
	public static final String dl_delete_button_click_times = "dl_delete_button_click_times";
	public static final String dl_click_record_to_change_status_times = "dl_click_record_to_change_status_times";
	public static final String dl_change_status_storage_exception_times = "dl_change_status_storage_exception_times";
	public static final String dl_change_status_network_exception_times = "dl_change_status_network_exception_times";
	public static final String dl_director_click_to_finish_times = "dl_director_click_to_finish_times";
	public static final String dl_jump_to_cache_choose_page_times = "dl_jump_to_cache_choose_page_times";
	/**
	 * The value ends with _click_time in the singular, while the neighbouring counters end with
	 * _times. A suffix match on _times therefore misses this one.
	 */
	public static final String dl_download_button_click_time = "dl_download_button_click_time";
	/**
	 * Three related ids share the dl_first_cache_show_definit_choice stem. This one is the bare
	 * stem, and the next two add _sure and _cancel. Because the bare value is a prefix of the
	 * other two, a startsWith test on it matches all three.
	 */
	public static final String dl_first_cache_show_definit_choice = "dl_first_cache_show_definit_choice";
	public static final String dl_first_cache_show_definit_choice_sure = "dl_first_cache_show_definit_choice_sure";
	public static final String dl_first_cache_show_definit_choice_cancel = "dl_first_cache_show_definit_choice_cancel";
	public static final String dl_downloading_net_type = "dl_downloading_net_type";
	public static final String dl_definit_change_times = "dl_definit_change_times";
	public static final String dl_card_change_times = "dl_card_change_times";
	/**
	 * The storage-change ids in this stretch are separate strings: a result, three user choices
	 * (change, remend, next_time_handle) and an id exception. They share no common prefix beyond
	 * dl_.
	 */
	public static final String dl_change_storage_result = "dl_change_storage_result";
	public static final String dl_user_choose_change_storage = "dl_user_choose_change_storage";
	public static final String dl_user_choose_remend_storage = "dl_user_choose_remend_storage";
	public static final String dl_user_choose_next_time_handle = "dl_user_choose_next_time_handle";
	public static final String dl_id_exception_to_change_storage = "dl_id_exception_to_change_storage";
	public static final String dl_file_click_to_downloading_times = "dl_file_click_to_downloading_times";
	public static final String dl_jump_to_download_button_click_times = "dl_jump_to_download_button_click_times";
	public static final String dl_user_delete_record = "dl_user_delete_record";
	public static final String dl_user_resume_record = "dl_user_resume_record";
	public static final String dl_device_cards = "dl_device_cards";
	public static final String dl_app_exit_record_status = "dl_app_exit_record_status";
	public static final String dl_jump_to_download_from_notification = "dl_jump_to_download_from_notification";
	public static final String dl_file_click_to_player_times = "dl_file_click_to_player_times"; 
	/**
	 * This id carries no dl_ prefix even though it sits at the end of the dl_ block, so it is not
	 * selected by a dl_ prefix match.
	 */
	public static final String refresh_pull_download_info = "refresh_pull_download_info";
	
	/**
	 * The field names are upper case and the values are their lower-case forms, the same mapping
	 * as APP_UPDATE_BUTTON_CLICK and APP_FEEDBACK_BUTTON_CLICK above.
	 */
	public static final String APP_USER_HELP_BUTTON_CLICK = "app_user_help_button_click";
	public static final String APP_USER_JOIN_FANS_BUTTON_CLICK = "app_user_join_fans_button_click";

	// 设置页
	public static final String setting_clear_cache = "setting_clear_cache";
	/**
	 * Settings ids mostly use the setting_ prefix, and setting_my_game on a later line is the
	 * exception. hardward appears in both the name and the value, so searches need that spelling.
	 */
	public static final String setting_hardward_set = "setting_hardward_set";
	public static final String setting_my_comment = "setting_my_comment";
	public static final String setting_my_follow = "setting_my_follow";
	/**
	 * The value is app_homecenter_game_entrance_click and shares nothing with the field name. A
	 * setting_ prefix match skips it, and a search for the literal will not find the field name
	 * setting_my_game.
	 */
	public static final String setting_my_game = "app_homecenter_game_entrance_click";
	public static final String setting_my_hollywood = "setting_my_hollywood";
	public static final String setting_my_playhistory = "setting_my_playhistory";
	public static final String setting_my_subscribe = "setting_my_subscribe";
	public static final String setting_net_download_set = "setting_net_download_set";
	public static final String setting_push_set = "setting_push_set";
	public static final String setting_resume_download_set = "setting_resume_download_set";
	public static final String setting_skip_set = "setting_skip_set";
	
	// 视频详情页浏览
	public static final String video_jce_page_view = "video_jce_page_view";
	/**
	 * The video_jce_ prefix starts here and runs through most of the following blocks. The
	 * exceptions in the middle of the class include the player_, vplus_jce_, usercenter_, circle_,
	 * emotion_ and mr_ prefixes. A video_jce_ prefix match therefore covers many features at once.
	 */
	public static final String video_jce_setting_click = "video_jce_setting_click";
	public static final String video_jce_video_detail_scroll_horizontal = "video_jce_video_detail_scroll_horizontal";
	public static final String video_jce_video_detail_scroll_vertical = "video_jce_video_detail_scroll_vertical";
	public static final String video_jce_video_detail_full_click = "video_jce_video_detail_full_click";
	public static final String video_jce_video_detail_rotation_full = "video_jce_video_detail_rotation_full";
	public static final String video_jce_video_detail_return = "video_jce_video_detail_return";
	public static final String video_jce_video_detail_view_click = "video_jce_video_detail_view_click";

	// 视频侧边栏点击
	public static final String video_jce_video_detail_hide_click = "video_jce_video_detail_hide_click";
	public static final String video_jce_video_detail_lock_click = "video_jce_video_detail_lock_click";

	// list下标滚动
	public static final String video_jce_attent_hor_scroll = "video_jce_attent_hor_scroll";
	public static final String video_jce_attent_item_click = "video_jce_attent_item_click";
	public static final String video_jce_watch_record_hor_scroll = "video_jce_watch_record_hor_scroll";
	public static final String video_jce_watch_record_item_click = "video_jce_watch_record_item_click";
	/**
	 * Among the watch_record ids only this one is an error, while its neighbours are a scroll and
	 * an item click. It still carries the video_jce_ prefix, so prefix-based grouping does not set
	 * it apart from interaction ids.
	 */
	public static final String video_jce_watch_record_error = "video_jce_watch_record_error";
	public static final String video_jce_recent_btn = "video_jce_recent_btn";
	
	// 视频绑定登录点击
	public static final String video_jce_bind_account = "video_jce_bind_account";
	public static final String video_jce_account_add_qq = "video_jce_account_add_qq";
	public static final String video_jce_account_add_wx = "video_jce_account_add_wx";
	public static final String video_jce_account_comment_login = "video_jce_account_comment_login";
	public static final String video_jce_my_comment_login = "video_jce_my_comment_login";
	public static final String video_jce_qq_login = "video_jce_qq_login";
	public static final String video_jce_logout_account = "video_jce_logout_account";
	/**
	 * The value keeps the confliction spelling of the field name, so it must be matched exactly.
	 */
	public static final String video_jce_login_confliction_dialog_click = "video_jce_login_confliction_dialog_click";
	
	// 视频播放按钮点击
	public static final String video_jce_video_play_click = "video_jce_video_play_click";
	public static final String video_jce_video_refresh = "video_jce_video_refresh";

	// 高级设置
	public static final String video_jce_video_detail_cache = "video_jce_video_detail_cache";
	public static final String video_jce_cache_definition = "video_jce_cache_definition";
	public static final String video_jce_cache_path = "video_jce_cache_path";
	public static final String video_jce_share_circle = "video_jce_share_circle";

	// 视频弹幕
	public static final String video_jce_bullet_show = "video_jce_bullet_show";
	public static final String video_jce_bullet_display_op = "video_jce_bullet_display_op";
	public static final String video_jce_bullet_praise = "video_jce_bullet_praise";
	public static final String video_jce_bullet_comment = "video_jce_bullet_comment";
	public static final String video_jce_bullet_switch_click = "video_jce_bullet_switch_click";
	public static final String video_jce_bullet_start_click = "video_jce_bullet_start_click";

	/**
	 * video_jce_bullet_switch_open is separate from video_jce_bullet_switch_click above. The two
	 * values share the video_jce_bullet_switch_ prefix and differ only in the last segment.
	 */
	public static final String video_jce_bullet_switch_open = "video_jce_bullet_switch_open";
	
	// 评论
	public static final String video_jce_reply_btn = "video_jce_reply_btn";
	public static final String video_jce_live_comment_btn_click = "video_jce_live_comment_btn_click";
	public static final String video_jce_live_like_btn_click = "video_jce_live_like_btn_click";

	// 频道管理
	public static final String video_jce_channel_group_clear = "video_jce_channel_group_clear";
	public static final String video_jce_rank_group_clear = "video_jce_rank_group_clear";

	// 搜索
	public static final String video_jce_show_search_page = "video_jce_show_search_page";
	
	public static final String video_jce_comment_show_count = "video_jce_comment_show_count";
	
	// 播放引导统计
	public static final String video_jce_tab_tips	 = "video_jce_tab_tips";
	/**
	 * The value matches the field name. video_jce_tab_tips directly above has a tab before its
	 * equals sign, which affects only formatting, not its value.
	 */
	public static final String video_jce_home_tab_change = "video_jce_home_tab_change";
	
	// 空间头图分享
	public static final String video_jce_detail_share_btn = "video_jce_detail_share_btn";
	public static final String video_jce_detail_share_click = "video_jce_detail_share_click";
	/**
	 * The three detail-share ids all begin with video_jce_detail_share_ and end in btn, click and
	 * icon_click. A startsWith test on video_jce_detail_share_click does not match icon_click.
	 */
	public static final String video_jce_detail_share_icon_click = "video_jce_detail_share_icon_click";
	
	public static final String video_jce_vip_btn_click = "video_jce_vip_btn_click";
	public static final String video_jce_vip_page_enter = "video_jce_vip_page_enter";
	
	// VIP充值 首页
	public static final String video_jce_user_center_download_click = "video_jce_user_center_download_click";
	public static final String video_jce_vip_detail_login = "video_jce_vip_detail_login";
	public static final String video_jce_login_for_try_watch = "video_jce_login_for_try_watch";
	public static final String video_jce_pay_vip_click = "video_jce_pay_vip_click";
	public static final String video_jce_try_watch = "video_jce_try_watch";
	public static final String video_jce_advice_feedback = "video_jce_advice_feedback";
	public static final String video_jce_about_txvideo = "video_jce_about_txvideo";
	public static final String video_jce_privacy_protocol = "video_jce_privacy_protocol";
	public static final String video_jce_pay_vip_suc = "video_jce_pay_vip_suc";
	public static final String video_jce_pay_vip_good = "video_jce_pay_vip_good";
	public static final String video_jce_service_protocol = "video_jce_service_protocol";

	// 隐私设置
	public static final String video_jce_privacy_btn_click = "video_jce_privacy_btn_click";
	public static final String video_jce_privacy_add_click = "video_jce_privacy_add_click";
	public static final String video_jce_privacy_del_click = "video_jce_privacy_del_click";
	
	// 左上角统计
	public static final String video_jce_full_share_icon_click = "video_jce_full_share_icon_click";
	/**
	 * The value is video_jce_video_full_interaction_click, which has an extra video_ segment that
	 * the field name lacks. The neighbouring video_jce_full_share_icon_click keeps its name as its
	 * value, so the two do not share a video_jce_full_ prefix.
	 */
	public static final String video_jce_full_interaction_click = "video_jce_video_full_interaction_click";
	
	public static final String video_jce_share_dialog_create = "video_jce_share_dialog_create";
	public static final String video_jce_share_common_success = "video_jce_share_common_success";
	public static final String video_jce_share_common_cancel = "video_jce_share_common_cancel";
	/**
	 * The share dialog create, success, cancel and fail ids share the video_jce_share_ prefix. The
	 * three outcome ids additionally share video_jce_share_common_, which video_jce_share_common
	 * further down is a prefix of.
	 */
	public static final String video_jce_share_common_fail = "video_jce_share_common_fail";

	public static final String video_jce_on_exteral_jump = "video_jce_on_exteral_jump";
	/**
	 * The value keeps the exteral spelling of the field name. The value video_jce_on_exteral_jump
	 * on the previous line is a prefix of this one.
	 */
	public static final String video_jce_on_exteral_jump_pkg_name = "video_jce_on_exteral_jump_pkg_name";
	
	public static final String video_jce_video_full_more_click = "video_jce_video_full_more_click";
	public static final String video_jce_video_full_next_click = "video_jce_video_full_next_click";
	/**
	 * The video_jce_video_full_ ids continue with definition_click and seek_change below. All of
	 * them share the prefix with the value of video_jce_full_interaction_click.
	 */
	public static final String video_jce_video_full_selection_click = "video_jce_video_full_selection_click";

	public static final String video_jce_video_full_definition_click = "video_jce_video_full_definition_click";
	
	// 视频全屏列表 选集点击
	public static final String video_jce_select_video_item_click = "video_jce_select_video_item_click";
	
	// 视频手势控制
	public static final String video_jce_video_full_seek_change = "video_jce_video_full_seek_change";
	public static final String video_jce_video_more_attent_click = "video_jce_video_more_attent_click";
	public static final String video_jce_video_more_bright_click = "video_jce_video_more_bright_click";
	public static final String video_jce_video_more_voice_click = "video_jce_video_more_voice_click";

	// 播放器清晰度与静音
	public static final String player_definition_button_clicked = "player_definition_button_clicked";
	/**
	 * The player_ ids drop the video_jce_ prefix used around them, so they fall outside a
	 * video_jce_ prefix match.
	 */
	public static final String player_definition_item_clicked = "player_definition_item_clicked";
	public static final String player_mute_volume_click = "player_mute_volume_click";

	// 视频纠错
	public static final String video_jce_video_error_report = "video_jce_video_error_report";

	// 视频加载统计
	public static final String video_jce_video_load_video = "video_jce_video_load_video";
	public static final String video_jce_bullet_load_video = "video_jce_bullet_load_video";

	// 发现
	public static final String video_jce_discovery_circle = "video_jce_discovery_circle";
	public static final String video_jce_discovery_personalize = "video_jce_discovery_personalize";
	public static final String video_jce_friends_click = "video_jce_friends_click";

	// 圈子
	public static final String video_jce_circle_friend_sidebar_touch = "video_jce_circle_friend_sidebar_touch";
	public static final String video_jce_circle_fullscreen_share = "video_jce_circle_fullscreen_share";
	public static final String video_jce_circle_jump_click = "video_jce_circle_jump_click";
	public static final String video_jce_circle_search_btn = "video_jce_circle_search_btn";
	public static final String video_jce_circle_skip_btn = "video_jce_circle_skip_btn";
	public static final String video_jce_write_msg_add_btn = "video_jce_write_msg_add_btn";

	// 屏蔽
	public static final String video_jce_shield_btn = "video_jce_shield_btn";
	public static final String video_jce_shield_cancel = "video_jce_shield_cancel";
	public static final String video_jce_shield_confirm = "video_jce_shield_confirm";

	/**
	 * This value starts with vplus_jce_ rather than video_jce_, the only one in this class with
	 * that prefix.
	 */
	public static final String vplus_jce_vrss_item_click = "vplus_jce_vrss_item_click";
	public static final String video_jce_splash_click = "video_jce_splash_click";
	public static final String video_jce_splash_show = "video_jce_splash_show";
	public static final String video_jce_splash_skip = "video_jce_splash_skip";

	public static final String video_jce_up_hand_click = "video_jce_up_hand_click";
	public static final String video_jce_usercenter_bind_login_click = "video_jce_usercenter_bind_login_click";

	public static final String video_jce_hometimline_login_success = "video_jce_hometimline_login_success";

	//外跳中台
	public static final String video_jce_startheme_external_jump = "video_jce_startheme_external_jump";
	public static final String video_jce_startheme_setup_btn = "video_jce_startheme_setup_btn";
	//xnt event msg
	public static final String video_jce_startheme_banner_click = "video_jce_startheme_banner_click";
	// usercenter 登录框事件
	public static final String usercenter_login_view_click = "usercenter_login_view_click";
	public static final String usercenter_login_view_hollywood_click = "usercenter_login_view_hollywood_click";
	/**
	 * These three values have no video_jce_ prefix. Their video_jce_usercenter_ counterparts below
	 * repeat the same three suffixes and add one_second_login_exposure, which has no unprefixed
	 * version.
	 */
	public static final String usercenter_one_second_login_click = "usercenter_one_second_login_click";
	// usercenter 登录框事件 新增1秒登陆事件上报
	public static final String video_jce_usercenter_login_view_click = "video_jce_usercenter_login_view_click";
	public static final String video_jce_usercenter_login_view_hollywood_click = "video_jce_usercenter_login_view_hollywood_click";
	public static final String video_jce_usercenter_one_second_login_click = "video_jce_usercenter_one_second_login_click";
	/**
	 * Only the prefixed family has this exposure id, so login exposure can only be counted under
	 * the video_jce_usercenter_ name.
	 */
	public static final String video_jce_usercenter_one_second_login_exposure = "video_jce_usercenter_one_second_login_exposure";

	public static final String video_jce_startheme_scroll = "video_jce_startheme_scroll";
	public static final String video_jce_startheme_more = "video_jce_startheme_more";
	public static final String video_jce_startheme_close = "video_jce_startheme_close";
	public static final String video_jce_startheme_init = "video_jce_startheme_init";
	public static final String video_jce_startheme_filter = "video_jce_startheme_filter";
	/**
	 * The six startheme ids here each add one word (scroll, more, close, init, filter, select) to
	 * video_jce_startheme_.
	 */
	public static final String video_jce_startheme_select = "video_jce_startheme_select";


	//分享到小美诱导弹窗统计
	public static final String video_jce_startheme_show_xiaomei = "video_jce_startheme_show_xiaomei";
	public static final String video_jce_startheme_cancel_xiaomei_dialog = "video_jce_startheme_cancel_xiaomei_dialog";
	public static final String video_jce_startheme_continue_xiaomei_dialog = "video_jce_startheme_continue_xiaomei_dialog";


	public static final String video_jce_share_sync_circle 	=	"video_jce_share_sync_circle";
	/**
	 * The extra tabs around the equals sign are whitespace only. The value is
	 * video_jce_share_common, which is a prefix of the share success, cancel and fail values
	 * defined earlier.
	 */
	public static final String video_jce_share_common		 		=	"video_jce_share_common";
	public static final String video_jce_detail_more_btn 	= "video_jce_detail_more_btn";
	public static final String to_friends_from_timeline = "to_friends_from_timeline";

	//评论点击次数评论者头像，长按用户名，回复
	public static final String circle_click_msg_avatar ="circle_click_msg_avatar";
	public static final String circle_click_msg_username ="circle_click_msg_username";
	public static final String circle_click_msg_reply ="circle_click_msg_reply";
	public static final String circle_click_msg_comment ="circle_click_msg_comment";
	public static final String circle_click_msg_delete ="circle_click_msg_delete";
	public static final String circle_click_msg_write ="circle_click_msg_write";
	/**
	 * The value circle_click_msg_delte_comment keeps the delte spelling, so it is a different
	 * string from circle_click_msg_delete two lines above, and the two are counted apart.
	 */
	public static final String circle_click_msg_delte_comment ="circle_click_msg_delte_comment";
	public static final String circle_click_msg_like = "circle_click_msg_like";// 点赞事件

	public static final String circle_report_click = "circle_report_click";

	public static final String circle_attend = "circle_attend";
	public static final String circle_feed_share = "circle_feed_share";
	public static final String circle_empty_feed_page_tip_click = "circle_empty_feed_page_tip_click";
	/**
	 * These circle_ values sit outside the circle_click_msg_ group, so a prefix match on
	 * circle_click_msg_ does not include them.
	 */
	public static final String circle_player_screen_btn_click_num = "circle_player_screen_btn_click_num";

	// 发表消息
	public static final String circle_feedadd_main_uv = "circle_feedadd_main_uv";
	public static final String circle_feedadd_main_cancel_btn = "circle_feedadd_main_cancel_btn";
	public static final String circle_feedadd_select_all_album = "circle_feedadd_select_all_album";
	public static final String circle_feedadd_select_image_album_select_btn = "circle_feedadd_select_image_album_select_btn";
	public static final String circle_feedadd_select_image_album_finish_btn = "circle_feedadd_select_image_album_finish_btn";
	public static final String circle_feedadd_select_image_album_cancel_btn = "circle_feedadd_select_image_album_cancel_btn";

	// 表情
	public static final String emotion_from_comment = "emotion_from_comment";
	public static final String emotion_from_write_msg = "emotion_from_write_msg";

	public static final String circle_tips = "circle_tips"; // mr tips 弹出事件
	public static final String circle_tips_show_times="circle_tips_show_times"; // 当日mr 弹出次数

	//点播内信息流星状图
	public static final String mr_circle_top_msg_click_count = "mr_circle_top_msg_click_count";//点播内，首页展示星状图所有点赞汇总数
	
	public static final String my_property_entrance_click = "MY_PROPERTY_ENTRANCE_CLICK";
	public static final String my_property_entrance_show = "MY_PROPERTY_ENTRANCE_SHOW";
	public static final String my_property_page_show = "MY_PROPERTY_PAGE_SHOW";
	/**
	 * The value COIN_BUY_ENTRANCE_CLICK is spelled differently from the field name
	 * coin_buy_entracne_click. In this block the value cannot be derived by upper-casing the field
	 * name.
	 */
	public static final String coin_buy_entracne_click = "COIN_BUY_ENTRANCE_CLICK";
	public static final String coin_buy_entrance_player_click = "COIN_BUY_ENTRANCE_PLAYER_CLICK";
	public static final String coin_buy_entrance_live_click = "COIN_BUY_ENTRANCE_LIVE_CLICK";
	public static final String coin_exchange_click = "COIN_EXCHANGE_CLICK";
	/**
	 * coin_exchange_off maps to COIN_EXCHANGE_CLICK_CANCEL. That value starts with
	 * COIN_EXCHANGE_CLICK, the value of coin_exchange_click, so a startsWith test on
	 * COIN_EXCHANGE_CLICK matches both.
	 */
	public static final String coin_exchange_off = "COIN_EXCHANGE_CLICK_CANCEL";
	public static final String coin_exchange_success = "COIN_EXCHANGE_SUCCESS";
	/**
	 * The value ends in FAILD, not FAILED. Matching code must use the literal, which differs from
	 * the field name.
	 */
	public static final String coin_exchange_failed = "COIN_EXCHANGE_FAILD";
	public static final String diamon_buy_entrance_click = "DIAMOND_BUY_ENTRANCE_CLICK";
	/**
	 * The field name repeats click, but the value DIAMOND_BUY_ENTRANCE_PLAYER_CLICK does not. The
	 * diamon_ field names likewise map to DIAMOND_ values.
	 */
	public static final String diamond_buy_entrance_player_click_click = "DIAMOND_BUY_ENTRANCE_PLAYER_CLICK";
	public static final String diamon_buy_entrance_live_click = "DIAMOND_BUY_ENTRANCE_LIVE_CLICK";
	public static final String diamond_buy_page_show = "DIAMOND_BUY_PAGE_SHOW";
	public static final String diamon_pay_click = "DIAMOND_PAY_CLICK";
	public static final String diamon_pay_success = "DIAMOND_PAY_SUCCESS";
	public static final String diamon_pay_faild = "DIAMOND_PAY_FAILD";
	public static final String coin_buy_page_show = "COIN_BUY_PAGE_SHOW";

	// 金币礼包
	public static final String CLICK_GET_COIN_GIFT = "CLICK_GET_COIN_GIFT";
	/**
	 * In this group each value is identical to its field name, upper case included, the same
	 * mapping as the opening block of the class.
	 */
	public static final String CLICK_REFUSE_COIN_GIFT = "CLICK_REFUSE_COIN_GIFT";
	public static final String GET_COIN_GIFT_SUCCESS = "GET_COIN_GIFT_SUCCESS";
	public static final String GET_COIN_GIFT_FAILD = "GET_COIN_GIFT_FAILD";

	public static final String hot_more_comment_click = "hot_more_comment_click";
	public static final String more_comment_click = "more_comment_click";

	// 评论操作
	public static final String comment_item_click = "comment_item_click";
	public static final String comment_copy = "comment_copy";
	public static final String comment_reply = "comment_reply";
	public static final String comment_report = "comment_report";
	public static final String comment_up = "comment_up";
	public static final String my_comment_item_click = "my_comment_item_click";

    /**
     * The value is identical to the upper-case field name, unlike the upper-case names in the
     * search block that follows, whose values are lower case.
     */
    public static final String PROPERTY_ACTPOP_SHOW = "PROPERTY_ACTPOP_SHOW";

	public static final String close_feed_text = "close_feed_text";
	public static final String expand_feed_text = "expand_feed_text";

	//搜索
	public static final String SEARCH_BUTTON_CLICK ="search_button_click";//按钮点击事件
	public static final String SEARCH_HOT_KEY = "search_hot_key";
	public static final String SEARCH_RESULT_CATEGORY_CLICK = "search_result_category_click";
	public static final String SMART_BOX_CLICK = "smart_box_click";

	//版本首页频道管理
	public static final String recommend_channel_cus_click = "recommend_channel_cus_click"; //点击频道编辑事件
	public static final String recommend_channel_cus_selected_click = "recommend_channel_cus_selected_click"; //点击已选频道事件
	public static final String recommend_channel_cus_unselected_click = "recommend_channel_cus_unselected_click"; //点击未选频道事件
	public static final String recommend_channel_cus_back_click = "recommend_channel_cus_back_click"; //点击返回事件
	public static final String recommend_channel_all_manger_click = "recommend_channel_all_manger_click"; //点击编辑事件
	public static final String recommend_channel_all_item_click = "recommend_channel_all_item_click"; //点击频道条目事件
	/**
	 * The recommend_channel_ ids share one prefix. recommend_channel_cus_selected_click is a
	 * prefix of this drag-remove value's stem only up to cus_selected_, so the two do not collide.
	 */
	public static final String recommend_channel_cus_selected_drag_remove = "recommend_channel_cus_selected_drag_remove"; //拖动删除频道事件

	public static final String RECOMMEND_CHANNEL_NAV_CLICK = "recommend_channel_nav_click"; //点击频道切换

	/**
	 * The upper-case field name maps to the lower-case value recommend_channel_vp_drag. It shares
	 * the recommend_channel_ prefix with the channel management ids above.
	 */
	public static final String RECOMMEND_CHANNEL_VP_DRAG = "recommend_channel_vp_drag"; //滑动频道切换

	// 热点
	public static final String HOME_TAB_HOTSPOT = "home_tab_hotspot";
	/**
	 * The value hotspot_current_channel1 ends with a digit that the field name
	 * HOTSPOT_CURRENT_CHANNEL does not have. The literal has to be used as written.
	 */
	public static final String HOTSPOT_CURRENT_CHANNEL = "hotspot_current_channel1";
	public static final String hot_dot_full_play_click = "hot_dot_full_play_click";
	public static final String hot_dot_small_play_click = "hot_dot_small_play_click";
	public static final String hot_dot_go_detail_click = "hot_dot_go_detail_click";
	public static final String hot_dot_go_v_plus = "hot_dot_go_v_plus";
	/**
	 * The hot_dot_ ids share that prefix. HOME_TAB_HOTSPOT and HOTSPOT_CURRENT_CHANNEL in the same
	 * block use hotspot, so they fall outside a hot_dot_ prefix match.
	 */
	public static final String hot_dot_share_click = "hot_dot_share_click";

    public static final String HOLLYWOOD_OPEN_VIP_LIST = "hollywood_open_vip_list";

	//房间置顶消息
	public static final String live_host_feed_top_click = "live_host_feed_top_click";
	public static final String live_host_feed_top_show = "live_host_feed_top_show";
	public static final String live_host_feed_prop_click = "live_host_feed_prop_click";
	public static final String live_host_feed_prop_show = "live_host_feed_prop_show";
	public static final String live_host_feed_fandom_click = "live_host_feed_fandom_click";
	/**
	 * Three top-message pairs follow one pattern: live_host_feed_ plus top, prop or fandom, then
	 * _click or _show.
	 */
	public static final String live_host_feed_fandom_show = "live_host_feed_fandom_show";




	/**
	 * The value keeps levell with a doubled l, as in the field name.
	 */
	public static final String levell_pay_off = "levell_pay_off";
	public static final String video_jce_live_post_feed = "video_jce_live_post_feed";
	public static final String video_jce_live_reply_feed = "video_jce_live_reply_feed";
	public static final String video_jce_on_live_buy_click = "video_jce_on_live_buy_click";

	public static final String video_jce_live_rank_page = "video_jce_live_rank_page";
	public static final String video_jce_live_rank_click = "video_jce_live_rank_click";

	public static final String video_jce_gift_click = "video_jce_gift_click";
	public static final String video_jce_gift_show = "video_jce_gift_show";
	// 直播相关统计
	public static final String video_jce_live_module = "video_jce_live_module";
	public static final String video_jce_player_vote_show = "video_jce_player_vote_show";
	/**
	 * The vote ids pair _show with _click, the same pattern as the gift ids just above.
	 */
	public static final String video_jce_player_vote_click = "video_jce_player_vote_click";

	// 星图主题活动事件上报
	public static final String payed_startheme_group_show = "payed_startheme_group_show";

	public static final String hollywood_icon_exposure = "hollywood_icon_exposure";
	public static final String hollywood_icon_click = "hollywood_icon_click";


	//小美榜 Android 上报 event msg
	public static final String hollywood_adskip_click = "hollywood_adskip_click";
	/**
	 * From here the values keep the mixed case of their field names. smallPlayer_ has six Appear
	 * ids and six matching Click ids. fullPlayer_ has four of each, with no leftSinglePay or plain
	 * openVip variant.
	 */
	public static final String hollywood_player_right_bottom_action_click = "hollywood_player_right_bottom_action_click";
	public static final String hollywood_player_large_poster_action_click = "hollywood_player_large_poster_action_click";
	public static final String hollywood_player_small_poster_action_click = "hollywood_player_small_poster_action_click";
	public static final String hollywood_smallPlayer_preWatchBtnAppear = "hollywood_smallPlayer_preWatchBtnAppear";
	public static final String hollywood_smallPlayer_leftSinglePayBtnAppear = "hollywood_smallPlayer_leftSinglePayBtnAppear";
	public static final String hollywood_smallPlayer_openVipBtnAppear = "hollywood_smallPlayer_openVipBtnAppear";
	public static final String hollywood_smallPlayer_rePlayWatchBtnAppear = "hollywood_smallPlayer_rePlayWatchBtnAppear";
	public static final String hollywood_smallPlayer_tryPlaying_openVipBtnAppear = "hollywood_smallPlayer_tryPlaying_openVipBtnAppear";
	public static final String hollywood_smallPlayer_tryPlayed_openVipBtnAppear = "hollywood_smallPlayer_tryPlayed_openVipBtnAppear";
	public static final String hollywood_smallPlayer_preWatchBtnClick = "hollywood_smallPlayer_preWatchBtnClick";
	public static final String hollywood_smallPlayer_leftSinglePayBtnClick = "hollywood_smallPlayer_leftSinglePayBtnClick";
	public static final String hollywood_smallPlayer_openVipBtnClick = "hollywood_smallPlayer_openVipBtnClick";
	public static final String hollywood_smallPlayer_rePlayWatchBtnClick = "hollywood_smallPlayer_rePlayWatchBtnClick";
	public static final String hollywood_smallPlayer_tryPlaying_openVipBtnClick = "hollywood_smallPlayer_tryPlaying_openVipBtnClick";
	public static final String hollywood_smallPlayer_tryPlayed_openVipBtnClick = "hollywood_smallPlayer_tryPlayed_openVipBtnClick";
	/**
	 * The fullPlayer_ ids reuse four of the smallPlayer_ suffixes, so each Appear or Click here
	 * has a smallPlayer_ twin that differs only in that segment.
	 */
	public static final String hollywood_fullPlayer_preWatchBtnAppear = "hollywood_fullPlayer_preWatchBtnAppear";
	public static final String hollywood_fullPlayer_rePlayWatchBtnAppear = "hollywood_fullPlayer_rePlayWatchBtnAppear";
	public static final String hollywood_fullPlayer_tryPlaying_openVipBtnAppear = "hollywood_fullPlayer_tryPlaying_openVipBtnAppear";
	public static final String hollywood_fullPlayer_tryPlayed_openVipBtnAppear = "hollywood_fullPlayer_tryPlayed_openVipBtnAppear";
	public static final String hollywood_fullPlayer_preWatchBtnClick = "hollywood_fullPlayer_preWatchBtnClick";
	public static final String hollywood_fullPlayer_rePlayWatchBtnClick = "hollywood_fullPlayer_rePlayWatchBtnClick";
	public static final String hollywood_fullPlayer_tryPlaying_openVipBtnClick = "hollywood_fullPlayer_tryPlaying_openVipBtnClick";
	public static final String hollywood_fullPlayer_tryPlayed_openVipBtnClick = "hollywood_fullPlayer_tryPlayed_openVipBtnClick";
	public static final String HOLLYWOOD_CHANNEL_VIP_SHOW = "hollywood_channel_vip_show";
    /**
     * HOLLYWOOD_VIP_USER_INFO_ERROR maps to a lower-case value, while the next two ids keep
     * lower-case field names equal to their values.
     */
    public static final String HOLLYWOOD_VIP_USER_INFO_ERROR = "hollywood_vip_user_info_error";
	public static final String hollywood_vip_h5_tips_appear = "hollywood_vip_h5_tips_appear";
	public static final String hollywood_vip_h5_tips_click = "hollywood_vip_h5_tips_click";


	//Dlna
	public static final String dlna_device_report = "dlna_device_report";
	public static final String dlna_fetch_url = "dlna_fetch_url";
	public static final String DLNA_OPERATION = "dlna_operation";
	/**
	 * The field name maps to player_player_dlna_play_result, which starts with player_ rather than
	 * dlna_, so a dlna_ prefix match misses it. DLNA_OPERATION above maps to dlna_operation.
	 */
	public static final String PLAYER_PLAYER_DLNA_PLAY_RESULT = "player_player_dlna_play_result";
	public static final String dlna_device_list_exposure = "dlna_device_list_exposure";
	public static final String dlna_entry_icon_exposure = "dlna_entry_icon_exposure";
	public static final String dlna_gesture_operation = "dlna_gesture_operation";
	public static final String dlna_intro_click_cast = "dlna_intro_click_cast";
	public static final String dlna_intro_click_how = "dlna_intro_click_how";
	public static final String dlna_intro_click_skip = "dlna_intro_click_skip";
	public static final String dlna_large_cast = "dlna_large_cast";
	public static final String dlna_large_change_tv = "dlna_large_change_tv";
	public static final String dlna_large_exit_tv = "dlna_large_exit_tv";
	public static final String dlna_large_retry = "dlna_large_retry";
	/**
	 * The small_ ids mirror the large_ ones above with the same four suffixes: cast, change_tv,
	 * exit_tv and retry.
	 */
	public static final String dlna_small_cast = "dlna_small_cast";
	public static final String dlna_small_change_tv = "dlna_small_change_tv";
	public static final String dlna_small_exit_tv = "dlna_small_exit_tv";
	public static final String dlna_small_retry = "dlna_small_retry";
	public static final String dlna_list_close = "dlna_list_close";
	public static final String dlna_list_refresh = "dlna_list_refresh";
	public static final String dlna_list_select = "dlna_list_select";
	public static final String dlna_play_success = "dlna_play_success";
	/**
	 * The play result ids are dlna_play_success, dlna_play_fail and dlna_play_disconnect. All
	 * three share dlna_play_.
	 */
	public static final String dlna_play_fail = "dlna_play_fail";
	public static final String dlna_play_disconnect = "dlna_play_disconnect";
	public static final String dlna_pop_click = "dlna_pop_click";
	public static final String dlna_pop_dialog_exposure = "dlna_pop_dialog_exposure";

	//礼物功能事件
	public static final String prop_gift_income = "prop_gift_income";//礼物收入
	public static final String prop_gift_apply = "prop_gift_apply";//申请提款


	//自动登陆弹框
	public static final String from_h5_login_tip_show = "from_h5_login_tip_show";
	public static final String from_h5_login_tip_ok_click = "from_h5_login_tip_ok_click";
	/**
	 * The three from_h5_login_tip_ ids are a show id plus ok and cancel click ids. The first,
	 * show, is on an unnumbered line above.
	 */
	public static final String from_h5_login_tip_cancel_click = "from_h5_login_tip_cancel_click";

	public static final String startheme_select_success = "startheme_select_success";

	/**
	 * The value's second segment is not the lower-case form of the field name's second segment, so
	 * the literal cannot be derived from the name and has to be searched for as written.
	 */
	public static final String GET_SIAN_LOGIN_PAGE_SUC = "get_sina_login_page_suc";
	
	//mini分享
	public static final String mini_video_share_click = "MINI_VIDEO_SHARE_CLICK";
    public static final String star_theme_success_dialog_exposure = "star_theme_success_dialog_exposure";
    public static final String star_theme_setting_click = "star_theme_setting_click";
    /**
     * These three ids use the prefix star_theme_ with an underscore, while the surrounding ids use
     * startheme_ without one. A match on either prefix misses the other group.
     */
    public static final String star_theme_share_dialog_show = "star_theme_share_dialog_show";

	 public static final String startheme_setting_exposure = "startheme_setting_exposure";
	 public static final String startheme_view_click = "startheme_view_click";
	 public static final String startheme_gift_entrance_show = "startheme_gift_entrance_show";
	 /**
	  * The startheme_gift_entrance_ pair follows the show and click pattern. Its values are the
	  * field names in lower case.
	  */
	 public static final String startheme_gift_entrance_click = "startheme_gift_entrance_click";

	public static final String miniPlayer_MutilCameraBtn_Click = "miniPlayer_MutilCameraBtn_Click";
	public static final String miniPlayer_MutilCameraBtn_Appear = "miniPlayer_MutilCameraBtn_Appear";
	/**
	 * The miniPlayer_ values keep camel case. They share the _MutilCameraBtn_Click and
	 * _MutilCamera_SwitchSuccess suffixes with the fullPlayer_ pair near the top, and _Appear
	 * exists only here.
	 */
	public static final String miniPlayer_MutilCamera_SwitchSuccess = "miniPlayer_MutilCamera_SwitchSuccess";



	/**
	 * 小星图上报
	 */
	public static final String single_feed_privacy_title_click = "single_feed_privacy_title_click";
	/**
	 * 统计交互MutipleCamera 进入全屏点击次数
	*/
	public static final String miniScreenPlayer_detailPage_clickFullScreen = "miniScreenPlayer_detailPage_clickFullScreen";

	/**
	 * 统计交互MutipleCamera 分享点击次数
	 */
	public static final String fullScreenPlayer_clickShare = "fullScreenPlayer_clickShare";

	// iresearch sdk
	public static final String INIT_IRESEARCH_SDK = "boss_iresearch_init";
	/**
	 * The value starts with init_, while INIT_IRESEARCH_SDK just above maps to a value beginning
	 * with boss_. The two therefore share no prefix even though their field names do.
	 */
	public static final String INIT_IRESEARCH_SDK_TIME = "init_iresearch_sdk_time";
	public static final String IRESEARCH_REPORT_SUCC = "iresearch_report_succ";
	public static final String IRESEARCH_REPORT_FAIL = "iresearch_report_fail";
	public static final String IRESEARCH_REPORT_FAIL_ARG = "iresearch_report_fail_arg";
	public static final String IRESEARCH_REPORT_TIME = "iresearch_report_time";
	/**
	 * The field names end in _TAG and _TAT, but the values end at config and open without those
	 * segments. Code has to use the fields, not text built from their names.
	 */
	public static final String IRESEARCH_SDK_CONFIG_TAG = "iresearch_sdk_config";
	public static final String IRESEARCH_SDK_OPEN_TAT = "iresearch_sdk_open";

	//unicom event msg
	public static final String unicom_order_click = "unicom_order_click";
	/**
	 * The order ids pair order and cancel_order with click, success and fail. The native_ ids are
	 * clicks only, and video_jce_unicom_click carries the video_jce_ prefix instead.
	 */
	public static final String unicom_order_success = "unicom_order_success";
	public static final String unicom_order_fail = "unicom_order_fail";
	public static final String unicom_cancel_order_click = "unicom_cancel_order_click";
	public static final String unicom_cancel_order_success = "unicom_cancel_order_success";
	public static final String unicom_cancel_order_fail = "unicom_cancel_order_fail";
	public static final String unicom_native_order_click = "unicom_native_order_click";
	public static final String unicom_native_reorder_click = "unicom_native_reorder_click";
	public static final String unicom_native_cancelorder_click = "unicom_native_cancelorder_click";
	public static final String video_jce_unicom_click = "video_jce_unicom_click";


	public static final String startheme_download_success_from_h5 = "startheme_download_success_from_h5";
	public static final String html5_banner_close = "html5_banner_close";
	/**
	 * The html5_banner_ ids and html5_share_open_mtt share the html5_ prefix.
	 * startheme_download_success_from_h5 uses h5 as a suffix instead.
	 */
	public static final String html5_banner_display = "html5_banner_display";
	public static final String html5_banner_download_mtt = "html5_banner_download_mtt";
	public static final String html5_banner_open_mtt = "html5_banner_open_mtt";
	public static final String html5_share_open_mtt = "html5_share_open_mtt";

    //星号主题
    public static final String startheme_preview_page_show_from_h5 = "startheme_preview_page_show_from_h5";
    /**
     * The value contains an upper-case H in from_H5, while the line above uses from_h5. Because
     * comparison is case-sensitive, a match on from_h5 misses this id.
     */
    public static final String startheme_login_from_H5 = "startheme_login_from_H5";
    public static final String startheme_call_login_before_setting = "startheme_call_login_before_setting";

	public static final String moment_home_horiz_menu_click = "moment_home_horiz_menu_click";
	public static final String moment_home_horiz_menu_exposure = "moment_home_horiz_menu_exposure";

	// 购物清单
	public static final String SHOPPING_LIST_EMPTY = "shopping_list_empty";
	/**
	 * The value shopping_list_no_empty begins with shopping_list_, and shopping_list_empty is not
	 * a prefix of it, so the two do not overlap on a startsWith test.
	 */
	public static final String SHOPPING_LIST_NO_EMPTY = "shopping_list_no_empty";

	// webapp 离线包
	public static final String webapp_zip_fetch_request = "webapp_zip_fetch_request";
	public static final String webapp_zip_verify_fail = "webapp_zip_verify_fail";
	/**
	 * The two failure ids differ only by the uncompress_ segment, so webapp_zip_verify_fail is not
	 * a substring of webapp_zip_uncompress_verify_fail, and a match on one does not catch the
	 * other.
	 */
	public static final String webapp_zip_uncompress_verify_fail = "webapp_zip_uncompress_verify_fail";
	

}
