/*
 * Maps each style name to a fixed int id through public static final int constants. Unlike the
 * layout index, the fields are listed largely in name order, with capitalised names first, and the
 * ids do not follow that order. Even so, the 159 fields use every low-half value from 0x0000 to
 * 0x009e exactly once under the shared upper half 0x7f0a, so no two names collide. As compile-time
 * constants, the values are copied into each referencing class when it is compiled, so changing
 * one means rebuilding those classes.
 */
package com.drarino.max;

/** Flat resource-id index for style resources. */
public final class R$style {
    /**
     * Boost and its four relatives sit together by name and share the five ids 0x3a to 0x3e, but
     * not in listed order: Boost itself is 0x3c, between Boost_Content at 0x3b and Boost_Text at
     * 0x3d.
     */
    public static final int Boost = 0x7f0a003c;
    public static final int Boost_Button_Toggle = 0x7f0a003a;
    public static final int Boost_Content = 0x7f0a003b;
    public static final int Boost_Text = 0x7f0a003d;
    public static final int Boost_Text_Primary = 0x7f0a003e;
    /**
     * The lowest style ids fall in this capitalised block: Widget_Holo_CompoundButton_Switch holds
     * 0x7f0a0000, and the next four values, 0x0001 to 0x0004, also belong to fields in this group.
     */
    public static final int Preference_SwitchPreference = 0x7f0a0002;
    /**
     * SlidingAnimation's id, 0x7f0a0081, lies far from those of its neighbours, which shows that a
     * field's value cannot be inferred from where it appears in the list.
     */
    public static final int SlidingAnimation = 0x7f0a0081;
    public static final int TextAppearance_Holo_Light_Widget_Switch = 0x7f0a0004;
    public static final int TextAppearance_Holo_Widget_Switch = 0x7f0a0003;
    public static final int Widget_Holo_CompoundButton_Switch = 0x7f0a0000;
    public static final int Widget_Holo_Light_CompoundButton_Switch = 0x7f0a0001;
    /**
     * The drarino_ styles from here to drarino_verification_status_error cover every value from
     * 0x0005 to 0x0041 except 0x3a to 0x3e, which belong to the Boost group: 61 values minus 5
     * gives the 56 fields. drarino_start_theme holds 0x0005, the first value after the capitalised
     * block's 0x0004.
     */
    public static final int drarino_about_entry = 0x7f0a0031;
    public static final int drarino_apn_selection = 0x7f0a0039;
    public static final int drarino_apn_step_description = 0x7f0a0038;
    public static final int drarino_caption_settings = 0x7f0a0019;
    public static final int drarino_description_settings = 0x7f0a001c;
    public static final int drarino_dialog_button = 0x7f0a002c;
    public static final int drarino_dialog_content = 0x7f0a002a;
    public static final int drarino_dialog_divider = 0x7f0a0028;
    public static final int drarino_dialog_extra_content = 0x7f0a002b;
    public static final int drarino_dialog_title = 0x7f0a0029;
    public static final int drarino_exception_entry = 0x7f0a0016;
    public static final int drarino_exception_report = 0x7f0a001a;
    public static final int drarino_exception_report_description = 0x7f0a001b;
    public static final int drarino_flow_chart = 0x7f0a0034;
    public static final int drarino_flow_chart_bar = 0x7f0a0035;
    public static final int drarino_home_big_text = 0x7f0a0033;
    public static final int drarino_notification_message = 0x7f0a0037;
    public static final int drarino_notification_title = 0x7f0a0036;
    public static final int drarino_progressbar = 0x7f0a002d;
    public static final int drarino_settings_divider = 0x7f0a0014;
    public static final int drarino_settings_entry = 0x7f0a0015;
    public static final int drarino_settings_large = 0x7f0a0011;
    public static final int drarino_settings_primary = 0x7f0a0010;
    public static final int drarino_settings_section = 0x7f0a0017;
    public static final int drarino_settings_small = 0x7f0a0012;
    /**
     * These three sleep-mode styles hold the top of the drarino range, 0x41, 0x40 and 0x3f, which
     * is the reverse of their listed order.
     */
    public static final int drarino_sleep_mode_settings_deny_all_section_radio = 0x7f0a0041;
    public static final int drarino_sleep_mode_settings_deny_all_section_title = 0x7f0a0040;
    public static final int drarino_sleep_mode_settings_time_picker_header_text = 0x7f0a003f;
    public static final int drarino_sort_menu = 0x7f0a0032;
    public static final int drarino_start_theme = 0x7f0a0005;
    public static final int drarino_switch = 0x7f0a001d;
    public static final int drarino_switch_savings = 0x7f0a0030;
    public static final int drarino_switch_settings = 0x7f0a001e;
    public static final int drarino_text_appearance_card_yearly_usage_item_date = 0x7f0a0026;
    public static final int drarino_text_appearance_card_yearly_usage_item_details = 0x7f0a0027;
    public static final int drarino_text_appearance_current_time_marker = 0x7f0a0025;
    public static final int drarino_text_appearance_switch_settings = 0x7f0a0018;
    public static final int drarino_text_appearance_timeline_item_date = 0x7f0a001f;
    public static final int drarino_text_appearance_timeline_item_date_disabled = 0x7f0a0023;
    public static final int drarino_text_appearance_timeline_item_free = 0x7f0a0022;
    public static final int drarino_text_appearance_timeline_item_usage = 0x7f0a0020;
    public static final int drarino_text_appearance_timeline_item_usage_disabled = 0x7f0a0024;
    public static final int drarino_text_appearance_timeline_item_used = 0x7f0a0021;
    /**
     * The plain text-size styles here take seven of the eight values from 0x0008 to 0x000f, from
     * drarino_text_small at 0x0008 to drarino_text_primary at 0x000f; the eighth, 0x000c, belongs
     * to drarino_traffic_query_text_large further down.
     */
    public static final int drarino_text_black_larger = 0x7f0a000e;
    public static final int drarino_text_black_medium = 0x7f0a000a;
    public static final int drarino_text_large = 0x7f0a000b;
    public static final int drarino_text_larger = 0x7f0a000d;
    public static final int drarino_text_medium = 0x7f0a0009;
    public static final int drarino_text_primary = 0x7f0a000f;
    public static final int drarino_text_small = 0x7f0a0008;
    public static final int drarino_text_sort_menu = 0x7f0a0013;
    public static final int drarino_theme_confirm_dialog = 0x7f0a0006;
    public static final int drarino_theme_vpn_disconnect_dialog = 0x7f0a0007;
    public static final int drarino_traffic_query_text_large = 0x7f0a000c;
    public static final int drarino_verification_status_default = 0x7f0a002e;
    public static final int drarino_verification_status_error = 0x7f0a002f;
    /**
     * pager_indicator is listed by name between the drarino_ and v2_ groups and holds 0x7f0a009d,
     * one below the largest style id.
     */
    public static final int pager_indicator = 0x7f0a009d;
    /**
     * The 91 v2_ styles from here to the end hold every value from 0x0042 to 0x009e apart from
     * 0x0081 and 0x009d, which belong to SlidingAnimation and pager_indicator: 93 values minus 2
     * gives 91.
     */
    public static final int v2_action_bar = 0x7f0a007f;
    public static final int v2_activity_first_run_page_indicator = 0x7f0a008f;
    public static final int v2_activity_main_page_image_tab = 0x7f0a007e;
    public static final int v2_activity_main_page_tab = 0x7f0a007d;
    public static final int v2_app_blocked_dialog_button = 0x7f0a0085;
    public static final int v2_app_blocked_dialog_content = 0x7f0a0084;
    public static final int v2_app_blocked_dialog_divider = 0x7f0a0083;
    public static final int v2_app_control_app_list_blocked_item_text_style = 0x7f0a008b;
    public static final int v2_app_control_app_list_data_usage_text_style = 0x7f0a008c;
    public static final int v2_app_control_app_list_unblocked_item_text_style = 0x7f0a008a;
    public static final int v2_app_control_description_text_style = 0x7f0a0089;
    public static final int v2_app_list_button_style = 0x7f0a0088;
    public static final int v2_app_list_name_style = 0x7f0a0086;
    public static final int v2_app_list_usage_style = 0x7f0a0087;
    public static final int v2_date_month_picker_popup = 0x7f0a0050;
    public static final int v2_first_run_2_line1_text_appearance = 0x7f0a0092;
    public static final int v2_first_run_3_line1_text_appearance = 0x7f0a0095;
    public static final int v2_first_run_3_line2_text_appearance = 0x7f0a0096;
    public static final int v2_first_run_3_line_text_appearance = 0x7f0a0094;
    public static final int v2_first_run_infoline_text_appearance = 0x7f0a0090;
    public static final int v2_first_run_line1_text_appearance = 0x7f0a0091;
    public static final int v2_first_run_line2_text_appearance = 0x7f0a0093;
    /**
     * The three font styles take consecutive ids 0x0042 to 0x0044, the lowest values in the v2_
     * range.
     */
    public static final int v2_font_roboto = 0x7f0a0042;
    public static final int v2_font_roboto_light = 0x7f0a0043;
    public static final int v2_font_roboto_thin = 0x7f0a0044;
    public static final int v2_force_update_button = 0x7f0a0099;
    public static final int v2_force_update_text = 0x7f0a0098;
    public static final int v2_force_update_title = 0x7f0a0097;
    public static final int v2_ipv6_not_supported_text_appearance = 0x7f0a009c;
    public static final int v2_ipv6_not_supported_text_appearance_title = 0x7f0a009b;
    public static final int v2_savings_off_button = 0x7f0a0068;
    public static final int v2_switch_savings = 0x7f0a0046;
    public static final int v2_text_appearance_about = 0x7f0a0078;
    public static final int v2_text_appearance_app_daily_blocking_line1 = 0x7f0a0063;
    public static final int v2_text_appearance_app_daily_blocking_line2 = 0x7f0a0064;
    public static final int v2_text_appearance_app_daily_title = 0x7f0a005f;
    public static final int v2_text_appearance_app_daily_usage = 0x7f0a0060;
    public static final int v2_text_appearance_app_daily_usage_free = 0x7f0a0062;
    public static final int v2_text_appearance_app_daily_usage_used = 0x7f0a0061;
    public static final int v2_text_appearance_blocked_apps_expand_collapse_style = 0x7f0a008d;
    public static final int v2_text_appearance_blocked_apps_list_empty_style = 0x7f0a008e;
    public static final int v2_text_appearance_card_apps_usage_item_details = 0x7f0a005a;
    public static final int v2_text_appearance_card_apps_usage_item_details_free = 0x7f0a005c;
    public static final int v2_text_appearance_card_apps_usage_item_details_used = 0x7f0a005b;
    public static final int v2_text_appearance_card_apps_usage_item_name = 0x7f0a0059;
    public static final int v2_text_appearance_card_apps_usage_show_more_apps = 0x7f0a005e;
    public static final int v2_text_appearance_card_apps_usage_title = 0x7f0a005d;
    public static final int v2_text_appearance_card_data_usage_empty_prompt = 0x7f0a0058;
    public static final int v2_text_appearance_card_data_usage_empty_title = 0x7f0a0057;
    public static final int v2_text_appearance_card_data_usage_legend = 0x7f0a0051;
    public static final int v2_text_appearance_card_data_usage_low_savings = 0x7f0a0056;
    public static final int v2_text_appearance_card_data_usage_savings = 0x7f0a0052;
    public static final int v2_text_appearance_card_data_usage_size_free = 0x7f0a0054;
    public static final int v2_text_appearance_card_data_usage_size_used = 0x7f0a0053;
    public static final int v2_text_appearance_card_saved_money = 0x7f0a0055;
    /**
     * From here through v2_text_appearance_date_month_picker_list_item_usage_current, the six
     * fields take 0x0047 to 0x004c in listed order, one of the few stretches where name order and
     * id order agree.
     */
    public static final int v2_text_appearance_date_month_picker_line1 = 0x7f0a0047;
    public static final int v2_text_appearance_date_month_picker_line2 = 0x7f0a0048;
    public static final int v2_text_appearance_date_month_picker_list_item_name = 0x7f0a0049;
    public static final int v2_text_appearance_date_month_picker_list_item_name_current = 0x7f0a004a;
    public static final int v2_text_appearance_date_month_picker_list_item_usage = 0x7f0a004b;
    public static final int v2_text_appearance_date_month_picker_list_item_usage_current = 0x7f0a004c;
    public static final int v2_text_appearance_day_picker_header_line1 = 0x7f0a004e;
    public static final int v2_text_appearance_day_picker_header_line2 = 0x7f0a004f;
    public static final int v2_text_appearance_month_picker_header = 0x7f0a004d;
    public static final int v2_text_appearance_savings_off_content = 0x7f0a0067;
    public static final int v2_text_appearance_savings_off_title_part1 = 0x7f0a0065;
    public static final int v2_text_appearance_savings_off_title_part2 = 0x7f0a0066;
    public static final int v2_text_appearance_switch_savings = 0x7f0a0045;
    public static final int v2_text_appearance_timeline_empty_prompt = 0x7f0a006c;
    public static final int v2_text_appearance_timeline_item_app_duration = 0x7f0a0072;
    public static final int v2_text_appearance_timeline_item_app_name = 0x7f0a006d;
    public static final int v2_text_appearance_timeline_item_app_savings = 0x7f0a006f;
    public static final int v2_text_appearance_timeline_item_app_savings_legend = 0x7f0a0071;
    public static final int v2_text_appearance_timeline_item_app_usage = 0x7f0a006e;
    public static final int v2_text_appearance_timeline_item_app_usage_legend = 0x7f0a0070;
    public static final int v2_text_appearance_timeline_item_connection_status_message = 0x7f0a0075;
    public static final int v2_text_appearance_timeline_item_large_gap_details = 0x7f0a006b;
    public static final int v2_text_appearance_timeline_item_max_installed_prompt = 0x7f0a0077;
    public static final int v2_text_appearance_timeline_item_max_installed_title = 0x7f0a0076;
    public static final int v2_text_appearance_timeline_item_state_change_prompt = 0x7f0a0074;
    public static final int v2_text_appearance_timeline_item_state_change_title = 0x7f0a0073;
    public static final int v2_text_appearance_timeline_stamp_time = 0x7f0a0069;
    public static final int v2_text_appearance_timeline_stamp_time_designator = 0x7f0a006a;
    public static final int v2_theme = 0x7f0a0080;
    public static final int v2_theme_app_blocked_dialog = 0x7f0a0082;
    public static final int v2_timeline_empty = 0x7f0a007b;
    public static final int v2_timeline_fetching = 0x7f0a007a;
    public static final int v2_timeline_group_date = 0x7f0a007c;
    /**
     * v2_timeline_item holds 0x7f0a009e, the largest style id in this index, even though it is not
     * the last field listed.
     */
    public static final int v2_timeline_item = 0x7f0a009e;
    public static final int v2_timeline_item_app_pending_progress = 0x7f0a009a;
    public static final int v2_timeline_no_data = 0x7f0a0079;
}
