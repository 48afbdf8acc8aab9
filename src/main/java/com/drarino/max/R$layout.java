/*
 * Maps each layout name to a fixed int id through public static final int constants, so callers
 * refer to a layout by name rather than by its raw number. The values form one unbroken run from
 * 0x7f030000 to 0x7f030087, one per field in declaration order, so the 136 fields hold 136
 * distinct ids and no two names share one. Every field is a compile-time constant, so Java copies
 * its value into each class that reads it when that class is compiled, and a changed value only
 * reaches those classes once they are rebuilt.
 */
package com.drarino.max;

/** Flat resource-id index for layout files. */
public final class R$layout {
    /**
     * Every id in this index keeps the same upper half, 0x7f03, and only the low 16 bits change;
     * this first field has low bits 0x0000, and each later field adds one, so a field declared k
     * places below this one has low bits k.
     */
    public static final int activity_feedback = 0x7f030000;
    public static final int activity_drarino_app_scan = 0x7f030001;
    public static final int activity_drarino_sms_query = 0x7f030002;
    public static final int activity_drarino_sms_setting = 0x7f030003;
    public static final int activity_single_list = 0x7f030004;
    public static final int add_directed_app_list_item = 0x7f030005;
    public static final int billing_day_spinner_item = 0x7f030006;
    public static final int debug_view = 0x7f030007;
    public static final int directed_app_list_empty = 0x7f030008;
    public static final int directed_app_list_item = 0x7f030009;
    /**
     * The run follows declaration order rather than strict name order: main_activity takes
     * 0x7f03000a straight after directed_app_list_item at 0x7f030009, even though names starting
     * with drarino come after it. Inserting a field mid-list while keeping the run unbroken would
     * shift every id below it, and classes compiled against the old values would keep using them.
     */
    public static final int main_activity = 0x7f03000a;
    /**
     * From here to drarino_verification_page the ids run from 0x7f03000b to 0x7f03003f, 53 values
     * in all; for example drarino_activity_eula, four places below this field, gets 0x0b + 4 =
     * 0x0f in its low bits.
     */
    public static final int drarino_action_go_home = 0x7f03000b;
    public static final int drarino_action_show_history = 0x7f03000c;
    public static final int drarino_action_view_savings = 0x7f03000d;
    public static final int drarino_activity_about = 0x7f03000e;
    public static final int drarino_activity_eula = 0x7f03000f;
    public static final int drarino_activity_screenlock = 0x7f030010;
    public static final int drarino_activity_settings = 0x7f030011;
    public static final int drarino_activity_settings_compress_level = 0x7f030012;
    public static final int drarino_activity_verification = 0x7f030013;
    public static final int drarino_apn_selection = 0x7f030014;
    public static final int drarino_app_scan = 0x7f030015;
    public static final int drarino_app_scan_result = 0x7f030016;
    public static final int drarino_apps_can_result_list_item = 0x7f030017;
    public static final int drarino_blocked_apps_header_view = 0x7f030018;
    public static final int drarino_card_data_usage = 0x7f030019;
    public static final int drarino_card_sleep_mode = 0x7f03001a;
    public static final int drarino_card_yearly_data_usage = 0x7f03001b;
    public static final int drarino_dialog_apn_guide = 0x7f03001c;
    public static final int drarino_dialog_confirm = 0x7f03001d;
    public static final int drarino_dialog_input_box = 0x7f03001e;
    public static final int drarino_dialog_progress = 0x7f03001f;
    public static final int drarino_dialog_radio = 0x7f030020;
    public static final int drarino_dummy_view = 0x7f030021;
    public static final int drarino_firewall_dimmer_header = 0x7f030022;
    public static final int drarino_flow_chart = 0x7f030023;
    public static final int drarino_flow_chart_item = 0x7f030024;
    public static final int drarino_flow_package_footer = 0x7f030025;
    public static final int drarino_flow_package_header = 0x7f030026;
    public static final int drarino_flow_package_item = 0x7f030027;
    public static final int drarino_fragment_app_daily = 0x7f030028;
    public static final int drarino_fragment_app_monthly = 0x7f030029;
    public static final int drarino_fragment_flow_query = 0x7f03002a;
    public static final int drarino_fragment_sms_query = 0x7f03002b;
    public static final int drarino_home_header = 0x7f03002c;
    public static final int drarino_package_usage_debug_dialog = 0x7f03002d;
    public static final int drarino_package_usage_setting_box = 0x7f03002e;
    public static final int drarino_radio_list_item = 0x7f03002f;
    public static final int drarino_ranking_day_picker = 0x7f030030;
    public static final int drarino_ranking_month_picker = 0x7f030031;
    public static final int drarino_ranking_type_spinner_header = 0x7f030032;
    public static final int drarino_ranking_type_spinner_item = 0x7f030033;
    public static final int drarino_screenlock_list_child = 0x7f030034;
    public static final int drarino_screenlock_list_group = 0x7f030035;
    public static final int drarino_screenlock_notification = 0x7f030036;
    public static final int drarino_settings_compress_grid_item = 0x7f030037;
    public static final int drarino_sleep_mode_settings = 0x7f030038;
    public static final int drarino_sms_query = 0x7f030039;
    public static final int drarino_sms_query_result = 0x7f03003a;
    public static final int drarino_sort_menu = 0x7f03003b;
    public static final int drarino_sort_menu_item = 0x7f03003c;
    public static final int drarino_timeline_screenlock = 0x7f03003d;
    public static final int drarino_traffic_flow_chart_container = 0x7f03003e;
    public static final int drarino_verification_page = 0x7f03003f;
    /**
     * The count carries on past the drarino group with no gap: page_tab_control takes 0x7f030040,
     * one more than drarino_verification_page just above.
     */
    public static final int page_tab_control = 0x7f030040;
    public static final int pager_with_indicator = 0x7f030041;
    public static final int preference = 0x7f030042;
    public static final int preference_widget_switch = 0x7f030043;
    public static final int top_tab_activity = 0x7f030044;
    public static final int traffic_event_item = 0x7f030045;
    public static final int traffic_event_sub_title = 0x7f030046;
    public static final int traffic_events = 0x7f030047;
    public static final int traffic_events_banners = 0x7f030048;
    public static final int traffic_package = 0x7f030049;
    public static final int traffic_package_banner = 0x7f03004a;
    public static final int traffic_package_banners = 0x7f03004b;
    public static final int traffic_package_item = 0x7f03004c;
    public static final int traffic_packages_all = 0x7f03004d;
    /**
     * The seven umeng_ names form one contiguous block, 0x7f03004e to 0x7f030054, in the same
     * order as they are listed.
     */
    public static final int umeng_common_download_notification = 0x7f03004e;
    public static final int umeng_fb_activity_contact = 0x7f03004f;
    public static final int umeng_fb_activity_conversation = 0x7f030050;
    public static final int umeng_fb_list_header = 0x7f030051;
    public static final int umeng_fb_list_item = 0x7f030052;
    public static final int umeng_fb_new_reply_alert_dialog = 0x7f030053;
    public static final int umeng_update_dialog = 0x7f030054;
    /**
     * The v2_ fields fill the rest of the run, 0x7f030055 to 0x7f030087, which is 51 ids; a
     * field's low bits are 0x55 plus its offset from here, so v2_card_data_usage, fourteen places
     * down, gets 0x55 + 0x0e = 0x63.
     */
    public static final int v2_action_view_savings = 0x7f030055;
    public static final int v2_activity_apps_control = 0x7f030056;
    public static final int v2_activity_first_run = 0x7f030057;
    public static final int v2_apps_control_list_header = 0x7f030058;
    public static final int v2_blocked_apps_applications_view = 0x7f030059;
    public static final int v2_blocked_apps_collapse_apps = 0x7f03005a;
    public static final int v2_blocked_apps_empty = 0x7f03005b;
    public static final int v2_blocked_apps_expand_apps = 0x7f03005c;
    public static final int v2_card_app_details = 0x7f03005d;
    public static final int v2_card_app_details2 = 0x7f03005e;
    public static final int v2_card_apps_usage = 0x7f03005f;
    public static final int v2_card_apps_usage_header = 0x7f030060;
    public static final int v2_card_apps_usage_item = 0x7f030061;
    public static final int v2_card_apps_usage_item_more_apps = 0x7f030062;
    public static final int v2_card_data_usage = 0x7f030063;
    public static final int v2_card_timeline_app_daily = 0x7f030064;
    public static final int v2_card_timeline_app_monthly = 0x7f030065;
    public static final int v2_card_timeline_mixed = 0x7f030066;
    public static final int v2_date_month_picker_base = 0x7f030067;
    public static final int v2_date_month_picker_header_arrow_next = 0x7f030068;
    public static final int v2_date_month_picker_header_arrow_prev = 0x7f030069;
    public static final int v2_date_month_picker_list_item = 0x7f03006a;
    public static final int v2_day_picker = 0x7f03006b;
    public static final int v2_day_picker_header = 0x7f03006c;
    public static final int v2_dialog_app_blocked = 0x7f03006d;
    public static final int v2_dialog_ipv6_enabled = 0x7f03006e;
    public static final int v2_dialog_savings_off = 0x7f03006f;
    public static final int v2_dialog_vpn_approval = 0x7f030070;
    public static final int v2_dialog_vpn_not_supported = 0x7f030071;
    public static final int v2_divider_date_month_picker = 0x7f030072;
    public static final int v2_fragment_app_daily = 0x7f030073;
    public static final int v2_fragment_app_monthly = 0x7f030074;
    public static final int v2_fragment_daily = 0x7f030075;
    public static final int v2_fragment_first_run_1 = 0x7f030076;
    public static final int v2_fragment_monthly = 0x7f030077;
    public static final int v2_master_notification_savings = 0x7f030078;
    public static final int v2_month_picker = 0x7f030079;
    public static final int v2_month_picker_header = 0x7f03007a;
    public static final int v2_timeline_item_app = 0x7f03007b;
    public static final int v2_timeline_item_large_gap = 0x7f03007c;
    public static final int v2_timeline_item_last_gap = 0x7f03007d;
    public static final int v2_timeline_item_max_installed = 0x7f03007e;
    public static final int v2_timeline_item_no_connection = 0x7f03007f;
    public static final int v2_timeline_item_small_gap = 0x7f030080;
    public static final int v2_timeline_item_state_change = 0x7f030081;
    public static final int v2_timeline_item_wifi_active = 0x7f030082;
    public static final int v2_timeline_item_wifi_usage_period = 0x7f030083;
    public static final int v2_timeline_mixed_group_date = 0x7f030084;
    public static final int v2_timeline_mixed_group_fetching = 0x7f030085;
    public static final int v2_timeline_mixed_group_header = 0x7f030086;
    /**
     * Last field of the run and the largest layout id here, 0x7f030087, which is 135 above the
     * first field's 0x7f030000.
     */
    public static final int v2_timeline_mixed_group_no_data = 0x7f030087;
}
