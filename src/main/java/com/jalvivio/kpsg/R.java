package com.jalvivio.kpsg;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int xinghe_clip_radius = 2130837504;
        public static final int xinghe_clip_side = 2130837505;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2130903040;
        public static final int colorAccent = 2130903041;
        public static final int colorPrimary = 2130903042;
        public static final int colorPrimaryDark = 2130903043;
        public static final int purple_200 = 2130903044;
        public static final int purple_500 = 2130903045;
        public static final int purple_700 = 2130903046;
        public static final int teal_200 = 2130903047;
        public static final int teal_700 = 2130903048;
        public static final int white = 2130903049;
        public static final int xh_agreement_color = 2130903050;
        public static final int xh_code_text_color = 2130903051;
        public static final int xh_ed_color = 2130903052;
        public static final int xh_ed_color1 = 2130903053;
        public static final int xh_edittetx_border_color = 2130903054;
        public static final int xh_error_text_color = 2130903055;
        public static final int xh_line_color = 2130903056;
        public static final int xh_main_button_deep_bg_color = 2130903057;
        public static final int xh_popwindow_bg_color = 2130903058;
        public static final int xh_protocol_color = 2130903059;
        public static final int xh_realname_bg_color = 2130903060;
        public static final int xh_realname_title_bg_color = 2130903061;
        public static final int xh_text_color = 2130903062;
        public static final int xh_title_color = 2130903063;
        public static final int xh_title_pay_color = 2130903064;
        public static final int xh_title_text_color = 2130903065;
        public static final int xinghe_transparent = 2130903066;

        private color() {
        }
    }

    public static final class dimen {
        public static final int margin_left_and_Right = 2130968576;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131034112;
        public static final int kr_help_close = 2131034113;
        public static final int kr_ic_account_problem = 2131034114;
        public static final int kr_ic_add_account = 2131034115;
        public static final int kr_ic_allow_down = 2131034116;
        public static final int kr_ic_close = 2131034117;
        public static final int kr_ic_close_eye = 2131034118;
        public static final int kr_ic_code = 2131034119;
        public static final int kr_ic_del = 2131034120;
        public static final int kr_ic_delete = 2131034121;
        public static final int kr_ic_delete_account = 2131034122;
        public static final int kr_ic_head = 2131034123;
        public static final int kr_ic_lock_default = 2131034124;
        public static final int kr_ic_login_time = 2131034125;
        public static final int kr_ic_message_verfy = 2131034126;
        public static final int kr_ic_open_eye = 2131034127;
        public static final int kr_ic_pay_alipay = 2131034128;
        public static final int kr_ic_pay_weixin = 2131034129;
        public static final int kr_ic_people_appeal = 2131034130;
        public static final int kr_ic_phone = 2131034131;
        public static final int kr_ic_protocol_gou = 2131034132;
        public static final int kr_ic_protocol_uncheck = 2131034133;
        public static final int kr_ic_realname = 2131034134;
        public static final int kr_ic_recharge_problem = 2131034135;
        public static final int kr_ic_rm = 2131034136;
        public static final int kr_ic_upgrade_success = 2131034137;
        public static final int kr_ic_user = 2131034138;
        public static final int kr_ic_user_default = 2131034139;
        public static final int kr_logo_phone = 2131034140;
        public static final int kr_logo_qq = 2131034141;
        public static final int kr_logo_tourist = 2131034142;
        public static final int kr_logo_wechat = 2131034143;
        public static final int kr_pay_bg = 2131034144;
        public static final int xh_account = 2131034145;
        public static final int xh_alipay = 2131034146;
        public static final int xh_back = 2131034147;
        public static final int xh_cancel_btn = 2131034148;
        public static final int xh_card = 2131034149;
        public static final int xh_clear = 2131034150;
        public static final int xh_client_bg = 2131034151;
        public static final int xh_close = 2131034152;
        public static final int xh_close2 = 2131034153;
        public static final int xh_close_iframe = 2131034154;
        public static final int xh_close_mask = 2131034155;
        public static final int xh_close_slide_ball = 2131034156;
        public static final int xh_closealert = 2131034157;
        public static final int xh_confirm_btn = 2131034158;
        public static final int xh_dl_cursor_red = 2131034159;
        public static final int xh_dl_del_default = 2131034160;
        public static final int xh_dl_login_disobserve_btn_nromal = 2131034161;
        public static final int xh_dl_login_observe_btn_normal = 2131034162;
        public static final int xh_draw_msg_view = 2131034163;
        public static final int xh_error = 2131034164;
        public static final int xh_eye = 2131034165;
        public static final int xh_fw_btn_bg_tran = 2131034166;
        public static final int xh_fw_dialog_bg = 2131034167;
        public static final int xh_game = 2131034168;
        public static final int xh_gift_bag = 2131034169;
        public static final int xh_gift_bag2 = 2131034170;
        public static final int xh_giftimg = 2131034171;
        public static final int xh_home = 2131034172;
        public static final int xh_icon_ac = 2131034173;
        public static final int xh_icon_ac_cl = 2131034174;
        public static final int xh_icon_back_black = 2131034175;
        public static final int xh_icon_client_cl = 2131034176;
        public static final int xh_icon_gift = 2131034177;
        public static final int xh_icon_gift_cl = 2131034178;
        public static final int xh_icon_hide = 2131034179;
        public static final int xh_icon_hide_cl = 2131034180;
        public static final int xh_icon_ser = 2131034181;
        public static final int xh_icon_ser_cl = 2131034182;
        public static final int xh_id_card = 2131034183;
        public static final int xh_input_edittext_bg = 2131034184;
        public static final int xh_loading = 2131034185;
        public static final int xh_logo = 2131034186;
        public static final int xh_mine = 2131034187;
        public static final int xh_mobile = 2131034188;
        public static final int xh_my = 2131034189;
        public static final int xh_name = 2131034190;
        public static final int xh_navitem1 = 2131034191;
        public static final int xh_navitem11 = 2131034192;
        public static final int xh_next = 2131034193;
        public static final int xh_nosee = 2131034194;
        public static final int xh_ok = 2131034195;
        public static final int xh_password = 2131034196;
        public static final int xh_pay_fail = 2131034197;
        public static final int xh_pay_success = 2131034198;
        public static final int xh_phone = 2131034199;
        public static final int xh_point_ac_style = 2131034200;
        public static final int xh_point_background_enable = 2131034201;
        public static final int xh_point_bg = 2131034202;
        public static final int xh_point_bg_l = 2131034203;
        public static final int xh_point_client_l = 2131034204;
        public static final int xh_point_client_style = 2131034205;
        public static final int xh_point_gift_style = 2131034206;
        public static final int xh_point_hide_style = 2131034207;
        public static final int xh_point_ser_style = 2131034208;
        public static final int xh_public = 2131034209;
        public static final int xh_qq = 2131034210;
        public static final int xh_replace = 2131034211;
        public static final int xh_scroll_bg = 2131034212;
        public static final int xh_sdk_checkbox_shape_bg_1 = 2131034213;
        public static final int xh_sdk_checkbox_shape_bg_2 = 2131034214;
        public static final int xh_sdk_float_window_normal = 2131034215;
        public static final int xh_sdk_loading_shape_bg = 2131034216;
        public static final int xh_sdk_pay_finish_centre = 2131034217;
        public static final int xh_sdk_pay_finish_left = 2131034218;
        public static final int xh_sdk_pay_finish_right = 2131034219;
        public static final int xh_sdk_pay_finish_title = 2131034220;
        public static final int xh_sdk_popwindow_shape_bg = 2131034221;
        public static final int xh_sdk_realname_button_bg = 2131034222;
        public static final int xh_sdk_shape_bt_alipay_bg = 2131034223;
        public static final int xh_sdk_shape_bt_wx_bg = 2131034224;
        public static final int xh_sdk_shape_floating = 2131034225;
        public static final int xh_sdk_shape_floating_menu = 2131034226;
        public static final int xh_sdk_shape_main = 2131034227;
        public static final int xh_sdk_shape_pay_list_bg = 2131034228;
        public static final int xh_see = 2131034229;
        public static final int xh_selector_checkbox = 2131034230;
        public static final int xh_semi_img_float_left = 2131034231;
        public static final int xh_semi_img_float_right = 2131034232;
        public static final int xh_service = 2131034233;
        public static final int xh_share = 2131034234;
        public static final int xh_share2 = 2131034235;
        public static final int xh_slide = 2131034236;
        public static final int xh_slide2 = 2131034237;
        public static final int xh_slide_ball = 2131034238;
        public static final int xh_unpassword = 2131034239;
        public static final int xh_user = 2131034240;
        public static final int xh_verificationcode = 2131034241;
        public static final int xh_wallet = 2131034242;
        public static final int xh_wechat = 2131034243;
        public static final int xh_wechatbtn = 2131034244;
        public static final int xh_wx = 2131034245;
        public static final int xh_wxpay = 2131034246;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accept_btn = 2131099648;
        public static final int action_back = 2131099649;
        public static final int agree_ll = 2131099650;
        public static final int all = 2131099651;
        public static final int bottom = 2131099652;
        public static final int bt_agree = 2131099653;
        public static final int bt_confirm = 2131099654;
        public static final int bt_createNewRole = 2131099655;
        public static final int bt_disagree = 2131099656;
        public static final int bt_enterGame = 2131099657;
        public static final int bt_exit_game = 2131099658;
        public static final int bt_get_code = 2131099659;
        public static final int bt_login = 2131099660;
        public static final int bt_loginout = 2131099661;
        public static final int bt_next_step = 2131099662;
        public static final int bt_ok = 2131099663;
        public static final int bt_pay = 2131099664;
        public static final int bt_register = 2131099665;
        public static final int bt_roleLevelUp = 2131099666;
        public static final int bt_verification = 2131099667;
        public static final int btnChange = 2131099668;
        public static final int ck_agreement = 2131099669;
        public static final int content = 2131099670;
        public static final int ed_pay = 2131099671;
        public static final int edit_xh_account = 2131099672;
        public static final int edit_xh_code = 2131099673;
        public static final int edit_xh_id_card = 2131099674;
        public static final int edit_xh_name = 2131099675;
        public static final int edit_xh_phone = 2131099676;
        public static final int edit_xh_pw = 2131099677;
        public static final int fl_code = 2131099678;
        public static final int fl_pw = 2131099679;
        public static final int gameBg = 2131099680;
        public static final int goodsDesc = 2131099681;
        public static final int hide_float_iv = 2131099682;
        public static final int imgHead = 2131099683;
        public static final int img_history = 2131099684;
        public static final int img_pwd_logo = 2131099685;
        public static final int img_user_logo = 2131099686;
        public static final int iv_account = 2131099687;
        public static final int iv_back = 2131099688;
        public static final int iv_clear = 2131099689;
        public static final int iv_content = 2131099690;
        public static final int iv_gift = 2131099691;
        public static final int iv_head_logo = 2131099692;
        public static final int iv_hide = 2131099693;
        public static final int iv_icon = 2131099694;
        public static final int iv_kefu = 2131099695;
        public static final int layoutContent = 2131099696;
        public static final int layout_title = 2131099697;
        public static final int left = 2131099698;
        public static final int listView = 2131099699;
        public static final int ll_ProgressBar = 2131099700;
        public static final int ll_back = 2131099701;
        public static final int ll_floating = 2131099702;
        public static final int ll_main_base = 2131099703;
        public static final int ll_pay_finish = 2131099704;
        public static final int loading_title = 2131099705;
        public static final int mainActivity = 2131099706;
        public static final int order_price = 2131099707;
        public static final int pb_loading = 2131099708;
        public static final int refuse_btn = 2131099709;
        public static final int right = 2131099710;
        public static final int rl_Alipay = 2131099711;
        public static final int rl_agree_txt = 2131099712;
        public static final int rl_content = 2131099713;
        public static final int rl_root = 2131099714;
        public static final int rl_wxPay = 2131099715;
        public static final int root = 2131099716;
        public static final int root_web_view = 2131099717;
        public static final int round_msg = 2131099718;
        public static final int round_msg_left = 2131099719;
        public static final int round_msg_right = 2131099720;
        public static final int title_rl = 2131099721;
        public static final int title_tv = 2131099722;
        public static final int top = 2131099723;
        public static final int tv_account_login = 2131099724;
        public static final int tv_agree_introduce = 2131099725;
        public static final int tv_agree_txt = 2131099726;
        public static final int tv_agreement = 2131099727;
        public static final int tv_and = 2131099728;
        public static final int tv_error_message = 2131099729;
        public static final int tv_forget_password = 2131099730;
        public static final int tv_getcode = 2131099731;
        public static final int tv_msg = 2131099732;
        public static final int tv_phone_login = 2131099733;
        public static final int tv_phone_register = 2131099734;
        public static final int tv_privacy = 2131099735;
        public static final int tv_quick_login = 2131099736;
        public static final int tv_tips = 2131099737;
        public static final int tv_title = 2131099738;
        public static final int tv_userName = 2131099739;
        public static final int txtTip = 2131099740;
        public static final int wb_floating = 2131099741;
        public static final int wb_pay = 2131099742;
        public static final int webvie = 2131099743;
        public static final int xh_cancel = 2131099744;
        public static final int xh_close = 2131099745;
        public static final int xh_confirm = 2131099746;
        public static final int xh_eye = 2131099747;
        public static final int xh_floatview = 2131099748;
        public static final int xh_iv_exit = 2131099749;
        public static final int xh_wb = 2131099750;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131165184;
        public static final int my_activity_main = 2131165185;
        public static final int xh_dialog_account_login = 2131165186;
        public static final int xh_dialog_agreement = 2131165187;
        public static final int xh_dialog_duration_tips = 2131165188;
        public static final int xh_dialog_exitgame = 2131165189;
        public static final int xh_dialog_floating = 2131165190;
        public static final int xh_dialog_floating_portrait = 2131165191;
        public static final int xh_dialog_forget_password = 2131165192;
        public static final int xh_dialog_head = 2131165193;
        public static final int xh_dialog_init_agreement = 2131165194;
        public static final int xh_dialog_init_agreement_tips = 2131165195;
        public static final int xh_dialog_loading = 2131165196;
        public static final int xh_dialog_logintips = 2131165197;
        public static final int xh_dialog_pay = 2131165198;
        public static final int xh_dialog_pay_finish = 2131165199;
        public static final int xh_dialog_pay_list = 2131165200;
        public static final int xh_dialog_pay_tips = 2131165201;
        public static final int xh_dialog_phone_login = 2131165202;
        public static final int xh_dialog_phone_register = 2131165203;
        public static final int xh_dialog_quick_login = 2131165204;
        public static final int xh_dialog_realname = 2131165205;
        public static final int xh_dialog_web = 2131165206;
        public static final int xh_home_floatview = 2131165207;
        public static final int xh_layout_auto_login = 2131165208;
        public static final int xh_layout_hide_float_left = 2131165209;
        public static final int xh_layout_hide_float_right = 2131165210;
        public static final int xh_layout_login_popwindow = 2131165211;
        public static final int xh_pop_left = 2131165212;
        public static final int xh_pop_right = 2131165213;
        public static final int xh_protocol_dialog = 2131165214;
        public static final int xh_round_view = 2131165215;
        public static final int xh_view_image_button = 2131165216;
        public static final int xh_view_item = 2131165217;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131296256;
        public static final int game_key = 2131296257;
        public static final int gid = 2131296258;
        public static final int pay_key = 2131296259;
        public static final int pid = 2131296260;
        public static final int xh_agreement = 2131296261;
        public static final int xh_agreement_tips = 2131296262;
        public static final int xh_hint_edit_account = 2131296263;
        public static final int xh_hint_edit_code = 2131296264;
        public static final int xh_hint_edit_phone = 2131296265;
        public static final int xh_hint_edit_pwd = 2131296266;
        public static final int xh_network_connection_failed = 2131296267;
        public static final int xh_password_digits = 2131296268;
        public static final int xh_user_start_agreement_title = 2131296269;
        public static final int xh_user_start_agreement_txt = 2131296270;
        public static final int xh_user_start_agreement_txt2 = 2131296271;
        public static final int zy_app_name = 2131296272;
        public static final int zy_app_orientation = 2131296273;
        public static final int zy_app_url = 2131296274;

        private string() {
        }
    }

    public static final class style {
        public static final int Sj_MyButton = 2131361792;
        public static final int Transparent_test = 2131361793;
        public static final int Transparent_test2 = 2131361794;
        public static final int hw_libcommon_ThemeAppDialog = 2131361795;
        public static final int hw_libcommon_ThemeAppDialogAnimation = 2131361796;
        public static final int xh_DialogTheme = 2131361797;
        public static final int xh_StyleInputIcon = 2131361798;
        public static final int xh_ThemeAppDialog = 2131361799;
        public static final int xh_ThemeAppDialogAnimation = 2131361800;
        public static final int xh_ThemeCustomDialog = 2131361801;

        private style() {
        }
    }

    public static final class anim {
        public static final int kr_fade_in = 2130771968;
        public static final int kr_fade_out = 2130771969;
        public static final int xh_sdk_anim_float_view_left = 2130771970;
        public static final int xh_sdk_anim_float_view_right = 2130771971;
        public static final int xh_slide_out_left = 2130771972;
        public static final int xh_slide_out_right = 2130771973;

        private anim() {
        }
    }

    public static final class mipmap {
        public static final int bf = 2131230720;
        public static final int fqsg = 2131230721;
        public static final int fqwic = 2131230722;
        public static final int fqwsw = 2131230723;
        public static final int fqwsw_bg = 2131230724;
        public static final int fqwsw_yh = 2131230725;
        public static final int kbsg = 2131230726;
        public static final int kpsg = 2131230727;
        public static final int mrzg = 2131230728;
        public static final int msg = 2131230729;
        public static final int msgsp = 2131230730;
        public static final int msgt = 2131230731;
        public static final int mzicon = 2131230732;
        public static final int mzsgh = 2131230733;
        public static final int sgdld = 2131230734;
        public static final int shkcj = 2131230735;
        public static final int sjsk = 2131230736;
        public static final int sjsk_bg = 2131230737;
        public static final int sp = 2131230738;
        public static final int zyfbg_yh = 2131230739;
        public static final int zyfsp = 2131230740;

        private mipmap() {
        }
    }

    public static final class styleable {
        public static final int[] xinghe_viewOutLineStrategy = {R.attr.xinghe_clip_radius, R.attr.xinghe_clip_side};
        public static final int xinghe_viewOutLineStrategy_xinghe_clip_radius = 0;
        public static final int xinghe_viewOutLineStrategy_xinghe_clip_side = 1;

        private styleable() {
        }
    }
}
