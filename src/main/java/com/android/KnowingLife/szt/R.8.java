package com.android.KnowingLife.szt;

public final class R {
    public static final class id {
        public static final int sdm_publish2s_title = 2131429039;
        public static final int sdm_publish2s_back = 2131429038;
        public static final int sdm_publish2s_FRID = 2131429041;
        public static final int sdm_publish2s_FTitle = 2131429040;
        public static final int sdm_publish2s_FPrice = 2131429045;
        public static final int sdm_publish2s_FValidTime_RG = 2131429046;
        public static final int sdm_publish2s_FValidTime_YiGeYue_RB = 2131429047;
        public static final int sdm_publish2s_FValidTime_SanGeYue_RB = 2131429048;
        public static final int sdm_publish2s_FValidTime_BanNian_RB = 2131429049;
        public static final int sdm_publish2s_imgData_GV = 2131429052;
        public static final int sdm_publish2s_save_caogao_Btn = 2131429053;

        public static final int sdm_supplyinfo_rb = 2131429033;
        public static final int sdm_supplyinfo_tv = 2131429034;
        public static final int sdm_supplyinfo_layout = 2131429032;

        public static final int share_ll = 2131428604;

        public static final int site_main_add_more = 2131428696;

        public static final int site_search_mode_item_quick_search_rb = 2131428953;
        public static final int site_search_mode_item_advance_search_rb = 2131428954;
        public static final int site_search_quick_lv = 2131428957;
        public static final int site_search_qkzd_lv = 2131428958;
        public static final int site_search_advance_lv = 2131428959;
        public static final int site_search_icon = 2131428948;
        public static final int site_search_tv_title = 2131428949;

        public static final int site_order_title = 2131428929;
        public static final int site_order_back = 2131428931;

        public static final int search_text = 2131429113;
        public static final int section = 2131429109;

        public static final int select_groupsite_back = 2131428606;
        public static final int select_groupsite__title = 2131428605;
        public static final int select_groupsite_tv = 2131428607;
        // select groupsite list item
        public static final int select_groupsite_listview = 2131428610;
        public static final int select_groupsite_list_item_cb = 2131428611;
        public static final int select_groupsite_list_content = 2131428612;
        public static final int select_groupsite_list_name_tv = 2131428613;
        public static final int select_groupsite_list_item_sitecode_tv = 2131428614;
        public static final int select_groupsite_list_item_membercount_tv = 2131428615;
        // end select groupsite list item

        public static final int server_tips_back_activity = 2131428617;
        public static final int server_tips_activity_back = 2131428616;

        public static final int setting_local_contact_priority = 2131428622;
        public static final int setting_come_electric_popup_window = 2131428624;
        public static final int setting_go_electric_popup_window = 2131428626;
        public static final int setting_com_electric_auto_reply_by_message = 2131428628;


        public static final int setting_call_keybroad_sound = 2131428630;
        public static final int setting_call_keybroad_shake = 2131428632;
        public static final int setting_call_keybroad_open_up_default = 2131428634;
        public static final int setting_use_system_call_keybroad = 2131428636;


        public static final int setting_update_contact_in_wifi = 2131428638;
        public static final int setting_prefix_number_filter = 2131428640;
        public static final int setting_download_piture_only_in_wifi = 2131428642;


        public static final int setting_new_message_alert = 2131428646;
        public static final int setting_message_alert_sound_switch = 2131428648;
        public static final int setting_message_alert_shake = 2131428650;
        public static final int setting_broadcast_voice_by_headset = 2131428652;


        public static final int setting_gestures_password = 2131428654;
        public static final int setting_device_login_manager = 2131428656;

        public static final int setting_open_notice_bar_icon = 2131428658;

        public static final int setting_check_update = 2131428660;

        public static final int setting_create_short_cut = 2131428662;
        public static final int setting_about_us = 2131428672;
        public static final int setting_lock_set_password = 2131427928;
        public static final int setting_feedback = 2131428670;
        public static final int setting_help = 2131428668;
        public static final int setting_default_first_page = 2131428664;
        public static final int setting_first_page_rl = 2131428677;

        public static final int site_advance_search_list_item_head_fl = 2131428688;
        public static final int site_advance_search_list_sitename_tv = 2131428695;
        public static final int site_advance_search_list_item_image_iv = 2131428689;
        public static final int site_advance_search_list_item_image_iv_tv = 2131428690;
        public static final int site_advance_search_list_item_rl = 2131428691;
        public static final int site_advance_search_list_name_tv = 2131428692;
        public static final int site_advance_search_list_telphone_tv = 2131428693;
        public static final int site_advance_search_list_fjob_tv = 2131428694;

        public static final int site_title = 2131428075;
        public static final int site_main_search = 2131428077;
        public static final int site_main_menu = 2131428076;
        public static final int site_main_list_lv = 2131428083;
        public static final int site_main_menu_ll = 2131428078;
        public static final int site_main_add_site = 2131428079;
        public static final int site_main_collect_contact = 2131428080;
        public static final int site_main_sort = 2131428081;
        public static final int site_main_dial = 2131428082;
        public static final int site_main_iv_search = 2131427753;
        public static final int site_main_tv_search = 2131427754;

        public static final int site_main_list_content = 2131428765;
        public static final int site_main_list_name_tv = 2131428766;
        public static final int site_main_list_item_fscodename_tv = 2131428770;
        public static final int site_main_list_item_fscode_tv = 2131428771;


        public static final int site_main_list_item_image_iv = 2131428760;
        public static final int site_main_list_item_join_ignore_layout = 2131428761;
        public static final int site_main_list_item_ignore_tv = 2131428764;
        public static final int site_main_list_item_join_tv = 2131428762;
        public static final int site_main_list_item_vertical_line_tv = 2131428763;

        public static final int site_main_list_item_hasjoin_tv = 2131428961;
        public static final int site_main_list_item_join_btn = 2131428960;
        public static final int site_main_list_item_cannotjoin_tv = 2131428962;
        public static final int site_main_list_item_status_iv = 2131428963;

        public static final int site_main_list_item_renzhen_site_iv = 2131428767;
        public static final int site_main_list_item_group_site_iv = 2131428768;
        public static final int site_main_list_memo_tv = 2131428769;

        public static final int site_main_local_iv_icon = 2131428084;
        public static final int site_main_local_arrow_icon = 2131428085;
        public static final int site_main_local_tv_counts = 2131428086;
        public static final int site_main_local_tv_move_to_menu = 2131428087;

        public static final int site_capture_qr_code_preview_view = 2131428697;
        public static final int site_capture_qr_code_viewfinder_view = 2131428698;

        public static final int site_create_description_complited = 2131428701;
        public static final int site_create_description_back = 2131428702;
        public static final int site_create_description_et_description_msg = 2131428703;
        public static final int site_create_description_clear = 2131428704;
        public static final int site_create_description_title = 2131428700;

        public static final int site_create_title = 2131428705;

        public static final int site_create_site_business = 2131428712;
        public static final int site_create_tv_set_sitebusiniess = 2131428713;
        public static final int site_create_tv_set_sitedescript = 2131428715;
        public static final int site_create_site_descript = 2131428714;
        public static final int site_create_site_contactinfo = 2131428716;
        public static final int site_create_site_areainfo = 2131428717;
        public static final int site_create_tv_set_areainfo = 2131428718;
        public static final int site_create_btn = 2131428723;

        public static final int site_create_head_img = 2131428709;

        public static final int site_create_site_head = 2131428708;
        public static final int site_create_site_name = 2131428710;
        public static final int site_create_tv_set_sitename = 2131428711;
        public static final int site_create_baseinfo = 2131428707;
        public static final int site_create_site_contact = 2131428719;
        public static final int site_create_tv_set_contact = 2131428720;
        public static final int site_create_site_mobile = 2131428721;
        public static final int site_create_tv_set_mobile = 2131428722;
        public static final int site_create_site_completed_kindly_reminder_tv = 2131428724;
        public static final int site_create_site_completed_btn = 2131428725;

        public static final int site_create_back = 2131428706;

        public static final int site_detail_rl_top = 2131428726;
        public static final int site_detail_title = 2131428727;
        public static final int site_detail_menu = 2131428728;
        public static final int site_detail_back = 2131428729;


        public static final int site_detail_image_bg = 2131428730;
        public static final int site_detail_ln_parent = 2131428731;
        // head site
        public static final int site_detail_head_image = 2131428732;
        public static final int site_detail_head_group_site_iv = 2131428733;
        public static final int site_detail_site_number = 2131428734;
        public static final int site_detail_site_name = 2131428735;

        public static final int site_detail_ll = 2131428736;
        // introduce
        public static final int site_detail_ll_introduce = 2131428737;
        public static final int site_detail_introduce_tv = 2131428738;
        public static final int site_detail_introduce_iv = 2131428739;

        public static final int site_detail_ll_creator = 2131428740;
        public static final int site_detail_creator_tv = 2131428741;
        public static final int site_detail_creator_iv = 2131428742;

        public static final int site_detail_ll_linkperson = 2131428743;
        public static final int site_detail_linkperson_tv = 2131428744;
        public static final int site_detail_linkperson_iv = 2131428745;

        public static final int site_detail_ll_linkphone = 2131428746;
        public static final int site_detail_linkphone_tv = 2131428747;
        public static final int site_detail_linkphone_iv = 2131428748;

        public static final int site_detail_ll_linkemail = 2131428749;
        public static final int site_detail_linkemail_tv = 2131428750;
        public static final int site_detail_linkemail_iv = 2131428751;

        public static final int site_detail_ll_location = 2131428752;
        public static final int site_detail_location_tv = 2131428753;
        public static final int site_detail_location_iv = 2131428754;

        public static final int site_detail_rl_information = 2131428755;
        public static final int site_detail_join_btn = 2131428756;
        public static final int site_detail_ignore_btn = 2131428757;
        public static final int site_detail_goto_media_btn = 2131428758;
        public static final int site_detail_exit_btn = 2131428759;

        public static final int site_finding_title = 2131428773;
        public static final int site_finding_search_btn = 2131428789;

        public static final int site_finding_expand_ll = 2131428782;
        public static final int site_finding_expand_open_iv = 2131428784;
        public static final int site_finding_expand_fold_iv = 2131428783;
        public static final int site_finding_area_ll = 2131428785;
        public static final int site_finding_area_tv = 2131428786;
        public static final int site_finding_trade_ll = 2131428787;
        public static final int site_finding_trade_tv = 2131428788;

        public static final int site_finding_two_back = 2131428774;

        public static final int site_finding_site_create_tv = 2131428790;

        public static final int site_finding_two_site_create_tv = 2131428775;

        public static final int site_finding_back = 2131428780;

        public static final int site_interest_back = 2131428792;
        public static final int site_interest__title = 2131428791;
        public static final int site_interest_xListView = 2131428793;

        public static final int site_join_VerCode_Join_LinearLayout = 2131427817;
        public static final int site_join_getVerCode_btn = 2131427818;
        public static final int site_join_getVoiceVerCode_btn = 2131427819;
        public static final int site_join_postJoinSite_btn = 2131427820;

        public static final int site_local_contact_title = 2131428798;
        public static final int site_local_contact_back = 2131428799;
        public static final int site_local_contact_iv_search = 2131428800;
        public static final int site_local_contact_et_search = 2131428801;
        public static final int site_local_contact_acbuwa_list = 2131428804;
        public static final int site_local_contact_fast_scroller = 2131428805;
        public static final int site_local_contact_fast_position = 2131428434;

        public static final int site_member_add_relation_back = 2131428807;
        public static final int site_member_add_relation_title = 2131428806;
        public static final int site_member_add_relation_listview = 2131428809;
        public static final int site_member_add_relation_butReAdd = 2131428811;
        public static final int site_member_list_item_image_iv = 2131428889;
        public static final int site_member_list_name_tv = 2131428893;
        public static final int site_member_list_fjob_tv = 2131428894;
        public static final int site_member_rel_list_item_cb = 2131428907;
        public static final int site_member_rel_list_name_tv = 2131428908;
        public static final int site_member_rel_list_fjob_tv = 2131428909;

        //title
        public static final int site_member_comment_back = 2131428819;
        public static final int site_member_comment__title = 2131428818;
        //listview
        public static final int site_member_comment_xListView = 2131428821;
        //listview item
        public static final int site_member_comment_list_image_iv = 2131428812;
        public static final int site_member_comment_tv_name = 2131428813;
        public static final int site_member_comment_rb_rating = 2131428814;
        public static final int site_member_comment_tv_average = 2131428815;
        public static final int site_member_comment_tv_time = 2131428816;
        public static final int site_member_comment_tv_comment = 2131428817;

        //title
        public static final int site_member_correct_back = 2131428830;
        public static final int site_member_correct__title = 2131428829;

        public static final int site_member_correct_info_content_ll = 2131428831;
        public static final int site_member_correct_info_item_label = 2131428826;
        public static final int site_member_correct_info_item_value = 2131428827;

        public static final int site_member_correct_info_item_address_label = 2131428823;
        public static final int site_member_correct_info_item_address_value = 2131428824;

        public static final int site_member_correct_info_item_group_enter_n = 2131428828;

        //title
        public static final int site_member_detail_info_back = 2131428834;
        public static final int site_member_detail_info_title = 2131428832;
        public static final int site_member_detail_info_menu = 2131428833;
        public static final int site_member_detail_info_member_backurl = 2131428835;

        public static final int site_member_detail_info_member_head_fl = 2131428836;
        public static final int site_member_detail_info_member_icon = 2131428837;
        public static final int site_member_detail_info_head_name_tv = 2131428838;
        public static final int site_member_detail_info_member_name = 2131428839;
        public static final int site_member_detail_info_collect_cb = 2131428840;

        public static final int site_member_detail_info_content_ll = 2131428841;
        public static final int site_member_detail_info_item_address_label = 2131428842;
        public static final int site_member_detail_info_item_address_value = 2131428843;
        public static final int site_member_detail_info_item_check_value = 2131428844;

        public static final int site_member_detail_info_item_address_group_member_location = 2131428845;
        public static final int site_member_detail_info_item_address_group_member_weidian = 2131428846;
        public static final int site_member_detail_info_item_address_group_enter_n = 2131428825;

        public static final int site_member_detail_item_mobile_tel_name = 2131428847;
        public static final int site_member_detail_item_mobile_tel_guishu = 2131428848;
        public static final int site_member_detail_item_mobile_tel_num = 2131428849;
        public static final int site_member_detail_item_right = 2131428850;
        public static final int site_member_detail_item_pb_loading = 2131428851;

        public static final int site_member_detail_info_msg = 2131428854;
        public static final int site_member_detail_info_chat = 2131428852;
        public static final int site_member_detail_info_invite = 2131428853;

        public static final int site_member_detail_info_item_normal_label = 2131428855;
        public static final int site_member_detail_info_item_normal_blue_value = 2131428857;
        public static final int site_member_detail_info_item_normal_gray_value = 2131428856;

        public static final int site_member_detail_item_per_consumption_label = 2131428858;
        public static final int site_member_detail_item_per_consumption_value = 2131428859;
        public static final int site_member_detail_item_per_consumption_rb_rating = 2131428860;

        public static final int site_member_detail_info_item_relation_check = 2131428867;


        public static final int site_member_detail_info_item_telphone_label = 2131428870;
        public static final int site_member_detail_info_item_telphone_gray_value = 2131428871;
        public static final int site_member_detail_info_item_telphone_region_value = 2131428872;

        //XPhone
        public static final int site_member_detail_info_item_xphone_label = 2131428873;
        public static final int site_member_detail_info_item_xphone_gray_value = 2131428874;

        //title
        public static final int site_member_dir_title = 2131428875;

        public static final int site_member_dir_back = 2131428878;
        public static final int site_member_relative_manager_back = 2131428917;
        public static final int site_member_relative_manager__title = 2131428916;
        public static final int site_member_relative_manager_listview = 2131428918;

        public static final int site_member_dir_menu = 2131428876;
        public static final int site_member_dir_search = 2131428877;
        public static final int site_member_dir_menu_rl = 2131428879;
        public static final int site_member_dir_buttons_ll = 2131428881;
        //listview
        public static final int site_member_dir_lv = 2131428882;
        //listview item
        public static final int site_member_list_item_ll = 2131428892;

        public static final int site_member_dir_list_member = 2131428884;

        public static final int site_member_dir_sort_layout_list = 2131428883;
        public static final int site_member_dir_dialog = 2131428885;
        public static final int site_member_dir_right_letter = 2131428886;
        public static final int site_member_dir_item_name = 2131428887;

        public static final int site_member_list_item_head_fl = 2131428888;
        public static final int site_member_list_item_image_iv_tv = 2131428890;
        public static final int site_member_list_item_more_iv = 2131428891;

        public static final int site_member_sort_list_item_head_fl = 2131428919;
        public static final int site_member_sort_list_item_image_iv = 2131428920;
        public static final int site_member_sort_list_item_image_iv_tv = 2131428921;
        public static final int site_member_sort_list_item_more_iv = 2131428922;
        public static final int site_member_sort_list_item_name_tv = 2131428923;
        public static final int site_member_sort_list_item_fjob_tv = 2131428924;
        public static final int site_member_rel_list_item_head_fl = 2131428904;
        public static final int site_member_rel_list_item_image_iv = 2131428905;
        public static final int site_member_rel_list_item_image_iv_tv = 2131428906;
        public static final int site_member_rel_manager_list_image_iv = 2131428910;
        public static final int site_member_rel_manager_opreation = 2131428911;
        public static final int site_member_rel_manager_del_tv = 2131428912;
        public static final int site_member_rel_manager_changememo_tv = 2131428913;
        public static final int site_member_rel_manager_list_name_tv = 2131428914;
        public static final int site_member_rel_manager_list_memo_tv = 2131428915;

        public static final int site_usermember_collect_title = 2131428967;
        public static final int site_usermember_collect_back = 2131428968;
        public static final int site_usermember_collect_tv = 2131428969;
        public static final int site_usermember_collect_sort_layout_list = 2131428970;
        public static final int site_usermember_collect_list_member = 2131428971;
        public static final int site_usermember_collect_dialog = 2131428972;

        public static final int site_usermember_collect_right_letter = 2131428973;
        public static final int site_usermember_collect_sort_list_item_more_iv = 2131428977;
        public static final int site_usermember_collect_sort_list_item_name_tv = 2131428978;
        public static final int site_usermember_collect_sort_list_item_fjob_tv = 2131428979;
        public static final int site_usermember_collect_sort_list_item_head_fl = 2131428974;
        public static final int site_usermember_collect_sort_list_item_image_iv = 2131428975;
        public static final int site_usermember_collect_sort_list_item_image_iv_tv = 2131428976;

        //title
        public static final int site_member_postcomment_back = 2131428896;
        public static final int site_member_postcomment__title = 2131428895;
        public static final int site_member_postcomment_et_comment_msg = 2131428897;
        public static final int site_member_postcomment_clear = 2131428898;

        public static final int site_member_postcomment_tv_remain = 2131428899;
        public static final int site_member_postcomment_rb_rating = 2131428900;
        public static final int site_member_postcomment_tv_score = 2131428901;
        public static final int site_member_postcomment_et_average = 2131428902;
        public static final int site_member_postcomment_btn = 2131428903;

        public static final int site_memo_detail_main_back = 2131428926;
        public static final int site_memo_detail_main_sitename = 2131428927;
        public static final int site_memo_detail_webview = 2131428928;

        public static final int site_order_complited = 2131428930;
        public static final int site_order_my_site = 2131428932;
        public static final int site_order_listview = 2131428933;
        public static final int site_order_list_item_top_tv = 2131428934;
        public static final int site_order_list_content = 2131428935;
        public static final int site_order_list_name_tv = 2131428936;
        public static final int site_order_list_item_fscode_tv = 2131428937;

        public static final int site_search_back_btn = 2131428950;
        public static final int site_search_content_et = 2131428951;
        public static final int site_search_btn = 2131428952;
        public static final int site_search_list_item_head_fl = 2131428940;
        public static final int site_search_list_item_image_iv = 2131428941;
        public static final int site_search_list_item_image_iv_tv = 2131428942;
        public static final int site_search_list_item_rl = 2131428943;
        public static final int site_search_list_name_tv = 2131428944;
        public static final int site_search_list_telphone_tv = 2131428945;
        public static final int site_search_list_fjob_tv = 2131428946;
        public static final int site_search_list_sitename_tv = 2131428947;

        //title
        public static final int site_search_sitelist_title = 2131428964;
        public static final int site_search_sitelist_back = 2131428965;
        public static final int site_search_sitelist_listview = 2131428966;

        public static final int show_webimage_rl = 2131428686;
        public static final int show_webimage_imageview = 2131428687;
        public static final int status_all_list_item_image_iv = 2131428993;
        public static final int status_all_list_item_user_name = 2131428995;
        public static final int status_all_list_item_user_job = 2131428996;
        public static final int status_all_list_item_address = 2131428997;
        public static final int status_all_list_item_out_or_go = 2131428998;
        public static final int status_all_list_item_number = 2131428999;
        public static final int status_all_list_item_number_cout = 2131429001;
        public static final int status_all_list_item_time = 2131429003;
        public static final int status_all_list_item_menu = 2131429005;
        public static final int status_all_list_item_callLog_linear = 2131429008;
        public static final int seperate_line = 2131427455;
        public static final int seperate_line2 = 2131427458;

        public static final int socialize_share_qrcode_one = 2131428984;
        public static final int socialize_share_platform = 2131428985;

        public static final int search_book_contents_failed = 2131427338;
        public static final int search_book_contents_succeeded = 2131427339;
        public static final int send_msg = 2131429256;
        public static final int selected_tag = 2131427800;
        public static final int seven = 2131429297;
        public static final int six = 2131429296;
        public static final int slideBar = 2131429114;
        public static final int smiley_panel_display_view = 2131429334;
        public static final int smiley_panel_dot = 2131429336;
        public static final int smiley_panel_flipper = 2131429335;
        public static final int smile_panel_whole_layout = 2131429333;
        public static final int site_contact = 2131427714;
        public static final int sort_radioGroup = 2131428585;

        public static final int split = 2131427343;
        public static final int  special = 2131428201;
        public static final int star = 2131429300;
        public static final int state_iv = 2131427761;
    }
}
