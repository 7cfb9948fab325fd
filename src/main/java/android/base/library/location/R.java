package android.base.library.location;

public final class R {
    public static final class attr {
        public static final int buttonSize = 0x7f010129;
        public static final int circleCrop = 0x7f0100f0;
        public static final int colorScheme = 0x7f01012a;
        public static final int imageAspectRatio = 0x7f0100ef;
        public static final int imageAspectRatioAdjust = 0x7f0100ee;
        public static final int scopeUris = 0x7f01012b;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f0d00a5;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0d0041;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d0042;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0d0043;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d0044;
        public static final int common_google_signin_btn_text_light = 0x7f0d00a6;
        public static final int common_google_signin_btn_text_light_default = 0x7f0d0045;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0d0046;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0d0047;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0048;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f020073;
        public static final int common_google_signin_btn_icon_dark = 0x7f020074;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020075;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020076;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020077;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020078;
        public static final int common_google_signin_btn_icon_light = 0x7f020079;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02007a;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02007b;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02007c;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02007d;
        public static final int common_google_signin_btn_text_dark = 0x7f02007e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02007f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020080;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020081;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020082;
        public static final int common_google_signin_btn_text_light = 0x7f020083;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020084;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020085;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020086;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020087;
    }
    public static final class id {
        public static final int adjust_height = 0x7f0f0041;
        public static final int adjust_width = 0x7f0f0042;
        public static final int auto = 0x7f0f0025;
        public static final int dark = 0x7f0f004e;
        public static final int icon_only = 0x7f0f004b;
        public static final int light = 0x7f0f004f;
        public static final int none = 0x7f0f0014;
        public static final int standard = 0x7f0f004c;
        public static final int wide = 0x7f0f004d;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0c0007;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 0x7f080024;
        public static final int common_google_play_services_enable_text = 0x7f080025;
        public static final int common_google_play_services_enable_title = 0x7f080026;
        public static final int common_google_play_services_install_button = 0x7f080027;
        public static final int common_google_play_services_install_text = 0x7f080028;
        public static final int common_google_play_services_install_title = 0x7f080029;
        public static final int common_google_play_services_notification_ticker = 0x7f08002a;
        public static final int common_google_play_services_unknown_issue = 0x7f08002b;
        public static final int common_google_play_services_unsupported_text = 0x7f08002c;
        public static final int common_google_play_services_update_button = 0x7f08002d;
        public static final int common_google_play_services_update_text = 0x7f08002e;
        public static final int common_google_play_services_update_title = 0x7f08002f;
        public static final int common_google_play_services_updating_text = 0x7f080030;
        public static final int common_google_play_services_wear_update_text = 0x7f080031;
        public static final int common_open_on_phone = 0x7f080032;
        public static final int common_signin_button_text = 0x7f080033;
        public static final int common_signin_button_text_long = 0x7f080034;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 0x7f0100ee, 0x7f0100ef, 0x7f0100f0 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f010129, 0x7f01012a, 0x7f01012b };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
