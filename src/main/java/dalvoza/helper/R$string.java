package dalvoza.helper;

/**
 * Each field is the id of a text entry, not the text itself. Values span 2131165184 (minute) to
 * 2131165401 (second). Declaration order carries no meaning, since only the values are compared.
 */
public final class R$string {

    /**
     * health_analyse shares its name with R$layout.health_analyse (2130903046) but is a different
     * id, 2131165381.
     */
    public static final int health_analyse=2131165381;
    public static final int tired_title=2131165376;
    public static final int tired_analyse= 2131165377;
    public static final int using_time=2131165378;;
    public static final int using_fq=2131165379;
    public static final int start=2131165380;
    public static final int health_analyse_tip=2131165382;
	public static final int app_name = 2131165185;
    public static final int hello_world = 2131165187;
    /**
     * minute is declared after app_name yet holds the lowest value, 2131165184.
     */
    public static final int minute = 2131165184;
	/**
	 * This shares its name with R$id.action_settings (2131558584), but the two are not
	 * interchangeable.
	 */
	public static final int action_settings = 2131165186;
	
	public static final int ad_title = 2131165188;
	public static final int ad_desc = 2131165189;
	public static final int click_link = 2131165190;
	
	public static final int share_title = 2131165191;
	public static final int share_tip = 2131165192;
	public static final int thanks = 2131165193;
	public static final int share_string = 2131165194;
	public static final int rate_string = 2131165195;
	public static final int warm_tip = 2131165196;
	public static final int share_now_string = 2131165197;
	public static final int playstore_not_found = 2131165198;
	public static final int next_time = 2131165199;
	public static final int free_download = 2131165200;
    public static final int hava_a_look = 2131165201;
    public static final int get_ad_please = 2131165202;
    /**
     * go2set (2131165204) is declared before net_text (2131165203), so neighbors in the file need
     * not be neighbors in value.
     */
    public static final int go2set = 2131165204;
     public static final int net_text = 2131165203;
    public static final int recommend_good_produce = 2131165205;
    public static final int downloading = 2131165206;
    public static final int start_downloading = 2131165207;
    public static final int downloading_progress = 2131165208;
    public static final int download_done = 2131165209;
    public static final int download_error = 2131165210;
    public static final int umeng_common_action_info_exist = 2131165211;
    public static final int umeng_common_info_interrupt = 2131165212;
    public static final int umeng_common_action_pause = 2131165213;
    public static final int umeng_common_action_continue = 2131165214;
    public static final int umeng_common_action_cancel = 2131165215;
    public static final int umeng_common_download_notification_prefix = 2131165216;
    public static final int umeng_common_pause_notification_prefix = 2131165217;
    public static final int umeng_common_start_download_notification = 2131165218;
    public static final int umeng_common_start_patch_notification = 2131165219;
    public static final int umeng_common_network_break_alert = 2131165220;
    public static final int umeng_common_download_failed = 2131165221;
    public static final int umeng_common_download_finish = 2131165222;
    public static final int umeng_common_patch_finish = 2131165223;
    public static final int umeng_common_silent_download_finish = 2131165224;
    public static final int umeng_common_icon = 2131165225;
    public static final int pull_to_refresh_pull_label = 2131165226;
    public static final int pull_to_refresh_release_label = 2131165227;
    public static final int pull_to_refresh_refreshing_label = 2131165228;
    public static final int pull_to_refresh_tap_label = 2131165229;
    public static final int umeng_socialize_network_break_alert = 2131165230;
    public static final int umeng_socialize_comment = 2131165231;
    public static final int umeng_socialize_comment_detail = 2131165232;
    public static final int umeng_socialize_back = 2131165233;
    public static final int umeng_socialize_near_At = 2131165234;
    public static final int umeng_socialize_friends = 2131165235;
    public static final int umeng_socialize_send = 2131165236;
    public static final int umeng_socialize_tip_blacklist = 2131165237;
    public static final int umeng_socialize_tip_loginfailed = 2131165238;
    public static final int umeng_socialize_msg_sec = 2131165239;
    public static final int umeng_socialize_msg_min = 2131165240;
    public static final int umeng_socialize_msg_hor = 2131165241;
    public static final int umeng_socialize_ucenter_login_title_guide = 2131165242;
    public static final int umeng_socialize_ucenter_login_title_platform = 2131165243;
    public static final int umeng_socialize_share_content = 2131165244;
    public static final int umeng_socialize_login_qq = 2131165245;
    public static final int umeng_socialize_login = 2131165246;
    public static final int umeng_socialize_text_choose_account = 2131165247;
    public static final int umeng_socialize_text_authorize = 2131165248;
    public static final int umeng_socialize_text_unauthorize = 2131165249;
    public static final int umeng_socialize_text_ucenter = 2131165250;
    public static final int umeng_socialize_text_login_fail = 2131165251;
    public static final int umeng_socialize_text_comment_hint = 2131165252;
    public static final int umeng_socialize_text_friend_list = 2131165253;
    public static final int umeng_socialize_text_visitor = 2131165254;
    public static final int umeng_socialize_text_tencent_no_connection = 2131165255;
    public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165256;
    public static final int umeng_socialize_text_tencent_version_no_match = 2131165257;
    public static final int umeng_socialize_text_tencent_no_install = 2131165258;
    public static final int umeng_socialize_text_waitting = 2131165259;
    public static final int umeng_socialize_text_waitting_weixin = 2131165260;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131165261;
    public static final int umeng_socialize_text_waitting_yixin = 2131165262;
    public static final int umeng_socialize_text_waitting_yixin_circle = 2131165263;
    public static final int umeng_socialize_text_waitting_qq = 2131165264;
    public static final int umeng_socialize_text_waitting_redirect = 2131165265;
    public static final int umeng_socialize_text_waitting_message = 2131165266;
    public static final int umeng_socialize_text_loading_message = 2131165267;
    public static final int umeng_socialize_text_tencent_key = 2131165268;
    public static final int umeng_socialize_text_sina_key = 2131165269;
    public static final int umeng_socialize_text_qq_key = 2131165270;
    public static final int umeng_socialize_text_qq_zone_key = 2131165271;
    public static final int umeng_socialize_text_renren_key = 2131165272;
    public static final int umeng_socialize_text_douban_key = 2131165273;
    public static final int umeng_socialize_text_weixin_key = 2131165274;
    public static final int umeng_socialize_text_weixin_circle_key = 2131165275;
    /**
     * Values in this block are out of declaration order. umeng_example_home_btn_plus is
     * 2131165277, the entry after it is 2131165276, and umeng_socialize_text_waitting_share is
     * 2131165278.
     */
    public static final int umeng_example_home_btn_plus = 2131165277;
    public static final int umeng_socialize_text_add_custom_platform = 2131165276;
    public static final int umeng_socialize_content_hint = 2131165279;
    public static final int umeng_socialize_cancel_btn_str = 2131165280;
    public static final int umeng_socialize_send_btn_str = 2131165281;
    public static final int umeng_socialize_img_des = 2131165282;
    public static final int umeng_socialize_share = 2131165283;
    public static final int umeng_socialize_text_waitting_share = 2131165278;
    public static final int com_facebook_loading = 2131165284;
    /**
     * Names such as UMBreak_Network start with capitals. Java accepts any identifier for a
     * constant, so use these names exactly as written.
     */
    public static final int UMBreak_Network=2131165285;
    public static final int UMUpdateTitle=2131165286;
    public static final int UMNewVersion=2131165287;
    public static final int UMUpdateContent=2131165288;
    public static final int UMUpdateSize=2131165289;
    public static final int UMTargetSize=2131165290;
    public static final int UMGprsCondition=2131165291;
    public static final int UMUpdateNow=2131165292;
    public static final int UMAppUpdate=2131165293;
    public static final int UMNotNow=2131165294;
    public static final int UMIgnore=2131165295;
    public static final int UMToast_IsUpdating=2131165296;
    public static final int UMDialog_InstallAPK=2131165297;
    public static final int UMUpdateCheck=2131165298;
    public static final int notification_star_btn=2131165299;
    public static final int notification_seting_btn=2131165300;
    public static final int host_start_str=2131165301;
    public static final int host_shutdown_str=2131165302;
	 public static final int dalvoza_helper_str=2131165303;
	 public static final int dalvoza_helper_xiaomi=2131165304;
	 public static final int dalvoza_helper_xiaomi_tips=2131165305;
	public static final int known=2131165306;
	public static final int start_tip=2131165307;
	public static final int end_tip=2131165308;
	public static final int install_tip=2131165309;
	public static final int auto_string=2131165310;
	public static final int auto_start_string=2131165311;
	
	public static final int eye_state_time=2131165312;
	public static final int eye_state_time2=2131165313;
	public static final int eye_state=2131165314;
	public static final int eye_tired_state=2131165315;
	public static final int eye_ex_state=2131165316;
	public static final int eye_ease=2131165317;
	/**
	 * eye_ease to eye_harm run from 2131165317 to 2131165321, and ease_tip_string to
	 * harm_tip_string run from 2131165324 to 2131165328 in the same order. Each level therefore
	 * sits 7 below its tip: eye_tired 2131165320 + 7 = tired_tip_string 2131165327. That link
	 * exists only in these literals.
	 */
	public static final int eye_slight=2131165318;
	public static final int eye_normal=2131165319;
	public static final int eye_tired=2131165320;
	public static final int eye_harm=2131165321;
	public static final int tire_remind_string=2131165322;
	public static final int tell_remind_string=2131165323;
	public static final int ease_tip_string=2131165324;
	public static final int slight_tip_string=2131165325;
	public static final int normal_tip_string=2131165326;
	public static final int tired_tip_string=2131165327;
	public static final int harm_tip_string=2131165328;
	public static final int state_detail_string=2131165329;
	
	public static final int know_reminder_string=2131165330;
	
	public static final int current_state_string=2131165331;
	public static final int lart_warn=2131165332;
	
	public static final int auto_protect_tip=2131165333;
	public static final int exit_all=2131165334;
	/**
	 * sleep_helper is 2131165336, while back, declared below it, is 2131165335.
	 */
	public static final int sleep_helper=2131165336;
	public static final int guide_str=2131165337;
	
	public static final int back=2131165335;
	/**
	 * sunday to saturday are consecutive, Sunday first, from 2131165338 to 2131165344. sunday + 3
	 * gives wednesday (2131165341) only while these literals stay as they are.
	 */
	public static final int sunday=2131165338;
	public static final int monday=2131165339;
	public static final int tuesday=2131165340;
	public static final int wednesday=2131165341;
	public static final int thursday=2131165342;
	public static final int friday=2131165343;
	public static final int saturday=2131165344;
	public static final int fatigue_tip=2131165345;
	public static final int close_fatigue_tip=2131165346;
	public static final int exit_all_tip=2131165347;
	public static final int run_background=2131165348;
	
	public static final int week_min=2131165349;
	public static final int week_report=2131165350;
	
	public static final int statistics_color_string=2131165351;
	
	public static final int child_alert =2131165352;
	public static final int child_remind_info =2131165353;
	public static final int child_remind_p_alert=2131165354;
	
	public static final int parent_psw=2131165355;
	public static final int age_section=2131165356;
	public static final int close_child=2131165357;
	public static final int psw_error=2131165358;
	public static final int parent_psw_alert=2131165359;
	public static final int p_unlock=2131165360;
	public static final int p_input_psw=2131165361;
	public static final int temp_unlock=2131165362;
	public static final int temp_unlock_tip=2131165363;
	public static final int unins_unlock_tip=2131165364;
	
	public static final int ready2rest_tip=2131165365;
	public static final int lock_tip=2131165366;
	
	/**
	 * morning, afernoon, night and midnight hold 2131165367 to 2131165370 in that order.
	 */
	public static final int morning=2131165367;
	public static final int afernoon=2131165368;
	public static final int night=2131165369;
	public static final int midnight=2131165370;
	
	/**
	 * The three tips are 2131165371 to 2131165373, followed by why_data_not_enough_tip at
	 * 2131165374.
	 */
	public static final int data_not_enough_tip1=2131165371;
	public static final int data_not_enough_tip2=2131165372;
	public static final int data_not_enough_tip3=2131165373;
	public static final int why_data_not_enough_tip=2131165374;
	public static final int health_title=2131165375;
	
	public static final int more_options=2131165383;
	public static final int length_of_fatigue=2131165384;
	public static final int keep_psw=2131165385;

    public static final int lock=2131165386;
    public static final int click_here=2131165387;
    public static final int notify_health=2131165388;
    public static final int open_music=2131165389;
    public static final int open_notify=2131165390;
    public static final int filter_guide=2131165391;
    public static final int let_others_know_desc=2131165392;
    public static final int let_others_know=2131165393;
    public static final int share_pic_tip=2131165394;
    public static final int share_pic_noti_tip=2131165395;
    public static final int last_week_str=2131165396;
    public static final int this_week_str=2131165397;
    public static final int today=2131165398;
    public static final int open_screen=2131165399;
    /**
     * hous and second hold the last two values, 2131165400 and 2131165401. A new entry needs a
     * value not already used here.
     */
    public static final int hous=2131165400;
    public static final int second=2131165401;


}
