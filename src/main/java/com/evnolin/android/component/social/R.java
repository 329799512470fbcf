package com.evnolin.android.component.social;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
  public static final class style {
    public static final int ACPLDialog=2131689472;

    public static final int Theme_UMDefault=2131689802;

    public static final int Theme_UMDialog=2131689803;

    public static final int umeng_socialize_action_bar_item_im=2131689907;

    public static final int umeng_socialize_action_bar_item_tv=2131689908;

    public static final int umeng_socialize_action_bar_itemlayout=2131689909;

    public static final int umeng_socialize_divider=2131689910;

    public static final int umeng_socialize_edit_padding=2131689911;

    public static final int umeng_socialize_list_item=2131689912;

    public static final int umeng_socialize_popup_dialog=2131689913;

  }
  public static final class string {
    public static final int app_name=2131623990;

    public static final int umeng_example_home_btn_plus=2131624198;

    public static final int umeng_socialize_cancel_btn_str=2131624199;

    public static final int umeng_socialize_content_hint=2131624200;

    public static final int umeng_socialize_female=2131624201;

    public static final int umeng_socialize_mail=2131624202;

    public static final int umeng_socialize_male=2131624203;

    public static final int umeng_socialize_send_btn_str=2131624204;

    public static final int umeng_socialize_share=2131624205;

    public static final int umeng_socialize_sharetodouban=2131624206;

    public static final int umeng_socialize_sharetolinkin=2131624207;

    public static final int umeng_socialize_sharetorenren=2131624208;

    public static final int umeng_socialize_sharetosina=2131624209;

    public static final int umeng_socialize_sharetotencent=2131624210;

    public static final int umeng_socialize_sharetotwitter=2131624211;

    public static final int umeng_socialize_sina=2131624212;

    public static final int umeng_socialize_sms=2131624213;

    public static final int umeng_socialize_text_add_custom_platform=2131624214;

    public static final int umeng_socialize_text_alipay_key=2131624215;

    public static final int umeng_socialize_text_dingding_key=2131624216;

    public static final int umeng_socialize_text_douban_key=2131624217;

    public static final int umeng_socialize_text_dropbox_key=2131624218;

    public static final int umeng_socialize_text_evernote_key=2131624219;

    public static final int umeng_socialize_text_facebook_key=2131624220;

    public static final int umeng_socialize_text_facebookmessager_key=2131624221;

    public static final int umeng_socialize_text_flickr_key=2131624222;

    public static final int umeng_socialize_text_foursquare_key=2131624223;

    public static final int umeng_socialize_text_googleplus_key=2131624224;

    public static final int umeng_socialize_text_instagram_key=2131624225;

    public static final int umeng_socialize_text_kakao_key=2131624226;

    public static final int umeng_socialize_text_laiwangdynamic_key=2131624227;

    public static final int umeng_socialize_text_line_key=2131624228;

    public static final int umeng_socialize_text_linkedin_key=2131624229;

    public static final int umeng_socialize_text_more_key=2131624230;

    public static final int umeng_socialize_text_pinterest_key=2131624231;

    public static final int umeng_socialize_text_pocket_key=2131624232;

    public static final int umeng_socialize_text_qq_key=2131624233;

    public static final int umeng_socialize_text_qq_zone_key=2131624234;

    public static final int umeng_socialize_text_renren_key=2131624235;

    public static final int umeng_socialize_text_sina_key=2131624236;

    public static final int umeng_socialize_text_tencent_key=2131624237;

    public static final int umeng_socialize_text_tumblr_key=2131624238;

    public static final int umeng_socialize_text_twitter_key=2131624239;

    public static final int umeng_socialize_text_vkontakte_key=2131624240;

    public static final int umeng_socialize_text_waitting_share=2131624241;

    public static final int umeng_socialize_text_weixin_circle_key=2131624242;

    public static final int umeng_socialize_text_weixin_fav_key=2131624243;

    public static final int umeng_socialize_text_weixin_key=2131624244;

    public static final int umeng_socialize_text_wenxin_fav=2131624245;

    public static final int umeng_socialize_text_whatsapp_key=2131624246;

    public static final int umeng_socialize_text_ydnote_key=2131624247;

    public static final int umeng_socialize_text_yixin_key=2131624248;

    public static final int umeng_socialize_text_yixincircle_key=2131624249;

  }
  public static final class layout {
    public static final int socialize_share_menu_item=2131427450;

    public static final int umeng_socialize_oauth_dialog=2131427469;

    public static final int umeng_socialize_share=2131427470;

  }
  public static final class id {
    public static final int progress_bar_parent=2131296504;

    public static final int root=2131296535;

    public static final int socialize_image_view=2131296588;

    public static final int socialize_text_view=2131296589;

    public static final int umeng_back=2131296681;

    public static final int umeng_del=2131296682;

    public static final int umeng_image_edge=2131296683;

    public static final int umeng_share_btn=2131296684;

    public static final int umeng_share_icon=2131296685;

    public static final int umeng_socialize_follow=2131296686;

    public static final int umeng_socialize_follow_check=2131296687;

    public static final int umeng_socialize_share_bottom_area=2131296688;

    public static final int umeng_socialize_share_edittext=2131296689;

    public static final int umeng_socialize_share_titlebar=2131296690;

    public static final int umeng_socialize_share_word_num=2131296691;

    public static final int umeng_socialize_titlebar=2131296692;

    public static final int umeng_title=2131296693;

    public static final int umeng_web_title=2131296694;

    public static final int webView=2131296720;

  }
  public static final class drawable {
    public static final int umeng_socialize_back_icon=2131231196;

    public static final int umeng_socialize_btn_bg=2131231197;

    public static final int umeng_socialize_copy=2131231198;

    public static final int umeng_socialize_copyurl=2131231199;

    public static final int umeng_socialize_delete=2131231200;

    public static final int umeng_socialize_edit_bg=2131231201;

    public static final int umeng_socialize_fav=2131231202;

    public static final int umeng_socialize_menu_default=2131231203;

    public static final int umeng_socialize_more=2131231204;

    public static final int umeng_socialize_qq=2131231205;

    public static final int umeng_socialize_qzone=2131231206;

    public static final int umeng_socialize_share_music=2131231207;

    public static final int umeng_socialize_share_video=2131231208;

    public static final int umeng_socialize_share_web=2131231209;

    public static final int umeng_socialize_sina=2131231210;

    public static final int umeng_socialize_sms=2131231211;

    public static final int umeng_socialize_wechat=2131231212;

    public static final int umeng_socialize_wxcircle=2131231213;

  }
  public static final class dimen {
    public static final int alphabet_size=2131165266;

    public static final int umeng_socialize_pad_window_height=2131165406;

    public static final int umeng_socialize_pad_window_width=2131165407;

  }
  public static final class color {
    public static final int umeng_socialize_color_group=2131099808;

    public static final int umeng_socialize_comments_bg=2131099809;

    public static final int umeng_socialize_divider=2131099810;

    public static final int umeng_socialize_edit_bg=2131099811;

    public static final int umeng_socialize_grid_divider_line=2131099812;

    public static final int umeng_socialize_list_item_bgcolor=2131099813;

    public static final int umeng_socialize_list_item_textcolor=2131099814;

    public static final int umeng_socialize_shareactivity=2131099815;

    public static final int umeng_socialize_shareactivitydefault=2131099816;

    public static final int umeng_socialize_text_friends_list=2131099817;

    public static final int umeng_socialize_text_share_content=2131099818;

    public static final int umeng_socialize_text_time=2131099819;

    public static final int umeng_socialize_text_title=2131099820;

    public static final int umeng_socialize_text_ucenter=2131099821;

    public static final int umeng_socialize_ucenter_bg=2131099822;

    public static final int umeng_socialize_web_bg=2131099823;

  }
}
