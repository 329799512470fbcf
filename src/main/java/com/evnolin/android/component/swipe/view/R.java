package com.evnolin.android.component.swipe.view;

public final class R {
    public static final class attr {
        public static final int default_to_loading_more_scrolling_duration = 2130968695;
        public static final int default_to_refreshing_scrolling_duration = 2130968696;
        public static final int drag_ratio = 2130968704;
        public static final int fastScrollEnabled = 2130968729;
        public static final int fastScrollHorizontalThumbDrawable = 2130968730;
        public static final int fastScrollHorizontalTrackDrawable = 2130968731;
        public static final int fastScrollVerticalThumbDrawable = 2130968732;
        public static final int fastScrollVerticalTrackDrawable = 2130968733;
        public static final int font = 2130968734;
        public static final int fontProviderAuthority = 2130968736;
        public static final int fontProviderCerts = 2130968737;
        public static final int fontProviderFetchStrategy = 2130968738;
        public static final int fontProviderFetchTimeout = 2130968739;
        public static final int fontProviderPackage = 2130968740;
        public static final int fontProviderQuery = 2130968741;
        public static final int fontStyle = 2130968742;
        public static final int fontWeight = 2130968743;
        public static final int layoutManager = 2130968771;
        public static final int load_more_complete_delay_duration = 2130968836;
        public static final int load_more_complete_to_default_scrolling_duration = 2130968837;
        public static final int load_more_enabled = 2130968838;
        public static final int load_more_final_drag_offset = 2130968839;
        public static final int load_more_trigger_offset = 2130968840;
        public static final int refresh_complete_delay_duration = 2130968911;
        public static final int refresh_complete_to_default_scrolling_duration = 2130968912;
        public static final int refresh_enabled = 2130968913;
        public static final int refresh_final_drag_offset = 2130968914;
        public static final int refresh_trigger_offset = 2130968915;
        public static final int release_to_loading_more_scrolling_duration = 2130968916;
        public static final int release_to_refreshing_scrolling_duration = 2130968917;
        public static final int reverseLayout = 2130968920;
        public static final int spanCount = 2130968945;
        public static final int stackFromEnd = 2130968951;
        public static final int swipe_style = 2130968964;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 2130968965;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 2130968966;
    }
    
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    
    public static final class color {
        public static final int notification_action_color_filter = 2131099736;
        public static final int notification_icon_bg_color = 2131099737;
        public static final int notification_material_background_media_default_color = 2131099738;
        public static final int primary_text_default_material_dark = 2131099787;
        public static final int ripple_material_light = 2131099792;
        public static final int secondary_text_default_material_dark = 2131099793;
        public static final int secondary_text_default_material_light = 2131099794;
    }
    
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int fastscroll_default_thickness = 2131165345;
        public static final int fastscroll_margin = 2131165346;
        public static final int fastscroll_minimum_range = 2131165347;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165355;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165356;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165357;
        public static final int notification_action_icon_size = 2131165369;
        public static final int notification_action_text_size = 2131165370;
        public static final int notification_big_circle_margin = 2131165371;
        public static final int notification_content_margin_start = 2131165372;
        public static final int notification_large_icon_height = 2131165373;
        public static final int notification_large_icon_width = 2131165374;
        public static final int notification_main_column_padding_top = 2131165375;
        public static final int notification_media_narrow_margin = 2131165376;
        public static final int notification_right_icon_size = 2131165377;
        public static final int notification_right_side_padding_top = 2131165378;
        public static final int notification_small_icon_background_padding = 2131165379;
        public static final int notification_small_icon_size_as_large = 2131165380;
        public static final int notification_subtext_size = 2131165381;
        public static final int notification_top_pad = 2131165382;
        public static final int notification_top_pad_large_text = 2131165383;
    }
    
    public static final class drawable {
        public static final int notification_action_background = 2131230902;
        public static final int notification_bg = 2131230903;
        public static final int notification_bg_low = 2131230904;
        public static final int notification_bg_low_normal = 2131230905;
        public static final int notification_bg_low_pressed = 2131230906;
        public static final int notification_bg_normal = 2131230907;
        public static final int notification_bg_normal_pressed = 2131230908;
        public static final int notification_icon_background = 2131230909;
        public static final int notification_template_icon_bg = 2131230910;
        public static final int notification_template_icon_low_bg = 2131230911;
        public static final int notification_tile_bg = 2131230912;
        public static final int notify_panel_notification_icon_bg = 2131230913;
    }
    
    public static final class id {
        public static final int above = 2131296262;
        public static final int action0 = 2131296266;
        public static final int action_container = 2131296277;
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296290;
        public static final int async = 2131296299;
        public static final int blew = 2131296310;
        public static final int blocking = 2131296311;
        public static final int cancel_action = 2131296327;
        public static final int chronometer = 2131296340;
        public static final int classic = 2131296341;
        public static final int end_padder = 2131296370;
        public static final int forever = 2131296397;
        public static final int icon = 2131296409;
        public static final int icon_group = 2131296410;
        public static final int info = 2131296417;
        public static final int italic = 2131296418;
        public static final int item_touch_helper_previous_elevation = 2131296419;
        public static final int line1 = 2131296437;
        public static final int line3 = 2131296438;
        public static final int media_actions = 2131296453;
        public static final int normal = 2131296473;
        public static final int notification_background = 2131296474;
        public static final int notification_main_column = 2131296478;
        public static final int notification_main_column_container = 2131296479;
        public static final int right_icon = 2131296521;
        public static final int right_side = 2131296522;
        public static final int scale = 2131296547;
        public static final int status_bar_latest_event_content = 2131296602;
        public static final int sv_swipe_footer = 2131296606;
        public static final int sv_swipe_header = 2131296607;
        public static final int sv_swipe_target = 2131296608;
        public static final int tag_transition_group = 2131296614;
        public static final int text = 2131296623;
        public static final int text2 = 2131296624;
        public static final int time = 2131296636;
        public static final int title = 2131296639;
    }
    
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }
    
    public static final class layout {
        public static final int notification_action = 2131427393;
        public static final int notification_action_tombstone = 2131427394;
        public static final int notification_media_action = 2131427395;
        public static final int notification_media_cancel_action = 2131427396;
        public static final int notification_template_big_media = 2131427397;
        public static final int notification_template_big_media_custom = 2131427398;
        public static final int notification_template_big_media_narrow = 2131427399;
        public static final int notification_template_big_media_narrow_custom = 2131427400;
        public static final int notification_template_custom_big = 2131427401;
        public static final int notification_template_icon_group = 2131427402;
        public static final int notification_template_lines_media = 2131427403;
        public static final int notification_template_media = 2131427404;
        public static final int notification_template_media_custom = 2131427405;
        public static final int notification_template_part_chronometer = 2131427406;
        public static final int notification_template_part_time = 2131427407;
    }
    
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624158;
    }
    
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689746;
        public static final int TextAppearance_Compat_Notification_Info = 2131689747;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689748;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689749;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689750;
        public static final int TextAppearance_Compat_Notification_Media = 2131689751;
        public static final int TextAppearance_Compat_Notification_Time = 2131689752;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689753;
        public static final int TextAppearance_Compat_Notification_Title = 2131689754;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689755;
        public static final int Widget_Compat_NotificationActionContainer = 2131689885;
        public static final int Widget_Compat_NotificationActionText = 2131689886;
    }
    
    public static final class styleable {
        public static final int[] FontFamily = {2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968734, 2130968742, 2130968743};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] RecyclerView = {16842948, 16842993, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968771, 2130968920, 2130968945, 2130968951};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SvSwipeLayout = {2130968695, 2130968696, 2130968704, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968964, 2130968965, 2130968966};
        public static final int SvSwipeLayout_default_to_loading_more_scrolling_duration = 0;
        public static final int SvSwipeLayout_default_to_refreshing_scrolling_duration = 1;
        public static final int SvSwipeLayout_drag_ratio = 2;
        public static final int SvSwipeLayout_load_more_complete_delay_duration = 3;
        public static final int SvSwipeLayout_load_more_complete_to_default_scrolling_duration = 4;
        public static final int SvSwipeLayout_load_more_enabled = 5;
        public static final int SvSwipeLayout_load_more_final_drag_offset = 6;
        public static final int SvSwipeLayout_load_more_trigger_offset = 7;
        public static final int SvSwipeLayout_refresh_complete_delay_duration = 8;
        public static final int SvSwipeLayout_refresh_complete_to_default_scrolling_duration = 9;
        public static final int SvSwipeLayout_refresh_enabled = 10;
        public static final int SvSwipeLayout_refresh_final_drag_offset = 11;
        public static final int SvSwipeLayout_refresh_trigger_offset = 12;
        public static final int SvSwipeLayout_release_to_loading_more_scrolling_duration = 13;
        public static final int SvSwipeLayout_release_to_refreshing_scrolling_duration = 14;
        public static final int SvSwipeLayout_swipe_style = 15;
        public static final int SvSwipeLayout_swiping_to_load_more_to_default_scrolling_duration = 16;
        public static final int SvSwipeLayout_swiping_to_refresh_to_default_scrolling_duration = 17;
    }
}
