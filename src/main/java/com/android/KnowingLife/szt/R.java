package com.android.KnowingLife.szt;

public final class R {
    
    public static final class anim {
        public static final int anim_title_loading=0x7f040000;
        public static final int anim_tv_loading=0x7f040001;
        
        public static final int dialog_enter=0x7f040002;
        public static final int dialog_exit=0x7f040003;
        public static final int nn=0x7f040004;
        public static final int pophidden_anim=0x7f040005;
        public static final int popshow_anim=0x7f040006;
        public static final int push_down_out=0x7f040007;
        public static final int push_up_in=0x7f040008;
        public static final int slide_in_from_bottom=0x7f040009;
        public static final int slide_in_from_top=0x7f04000a;
        public static final int slide_out_to_bottom=0x7f04000b;
        public static final int slide_out_to_top=0x7f04000c;
        public static final int umeng_socialize_fade_in=0x7f04000d;
        public static final int umeng_socialize_fade_out=0x7f04000e;
        public static final int umeng_socialize_shareboard_animation_in=0x7f04000f;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040010;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040011;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040012;
        public static final int voice_play_from=0x7f040013;
        public static final int voice_play_to=0x7f040014;
        public static final int ytx_buttomtip_in=0x7f040015;
        
    }
    public static final class array {
        public static final int UMageList=0x7f06003d;
        public static final int UMgenderList=0x7f06003e;
        
        public static final int anhui_province_item=0x7f060024;
        public static final int aomen_province_item=0x7f060039;
        public static final int arr_audit_seq_indust=0x7f060003;
        public static final int arr_audit_seq_normal=0x7f060002;
        public static final int arr_center_tips=0x7f060013;
        public static final int arr_emoji=0x7f060008;
        public static final int arr_emoji_text=0x7f060009;
        public static final int arr_function_select=0x7f06000f;
        public static final int arr_jjww=0x7f060015;
        public static final int arr_mycenter_item=0x7f06000e;
        public static final int arr_notice=0x7f06000c;
        public static final int arr_op_one=0x7f060011;
        public static final int arr_op_three=0x7f060014;
        public static final int arr_op_two=0x7f060012;
        public static final int arr_operation=0x7f060010;
        public static final int arr_range=0x7f06000b;
        public static final int arr_receipt=0x7f06000d;
        public static final int arr_select_menu_1=0x7f060004;
        public static final int arr_select_menu_2=0x7f060005;
        public static final int arr_send_type=0x7f06000a;
        public static final int arr_upload_pictures=0x7f060001;
        public static final int beijin_province_item=0x7f060019;
        public static final int busi_site_btn_select=0x7f060006;
        public static final int chat_menu=0x7f06003c;
        public static final int chongqing_province_item=0x7f06002e;
        public static final int config_newImMessageVibePattern=0x7f060016;
        public static final int emoji_code_file=0x7f06003b;
        public static final int fujian_province_item=0x7f060025;
        public static final int gansu_province_item=0x7f060034;
        public static final int guangdong_province_item=0x7f06002b;
        public static final int guangxi_province_item=0x7f06002c;
        public static final int guizhou_province_item=0x7f060030;
        public static final int hainan_province_item=0x7f06002d;
        public static final int heibei_province_item=0x7f06001b;
        public static final int heilongjiang_province_item=0x7f060020;
        public static final int henan_province_item=0x7f060028;
        public static final int hongkong_province_item=0x7f060038;
        public static final int hubei_province_item=0x7f060029;
        public static final int hunan_province_item=0x7f06002a;
        public static final int jiangsu_province_item=0x7f060022;
        public static final int jiangxi_province_item=0x7f060026;
        public static final int jilin_province_item=0x7f06001f;
        public static final int liaoning_province_item=0x7f06001e;
        public static final int maintabname=0x7f060000;
        public static final int neimenggu_province_item=0x7f06001d;
        public static final int ningxia_province_item=0x7f060036;
        public static final int notice_type=0x7f060007;
        public static final int province_item=0x7f060018;
        public static final int qinghai_province_item=0x7f060035;
        public static final int sex=0x7f060017;
        public static final int shandong_province_item=0x7f060027;
        public static final int shanghai_province_item=0x7f060021;
        public static final int shanxi1_province_item=0x7f06001c;
        public static final int shanxi2_province_item=0x7f060033;
        public static final int sichuan_province_item=0x7f06002f;
        public static final int taiwan_province_item=0x7f06003a;
        public static final int tianjin_province_item=0x7f06001a;
        public static final int xinjiang_province_item=0x7f060037;
        public static final int xizang_province_item=0x7f060032;
        public static final int yunnan_province_item=0x7f060031;
        public static final int zhejiang_province_item=0x7f060023;
        
    }
    
    public static final class attr {
		 public static final int aspect = 0x7f010000;
		 public static final int border_color = 0x7f010002;
		 public static final int border_width = 0x7f010001;
		 public static final int roundWidth = 0x7f010003;
		 public static final int roundHeight = 0x7f010004;
		 public static final int borderRadius = 0x7f010005;
		 public static final int type = 0x7f010006;
		 public static final int src = 0x7f010007;
		 
		 
		 public static final int ptrRefreshableViewBackground = 0x7f010008;
		 public static final int ptrHeaderBackground = 0x7f010009;
		 public static final int ptrHeaderTextColor = 0x7f01000a;
		 public static final int ptrHeaderSubTextColor = 0x7f01000b;
		 public static final int ptrMode = 0x7f01000c;
		 public static final int ptrShowIndicator = 0x7f01000d;
		 public static final int ptrDrawable = 0x7f01000e;
		 public static final int ptrDrawableStart = 0x7f01000f;
		 public static final int ptrDrawableEnd = 0x7f010010;
		 public static final int ptrOverScroll = 0x7f010011;
		 public static final int ptrHeaderTextAppearance = 0x7f010012;
		 public static final int ptrSubHeaderTextAppearance = 0x7f010013;
		 public static final int ptrAnimationStyle = 0x7f010014;
		 public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010015;
		 public static final int ptrListViewExtrasEnabled = 0x7f010016;
		 public static final int ptrRotateDrawableWhilePulling = 0x7f010017;
		 public static final int ptrAdapterViewBackground = 0x7f010018;
		 public static final int ptrDrawableTop = 0x7f010019;
		 public static final int ptrDrawableBottom = 0x7f01001a;

		public static final int dot_count= 0x7f01001b;
		public static final int dot_selected= 0x7f01001c;
		public static final int foreground= 0x7f01001d;
		
		 public static final int content_margin = 0x7f01001e;
		 public static final int content_marginLeft = 0x7f01001f;
		 public static final int content_marginRight = 0x7f010020;
		 public static final int content_marginTop = 0x7f010021;
		 public static final int content_marginBottom = 0x7f010022;
		
		 public static final int emojiconSize = 0x7f010023;
		 public static final int emojiconTextStart = 0x7f010024;
		 public static final int emojiconTextLength = 0x7f010025;
		 public static final int emojiconUseSystemDefault = 0x7f010026;
		
		
		 public static final int hagDividerVertical = 0x7f010027;
		 public static final int hagSelectableItemBackground = 0x7f010028;
		
		 public static final int vpiTabPageIndicatorStyle = 0x7f010029;
		 
		 public static final int centered = 0x7f01002a;
		 
		 public static final int selectedColor = 0x7f01002b;
		 
		 public static final int strokeWidth = 0x7f01002c;
		 
		 public static final int unselectedColor = 0x7f01002d;
		 
		 public static final int clipPadding = 0x7f01002e;
		 
		 public static final int footerColor = 0x7f01002f;
		 
		 public static final int footerLineHeight = 0x7f010030;
		 
		 public static final int footerIndicatorStyle = 0x7f010031;
		 
		 public static final int footerIndicatorHeight = 0x7f010032;
		 
		 public static final int footerIndicatorUnderlinePadding = 0x7f010033;
		 
		 public static final int footerPadding = 0x7f010034;
		 
		 public static final int linePosition = 0x7f010035;
		 
		 public static final int selectedBold = 0x7f010036;
		 
		 public static final int titlePadding = 0x7f010037;
		 
		 public static final int topPadding = 0x7f010038;
		 
	}
    
    public static final class color {
        
        public static final int Black=0x7f07002b;
        public static final int White=0x7f07002c;
        public static final int activity_bg_gray=0x7f07001b;
        public static final int activity_bg_white=0x7f07001a;
        public static final int activity_divide_line_color=0x7f07001f;
        public static final int activity_font_color_black=0x7f070010;
        public static final int activity_font_color_blue=0x7f070013;
        public static final int activity_font_color_gray_black=0x7f070011;
        public static final int activity_font_color_gray_white=0x7f070012;
        public static final int activity_font_color_red=0x7f070014;
        public static final int activity_font_color_red_dim=0x7f070015;
        public static final int activity_font_color_white=0x7f07000f;
        public static final int activity_tab_bar_color=0x7f070021;
        public static final int activity_tab_bar_color_select=0x7f070022;
        public static final int app_center_function_bg=0x7f07001e;
        public static final int app_center_line_color=0x7f070020;
        public static final int app_user_rank_green=0x7f070004;
        public static final int app_user_rank_red_color=0x7f070003;
        public static final int app_user_rank_top_one=0x7f07005d;
        public static final int app_user_rank_top_three=0x7f07005f;
        public static final int app_user_rank_top_two=0x7f07005e;
        public static final int back_n=0x7f070060;
        public static final int back_p=0x7f070062;
        public static final int base_end_color_default=0x7f070058;
        public static final int base_end_color_pressed=0x7f07005a;
        public static final int base_start_color_default=0x7f070057;
        public static final int base_start_color_pressed=0x7f070059;
        public static final int bg_warning=0x7f07006c;
        public static final int black_overlay=0x7f070000;
        public static final int blue=0x7f070071;
        public static final int blue_light=0x7f070053;
        public static final int blue_title=0x7f07002e;
        public static final int btn_menu_title_textcolor=0x7f07008e;
        public static final int bule_overlay=0x7f070002;
        public static final int business_text=0x7f070033;
        public static final int ccp_green=0x7f070075;
        public static final int change_text_color=0x7f070007;
        public static final int chatroom_user_displayname_color=0x7f070069;
        public static final int choose_eara_item_press_color=0x7f070005;
        public static final int clickable_black_white=0x7f07008f;
        public static final int colorsss=0x7f070052;
        public static final int devideline_listview=0x7f070077;
        public static final int dialog_background=0x7f07006e;
        public static final int dialog_backgroup=0x7f07000d;
        public static final int dialog_btn_normal=0x7f070073;
        public static final int dialog_btn_press=0x7f070074;
        public static final int dialog_divider=0x7f07006f;
        public static final int dialog_item_press=0x7f070078;
        public static final int grad_gray=0x7f070006;
        public static final int gray=0x7f070054;
        public static final int guide_color=0x7f070017;
        public static final int light_gray=0x7f07002d;
        public static final int light_text_color=0x7f070067;
        public static final int lightgrey=0x7f07006a;
        public static final int line_bg_gray=0x7f07000e;
        public static final int line_color_gray=0x7f07001d;
        public static final int list_background=0x7f070079;
        public static final int local_contact_index=0x7f070028;
        public static final int lock_pattern_view_nine_line=0x7f070019;
        public static final int lock_set_background=0x7f070045;
        public static final int lock_set_item_press=0x7f070047;
        public static final int lock_set_line=0x7f070046;
        public static final int lock_set_pattern_draw_background=0x7f070043;
        public static final int lock_set_pattern_draw_tv_alert=0x7f070044;
        public static final int media_radioGroup_text_color_black=0x7f070016;
        public static final int media_radioGroup_text_color_blue=0x7f070018;
        public static final int media_special_title_color_default=0x7f070065;
        public static final int media_special_title_color_pressed=0x7f070066;
        public static final int navpage=0x7f07006b;
        public static final int none_color=0x7f070001;
        public static final int normal_text_color=0x7f070068;
        public static final int notice_bg_light_dark=0x7f07003c;
        public static final int notice_detail_gray=0x7f070039;
        public static final int notice_detail_gray_rl_bg=0x7f07003a;
        public static final int notice_list_item_txt_light_gray=0x7f07003b;
        public static final int notice_localmedia_bg=0x7f07003e;
        public static final int notice_subscribe_bg=0x7f07003d;
        public static final int notice_subscribe_text_nomal=0x7f070040;
        public static final int notice_subscribe_text_nomal1=0x7f070041;
        public static final int notice_subscribe_text_press=0x7f07003f;
        public static final int notice_type_normal=0x7f070055;
        public static final int pop_window_media_site_select_column_address=0x7f07004c;
        public static final int pop_window_media_site_select_column_background=0x7f07004a;
        public static final int pop_window_media_site_select_column_selected=0x7f07004d;
        public static final int pop_window_media_site_select_column_text=0x7f07004b;
        public static final int pop_window_media_site_select_divider=0x7f07004f;
        public static final int pop_window_media_site_select_line=0x7f07004e;
        public static final int pop_window_pressed_back=0x7f070048;
        public static final int popup_main_background=0x7f070050;
        public static final int possible_result_points=0x7f070036;
        public static final int private_lawyer_search_color=0x7f07000b;
        public static final int private_lawyer_text_color=0x7f07000c;
        public static final int radioGroup_bg=0x7f070023;
        public static final int read_color=0x7f07007e;
        public static final int result_view=0x7f070037;
        public static final int rounded_container_border=0x7f070056;
        public static final int search_background=0x7f07007c;
        public static final int setting_scrolview_background=0x7f070042;
        public static final int site_group_bg=0x7f070025;
        public static final int site_group_txt=0x7f070026;
        public static final int site_main_list_bg=0x7f070027;
        public static final int site_member_blue=0x7f070032;
        public static final int site_select=0x7f07002f;
        public static final int site_text_color_red=0x7f070024;
        public static final int software_textColor_selected=0x7f070009;
        public static final int software_textColor_unselected=0x7f07000a;
        public static final int subscribe_seperate_line=0x7f070038;
        public static final int tab_color=0x7f070061;
        public static final int tab_main_selector=0x7f070090;
        public static final int tab_main_text_1=0x7f07007b;
        public static final int tab_main_text_2=0x7f07007a;
        public static final int tab_top_selector=0x7f070091;
        public static final int text_background=0x7f070008;
        public static final int text_color=0x7f07007d;
        public static final int text_color_default=0x7f07005b;
        public static final int text_color_gray=0x7f07001c;
        public static final int text_color_gray_dark=0x7f070064;
        public static final int text_color_pressed=0x7f07005c;
        public static final int text_color_selector=0x7f070092;
        public static final int text_content=0x7f070076;
        public static final int text_desc=0x7f070072;
        public static final int text_title=0x7f070070;
        public static final int text_warning=0x7f07006d;
        public static final int title_text_color=0x7f070051;
        public static final int top_tab_select_color_blue=0x7f07007f;
        public static final int top_tab_unselect_color_gray=0x7f070080;
        public static final int transparent=0x7f070029;
        public static final int transparent_background=0x7f07002a;
        public static final int transparent_gray=0x7f070030;
        public static final int umeng_socialize_color_group=0x7f070082;
        public static final int umeng_socialize_comments_bg=0x7f070081;
        public static final int umeng_socialize_divider=0x7f070085;
        public static final int umeng_socialize_edit_bg=0x7f07008c;
        public static final int umeng_socialize_grid_divider_line=0x7f07008d;
        public static final int umeng_socialize_list_item_bgcolor=0x7f070084;
        public static final int umeng_socialize_list_item_textcolor=0x7f070083;
        public static final int umeng_socialize_text_friends_list=0x7f070088;
        public static final int umeng_socialize_text_share_content=0x7f070089;
        public static final int umeng_socialize_text_time=0x7f070086;
        public static final int umeng_socialize_text_title=0x7f070087;
        public static final int umeng_socialize_text_ucenter=0x7f07008b;
        public static final int umeng_socialize_ucenter_bg=0x7f07008a;
        public static final int user_center_text_color=0x7f070063;
        public static final int viewfinder_laser=0x7f070034;
        public static final int viewfinder_mask=0x7f070035;
        public static final int voice_conv_textcolor=0x7f070093;
        public static final int voice_conv_time_textcolor=0x7f070094;
        public static final int voice_pref_value=0x7f070095;
        public static final int voip_interface_text_color=0x7f070049;
        public static final int welcome_help_last=0x7f070031;
        public static final int ytx_btn_dialog=0x7f070096;
        
    }
}
