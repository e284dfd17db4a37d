/*
 * Maps string resource names to the integer ids of an Android resource table, so code can hand a
 * constant such as app_name to Context.getString or Resources.getString instead of writing a
 * literal. Every field is a public static final int compile-time constant, and the only other
 * member is a private constructor, so the class holds no state and is only ever used through its
 * fields. The values rise strictly in the order the fields are declared but skip numbers between
 * many groups, so they work as opaque keys, not as indexes or counts.
 */
package com.evdanix.onlineconfig;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside. Because each field is a constant expression of primitive type, javac copies its
 * value into every class that reads it, so a caller compiled against an older value keeps that old
 * number until the caller itself is recompiled. A field's name has to match the resource entry
 * name exactly, since it is the identifier the resource lookup pairs with the number.
 */
public final class R$string
{
	/**
	 * The abc_ block runs without holes: 2131886087 for this first field up to 2131886113 for
	 * abc_toolbar_collapse_description, which is 27 numbers for 27 fields, one apiece.
	 */
	public static final int abc_action_bar_home_description = 2131886087;
	public static final int abc_action_bar_up_description = 2131886088;
	public static final int abc_action_menu_overflow_description = 2131886089;
	public static final int abc_action_mode_done = 2131886090;
	public static final int abc_activity_chooser_view_see_all = 2131886091;
	public static final int abc_activitychooserview_choose_application = 2131886092;
	public static final int abc_capital_off = 2131886093;
	public static final int abc_capital_on = 2131886094;
	public static final int abc_menu_alt_shortcut_label = 2131886095;
	public static final int abc_menu_ctrl_shortcut_label = 2131886096;
	public static final int abc_menu_delete_shortcut_label = 2131886097;
	public static final int abc_menu_enter_shortcut_label = 2131886098;
	public static final int abc_menu_function_shortcut_label = 2131886099;
	public static final int abc_menu_meta_shortcut_label = 2131886100;
	public static final int abc_menu_shift_shortcut_label = 2131886101;
	public static final int abc_menu_space_shortcut_label = 2131886102;
	public static final int abc_menu_sym_shortcut_label = 2131886103;
	public static final int abc_prepend_shortcut_label = 2131886104;
	public static final int abc_search_hint = 2131886105;
	public static final int abc_searchview_description_clear = 2131886106;
	public static final int abc_searchview_description_query = 2131886107;
	public static final int abc_searchview_description_search = 2131886108;
	public static final int abc_searchview_description_submit = 2131886109;
	public static final int abc_searchview_description_voice = 2131886110;
	public static final int abc_shareactionprovider_share_with = 2131886111;
	public static final int abc_shareactionprovider_share_with_application = 2131886112;
	public static final int abc_toolbar_collapse_description = 2131886113;
	/**
	 * The agentweb_ block starts at 2131886165, 52 past the last abc_ value of 2131886113, so an
	 * id here cannot be derived by adding a fixed offset to an id from another group.
	 */
	public static final int agentweb_camera = 2131886165;
	public static final int agentweb_cancel = 2131886166;
	public static final int agentweb_click_open = 2131886167;
	/**
	 * Within agentweb_ the numbers again step by one, 2131886165 for agentweb_camera through
	 * 2131886183 for agentweb_trickter, so this field is 2131886168, three past the first.
	 */
	public static final int agentweb_coming_soon_download = 2131886168;
	public static final int agentweb_current_downloaded_length = 2131886169;
	public static final int agentweb_current_downloading_progress = 2131886170;
	public static final int agentweb_default_page_error = 2131886171;
	public static final int agentweb_download = 2131886172;
	public static final int agentweb_download_fail = 2131886173;
	public static final int agentweb_download_task_has_been_exist = 2131886174;
	public static final int agentweb_file_chooser = 2131886175;
	public static final int agentweb_file_download = 2131886176;
	public static final int agentweb_honeycomblow = 2131886177;
	public static final int agentweb_leave = 2131886178;
	public static final int agentweb_leave_app_and_go_other_page = 2131886179;
	public static final int agentweb_loading = 2131886180;
	public static final int agentweb_max_file_length_limit = 2131886181;
	public static final int agentweb_tips = 2131886182;
	public static final int agentweb_trickter = 2131886183;
	/**
	 * app_name is 2131886335 and online_app_name further down is 2131887134; they are separate
	 * ids, so a lookup through one never yields the other entry even when the two hold the same
	 * text.
	 */
	public static final int app_name = 2131886335;
	public static final int appbar_scrolling_view_behavior = 2131886344;
	public static final int bottom_sheet_behavior = 2131886387;
	/**
	 * The two character_counter_ fields are adjacent, 2131886421 and 2131886422, while the jump
	 * back from bottom_sheet_behavior at 2131886387 is 34.
	 */
	public static final int character_counter_content_description = 2131886421;
	public static final int character_counter_pattern = 2131886422;
	/**
	 * These two names are kept exactly as they are spelled in the resource entries; changing the
	 * Java name alone would leave the field no longer matching the entry it stands for.
	 */
	public static final int dont_suppor_face = 2131886453;
	public static final int dont_suppor_special_character = 2131886454;
	public static final int downloading = 2131886467;
	/**
	 * The duia_share_ fields form a run of seven consecutive values, 2131886481 through
	 * 2131886487, in the same order as their names.
	 */
	public static final int duia_share_file_permission_dialog_cancel = 2131886481;
	public static final int duia_share_file_permission_dialog_confirm = 2131886482;
	public static final int duia_share_file_permission_dialog_content = 2131886483;
	public static final int duia_share_file_permission_dialog_title = 2131886484;
	public static final int duia_share_share_failed = 2131886485;
	public static final int duia_share_share_need_read_write_external_permission = 2131886486;
	public static final int duia_share_share_success = 2131886487;
	public static final int fab_transformation_scrim_behavior = 2131886592;
	public static final int fab_transformation_sheet_behavior = 2131886593;
	/**
	 * The fgh_ fields also run consecutively, 2131886594 through 2131886600, starting one after
	 * fab_transformation_sheet_behavior at 2131886593, so two groups can sit back to back with no
	 * gap.
	 */
	public static final int fgh_mask_bottom = 2131886594;
	public static final int fgh_mask_top_pull = 2131886595;
	public static final int fgh_mask_top_release = 2131886596;
	public static final int fgh_text_game_over = 2131886597;
	public static final int fgh_text_loading = 2131886598;
	public static final int fgh_text_loading_failed = 2131886599;
	public static final int fgh_text_loading_finish = 2131886600;
	public static final int hide_bottom_view_on_scroll_behavior = 2131886637;
	public static final int mtrl_chip_close_icon_content_description = 2131887005;
	/**
	 * online_app_name and online_title are 2131887134 and 2131887135, one apart.
	 */
	public static final int online_app_name = 2131887134;
	public static final int online_title = 2131887135;
	public static final int password_toggle_content_description = 2131887144;
	public static final int path_password_eye = 2131887145;
	public static final int path_password_eye_mask_strike_through = 2131887146;
	public static final int path_password_eye_mask_visible = 2131887147;
	public static final int path_password_strike_through = 2131887148;
	/**
	 * The permission_ group is not contiguous: permission_meassage is 2131887157 and
	 * permission_name_calendar is 2131887159, skipping 2131887158, and calendar to camera skips
	 * 2131887160 as well. Because of such holes, counting fields in this class does not give the
	 * span of their values.
	 */
	public static final int permission_meassage = 2131887157;
	public static final int permission_name_calendar = 2131887159;
	public static final int permission_name_camera = 2131887161;
	public static final int permission_name_contacts = 2131887162;
	public static final int permission_name_location = 2131887163;
	public static final int permission_name_microphone = 2131887164;
	public static final int permission_name_phone = 2131887165;
	public static final int permission_name_sensors = 2131887166;
	public static final int permission_name_sms = 2131887167;
	public static final int permission_name_storage = 2131887168;
	/**
	 * search_menu_title at 2131887436 sits 268 past permission_name_storage at 2131887168, the
	 * widest step in this part of the list.
	 */
	public static final int search_menu_title = 2131887436;
	public static final int setting = 2131887451;
	/**
	 * The srl_ block holds seventeen consecutive values from 2131887487 to 2131887503; srl_footer_
	 * and srl_header_ entries share one numbering, footers first because the fields follow name
	 * order.
	 */
	public static final int srl_component_falsify = 2131887487;
	public static final int srl_content_empty = 2131887488;
	public static final int srl_footer_failed = 2131887489;
	public static final int srl_footer_finish = 2131887490;
	public static final int srl_footer_loading = 2131887491;
	public static final int srl_footer_nothing = 2131887492;
	public static final int srl_footer_pulling = 2131887493;
	public static final int srl_footer_refreshing = 2131887494;
	public static final int srl_footer_release = 2131887495;
	public static final int srl_header_failed = 2131887496;
	public static final int srl_header_finish = 2131887497;
	public static final int srl_header_loading = 2131887498;
	public static final int srl_header_pulling = 2131887499;
	public static final int srl_header_refreshing = 2131887500;
	public static final int srl_header_release = 2131887501;
	public static final int srl_header_secondary = 2131887502;
	public static final int srl_header_update = 2131887503;
	/**
	 * The ssdk_ block begins at 2131887504, directly after srl_header_update at 2131887503, and
	 * ends at 2131887682 with ssdk_youtube. It holds small holes inside, for example 2131887542
	 * and 2131887543 are skipped between ssdk_googleplus and ssdk_instagram, and 2131887558
	 * between ssdk_kakaotalk_client_inavailable and ssdk_laiwang.
	 */
	public static final int ssdk_accountkit = 2131887504;
	public static final int ssdk_alipay = 2131887505;
	public static final int ssdk_alipay_client_inavailable = 2131887506;
	public static final int ssdk_alipaymoments = 2131887507;
	public static final int ssdk_bluetooth = 2131887508;
	public static final int ssdk_cmcc = 2131887509;
	public static final int ssdk_cmcc_auth = 2131887510;
	public static final int ssdk_cmcc_exchange_account = 2131887511;
	public static final int ssdk_cmcc_get_vercode = 2131887512;
	public static final int ssdk_cmcc_loading_text = 2131887513;
	public static final int ssdk_cmcc_login_again = 2131887514;
	public static final int ssdk_cmcc_login_argree = 2131887515;
	public static final int ssdk_cmcc_login_grant = 2131887516;
	public static final int ssdk_cmcc_login_one_key = 2131887517;
	public static final int ssdk_cmcc_owner_number = 2131887518;
	public static final int ssdk_cmcc_phone_number = 2131887519;
	public static final int ssdk_cmcc_quick_login = 2131887520;
	public static final int ssdk_cmcc_send_again = 2131887521;
	public static final int ssdk_cmcc_send_sms_bar = 2131887522;
	public static final int ssdk_cmcc_terms_of_service = 2131887523;
	public static final int ssdk_cmcc_title_logon = 2131887524;
	public static final int ssdk_cmcc_ver_code = 2131887525;
	public static final int ssdk_dingding = 2131887526;
	public static final int ssdk_dont_keep_activitys_client = 2131887527;
	public static final int ssdk_douban = 2131887528;
	public static final int ssdk_douyin = 2131887529;
	public static final int ssdk_dropbox = 2131887530;
	public static final int ssdk_email = 2131887531;
	public static final int ssdk_evernote = 2131887532;
	public static final int ssdk_facebook = 2131887533;
	public static final int ssdk_facebookmessenger = 2131887534;
	/**
	 * Fields with the suffix _client_inavailable get their own ids, each one after the base name
	 * it follows here, such as 2131887533 for ssdk_facebook, then 2131887534 and 2131887535 for
	 * the next two.
	 */
	public static final int ssdk_facebookmessenger_client_inavailable = 2131887535;
	public static final int ssdk_flickr = 2131887536;
	public static final int ssdk_foursquare = 2131887537;
	public static final int ssdk_gender_female = 2131887538;
	public static final int ssdk_gender_male = 2131887539;
	public static final int ssdk_google_plus_client_inavailable = 2131887540;
	public static final int ssdk_googleplus = 2131887541;
	public static final int ssdk_instagram = 2131887544;
	public static final int ssdk_instagram_client_inavailable = 2131887545;
	public static final int ssdk_instapager_email_or_password_incorrect = 2131887546;
	public static final int ssdk_instapager_login_html = 2131887547;
	public static final int ssdk_instapaper = 2131887548;
	public static final int ssdk_instapaper_email = 2131887549;
	public static final int ssdk_instapaper_login = 2131887550;
	public static final int ssdk_instapaper_logining = 2131887551;
	public static final int ssdk_instapaper_pwd = 2131887552;
	public static final int ssdk_kaixin = 2131887553;
	public static final int ssdk_kakaostory = 2131887554;
	public static final int ssdk_kakaostory_client_inavailable = 2131887555;
	public static final int ssdk_kakaotalk = 2131887556;
	public static final int ssdk_kakaotalk_client_inavailable = 2131887557;
	public static final int ssdk_laiwang = 2131887559;
	public static final int ssdk_laiwang_client_inavailable = 2131887560;
	public static final int ssdk_laiwangmoments = 2131887561;
	public static final int ssdk_line = 2131887562;
	public static final int ssdk_line_client_inavailable = 2131887563;
	public static final int ssdk_linkedin = 2131887564;
	public static final int ssdk_meipai = 2131887566;
	public static final int ssdk_mingdao = 2131887567;
	public static final int ssdk_mingdao_share_content = 2131887568;
	public static final int ssdk_neteasemicroblog = 2131887569;
	/**
	 * The ssdk_oks_ run is twelve fields on twelve consecutive numbers, 2131887571 to 2131887582,
	 * after ssdk_neteasemicroblog at 2131887569 with 2131887570 skipped.
	 */
	public static final int ssdk_oks_cancel = 2131887571;
	public static final int ssdk_oks_confirm = 2131887572;
	public static final int ssdk_oks_contacts = 2131887573;
	public static final int ssdk_oks_multi_share = 2131887574;
	public static final int ssdk_oks_pull_to_refresh = 2131887575;
	public static final int ssdk_oks_refreshing = 2131887576;
	public static final int ssdk_oks_release_to_refresh = 2131887577;
	public static final int ssdk_oks_share = 2131887578;
	public static final int ssdk_oks_share_canceled = 2131887579;
	public static final int ssdk_oks_share_completed = 2131887580;
	public static final int ssdk_oks_share_failed = 2131887581;
	public static final int ssdk_oks_sharing = 2131887582;
	public static final int ssdk_pinterest = 2131887583;
	public static final int ssdk_pinterest_client_inavailable = 2131887584;
	public static final int ssdk_plurk = 2131887585;
	public static final int ssdk_pocket = 2131887586;
	public static final int ssdk_qq = 2131887587;
	public static final int ssdk_qq_client_inavailable = 2131887588;
	public static final int ssdk_qzone = 2131887589;
	public static final int ssdk_reddit = 2131887590;
	public static final int ssdk_renren = 2131887591;
	public static final int ssdk_share_to_facebook = 2131887592;
	public static final int ssdk_share_to_googleplus = 2131887593;
	public static final int ssdk_share_to_mingdao = 2131887594;
	public static final int ssdk_share_to_qq = 2131887595;
	public static final int ssdk_share_to_qzone = 2131887596;
	public static final int ssdk_share_to_qzone_default = 2131887597;
	public static final int ssdk_share_to_youtube = 2131887598;
	public static final int ssdk_shortmessage = 2131887599;
	public static final int ssdk_sina_web_close = 2131887600;
	public static final int ssdk_sina_web_login_title = 2131887601;
	public static final int ssdk_sina_web_net_error = 2131887602;
	public static final int ssdk_sina_web_refresh = 2131887603;
	public static final int ssdk_sina_web_title = 2131887604;
	public static final int ssdk_sinaweibo = 2131887605;
	/**
	 * The ssdk_sms_ fields stay consecutive from ssdk_sms_btn_next at 2131887606 all the way to
	 * ssdk_sms_zone at 2131887650, forty-five fields on forty-five numbers.
	 */
	public static final int ssdk_sms_btn_next = 2131887606;
	public static final int ssdk_sms_btn_sende_voice = 2131887607;
	public static final int ssdk_sms_btn_submit = 2131887608;
	public static final int ssdk_sms_china = 2131887609;
	public static final int ssdk_sms_choose_country = 2131887610;
	public static final int ssdk_sms_code = 2131887611;
	public static final int ssdk_sms_country_search = 2131887612;
	public static final int ssdk_sms_dialog_btn_back = 2131887613;
	public static final int ssdk_sms_dialog_btn_cancel = 2131887614;
	public static final int ssdk_sms_dialog_btn_login = 2131887615;
	public static final int ssdk_sms_dialog_btn_ok = 2131887616;
	public static final int ssdk_sms_dialog_btn_sure = 2131887617;
	public static final int ssdk_sms_dialog_btn_wait = 2131887618;
	public static final int ssdk_sms_dialog_close_identify_page = 2131887619;
	public static final int ssdk_sms_dialog_confirm_des = 2131887620;
	public static final int ssdk_sms_dialog_confirm_title = 2131887621;
	public static final int ssdk_sms_dialog_error_code = 2131887622;
	public static final int ssdk_sms_dialog_error_des = 2131887623;
	/**
	 * In this run the name suffix and the id climb together: error_desc_100 is 2131887624 and
	 * error_desc_105 is 2131887629, five more on both sides. That match holds only for the values
	 * written here, and nothing in this class promises it.
	 */
	public static final int ssdk_sms_dialog_error_desc_100 = 2131887624;
	public static final int ssdk_sms_dialog_error_desc_101 = 2131887625;
	public static final int ssdk_sms_dialog_error_desc_102 = 2131887626;
	public static final int ssdk_sms_dialog_error_desc_103 = 2131887627;
	public static final int ssdk_sms_dialog_error_desc_104 = 2131887628;
	public static final int ssdk_sms_dialog_error_desc_105 = 2131887629;
	public static final int ssdk_sms_dialog_error_desc_106 = 2131887630;
	public static final int ssdk_sms_dialog_error_desc_107 = 2131887631;
	public static final int ssdk_sms_dialog_error_desc_108 = 2131887632;
	public static final int ssdk_sms_dialog_error_desc_109 = 2131887633;
	/**
	 * error_title follows error_desc_109 as 2131887634 because the fields are in name order, so
	 * the numeric suffixes do not continue the count past 109.
	 */
	public static final int ssdk_sms_dialog_error_title = 2131887634;
	public static final int ssdk_sms_dialog_login_success = 2131887635;
	public static final int ssdk_sms_dialog_net_error = 2131887636;
	public static final int ssdk_sms_dialog_send_success = 2131887637;
	public static final int ssdk_sms_dialog_smart_dec = 2131887638;
	public static final int ssdk_sms_dialog_smart_title = 2131887639;
	public static final int ssdk_sms_dialog_system_error = 2131887640;
	public static final int ssdk_sms_dialog_voice_text = 2131887641;
	public static final int ssdk_sms_input_code_hint = 2131887642;
	public static final int ssdk_sms_input_phone_hint = 2131887643;
	public static final int ssdk_sms_input_voice_code = 2131887644;
	public static final int ssdk_sms_login = 2131887645;
	public static final int ssdk_sms_phone = 2131887646;
	public static final int ssdk_sms_send_again = 2131887647;
	public static final int ssdk_sms_top_identify_text = 2131887648;
	public static final int ssdk_sms_top_text = 2131887649;
	public static final int ssdk_sms_zone = 2131887650;
	/**
	 * ssdk_sohumicroblog is 2131887652, skipping 2131887651 after ssdk_sms_zone at 2131887650;
	 * ssdk_telecom at 2131887656 skips 2131887655 in the same way.
	 */
	public static final int ssdk_sohumicroblog = 2131887652;
	public static final int ssdk_sohusuishenkan = 2131887653;
	public static final int ssdk_symbol_ellipsis = 2131887654;
	public static final int ssdk_telecom = 2131887656;
	public static final int ssdk_telegram = 2131887657;
	public static final int ssdk_telegram_client_inavailable = 2131887658;
	public static final int ssdk_tencentweibo = 2131887659;
	public static final int ssdk_tumblr = 2131887661;
	public static final int ssdk_twitter = 2131887662;
	public static final int ssdk_use_login_button = 2131887663;
	public static final int ssdk_vkontakte = 2131887664;
	public static final int ssdk_website = 2131887666;
	public static final int ssdk_wechat = 2131887667;
	public static final int ssdk_wechat_client_inavailable = 2131887668;
	public static final int ssdk_wechatfavorite = 2131887669;
	public static final int ssdk_wechatmoments = 2131887670;
	public static final int ssdk_weibo_oauth_regiseter = 2131887671;
	public static final int ssdk_weibo_upload_content = 2131887672;
	public static final int ssdk_wework = 2131887673;
	public static final int ssdk_whatsapp = 2131887674;
	public static final int ssdk_whatsapp_client_inavailable = 2131887675;
	/**
	 * ssdk_yixin at 2131887678 follows ssdk_whatsapp_client_inavailable at 2131887675, leaving
	 * 2131887676 and 2131887677 unused by this class, and the block ends four fields later at
	 * 2131887682.
	 */
	public static final int ssdk_yixin = 2131887678;
	public static final int ssdk_yixin_client_inavailable = 2131887679;
	public static final int ssdk_yixinmoments = 2131887680;
	public static final int ssdk_youdao = 2131887681;
	public static final int ssdk_youtube = 2131887682;
	/**
	 * status_bar_notification_info_overflow is 2131887714, 32 past the end of the ssdk_ block.
	 */
	public static final int status_bar_notification_info_overflow = 2131887714;
	/**
	 * The four str_ fields sit on 2131887745 through 2131887748, consecutive and in name order.
	 */
	public static final int str_duia_d_dialog_cancel = 2131887745;
	public static final int str_duia_d_dialog_know = 2131887746;
	public static final int str_duia_d_dialog_sure = 2131887747;
	public static final int str_duia_d_erroinfo = 2131887748;
	/**
	 * tool_core_api_env at 2131887942 and update at 2131887946 are the last two values; update is
	 * the largest id declared here, and the two are four apart.
	 */
	public static final int tool_core_api_env = 2131887942;
	public static final int update = 2131887946;

	/**
	 * With every member static, no instance is ever needed; keeping the constructor private stops
	 * code outside the class from calling new on it.
	 */
	private R$string() {}
}
