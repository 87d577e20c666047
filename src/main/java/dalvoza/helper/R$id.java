package dalvoza.helper;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it,
 * and a changed value reaches only classes that are compiled again. Values must stay equal to the
 * ids in the packaged resources, or lookups by them hit a different entry or none.
 */
public final class R$id {

    /**
     * FILL and STROKE are plain ints, 2131558406 and 2131558405. They are not members of any enum
     * with those names.
     */
    public static final int FILL = 2131558406;
    public static final int LinearLayout1 = 2131558482;
    public static final int STROKE = 2131558405;
    /**
     * action_settings here is 2131558584, the highest id in this class, while
     * R$string.action_settings is 2131165186. Keep the class name when reading either, since the
     * two are not interchangeable.
     */
    public static final int action_settings = 2131558584;

    public static final int setting_btn = 2131558537;
    public static final int adContainer = 2131558411;
    public static final int btnAdMain= 2131558419;
    public static final int adLayout=2131558525;
    public static final int ad_textView1 = 2131558462;
    /**
     * Ids that differ only by a trailing f are separate views. ar_statisticsLayoutf is 2131558500
     * and ar_statisticsLayout is 2131558426, so using one for the other finds another view.
     */
    public static final int ar_statisticsLayoutf= 2131558500;
    public static final int ar_statisticsView_newf = 2131558503;
    /**
     * Three report buttons hold distinct values: ar_btnAdReportf 2131558504, ar_btnAdReport
     * 2131558430 and btnAdReport 2131558540.
     */
    public static final int ar_btnAdReportf= 2131558504;
    public static final int ar_llparent = 2131558422;
    public static final int ar_textView1 = 2131558424;

    public static final int ar_textViewResult1 = 2131558425;
    public static final int ar_statisticsView_new = 2131558429;
    public static final int ar_btnAdReport = 2131558430;
    public static final int ar_relativelayout2 = 2131558431;
    public static final int ar_textView2 = 2131558432;

    public static final int ar_textViewResult2 = 2131558433;

    public static final int ar_UsingTimeView_new = 2131558434;

    public static final int ar_textView3 = 2131558435;

    public static final int ar_textViewResult3 = 2131558436;
    public static final int ar_scrollview = 2131558421;
    public static final int ar_imageViewShare= 2131558423;
    public static final int ar_imageViewRate= 2131558484;

    
    public static final int et_psw = 2131558438;
    public static final int radioGroup = 2131558439;
    /**
     * rb1 to rb5 hold consecutive values in name order, 2131558440 to 2131558444. An offset such
     * as rb1 + 2 equals rb3 only because of these literals, so compare against each constant by
     * name.
     */
    public static final int rb1 = 2131558440;
    public static final int rb2 = 2131558441;
    public static final int rb3 = 2131558442;
    public static final int rb4 = 2131558443;
    public static final int rb5 = 2131558444;

    public static final int roundProgressBar = 2131558447;
    public static final int roundProgressBarImageView = 2131558511;
    public static final int small_window_layout = 2131558448;

    public static final int textViewTitle = 2131558450;

    public static final int textViewDesc = 2131558451;

    public static final int spinner1 = 2131558458;
    public static final int textViewAnalyseTip = 2131558457;

    public static final int textViewHealthStart = 2131558456;
    public static final int imageViewHealthCircle = 2131558455;
    public static final int rlHealthCircle = 2131558454;
    public static final int textViewHealthCircle = 2131558453;
    public static final int buttonClose = 2131558452;
    public static final int buttonHealthShare = 2131558461;
    public static final int textViewHealthWarmTip = 2131558460;
    public static final int textViewHealthWarmTipTitle = 2131558459;
    public static final int pager_avater = 2131558463;
    public static final int imageViewAd = 2131558465;
    public static final int indicator_va = 2131558464;
    public static final int buttonFinishAd = 2131558466;
    public static final int textViewIntroduce2 = 2131558467;
    public static final int progressBarAd = 2131558468;
    public static final int warn_roundProgressState = 2131558469;
    public static final int warn_btn_tmp_unlock = 2131558471;
    public static final int imageViewRest = 2131558470;
    public static final int imageViewArrow = 2131558473;
    public static final int firstStepLayout=2131558472;
    public static final int btn_known_reminder = 2131558474;
    /**
     * textview_current_state (2131558527), textview_current_statef (2131558488) and
     * warn_textview_current_state (2131558576) are three different views.
     */
    public static final int textview_current_state = 2131558527;
    public static final int textview_current_statef = 2131558488;
    public static final int roundProgressState =2131558526;
    public static final int currentStateLayout=2131558483;

    /**
     * dot_1 to dot_3 run from 2131558476 to 2131558478 in name order.
     */
    public static final int dot_1 = 2131558476;
    public static final int dot_2 = 2131558477;
    public static final int dot_3 = 2131558478;
    public static final int rlChild = 2131558479;
    public static final int imageViewChild = 2131558480;
    public static final int textViewChild = 2131558481;
    /**
     * Numeric order does not follow name order here: next1 is 2131558541 and next2 is 2131558535.
     */
    public static final int next1 = 2131558541;
    public static final int next2 = 2131558535;
    public static final int btnGo2SleepHelper0 = 2131558530;
    public static final int statisticsLayout  = 2131558534;
    public static final int warn_textview_current_state=2131558576;
    public static final int btnGo2SleepHelper1=2131558578;
    public static final int ar_statisticsLayout=2131558426;
    public static final int btnAdGuide=2131558559;

    public static final int vps = 2131558475;
    public static final int btn_cancel = 2131558445;
    public static final int btn_ok = 2131558446;
    public static final int icon = 2131558449;
    public static final int legend2 = 2131558428;
    public static final int fragment2_packimg = 2131558496;
    public static final int main_fragment_2_list = 2131558495;
    public static final int remind_time = 2131558487;
    public static final int arc_progress = 2131558485;
    public static final int arc_progress_img = 2131558486;
    public static final int fragment2_packname = 2131558497;
    public static final int fragment2_packtime = 2131558498;
    public static final int fragment2_packprogressBar = 2131558499;
    public static final int fragment2_textview = 2131558492;
    public static final int frag_image_share=2131558501;
    public static final int frag_image_good=2131558502;
    
    public static final int notification_progress_layout_pb = 2131558519;
    public static final int notification_progress_layout_tv_content = 2131558517;
    public static final int notification_progress_layout_rl_content = 2131558516;
    public static final int notification_progress_layout_iv = 2131558514;

    public static final int notification_progress_layout_tv_titles = 2131558515;
    public static final int notification_progress_layout_tv_content2=2131558518;

    public static final int notify_light=2131558510;
    public static final int notiIcon=2131558508;;
    public static final int textViewNoticeTitle=2131558509;;
    
    public static final int textViewMi0 = 2131558506;
    public static final int imageView_mi=2131558505;
    public static final int textViewMi1=2131558507;

    public static final int warn_btn_known_warning= 2131558523;

    public static final int imageView1 = 2131558513;
    public static final int image_stop_down=2131558520;
    public static final int textview_unlock_title=2131558521;
    public static final int textview_unlock_tip=2131558522;
    public static final int scrollView1=2131558524;
    public static final int roundProgressTired=2131558545;
    public static final int roundProgressHarm=2131558547;
    public static final int secondStepLayout=2131558543;
    /**
     * textView1, textView2 and textView3 are not consecutive: they are 2131558580, 2131558493 and
     * 2131558579.
     */
    public static final int textView2 = 2131558493;
    public static final int imageViewStatistic=2131558575;

    public static final int textView3 = 2131558579;
    public static final int textView1 = 2131558580;
    public static final int imageViewXiaomi=2131558581;
    public static final int buttonBack=2131558582;
    public static final int buttonOk=2131558583;

    public static final int ray_menu = 2131558414;
    public static final int lightlayout = 2131558413;
    public static final int seekBar1 = 2131558415;
    public static final int buttonMore = 2131558416;

    
    /**
     * The five reminder button ids are all distinct, ranging from 2131558489 (btnAdReminder0f) to
     * 2131558577 (btnAdReminder1ofSrv).
     */
    public static final int btnAdReminder0 = 2131558528;
    public static final int btnAdReminder1 = 2131558529;
    public static final int btnAdReminder0f = 2131558489;
    public static final int btnAdReminder1f = 2131558490;
    public static final int btnAdReminder1ofSrv = 2131558577;


    public static final int btnGo2SleepHelper0f = 2131558491;

    public static final int text_ScreenOnsum = 2131558494;
    public static final int dialog_confirm = 2131558551;
    public static final int cb_child = 2131558533;
    public static final int child_p = 2131558531;

    public static final int textViewDetailTitle = 2131558542;
    public static final int detailLayout2 = 2131558546;
    public static final int detailLayout1 = 2131558544;
    public static final int imageViewFinger = 2131558420;


    public static final int imageViewFq = 2131558437;
    public static final int legend1 = 2131558427;

    
    public static final int share_config_dialog_layout = 2131558548;
    public static final int layoutConfig= 2131558407;
    public static final int dialogICon = 2131558549;
    public static final int dialog_content = 2131558550;
    public static final int btnAdReport=2131558540;
    
    public static final int dialog_confirm_rate= 2131558552;
    public static final int btnAdTip = 2131558553;

    public static final int share_pic_tittle = 2131558554;
    public static final int share_pic_line = 2131558555;
    public static final int share_pic = 2131558556;
    public static final int image=2131558557;
    
    public static final int full_layout = 2131558558;

    public static final int umeng_common_icon_view =2131558560;
    public static final int umeng_common_notification_controller =2131558561;
    public static final int umeng_common_rich_notification_continue =2131558562;
    public static final int umeng_common_rich_notification_cancel =2131558563;
    public static final int umeng_common_notification =2131558564;
    public static final int umeng_common_title =2131558565;
    public static final int umeng_common_progress_text =2131558566;
   


    public static final int rl_tmp=2131558412;
    public static final int imageViewGuide=2131558417;

    public static final int triangle=2131558401;
    public static final int underline=2131558402;
    public static final int textViewIndicator=2131558409;
    /**
     * none is an ordinary nonzero id, 2131558400, the lowest in this class. It is not a marker for
     * a missing id.
     */
    public static final int none=2131558400;
    public static final int host_start=2131558512;

    public static final int bottom=2131558403;
    public static final int top=2131558404;
    public static final int statisticsView=2131558538;

    public static final int tv_child=2131558532;

    public static final int textview_next2=2131558536;

    public static final int textViewGuide=2131558418;
    public static final int llFilterGuide=2131558408;
    public static final int textViewFilterGuide=2131558410;

    public static final int umeng_update_content=2131558570;
    public static final int umeng_update_id_cancel=2131558573;
    public static final int umeng_update_id_ignore=2131558574;
    public static final int textViewWeekMin=2131558539;

    public static final int umeng_common_progress_bar=2131558567;
    public static final int umeng_update_id_check=2131558571;
    public static final int umeng_update_id_ok=2131558572;
    public static final int umeng_update_id_close=2131558569;
    public static final int umeng_update_wifi_indicator=2131558568;
}
