package com.android.KnowingLife.szt;

public final class R {

    public static final class string {
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0d031c;
        public static final int umeng_socialize_text_ucenter=0x7f0d0315;
        public static final int umeng_socialize_text_unauthorize=0x7f0d0314;
        public static final int umeng_socialize_text_visitor=0x7f0d0319;
        public static final int umeng_socialize_text_waitting=0x7f0d031e;
        public static final int umeng_socialize_text_waitting_message=0x7f0d0326;
        public static final int umeng_socialize_text_waitting_qq=0x7f0d0323;
        public static final int umeng_socialize_text_waitting_qzone=0x7f0d0324;
        public static final int umeng_socialize_text_waitting_redirect=0x7f0d0325;
        public static final int umeng_socialize_text_waitting_share=0x7f0d0332;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0d031f;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0d0320;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0d0321;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0d0322;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f0d032f;
        public static final int umeng_socialize_text_weixin_key=0x7f0d032e;
        public static final int umeng_socialize_tip_blacklist=0x7f0d0308;
        public static final int umeng_socialize_tip_loginfailed=0x7f0d0309;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0d030d;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0d030e;
        public static final int unlogin_cloud_communication=0x7f0d0265;
        public static final int unlogin_toast=0x7f0d00c3;
        public static final int unonline_cloud_communication=0x7f0d026b;
        public static final int update=0x7f0d0291;
        public static final int update_fail=0x7f0d0293;
        public static final int updated_at=0x7f0d02d5;
        public static final int updated_just_now=0x7f0d02d4;
        public static final int user_center_bind_phone=0x7f0d01dd;
        public static final int user_center_bind_phone_edt_now_phone_number=0x7f0d01de;
        public static final int user_center_could_person_count=0x7f0d02b2;
        public static final int user_center_iphone_person_count=0x7f0d02b0;
        public static final int user_center_join_site_verify_user_data=0x7f0d02ae;
        public static final int user_center_join_site_verify_user_point=0x7f0d02af;
        public static final int user_center_my_company=0x7f0d01df;
        public static final int user_center_person=0x7f0d02b1;
        public static final int user_center_string_edit_user_gender=0x7f0d01d6;
        public static final int user_center_string_edit_user_interest=0x7f0d01ed;
        public static final int user_center_string_edit_user_name=0x7f0d01d4;
        public static final int user_center_string_edit_user_true_name=0x7f0d01d5;
        public static final int user_center_string_message=0x7f0d01d8;
        public static final int user_center_string_refresh_user_name_update_londing=0x7f0d01eb;
        public static final int user_center_string_sava_data_to_counld_londing=0x7f0d01db;
        public static final int user_center_string_sava_data_to_phne_londing=0x7f0d01dc;
        public static final int user_center_string_sava_user_name=0x7f0d01d7;
        public static final int user_center_string_sava_user_name_update_londing=0x7f0d01da;
        public static final int user_center_today_task=0x7f0d01e0;
        public static final int user_chat_detail_title=0x7f0d0284;
        public static final int user_member_collect=0x7f0d012f;
        public static final int viewpager_indicator=0x7f0d002e;
        public static final int voice_cancel_rcd=0x7f0d0230;
        public static final int voice_cancel_rcd_release=0x7f0d0231;
        public static final int voice_listen_earpiece=0x7f0d026e;
        public static final int voice_listen_speaker=0x7f0d026f;
        public static final int voip_calling_finish=0x7f0d027a;
        public static final int voip_is_talking_tip=0x7f0d0248;
        public static final int voip_unknown_user=0x7f0d024f;
        public static final int web_service_analyze_failed=0x7f0d0042;
        public static final int xlistview_footer_hint_nodata=0x7f0d0106;
        public static final int xlistview_footer_hint_normal=0x7f0d0104;
        public static final int xlistview_footer_hint_ready=0x7f0d0105;
        public static final int xlistview_header_hint_loading=0x7f0d011f;
        public static final int xlistview_header_hint_normal=0x7f0d011d;
        public static final int xlistview_header_hint_ready=0x7f0d011e;
        public static final int xlistview_header_last_time=0x7f0d0120;
        public static final int you_can_start_chatting=0x7f0d0263;
        public static final int you_has_added=0x7f0d0262;
        public static final int your_account_has_been_registered_in_other_places=0x7f0d027d;
        public static final int zero_minute_ago=0x7f0d025a;
    }
    public static final class style {
        public static final int Animations_PopDownMenu_Top=0x7f0a0022;
        public static final int AppBaseTheme=0x7f0a000d;
        public static final int AppTheme=0x7f0a0018;
        public static final int BaseDialog=0x7f0a0044;
        public static final int CCPEditText=0x7f0a002f;
        public static final int CCPFooter=0x7f0a002d;
        public static final int CCPLineEditText=0x7f0a002e;
        public static final int ChattingUIAvatarFrom=0x7f0a0031;
        public static final int ChattingUIAvatarMaskFrom=0x7f0a0032;
        public static final int ChattingUIAvatarMaskTo=0x7f0a0037;
        public static final int ChattingUIAvatarTo=0x7f0a0038;
        public static final int ChattingUIContent=0x7f0a0033;
        public static final int ChattingUISenderText=0x7f0a0034;
        public static final int ChattingUISplit=0x7f0a0039;
        public static final int ChattingUIState=0x7f0a0036;
        public static final int ChattingUIText=0x7f0a003a;
        public static final int ChattingUIVoiceLength=0x7f0a003b;
        public static final int CreateSiteCompletedDialog=0x7f0a001d;
        public static final int DialogButton=0x7f0a003d;
        public static final int DialogButton_Center=0x7f0a0040;
        public static final int DialogButton_Left=0x7f0a003e;
        public static final int DialogButton_Right=0x7f0a003f;
        public static final int DialogText=0x7f0a0024;
        public static final int DialogText_Title=0x7f0a0025;
        public static final int DialogTitle=0x7f0a0042;
        public static final int MyDialog=0x7f0a0023;
        public static final int NavPage=0x7f0a003c;
        public static final int PersonalInformationDialogStyle=0x7f0a001e;
        public static final int PlayVedioDialog=0x7f0a0028;
        public static final int PopupWindowAnimation=0x7f0a002b;
        public static final int RatingBarBig=0x7f0a0015;
        public static final int RatingBarNormal=0x7f0a0016;
        public static final int RatingBarSmall=0x7f0a000f;
        public static final int ShadowedText=0x7f0a0041;
        public static final int Style_Scrollable=0x7f0a0043;
        public static final int Theme_Dialog_ListSelect=0x7f0a0029;
        public static final int Theme_Light_FullScreenDialogAct=0x7f0a0045;
        public static final int Theme_PageIndicatorDefaults=0x7f0a0054;
        public static final int Theme_UMDefault=0x7f0a0050;
        public static final int Theme_UMDialog=0x7f0a004f;
        public static final int UITableView=0x7f0a0002;
        public static final int Widget=0x7f0a0055;
        public static final int Widget_HanselAndGretel_FragmentBreadCrumb=0x7f0a0000;
        public static final int Widget_TabPageIndicator=0x7f0a0056;
        public static final int app_grid_item_name_font=0x7f0a002c;
        public static final int common_dialog=0x7f0a0027;
        public static final int content_page_large_count_text=0x7f0a000b;
        public static final int content_page_large_text=0x7f0a0009;
        public static final int content_page_small_text=0x7f0a000a;
        public static final int lawyermystyle=0x7f0a000c;
        public static final int list_container=0x7f0a0003;
        public static final int list_item_bottom=0x7f0a0006;
        public static final int list_item_chevron=0x7f0a0008;
        public static final int list_item_middle=0x7f0a0005;
        public static final int list_item_single=0x7f0a0007;
        public static final int list_item_top=0x7f0a0004;
        public static final int mediumCustomProgressBar=0x7f0a0030;
        public static final int myprogressDialog=0x7f0a0001;
        public static final int mystyle=0x7f0a000e;
        public static final int radioButton1=0x7f0a0017;
        public static final int recLargeCustomProgressBar=0x7f0a0021;
        public static final int review_info_relative=0x7f0a0013;
        public static final int site_search_mode_item_style=0x7f0a001c;
        public static final int site_title_text_style=0x7f0a001b;
        public static final int smallCustomProgressBar=0x7f0a0035;
        public static final int spinner_style=0x7f0a0026;
        public static final int style_my_notice_main_top=0x7f0a001f;
        public static final int style_my_notice_slid_top=0x7f0a0020;
        public static final int style_notice_main_top=0x7f0a0014;
        public static final int style_proect_publish_check=0x7f0a002a;
        public static final int style_public_1=0x7f0a0019;
        public static final int style_topbar_textview_shadow=0x7f0a0046;
        public static final int subscribe_seperate_line=0x7f0a0010;
        public static final int text_base_style=0x7f0a001a;
        public static final int text_on_button=0x7f0a0012;
        public static final int title_text_style=0x7f0a0011;
        public static final int umeng_socialize_action_bar_item_im=0x7f0a0048;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0a0049;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0a0047;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0a004d;
        public static final int umeng_socialize_dialog_animations=0x7f0a004c;
        public static final int umeng_socialize_divider=0x7f0a0051;
        public static final int umeng_socialize_edit_padding=0x7f0a0053;
        public static final int umeng_socialize_list_item=0x7f0a0052;
        public static final int umeng_socialize_popup_dialog=0x7f0a004b;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0a004a;
        public static final int umeng_socialize_shareboard_animation=0x7f0a004e;
    }
    public static final class styleable {
        public static final int AppPanel_dot_count=0;
        public static final int AppPanel_dot_selected=1;
        public static final int CircleImageView_border_color=1;
        public static final int CircleImageView_border_width=0;
        public static final int CustomImageView_borderRadius=0;
        public static final int CustomImageView_src=2;
        public static final int CustomImageView_type=1;
        public static final int Emojicon_emojiconSize=0;
        public static final int Emojicon_emojiconTextLength=2;
        public static final int Emojicon_emojiconTextStart=1;
        public static final int Emojicon_emojiconUseSystemDefault=3;
        public static final int FragmentBreadCrumb_hagDividerVertical=0;
        public static final int FragmentBreadCrumb_hagSelectableItemBackground=1;
        public static final int LockPatternView_aspect=0;
        public static final int MaskLayout_content_margin=1;
        public static final int MaskLayout_content_marginBottom=5;
        public static final int MaskLayout_content_marginLeft=2;
        public static final int MaskLayout_content_marginRight=3;
        public static final int MaskLayout_content_marginTop=4;
        public static final int MaskLayout_foreground=0;
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int RoundAngleImageView_roundHeight=1;
        public static final int RoundAngleImageView_roundWidth=0;
        public static final int TabPageIndicator_android_background=2;
        public static final int TabPageIndicator_android_textColor=1;
        public static final int TabPageIndicator_android_textSize=0;
        public static final int TabPageIndicator_clipPadding=4;
        public static final int TabPageIndicator_footerColor=5;
        public static final int TabPageIndicator_footerIndicatorHeight=8;
        public static final int TabPageIndicator_footerIndicatorStyle=7;
        public static final int TabPageIndicator_footerIndicatorUnderlinePadding=9;
        public static final int TabPageIndicator_footerLineHeight=6;
        public static final int TabPageIndicator_footerPadding=10;
        public static final int TabPageIndicator_linePosition=11;
        public static final int TabPageIndicator_selectedBold=12;
        public static final int TabPageIndicator_selectedColor=3;
        public static final int TabPageIndicator_titlePadding=13;
        public static final int TabPageIndicator_topPadding=14;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=0;
        public static final int[] AppPanel = {
            0x7f01001b, 0x7f01001c
        };
        public static final int[] CircleImageView = {
            0x7f010001, 0x7f010002
        };
        public static final int[] CustomImageView = {
            0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int[] Emojicon = {
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026
        };
        public static final int[] FragmentBreadCrumb = {
            0x7f010027, 0x7f010028
        };
        public static final int[] LockPatternView = {
            0x7f010000
        };
        public static final int[] MaskLayout = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int[] PullToRefresh = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int[] RoundAngleImageView = {
            0x7f010003, 0x7f010004
        };
        public static final int[] TabPageIndicator = {
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background, 0x7f01002b, 0x7f01002e,
            0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
            0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038
        };
        public static final int[] ViewPagerIndicator = {
            0x7f010029
        };
    }
    public static final class xml {
        public static final int mimetypes=0x7f050000;
    }
}
