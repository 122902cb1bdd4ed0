package com.android.KnowingLife.szt;

public final class R {
	public static final class integer {
		public static final int num_cols = 2131296256;
		
	}	
	public static final class id {
	/*基本信息详情*/
		//标题栏
		public static final int status_call_detail_info_title = 2131427617;
		public static final int status_call_detail_info_delete = 2131427618;
		public static final int status_call_detail_info_back = 2131427619;
		//头像，姓名
		public static final int status_call_detail_info_member_backurl = 2131427620;
		public static final int status_call_detail_info_member_icon = 2131427621;
		public static final int status_call_detail_info_member_name = 2131427622;
		//详细信息
		public static final int status_call_detail_info_collect_cb = 2131427623;
		public static final int status_call_detail_info_phone_number = 2131427624;
		public static final int status_call_detail_info_address_or_company = 2131427625;
		public static final int status_call_detail_info_address_or_company_name = 2131427626;
		public static final int status_call_detail_info_chat = 2131427628;
		public static final int status_call_detail_info_invite_tv = 2131427629;
		public static final int status_call_detail_chat_tv = 2131427630;
		public static final int status_call_detail_info_add = 2131427631;
		public static final int status_call_detail_info_callLog_history = 2131427632;
    	public static final int status_fragment_list = 2131428991;
		public static final int status_fragment_list_no_data = 2131428992;
		public static final int status_fragment_list_call_no_data = 2131428988;
		public static final int status_fragment_call_list_item = 2131428989;
		public static final int status_fragment_custom_scroll_view = 2131428990;
		public static final int status_fragment_list_chat_point=2131428062;
		public static final int status_fragment_list_chat_no_data =2131428061;
		public static final int status_fragment_list_chat_btn_login=2131428063;
		
		
		//短信，电话操作
		public static final int status_list_item_sms = 2131427512;
		public static final int status_list_item_info = 2131427513;
		public static final int status_list_item_delete = 2131427514;
		public static final int status_list_call_ll =2131429009;


	    public static final int status_list_all = 2131428994;
		
		// 供需信息页面
		public static final int supplydemand_back = 2131429010;	
		public static final int supplydemand_search = 2131429011;
		public static final int supplydemand_et_search = 2131429013;
		public static final int supplydemand_manager = 2131429018;
		public static final int supplydemand_supply_publish = 2131429019;
		public static final int supplydemand_demand_publish = 2131429020;
		public static final int supplydemand_all_info = 2131429014;
		public static final int supplydemand_supply_info = 2131429015;
		public static final int supplydemand_demand_info = 2131429016;
		public static final int supplydemand_viewPager = 2131429017;
		public static final int supplydemand_iv_search = 2131429012;		
		public static final int supplydemand_icon = 2131429028;
		

		
		//供需管理页面
		public static final int supplydemand_manager_back = 2131429021;
		public static final int supplydemand_manager_supply_publish = 2131429026;
		public static final int supplydemand_manager_demand_publish = 2131429027;
		public static final int supplydemand_manager_my = 2131429023;
		public static final int supplydemand_manager_concerned = 2131429024;
		public static final int supplydemand_manager_viewPager = 2131429025;		
		
		public static final int tag_first=2131427357;
		public static final int tag_second=2131427358;
		public static final int  tv_nodata_or_err=2131428277;	

		// 各信息页面无数据或出错时的提示
		public static final int  tv_nodata_or_err_All=2131428541;	
		public static final int  tv_nodata_or_err_QiYe=2131428543;
		public static final int  tv_nodata_or_err_ZF=2131428547;
		public static final int  tv_nodata_or_err_TJ=2131428545;
		public static final int  tv_nodata_or_err_my=2131428551;
		public static final int  tv_nodata_or_err_concerned=2131428549;
		
		//系统通知
		public static final int system_detail_title_bar=2131427692;
		public static final int system_detail_back=2131427693;
		
		//公共标题栏
		public static final int title_bar=2131427394;		
		
		//============================友邻需求start=================================
		public static final int tv_job =2131427718;
		public static final int tv_company =2131427719;
		public static final int tv_adv =2131427722;
	    public static final int t_contact_item_image =2131429056;
	    public static final int t_contact_item =2131429055;
	    public static final int tv_area =2131427721;
	    public static final int tv_num =2131427720;
	    public static final int tv_name =2131427717;
	  
	  //配送区域
	    public static final int tv_father_region =2131428141;
	    public static final int tv_son_region =2131428140;
		//============================友邻需求end=================================
		
		public static final int update_time_count_ly = 2131427763;
		public static final int title_and_icon_ll = 2131428560;
		
		//主页面
		public static final int update_time = 2131427764;
		public static final int tab_indicator = 2131427793;
		public static final int tab_viewPager = 2131427794;
		public static final int tv_label = 2131427792;	
		
		public static final int tv_site_search_quick_info = 2131428955;
		public static final int tv_site_search_quick_no_data = 2131428938;
		public static final int tv_site_search_advance_info = 2131428956;
		public static final int tv_site_search_advance_no_data = 2131428939;
		
		
		//基本资料页面
		// 标题栏
		public static final int title_bar_back = 2131427688;
		public static final int title_clear = 2131427689;
		// 头像
		public static final int user_center_my_photo = 2131429212;
		public static final int user_center_photo = 2131429213;
		// 信息栏 用户名
		public static final int user_center_ll_user_name = 2131429215;
		public static final int user_center_tv_user_name = 2131427838;
		// 信息栏 真实姓名
		public static final int user_center_ll_true_name = 2131429218;
		public static final int user_center_tv_true_name = 2131429219;
		// 信息栏 性别
		public static final int user_center_ll_gender = 2131429220;
		public static final int user_center_tv_gender = 2131429221;
		// 信息栏 地区
		public static final int user_center_ll_area = 2131429222;
		public static final int user_center_tv_area = 2131429224;
		// 信息栏 公司
		public static final int user_center_ll_company = 2131429226;
		public static final int user_center_tv_company = 2131429228;
		// 信息栏 二维码
		public static final int user_center_ll_my_qr_code = 2131429229;
		public static final int user_center_tv_my_qr_code = 2131429230;
		
		//上传视频
		//上传指示条
		public static final int uploading_pb=2131429347;
		//上传百分比进度的进度条区
		public static final int uploading_view=2131429348;
		public static final int uploading_tv=2131429357;
		public static final int video_view = 2131427896;
		public static final int viewsContainer = 2131427914;
		
	    public static final int tv = 2131429223;

	    public static final int tableView = 2131428056;
	    
	    //录音按钮上按着
	    public static final int voice_btn_back = 2131429277;
	    public static final int voice_chat_time = 2131427921;
	    public static final int voice_sending_r = 2131429268;
	    
	    public static final int xlistview_header_text = 2131429315;
	    public static final int xlistview_header_arrow = 2131429318;
	    
	    public static final int write_article_message_back = 2131428297;
	    public static final int write_article_message_title = 2131428299;
	    
	    public static final int subtitle = 2131427917;
	    public static final int tabText = 2131428106;
	    public static final int tabcontents = 2131428067;
	    public static final int textView = 2131428673;
	    public static final int text_item = 2131427464;
	    public static final int text_left = 2131429372;
	    public static final int text_right = 2131429380;
	    public static final int textview = 2131429385;
	    public static final int three = 2131429293;
	    public static final int time = 2131428199;
	    public static final int timePicker1 = 2131427506;
	    public static final int timeTv = 2131427685;
	    public static final int title = 2131427347;
	    public static final int titleTv = 2131427683;
	    public static final int today_task_list_item_add_coins_count = 2131427478;
	    public static final int today_task_list_item_name = 2131427477;
	    public static final int toggle_button = 2131428346;
	    public static final int top = 2131427374;
	    public static final int top_progressbar = 2131429377;
	    public static final int top_right = 2131429376;
	    public static final int topbar_update_point = 2131429373;
	    public static final int triangle = 2131427371;
	    public static final int tvTitle = 2131428676;
	    public static final int tv_app_version = 2131428666;
	    public static final int tv_area_region = 2131428139;
	    public static final int tv_comment_remark = 2131428820;
	    public static final int tv_history_one = 2131428427;
	    public static final int tv_join = 2131428057;
	    public static final int tv_join_xian = 2131428058;
	    public static final int tv_modifypassword = 2131429238;
	    public static final int tv_msg = 2131428593;
	    public static final int tv_one = 2131427850;
	    public static final int tv_private = 2131427389;
	    public static final int tv_prompt = 2131427469;
	    public static final int tv_region_appointinfo = 2131428592;
	    public static final int tv_setting_notice_count = 2131428644;
	    public static final int tv_site_local_contact_no_data = 2131428803;
	    public static final int tv_tips = 2131427407;
	    public static final int tv_title = 2131427726;
	    public static final int tv_top_title = 2131428293;
	    public static final int tview = 2131427655;
	    public static final int two = 2131429292;
	    public static final int txtAbout = 2131427378;
	    public static final int txtConnect1 = 2131427383;
	    public static final int txtConnect2 = 2131427384;
	    public static final int txtDownload = 2131427387;
	    public static final int txtPartner = 2131427381;
	    public static final int txtVersion = 2131427382;
	    public static final int txtVersionCode = 2131427379;
	    public static final int txt_down = 2131427386;
	    public static final int umeng_fb_age_spinner = 2131429089;
	    public static final int umeng_fb_atomLinearLayout = 2131429064;
	    public static final int umeng_fb_atom_left_margin = 2131429065;
	    public static final int umeng_fb_atom_right_margin = 2131429069;
	    public static final int umeng_fb_atomtxt = 2131429067;
	    public static final int umeng_fb_bottom_sub = 2131429071;
	    public static final int umeng_fb_btnSendFb = 2131429073;
	    public static final int umeng_fb_bubble = 2131429066;
	    public static final int umeng_fb_content = 2131429086;
	    public static final int umeng_fb_conversation_title = 2131429070;
	    public static final int umeng_fb_dev_reply = 2131429077;
	    public static final int umeng_fb_editTxtFb = 2131429072;
	    public static final int umeng_fb_exitBtn = 2131429081;
	    public static final int umeng_fb_feedbackpreview = 2131429076;
	    public static final int umeng_fb_gender_spinner = 2131429090;
	    public static final int umeng_fb_goback_btn = 2131429084;
	    public static final int umeng_fb_imgBtn_submitFb = 2131429074;
	    public static final int umeng_fb_new_dev_reply_box = 2131429080;
	    public static final int umeng_fb_new_reply_alert_title = 2131429079;
	    public static final int umeng_fb_new_reply_notifier = 2131429075;
	    public static final int umeng_fb_rootId = 2131429083;
	    public static final int umeng_fb_see_detail_btn = 2131429082;
	    public static final int umeng_fb_see_list_btn = 2131429085;
	    public static final int umeng_fb_stateOrTime = 2131429068;
	    public static final int umeng_fb_state_or_date = 2131429078;
	    public static final int umeng_fb_submit = 2131429091;
	    public static final int umeng_socialize_action_comment_im = 2131429094;
	    public static final int umeng_socialize_action_comment_tv = 2131429095;
	    public static final int umeng_socialize_action_like_tv = 2131429099;
	    public static final int umeng_socialize_action_pv_im = 2131429107;
	    public static final int umeng_socialize_action_pv_tv = 2131429108;
	    public static final int umeng_socialize_action_share_im = 2131429102;
	    public static final int umeng_socialize_action_share_tv = 2131429103;
	    public static final int umeng_socialize_action_user_center_im = 2131429105;
	    public static final int umeng_socialize_action_user_center_tv = 2131429106;
	    public static final int umeng_socialize_alert_body = 2131429117;
	    public static final int umeng_socialize_alert_button = 2131429119;
	    public static final int umeng_socialize_alert_footer = 2131429118;
	    public static final int umeng_socialize_avatar_imv = 2131429110;
	    public static final int umeng_socialize_bind_cancel = 2131429126;
	    public static final int umeng_socialize_bind_douban = 2131429124;
	    public static final int umeng_socialize_bind_no_tip = 2131429125;
	    public static final int umeng_socialize_bind_qzone = 2131429120;
	    public static final int umeng_socialize_bind_renren = 2131429123;
	    public static final int umeng_socialize_bind_sina = 2131429122;
	    public static final int umeng_socialize_bind_tel = 2131429121;
	    public static final int umeng_socialize_comment_avatar = 2131429129;
	    public static final int umeng_socialize_comment_bt = 2131429093;
	    public static final int umeng_socialize_comment_item = 2131429127;
	    public static final int umeng_socialize_comment_item_content = 2131429131;
	    public static final int umeng_socialize_comment_item_has_location = 2131429133;
	    public static final int umeng_socialize_comment_item_name = 2131429130;
	    public static final int umeng_socialize_comment_item_profile_gp = 2131429128;
	    public static final int umeng_socialize_comment_item_time = 2131429132;
	    public static final int umeng_socialize_comment_list = 2131429143;
	    public static final int umeng_socialize_comment_list_progress = 2131429144;
	    public static final int umeng_socialize_comment_more_root = 2131429137;
	    public static final int umeng_socialize_comment_write = 2131429142;
	    public static final int umeng_socialize_content = 2131429138;
	    public static final int umeng_socialize_divider = 2131429210;
	    public static final int umeng_socialize_first_area = 2131429149;
	    public static final int umeng_socialize_first_area_title = 2131429148;
	    public static final int umeng_socialize_follow = 2131429157;
	    public static final int umeng_socialize_follow_check = 2131429158;
	    public static final int umeng_socialize_follow_layout = 2131429176;
	    public static final int umeng_socialize_full_alert_dialog_divider = 2131429155;
	    public static final int umeng_socialize_full_alert_dialog_item_icon = 2131429152;
	    public static final int umeng_socialize_full_alert_dialog_item_status = 2131429154;
	    public static final int umeng_socialize_full_alert_dialog_item_text = 2131429153;
	    public static final int umeng_socialize_funcation_area = 2131429092;
	    public static final int umeng_socialize_ic = 2131429198;
	    public static final int umeng_socialize_icon = 2131429207;
	    public static final int umeng_socialize_info = 2131429136;
	    public static final int umeng_socialize_like_bt = 2131429096;
	    public static final int umeng_socialize_like_bt_progress = 2131429100;
	    public static final int umeng_socialize_like_bt_show = 2131429097;
	    public static final int umeng_socialize_like_icon = 2131429098;
	    public static final int umeng_socialize_line_edit = 2131429141;
	    public static final int umeng_socialize_line_serach = 2131429112;
	    public static final int umeng_socialize_load_error = 2131429196;
	    public static final int umeng_socialize_location_ic = 2131429166;
	    public static final int umeng_socialize_location_progressbar = 2131429167;
	    public static final int umeng_socialize_loginAddr = 2131429203;
	    public static final int umeng_socialize_loginButton = 2131429202;
	    public static final int umeng_socialize_loginNm = 2131429200;
	    public static final int umeng_socialize_login_switch = 2131429201;
	    public static final int umeng_socialize_map = 2131429134;
	    public static final int umeng_socialize_map_invisable = 2131429135;
	    public static final int umeng_socialize_msg = 2131429208;
	    public static final int umeng_socialize_pb = 2131429140;
	    public static final int umeng_socialize_post_comment_bottom_area = 2131429162;
	    public static final int umeng_socialize_post_comment_edittext = 2131429169;
	    public static final int umeng_socialize_post_comment_fetch_img = 2131429163;
	    public static final int umeng_socialize_post_comment_location = 2131429164;
	    public static final int umeng_socialize_post_comment_previewImg = 2131429165;
	    public static final int umeng_socialize_post_comment_titlebar = 2131429161;
	    public static final int umeng_socialize_post_cws_ic = 2131429170;
	    public static final int umeng_socialize_post_cws_selected = 2131429171;
	    public static final int umeng_socialize_post_fetch_image = 2131429175;
	    public static final int umeng_socialize_post_ws_area = 2131429168;
	    public static final int umeng_socialize_progress = 2131429115;
	    public static final int umeng_socialize_second_area = 2131429151;
	    public static final int umeng_socialize_second_area_title = 2131429150;
	    public static final int umeng_socialize_share_area = 2131429204;
	    public static final int umeng_socialize_share_at = 2131429178;
	    public static final int umeng_socialize_share_bottom_area = 2131429174;
	    public static final int umeng_socialize_share_bt = 2131429101;
	    public static final int umeng_socialize_share_config_area = 2131429206;
	    public static final int umeng_socialize_share_edittext = 2131429182;
	    public static final int umeng_socialize_share_location = 2131429177;
	    public static final int umeng_socialize_share_previewImg = 2131429179;
	    public static final int umeng_socialize_share_previewImg_progressbar = 2131429181;
	    public static final int umeng_socialize_share_previewImg_remove = 2131429180;
	    public static final int umeng_socialize_share_root = 2131429172;
	    public static final int umeng_socialize_share_titlebar = 2131429173;
	    public static final int umeng_socialize_share_tv = 2131429205;
	    public static final int umeng_socialize_share_word_num = 2131429183;
	    public static final int umeng_socialize_shareboard_image = 2131429185;
	    public static final int umeng_socialize_shareboard_pltform_name = 2131429186;
	    public static final int umeng_socialize_spinner_img = 2131429187;
	    public static final int umeng_socialize_spinner_txt = 2131429188;
	    public static final int umeng_socialize_text = 2131429139;
	    public static final int umeng_socialize_text_view = 2131429111;
	    public static final int umeng_socialize_tipinfo = 2131429116;
	    public static final int umeng_socialize_title = 2131429146;
	    public static final int umeng_socialize_title_bar_leftBt = 2131429189;
	    public static final int umeng_socialize_title_bar_middleTv = 2131429190;
	    public static final int umeng_socialize_title_bar_middle_tab = 2131429191;
	    public static final int umeng_socialize_title_bar_rightBt = 2131429194;
	    public static final int umeng_socialize_title_bar_rightBt_progress = 2131429195;
	    public static final int umeng_socialize_title_middle_left = 2131429192;
	    public static final int umeng_socialize_title_middle_right = 2131429193;
	    public static final int umeng_socialize_title_tv = 2131429199;
	    public static final int umeng_socialize_titlebar = 2131429156;
	    public static final int umeng_socialize_toggle = 2131429209;
	    public static final int umeng_socialize_ucenter_info = 2131429197;
	    public static final int umeng_socialize_user_center_bt = 2131429104;
	    public static final int umeng_xp_ScrollView = 2131429147;
	    public static final int underline = 2131427372;
	    public static final int update_notification_progressbar = 2131427442;
	    public static final int update_notification_progressblock = 2131427441;
	    public static final int update_notification_progresstext = 2131427440;
	    public static final int userGridView = 2131427456;
	    public static final int user_center_coin = 2131429233;
	    public static final int user_center_ll_bind_phone_number = 2131429216;
	    public static final int user_center_ll_my_grade = 2131429231;
	    public static final int user_center_ll_my_integral = 2131429235;
	    public static final int user_center_ll_task = 2131429237;
	    public static final int user_center_rl_user_data = 2131427836;
	    public static final int user_center_tv_bind_phone_number = 2131429217;
	    public static final int user_center_tv_user_enter = 2131427837;
	    public static final int user_chat_detail_address = 2131429258;
	    public static final int user_chat_detail_address_ll = 2131429257;
	    public static final int user_chat_detail_btn_title_bar_setting = 2131429241;
	    public static final int user_chat_detail_count = 2131429250;
	    public static final int user_chat_detail_grade = 2131429245;
	    public static final int user_chat_detail_grades = 2131429248;
	    public static final int user_chat_detail_grades_name = 2131429247;
	    public static final int user_chat_detail_login_alert = 2131429251;
	    public static final int user_chat_detail_name = 2131429244;
	    public static final int user_chat_detail_pic = 2131429249;
	    public static final int user_chat_detail_roundimage_user_image = 2131429252;
	    public static final int user_chat_detail_score_and_task = 2131429246;
	    public static final int user_chat_detail_state = 2131429243;
	    public static final int user_chat_detail_title_bar = 2131429240;
	    public static final int user_chat_detail_user = 2131429242;
	    public static final int user_chat_detail_user_name = 2131429253;
	    public static final int user_chat_detail_user_phonenumber = 2131429254;
	    public static final int user_site_verify_user_info_enter_group = 2131427844;
	    public static final int viewPager = 2131428685;
	    public static final int viewPager_ad_notice = 2131428292;
	    public static final int view_content = 2131428980;
	    public static final int view_top_margin = 2131427638;
	    public static final int viewpager = 2131427355;
	    public static final int voice_chat_avatar_l = 2131429261;
	    public static final int voice_chat_avatar_r = 2131429275;
	    public static final int voice_chat_ly_l = 2131429263;
	    public static final int voice_chat_ly_r = 2131429271;
	    public static final int voice_chat_recd_tv_l = 2131429264;
	    public static final int voice_chat_recd_tv_r = 2131429273;
	    public static final int voice_chat_time_left = 2131429266;
	    public static final int voice_chat_time_right = 2131429274;
	    public static final int voice_content_len_l = 2131429265;
	    public static final int voice_content_len_r = 2131429272;
	    public static final int voice_head = 2131427735;
	    public static final int voice_item_left = 2131427922;
	    public static final int voice_item_right = 2131427923;
	    public static final int voice_rcd_cancel = 2131429285;
	    public static final int voice_rcd_cancle_icon = 2131429284;
	    public static final int voice_rcd_hint_anim = 2131429390;
	    public static final int voice_rcd_hint_anim_area = 2131429389;
	    public static final int voice_rcd_hint_cancel_area = 2131429393;
	    public static final int voice_rcd_hint_cancel_icon = 2131429394;
	    public static final int voice_rcd_hint_cancel_icon_small = 2131429392;
	    public static final int voice_rcd_hint_cancel_text = 2131429395;
	    public static final int voice_rcd_hint_loading = 2131429286;
	    public static final int voice_rcd_hint_rcding = 2131429388;
	    public static final int voice_rcd_hint_tooshort = 2131429396;
	    public static final int voice_rcd_normal_wording = 2131429391;
	    public static final int voice_rcd_rl = 2131429280;
	    public static final int voice_rcd_tooshort = 2131429288;
	    public static final int voice_record_imgbtn = 2131429331;
	    public static final int voice_red_anim = 2131429282;
	    public static final int voice_right_btn = 2131429279;
	    public static final int voice_title = 2131429278;
	    public static final int vp_emoji = 2131428164;
	    public static final int vv_play = 2131428482;
	    public static final int webView = 2131429159;
	    public static final int webview = 2131427341;
	    public static final int wedget_get_image_cancel = 2131429305;
	    public static final int wedget_get_image_from_storage = 2131429304;
	    public static final int wedget_get_image_take_photo = 2131429303;
	    public static final int welcome_bg = 2131429307;
	    public static final int widget_word_image_button_iv_image = 2131429309;
	    public static final int widget_word_image_button_tv_word = 2131429310;
	    public static final int wv = 2131428618;
	    public static final int wv_comment = 2131428393;
	    public static final int wv_promation = 2131428417;
	    public static final int xlistview_footer_content = 2131429311;
	    public static final int xlistview_footer_hint_textview = 2131429313;
	    public static final int xlistview_footer_progressbar = 2131429312;
	    public static final int xlistview_header_content = 2131429314;
	    public static final int xlistview_header_hint_textview = 2131429316;
	    public static final int xlistview_header_progressbar = 2131429319;
	    public static final int xlistview_header_time = 2131429317;
	    public static final int zero = 2131429301;
	}
	
}
