package com.evnolin.android.component.common.util;

public final class R {

    public static final class attr {
        /**
         * The font file used by a FontFamilyFont entry.
         * @attr ref R.styleable#FontFamilyFont_font
         */
        public static final int font = 0x7f04009e;
        /**
         * The certificates the font provider is expected to be signed with.
         * @attr ref R.styleable#FontFamily_fontProviderCerts
         */
        public static final int fontProviderCerts = 0x7f0400a1;
        /**
         * The strategy to be used when fetching font data from a font provider.
         * @attr ref R.styleable#FontFamily_fontProviderFetchStrategy
         */
        public static final int fontProviderFetchStrategy = 0x7f0400a2;
        /**
         * The requested timeout for the fetch request. During the fetch, if the
         * specified timeout limit is exceeded, only the cached/loaded fonts will
         * be returned. If failRequest = true is specified when the timeout limit
         * has passed, the fetch fails.
         * @attr ref R.styleable#FontFamily_fontProviderFetchTimeout
         */
        public static final int fontProviderFetchTimeout = 0x7f0400a3;
        /**
         * Font provider authority for downloadable fonts. For a provider to be
         * trusted they need to be able to provide at least one signing certificate
         * that matches one known certificate from the trusted application.
         * Multiple certificates are delimited by '|' and each certificate is
         * represented as a string of Base64 encoded byte arrays delimited by ','.
         * @attr ref R.styleable#FontFamily_fontProviderAuthority
         */
        public static final int fontProviderAuthority = 0x7f0400a0;
        /**
         * Font provider query for downloadable fonts. For a given authority, there
         * should be a published query string for fetching the single font file or a
         * family of fonts.
         * @attr ref R.styleable#FontFamily_fontProviderQuery
         */
        public static final int fontProviderQuery = 0x7f0400a5;
        /**
         * Font provider package for downloadable fonts. For a provider to be
         * trusted, the package needs to match a known trusted application.
         * @attr ref R.styleable#FontFamily_fontProviderPackage
         */
        public static final int fontProviderPackage = 0x7f0400a4;
        /**
         * <code>normal</code> is 400, <code>bold</code> is 700.
         * .
         * @attr ref R.styleable#FontFamilyFont_fontWeight
         * @attr ref R.styleable#FontFamilyFont_android_fontWeight
         */
        public static final int fontWeight = 0x7f0400a7;
        /**
         * The style of the given font file. This will be used when the font family
         * is selected by the font's weight.
         * @attr ref R.styleable#FontFamilyFont_fontStyle
         * @attr ref R.styleable#FontFamilyFont_android_fontStyle
         */
        public static final int fontStyle = 0x7f0400a6;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f060058;
        public static final int notification_icon_bg_color = 0x7f060059;
        public static final int notification_material_background_media_default_color = 0x7f06005a;
        public static final int primary_text_default_material_dark = 0x7f06008b;
        public static final int ripple_material_light = 0x7f060090;
        public static final int secondary_text_default_material_dark = 0x7f060091;
        public static final int secondary_text_default_material_light = 0x7f060092;
    }

    public static final class styleable {

        /**
         * <p>This symbol is the offset where the {@link R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref R.attr#font
         */
        public static final int FontFamilyFont_font = 0x00000003;

        /**
         * <p>This symbol is the offset where the {@link R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref R.attr#fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 0x00000005;

        /**
         * <p>This symbol is the offset where the {@link R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref R.attr#fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 0x00000004;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref android.R.attr#fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref android.R.attr#fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;

        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         *
         * @attr ref android.R.attr#font
         */
        public static final int FontFamilyFont_android_font = 0x00000000;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        /**
         * <p>This symbol is the offset where the {@link R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         *
         * @attr ref R.attr#fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        /**
         * Attributes that can be used with a FontFamily.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderAuthority R.attr#fontProviderAuthority}</code></td><td>Font
         * provider authority for downloadable fonts. For a provider to be
         * trusted they need to be able to provide at least one signing certificate
         * that matches one known certificate from the trusted application.
         * Multiple certificates are delimited by '|' and each certificate is
         * represented as a string of Base64 encoded byte arrays delimited by ','.</td></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderCerts R.attr#fontProviderCerts}</code></td><td>The
         * certificates the font provider is expected to be signed with.</td></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderFetchStrategy R.attr#fontProviderFetchStrategy}</code></td><td>The
         * strategy to be used when fetching font data from a font provider.</td></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderFetchTimeout R.attr#fontProviderFetchTimeout}</code></td><td> The requested timeout for the fetch request.
         * During the fetch, if the specified timeout limit is exceeded, only
         * the cached/loaded fonts will be returned. If failRequest = true is
         * specified when the timeout limit has passed, the fetch fails.</td></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderPackage R.attr#fontProviderPackage}</code></td><td>Font provider
         * package for downloadable fonts. For a provider to be
         * trusted, the package needs to match a known trusted application.</td></tr>
         * <tr><td><code>{@link R.styleable#FontFamily_fontProviderQuery R.attr#fontProviderQuery}</code></td><td>Font provider
         * query for downloadable fonts. For a given authority, there should be
         * a published query string for fetching the single font file or a family
         * of fonts.</td></tr>
         * </table>
         *
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily = {
                0x7f0400a0, 0x7f0400a1, 0x7f0400a2, 0x7f0400a3,
                0x7f0400a4, 0x7f0400a5
        };
        /**
         * Attributes that can be used with a FontFamilyFont.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_android_font android.R.attr#font}</code></td><td></td></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_android_fontWeight android.R.attr#fontWeight}</code></td><td></td></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_android_fontStyle android.R.attr#fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_font R.attr#font}</code></td><td></td></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_fontStyle R.attr#fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link R.styleable#FontFamilyFont_fontWeight R.attr#fontWeight}</code></td><td></td></tr>
         * </table>
         *
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontWeight
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_android_font
         * @see #FontFamilyFont_android_fontWeight
         * @see #FontFamilyFont_android_fontStyle
         */
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f04009e,
                0x7f0400a6, 0x7f0400a7
        };
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0f0112;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0113;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0f0114;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0115;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0f0116;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0f0117;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0118;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0f0119;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f011a;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0f011b;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f019d;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f019e;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0e00de;
    }

    public static final class layout {
        public static final int notification_action = 0x7f0b0041;
        public static final int notification_action_tombstone = 0x7f0b0042;
        public static final int notification_media_action = 0x7f0b0043;
        public static final int notification_media_cancel_action = 0x7f0b0044;
        public static final int notification_template_big_media = 0x7f0b0045;
        public static final int notification_template_big_media_custom = 0x7f0b0046;
        public static final int notification_template_big_media_narrow = 0x7f0b0047;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b0048;
        public static final int notification_template_custom_big = 0x7f0b0049;
        public static final int notification_template_icon_group = 0x7f0b004a;
        public static final int notification_template_lines_media = 0x7f0b004b;
        public static final int notification_template_media = 0x7f0b004c;
        public static final int notification_template_media_custom = 0x7f0b004d;
        public static final int notification_template_part_chronometer = 0x7f0b004e;
        public static final int notification_template_part_time = 0x7f0b004f;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0009;
    }

    public static final class id {
        public static final int action0 = 0x7f09000a;
        public static final int action_container = 0x7f090015;
        public static final int action_divider = 0x7f090017;
        public static final int action_image = 0x7f090019;
        public static final int action_text = 0x7f090020;
        public static final int actions = 0x7f090022;
        public static final int async = 0x7f09002b;
        public static final int blocking = 0x7f090037;
        public static final int cancel_action = 0x7f090047;
        public static final int chronometer = 0x7f090054;
        public static final int end_padder = 0x7f090072;
        public static final int forever = 0x7f09008d;
        public static final int icon = 0x7f090099;
        public static final int icon_group = 0x7f09009a;
        public static final int info = 0x7f0900a1;
        public static final int italic = 0x7f0900a2;
        public static final int line1 = 0x7f0900b5;
        public static final int line3 = 0x7f0900b6;
        public static final int media_actions = 0x7f0900c5;
        public static final int normal = 0x7f0900d9;
        public static final int notification_background = 0x7f0900da;
        public static final int notification_main_column = 0x7f0900de;
        public static final int notification_main_column_container = 0x7f0900df;
        public static final int right_icon = 0x7f090109;
        public static final int right_side = 0x7f09010a;
        public static final int status_bar_latest_event_content = 0x7f09015a;
        public static final int tag_transition_group = 0x7f090166;
        public static final int text = 0x7f09016f;
        public static final int text2 = 0x7f090170;
        public static final int time = 0x7f09017c;
        public static final int title = 0x7f09017f;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0800b6;
        public static final int notification_bg = 0x7f0800b7;
        public static final int notification_bg_low = 0x7f0800b8;
        public static final int notification_bg_low_normal = 0x7f0800b9;
        public static final int notification_bg_low_pressed = 0x7f0800ba;
        public static final int notification_bg_normal = 0x7f0800bb;
        public static final int notification_bg_normal_pressed = 0x7f0800bc;
        public static final int notification_icon_background = 0x7f0800bd;
        public static final int notification_template_icon_bg = 0x7f0800be;
        public static final int notification_template_icon_low_bg = 0x7f0800bf;
        public static final int notification_tile_bg = 0x7f0800c0;
        public static final int notify_panel_notification_icon_bg = 0x7f0800c1;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070053;
        public static final int compat_button_inset_vertical_material = 0x7f070054;
        public static final int compat_button_padding_horizontal_material = 0x7f070055;
        public static final int compat_button_padding_vertical_material = 0x7f070056;
        public static final int compat_control_corner_material = 0x7f070057;
        public static final int notification_action_icon_size = 0x7f0700b9;
        public static final int notification_action_text_size = 0x7f0700ba;
        public static final int notification_big_circle_margin = 0x7f0700bb;
        public static final int notification_content_margin_start = 0x7f0700bc;
        public static final int notification_large_icon_height = 0x7f0700bd;
        public static final int notification_large_icon_width = 0x7f0700be;
        public static final int notification_main_column_padding_top = 0x7f0700bf;
        public static final int notification_media_narrow_margin = 0x7f0700c0;
        public static final int notification_right_icon_size = 0x7f0700c1;
        public static final int notification_right_side_padding_top = 0x7f0700c2;
        public static final int notification_small_icon_background_padding = 0x7f0700c3;
        public static final int notification_small_icon_size_as_large = 0x7f0700c4;
        public static final int notification_subtext_size = 0x7f0700c5;
        public static final int notification_top_pad = 0x7f0700c6;
        public static final int notification_top_pad_large_text = 0x7f0700c7;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }
}
