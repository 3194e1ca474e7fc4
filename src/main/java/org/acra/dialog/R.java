package org.acra.dialog;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 0x7f03013e;
        public static final int fontProviderAuthority = 0x7f030140;
        public static final int fontProviderCerts = 0x7f030141;
        public static final int fontProviderFetchStrategy = 0x7f030142;
        public static final int fontProviderFetchTimeout = 0x7f030143;
        public static final int fontProviderPackage = 0x7f030144;
        public static final int fontProviderQuery = 0x7f030145;
        public static final int fontStyle = 0x7f030146;
        public static final int fontWeight = 0x7f030148;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0500b3;
        public static final int notification_icon_bg_color = 0x7f0500b4;
        public static final int ripple_material_light = 0x7f0500c2;
        public static final int secondary_text_default_material_light = 0x7f0500c4;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f060053;
        public static final int compat_button_inset_vertical_material = 0x7f060054;
        public static final int compat_button_padding_horizontal_material = 0x7f060055;
        public static final int compat_button_padding_vertical_material = 0x7f060056;
        public static final int compat_control_corner_material = 0x7f060057;
        public static final int notification_action_icon_size = 0x7f060142;
        public static final int notification_action_text_size = 0x7f060143;
        public static final int notification_big_circle_margin = 0x7f060144;
        public static final int notification_content_margin_start = 0x7f060145;
        public static final int notification_large_icon_height = 0x7f060146;
        public static final int notification_large_icon_width = 0x7f060147;
        public static final int notification_main_column_padding_top = 0x7f060148;
        public static final int notification_media_narrow_margin = 0x7f060149;
        public static final int notification_right_icon_size = 0x7f06014a;
        public static final int notification_right_side_padding_top = 0x7f06014b;
        public static final int notification_small_icon_background_padding = 0x7f06014c;
        public static final int notification_small_icon_size_as_large = 0x7f06014d;
        public static final int notification_subtext_size = 0x7f06014e;
        public static final int notification_top_pad = 0x7f06014f;
        public static final int notification_top_pad_large_text = 0x7f060150;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0700ad;
        public static final int notification_bg = 0x7f0700ae;
        public static final int notification_bg_low = 0x7f0700af;
        public static final int notification_bg_low_normal = 0x7f0700b0;
        public static final int notification_bg_low_pressed = 0x7f0700b1;
        public static final int notification_bg_normal = 0x7f0700b2;
        public static final int notification_bg_normal_pressed = 0x7f0700b3;
        public static final int notification_icon_background = 0x7f0700b4;
        public static final int notification_template_icon_bg = 0x7f0700b5;
        public static final int notification_template_icon_low_bg = 0x7f0700b6;
        public static final int notification_tile_bg = 0x7f0700b7;
        public static final int notify_panel_notification_icon_bg = 0x7f0700b8;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 0x7f090036;
        public static final int action_divider = 0x7f090038;
        public static final int action_image = 0x7f090039;
        public static final int action_text = 0x7f09003f;
        public static final int actions = 0x7f090040;
        public static final int async = 0x7f090046;
        public static final int blocking = 0x7f09004a;
        public static final int chronometer = 0x7f09005d;
        public static final int forever = 0x7f0900ab;
        public static final int icon = 0x7f0900b6;
        public static final int icon_group = 0x7f0900b8;
        public static final int info = 0x7f0900bd;
        public static final int italic = 0x7f0900bf;
        public static final int line1 = 0x7f0900c5;
        public static final int line3 = 0x7f0900c6;
        public static final int normal = 0x7f0900f1;
        public static final int notification_background = 0x7f0900f2;
        public static final int notification_main_column = 0x7f0900f3;
        public static final int notification_main_column_container = 0x7f0900f4;
        public static final int right_icon = 0x7f09010b;
        public static final int right_side = 0x7f09010c;
        public static final int tag_transition_group = 0x7f090149;
        public static final int text = 0x7f090150;
        public static final int text2 = 0x7f090151;
        public static final int time = 0x7f090167;
        public static final int title = 0x7f090168;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0a0019;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0c005a;
        public static final int notification_action_tombstone = 0x7f0c005b;
        public static final int notification_template_custom_big = 0x7f0c0062;
        public static final int notification_template_icon_group = 0x7f0c0063;
        public static final int notification_template_part_chronometer = 0x7f0c0067;
        public static final int notification_template_part_time = 0x7f0c0068;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f110089;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f12018d;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f12018e;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120190;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f120193;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f120195;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f12027b;
        public static final int Widget_Compat_NotificationActionText = 0x7f12027c;

        private style() {}
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;

        public static final int[] FontFamily = {
                0x7f030140, 0x7f030141, 0x7f030142, 0x7f030143,
                0x7f030144, 0x7f030145
        };
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f03013e,
                0x7f030146, 0x7f030147, 0x7f030148, 0x7f030306
        };

        private styleable() {}
    }
}
