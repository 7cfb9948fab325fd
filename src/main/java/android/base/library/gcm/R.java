package android.base.library.gcm;

public final class R {

    public static final class string {
        public static final int app_name = 2131230813;
        public static final int common_google_play_services_enable_button = 2131230756;
        public static final int common_google_play_services_enable_text = 2131230757;
        public static final int common_google_play_services_enable_title = 2131230758;
        public static final int common_google_play_services_install_button = 2131230759;
        public static final int common_google_play_services_install_text = 2131230760;
        public static final int common_google_play_services_install_title = 2131230761;
        public static final int common_google_play_services_notification_ticker = 2131230762;
        public static final int common_google_play_services_unknown_issue = 2131230763;
        public static final int common_google_play_services_unsupported_text = 2131230764;
        public static final int common_google_play_services_update_button = 2131230765;
        public static final int common_google_play_services_update_text = 2131230766;
        public static final int common_google_play_services_update_title = 2131230767;
        public static final int common_google_play_services_updating_text = 2131230768;
        public static final int common_google_play_services_wear_update_text = 2131230769;
        public static final int common_open_on_phone = 2131230770;
        public static final int common_signin_button_text = 2131230771;
        public static final int common_signin_button_text_long = 2131230772;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492871;
    }

    public static final class id {
        public static final int adjust_height = 2131689537;
        public static final int adjust_width = 2131689538;
        public static final int auto = 2131689509;
        public static final int dark = 2131689550;
        public static final int icon_only = 2131689547;
        public static final int light = 2131689551;
        public static final int none = 2131689492;
        public static final int standard = 2131689548;
        public static final int wide = 2131689549;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837619;
        public static final int common_google_signin_btn_icon_dark = 2130837620;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837621;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837622;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837623;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837624;
        public static final int common_google_signin_btn_icon_light = 2130837625;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837626;
        public static final int common_google_signin_btn_icon_light_focused = 2130837627;
        public static final int common_google_signin_btn_icon_light_normal = 2130837628;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837629;
        public static final int common_google_signin_btn_text_dark = 2130837630;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837631;
        public static final int common_google_signin_btn_text_dark_focused = 2130837632;
        public static final int common_google_signin_btn_text_dark_normal = 2130837633;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837634;
        public static final int common_google_signin_btn_text_light = 2130837635;
        public static final int common_google_signin_btn_text_light_disabled = 2130837636;
        public static final int common_google_signin_btn_text_light_focused = 2130837637;
        public static final int common_google_signin_btn_text_light_normal = 2130837638;
        public static final int common_google_signin_btn_text_light_pressed = 2130837639;
        public static final int ic_notification = 2130837667;
    }

    public static final class color {
        public static final int colorPrimary = 2131558438;
        public static final int common_google_signin_btn_text_dark = 2131558565;
        public static final int common_google_signin_btn_text_dark_default = 2131558465;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558466;
        public static final int common_google_signin_btn_text_dark_focused = 2131558467;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558468;
        public static final int common_google_signin_btn_text_light = 2131558566;
        public static final int common_google_signin_btn_text_light_default = 2131558469;
        public static final int common_google_signin_btn_text_light_disabled = 2131558470;
        public static final int common_google_signin_btn_text_light_focused = 2131558471;
        public static final int common_google_signin_btn_text_light_pressed = 2131558472;
    }

    public static final class attr {
        public static final int buttonSize = 2130772265;
        public static final int circleCrop = 2130772208;
        public static final int colorScheme = 2130772266;
        public static final int imageAspectRatio = 2130772207;
        public static final int imageAspectRatioAdjust = 2130772206;
        public static final int scopeUris = 2130772267;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {2130772206, 2130772207, 2130772208};
        public static final int[] SignInButton = {2130772265, 2130772266, 2130772267};
    }
}
