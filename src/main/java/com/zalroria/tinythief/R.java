package com.zalroria.tinythief;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adUnitId = 2130771969;
        public static final int cameraBearing = 2130771971;
        public static final int cameraTargetLat = 2130771972;
        public static final int cameraTargetLng = 2130771973;
        public static final int cameraTilt = 2130771974;
        public static final int cameraZoom = 2130771975;
        public static final int mapType = 2130771970;
        public static final int uiCompass = 2130771976;
        public static final int uiRotateGestures = 2130771977;
        public static final int uiScrollGestures = 2130771978;
        public static final int uiTiltGestures = 2130771979;
        public static final int uiZoomControls = 2130771980;
        public static final int uiZoomGestures = 2130771981;
        public static final int useViewLifecycle = 2130771982;
        public static final int zOrderOnTop = 2130771983;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099657;
        public static final int common_signin_btn_dark_text_default = 2131099648;
        public static final int common_signin_btn_dark_text_disabled = 2131099650;
        public static final int common_signin_btn_dark_text_focused = 2131099651;
        public static final int common_signin_btn_dark_text_pressed = 2131099649;
        public static final int common_signin_btn_default_background = 2131099656;
        public static final int common_signin_btn_light_text_default = 2131099652;
        public static final int common_signin_btn_light_text_disabled = 2131099654;
        public static final int common_signin_btn_light_text_focused = 2131099655;
        public static final int common_signin_btn_light_text_pressed = 2131099653;
        public static final int common_signin_btn_text_dark = 2131099658;
        public static final int common_signin_btn_text_light = 2131099659;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 2130837504;
        public static final int common_signin_btn_icon_disabled_dark = 2130837505;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837506;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837507;
        public static final int common_signin_btn_icon_disabled_light = 2130837508;
        public static final int common_signin_btn_icon_focus_dark = 2130837509;
        public static final int common_signin_btn_icon_focus_light = 2130837510;
        public static final int common_signin_btn_icon_light = 2130837511;
        public static final int common_signin_btn_icon_normal_dark = 2130837512;
        public static final int common_signin_btn_icon_normal_light = 2130837513;
        public static final int common_signin_btn_icon_pressed_dark = 2130837514;
        public static final int common_signin_btn_icon_pressed_light = 2130837515;
        public static final int common_signin_btn_text_dark = 2130837516;
        public static final int common_signin_btn_text_disabled_dark = 2130837517;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837518;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837519;
        public static final int common_signin_btn_text_disabled_light = 2130837520;
        public static final int common_signin_btn_text_focus_dark = 2130837521;
        public static final int common_signin_btn_text_focus_light = 2130837522;
        public static final int common_signin_btn_text_light = 2130837523;
        public static final int common_signin_btn_text_normal_dark = 2130837524;
        public static final int common_signin_btn_text_normal_light = 2130837525;
        public static final int common_signin_btn_text_pressed_dark = 2130837526;
        public static final int common_signin_btn_text_pressed_light = 2130837527;
        public static final int custom_progress_bar_horizontal = 2130837528;
        public static final int ic_plusone_medium_off_client = 2130837529;
        public static final int ic_plusone_small_off_client = 2130837530;
        public static final int ic_plusone_standard_off_client = 2130837531;
        public static final int ic_plusone_tall_off_client = 2130837532;
        public static final int icon = 2130837533;
        public static final int loading = 2130837534;
        public static final int notify_panel_notification_icon_bg = 2130837535;
        public static final int tinythief = 2130837536;
        public static final int tt_loading_bg = 2130837537;
        public static final int tt_logo = 2130837538;
    }

    public static final class id {
        public static final int appIcon = 2131165198;
        public static final int description = 2131165204;
        public static final int downloaderDashboard = 2131165190;
        public static final int hybrid = 2131165188;
        public static final int imageView1 = 2131165195;
        public static final int imageView2 = 2131165192;
        public static final int imageView3 = 2131165196;
        public static final int loading_layout = 2131165191;
        public static final int none = 2131165184;
        public static final int normal = 2131165185;
        public static final int notificationLayout = 2131165197;
        public static final int progressAsPercentage = 2131165194;
        public static final int progressBar = 2131165193;
        public static final int progress_bar = 2131165203;
        public static final int progress_bar_frame = 2131165202;
        public static final int progress_text = 2131165199;
        public static final int satellite = 2131165186;
        public static final int statusText = 2131165189;
        public static final int terrain = 2131165187;
        public static final int time_remaining = 2131165201;
        public static final int title = 2131165200;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230720;
    }

    public static final class layout {
        public static final int download_layout = 2130903040;
        public static final int main_layout = 2130903041;
        public static final int status_bar_ongoing_event_progress_bar = 2130903042;
    }

    public static final class string {
        public static final int achievement_a_corrupted_sheriff_completed = 2130968632;
        public static final int achievement_a_corrupted_sheriff_master = 2130968638;
        public static final int achievement_a_good_start = 2130968630;
        public static final int achievement_a_royal_rescue_completed = 2130968634;
        public static final int achievement_a_royal_rescue_master = 2130968640;
        public static final int achievement_a_rumbling_stomach_completed = 2130968631;
        public static final int achievement_a_rumbling_stomach_master = 2130968637;
        public static final int achievement_bewitched_complete = 2130968657;
        public static final int achievement_bewitched_master = 2130968658;
        public static final int achievement_bubble_gum_popper = 2130968642;
        public static final int achievement_buckethead = 2130968647;
        public static final int achievement_clumsy_thief = 2130968645;
        public static final int achievement_credits_aficionado = 2130968646;
        public static final int achievement_eagle_eye_thief = 2130968644;
        public static final int achievement_eye_of_the_lynx = 2130968656;
        public static final int achievement_knock_knock = 2130968650;
        public static final int achievement_mighty_decrypter = 2130968655;
        public static final int achievement_mystery_solver = 2130968654;
        public static final int achievement_nerves_of_steel = 2130968651;
        public static final int achievement_play_it_again_barret = 2130968660;
        public static final int achievement_puzzle_cracker = 2130968653;
        public static final int achievement_rattling_bones_completed = 2130968635;
        public static final int achievement_rattling_bones_master = 2130968641;
        public static final int achievement_secret_spotter = 2130968652;
        public static final int achievement_snoopy_thief = 2130968649;
        public static final int achievement_steal_my_patience = 2130968648;
        public static final int achievement_strawberry_fiesta = 2130968659;
        public static final int achievement_sugar_lover = 2130968643;
        public static final int achievement_the_cursed_damn_treasure_completed = 2130968633;
        public static final int achievement_the_cursed_damn_treasure_master = 2130968639;
        public static final int achievement_what_a_gaff = 2130968636;
        public static final int app_id = 2130968629;
        public static final int app_name = 2130968661;
        public static final int auth_client_needs_enabling_title = 2130968620;
        public static final int auth_client_needs_installation_title = 2130968621;
        public static final int auth_client_needs_update_title = 2130968622;
        public static final int auth_client_play_services_err_notification_msg = 2130968623;
        public static final int auth_client_requested_by_msg = 2130968624;
        public static final int auth_client_using_bad_version_title = 2130968619;
        public static final int common_google_play_services_enable_button = 2130968605;
        public static final int common_google_play_services_enable_text = 2130968604;
        public static final int common_google_play_services_enable_title = 2130968603;
        public static final int common_google_play_services_install_button = 2130968602;
        public static final int common_google_play_services_install_text_phone = 2130968600;
        public static final int common_google_play_services_install_text_tablet = 2130968601;
        public static final int common_google_play_services_install_title = 2130968599;
        public static final int common_google_play_services_invalid_account_text = 2130968611;
        public static final int common_google_play_services_invalid_account_title = 2130968610;
        public static final int common_google_play_services_network_error_text = 2130968609;
        public static final int common_google_play_services_network_error_title = 2130968608;
        public static final int common_google_play_services_unknown_issue = 2130968612;
        public static final int common_google_play_services_unsupported_date_text = 2130968615;
        public static final int common_google_play_services_unsupported_text = 2130968614;
        public static final int common_google_play_services_unsupported_title = 2130968613;
        public static final int common_google_play_services_update_button = 2130968616;
        public static final int common_google_play_services_update_text = 2130968607;
        public static final int common_google_play_services_update_title = 2130968606;
        public static final int common_signin_button_text = 2130968617;
        public static final int common_signin_button_text_long = 2130968618;
        public static final int gamehelper_app_misconfigured = 2130968626;
        public static final int gamehelper_license_failed = 2130968627;
        public static final int gamehelper_sign_in_failed = 2130968625;
        public static final int gamehelper_unknown_error = 2130968628;
        public static final int kilobytes_per_second = 2130968596;
        public static final int notification_download_complete = 2130968576;
        public static final int notification_download_failed = 2130968577;
        public static final int state_completed = 2130968583;
        public static final int state_connecting = 2130968581;
        public static final int state_downloading = 2130968582;
        public static final int state_failed = 2130968595;
        public static final int state_failed_cancelled = 2130968594;
        public static final int state_failed_fetching_url = 2130968592;
        public static final int state_failed_sdcard_full = 2130968593;
        public static final int state_failed_unlicensed = 2130968591;
        public static final int state_fetching_url = 2130968580;
        public static final int state_idle = 2130968579;
        public static final int state_paused_by_request = 2130968586;
        public static final int state_paused_network_setup_failure = 2130968585;
        public static final int state_paused_network_unavailable = 2130968584;
        public static final int state_paused_roaming = 2130968589;
        public static final int state_paused_sdcard_unavailable = 2130968590;
        public static final int state_paused_wifi_disabled = 2130968588;
        public static final int state_paused_wifi_unavailable = 2130968587;
        public static final int state_unknown = 2130968578;
        public static final int text_button_cancel = 2130968671;
        public static final int text_button_cancel_verify = 2130968672;
        public static final int text_button_pause = 2130968669;
        public static final int text_button_resume = 2130968670;
        public static final int text_button_resume_cellular = 2130968664;
        public static final int text_button_wifi_settings = 2130968665;
        public static final int text_paused_cellular_2 = 2130968663;
        public static final int text_paused_cellular_title = 2130968662;
        public static final int text_validation_complete = 2130968667;
        public static final int text_validation_failed = 2130968668;
        public static final int text_verifying_download = 2130968666;
        public static final int time_remaining = 2130968597;
        public static final int time_remaining_notification = 2130968598;
    }

    public static final class style {
        public static final int ButtonBackground = 2131034115;
        public static final int CustomProgressBar = 2131034118;
        public static final int NotificationText = 2131034112;
        public static final int NotificationTextSecondary = 2131034116;
        public static final int NotificationTextShadow = 2131034113;
        public static final int NotificationTitle = 2131034114;
        public static final int Theme_NoTitleBar_NoContentOverlay = 2131034117;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
