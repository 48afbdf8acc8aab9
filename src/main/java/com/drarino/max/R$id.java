/*
 * Maps each symbolic name for views, menu entries and similar widgets to a fixed int resource id,
 * so Java code can refer to them by name rather than by number. Every member is a public static
 * final int set from a constant expression, which the Java language treats as a constant variable.
 * Callers copy such a value into their own compiled code at build time, so changing a number here
 * has no effect on a caller until that caller is rebuilt. No field depends on another, and there
 * is no mutable state or required call order.
 */
package com.drarino.max;

/**
 * Declared final, so it cannot be subclassed, and all data is static, so code reads values as
 * R$id.name without an instance. Source order is not numeric order: app_enabled (0x0001) appears
 * before app_wifi_enabled (0x0000), and moving a field changes no value.
 */
public final class R$id {
    /**
     * Each value follows the usual Android resource id layout. The top byte 0x7f marks the app's
     * own package, the next byte 0x0a is the type byte that every field here shares, and the low
     * 16 bits are the entry index. For action, 0x7f0a00b4 yields entry 0x00b4, which is 180.
     */
    public static final int action = 0x7f0a00b4;
    /**
     * Entry 0x01b8 lies near the top of the range used here; the highest entry is 0x01bb, on
     * v2_menu_item_about. The span from 0x01a9 to 0x01bb also holds the card sort menu and the
     * drarino_menu_item_ and v2_menu_item_ names, so code that matches a selected item must
     * compare against the exact field.
     */
    public static final int action_settings = 0x7f0a01b8;
    public static final int action_wrapper = 0x7f0a012b;
    public static final int add = 0x7f0a01a9;
    public static final int all = 0x7f0a0128;
    public static final int apns = 0x7f0a008d;
    public static final int appScanResultList = 0x7f0a0098;
    /**
     * app_enabled takes entry 0x0001, one above app_wifi_enabled even though it comes first in
     * source, so numeric closeness between ids carries no meaning for code that reads them.
     */
    public static final int app_enabled = 0x7f0a0001;
    public static final int app_icon = 0x7f0a0034;
    public static final int app_name = 0x7f0a0035;
    public static final int app_scan_view = 0x7f0a0092;
    public static final int app_sent_received_usage = 0x7f0a00e6;
    public static final int app_usage = 0x7f0a0069;
    /**
     * Entry 0x0000 is the lowest here, yet the full value 0x7f0a0000 is not zero because the
     * package and type bytes are set. Code that uses 0 to mean "no id" therefore never mistakes
     * this field for that marker.
     */
    public static final int app_wifi_enabled = 0x7f0a0000;
    /**
     * Although it shares the app_wifi_enabled prefix, this wrapper is entry 0x009c, far from
     * 0x0000, so a shared name prefix says nothing about where a value falls.
     */
    public static final int app_wifi_enabled_wrapper = 0x7f0a009c;
    public static final int banner = 0x7f0a012a;
    public static final int blocked_apps_header = 0x7f0a009b;
    public static final int blocked_apps_header_title = 0x7f0a009f;
    public static final int blocked_apps_header_view_stub = 0x7f0a0149;
    public static final int blocked_apps_list = 0x7f0a0147;
    public static final int bottom_message = 0x7f0a00df;
    public static final int chart_background = 0x7f0a00c8;
    public static final int chart_bar = 0x7f0a00ca;
    public static final int chart_date = 0x7f0a00cb;
    public static final int chart_list = 0x7f0a00c9;
    public static final int check = 0x7f0a0024;
    public static final int click_area = 0x7f0a00af;
    public static final int cluster_layout = 0x7f0a004d;
    public static final int cluster_name_edit = 0x7f0a004f;
    public static final int compress_level_summary = 0x7f0a0088;
    public static final int compress_ratio = 0x7f0a0089;
    /**
     * The three cpuOverLoaded ids take 0x000d for the group, then 0x000e for Yes and 0x000f for
     * No, which is the reverse of source order. A handler that turns a checked id into yes or no
     * has to compare against each named field and must not rely on which value is lower.
     */
    public static final int cpuOverLoaded = 0x7f0a000d;
    public static final int cpuOverLoadedNo = 0x7f0a000f;
    public static final int cpuOverLoadedYes = 0x7f0a000e;
    public static final int debug_artificial_latency = 0x7f0a0052;
    public static final int debug_artificial_latency_caption = 0x7f0a0051;
    public static final int debug_branch_name = 0x7f0a0042;
    public static final int debug_branch_name_caption = 0x7f0a0041;
    public static final int debug_cluster_name_caption = 0x7f0a004b;
    public static final int debug_clusters_name = 0x7f0a004c;
    public static final int debug_compress_level_caption = 0x7f0a0047;
    public static final int debug_compress_level_list = 0x7f0a0048;
    public static final int debug_custom_cluster_caption = 0x7f0a004e;
    public static final int debug_direct_apps = 0x7f0a0056;
    public static final int debug_direct_hosts = 0x7f0a0058;
    public static final int debug_dm_last_upload_time = 0x7f0a0061;
    public static final int debug_dm_upload = 0x7f0a0062;
    public static final int debug_dm_upload_result = 0x7f0a0064;
    public static final int debug_dm_write_to_pref = 0x7f0a0063;
    public static final int debug_force_update_direct_hosts = 0x7f0a0059;
    public static final int debug_force_update_traffic_packages = 0x7f0a005a;
    public static final int debug_forever_blocked_apps = 0x7f0a0057;
    public static final int debug_is_obfuscated = 0x7f0a0044;
    public static final int debug_log_file_flush = 0x7f0a005f;
    public static final int debug_log_level = 0x7f0a0046;
    public static final int debug_log_level_caption = 0x7f0a0045;
    public static final int debug_loguploader_add_log = 0x7f0a005d;
    public static final int debug_memdump_button = 0x7f0a0055;
    public static final int debug_memory_monitor_tbtn = 0x7f0a0054;
    public static final int debug_memory_monitor_tv = 0x7f0a0053;
    public static final int debug_obfuscation_caption = 0x7f0a0043;
    public static final int debug_show_screenlock_notification = 0x7f0a005e;
    public static final int debug_show_sleep_mode_advice_notification = 0x7f0a005c;
    public static final int debug_show_sleep_mode_off_notification = 0x7f0a005b;
    public static final int debug_version_number = 0x7f0a0040;
    public static final int debug_version_number_caption = 0x7f0a003f;
    public static final int debug_video_quality_caption = 0x7f0a0049;
    public static final int debug_video_quality_list = 0x7f0a004a;
    public static final int denyAll = 0x7f0a00f9;
    public static final int desc = 0x7f0a00b3;
    public static final int direct_mode_toggle = 0x7f0a003b;
    public static final int direct_mode_toggle_label = 0x7f0a003a;
    public static final int direct_on_free_network_toggle = 0x7f0a003c;
    public static final int editTextBrand = 0x7f0a001d;
    public static final int editTextCity = 0x7f0a001b;
    public static final int editTextOperator = 0x7f0a001c;
    public static final int editTextProvince = 0x7f0a001a;
    public static final int emptyView = 0x7f0a0065;
    public static final int endTimePicker = 0x7f0a00f7;
    public static final int endTimePickerContainer = 0x7f0a00f6;
    public static final int error = 0x7f0a0022;
    public static final int eula = 0x7f0a0074;
    /**
     * Although named like a layout size keyword, this is only an id entry (0x0009) beside
     * match_parent (0x0008) and wrap_content (0x000a). Its value 0x7f0a0009 is not a width or
     * height constant and must not be passed where a dimension is expected.
     */
    public static final int fill_parent = 0x7f0a0009;
    public static final int floatingHeaderView = 0x7f0a0148;
    public static final int followLast = 0x7f0a00fa;
    public static final int header = 0x7f0a00f8;
    public static final int header1_click_area = 0x7f0a00db;
    /**
     * Follows the same three-part pattern as cpuOverLoaded: the group id is 0x0011, Yes is 0x0012
     * and No is 0x0013, so here too Yes sorts before No.
     */
    public static final int highMemoryUsed = 0x7f0a0011;
    public static final int highMemoryUsedNo = 0x7f0a0013;
    public static final int highMemoryUsedYes = 0x7f0a0012;
    public static final int history_data_free = 0x7f0a0003;
    /**
     * Generic names such as icon (0x00b0), title (0x00b1), time (0x00b2), desc (0x00b3) and action
     * (0x00b4) can be placed in many layouts. findViewById searches only the view tree it is
     * called on, so one id can resolve to a different view in each inflated layout, and a lookup
     * from the wrong root can return null.
     */
    public static final int icon = 0x7f0a00b0;
    public static final int image = 0x7f0a00f2;
    public static final int imageBanner = 0x7f0a0129;
    public static final int imageView = 0x7f0a0066;
    public static final int imageView1 = 0x7f0a00fe;
    public static final int image_arrow = 0x7f0a00e7;
    public static final int image_bg = 0x7f0a00f1;
    public static final int image_calendar = 0x7f0a00e8;
    public static final int images = 0x7f0a008a;
    public static final int include_wifi_traffic_layout = 0x7f0a003d;
    public static final int include_wifi_traffic_toggle = 0x7f0a003e;
    public static final int indicator = 0x7f0a0121;
    public static final int input_field = 0x7f0a0119;
    public static final int intro_image = 0x7f0a011f;
    public static final int left = 0x7f0a0020;
    public static final int left_package_usage_input_box = 0x7f0a00e2;
    public static final int left_wrapper = 0x7f0a0124;
    public static final int linearLayout1 = 0x7f0a00e5;
    public static final int list = 0x7f0a000b;
    public static final int listEmptyView = 0x7f0a0033;
    public static final int listEmptyViewStub = 0x7f0a0032;
    public static final int logging_status = 0x7f0a011b;
    public static final int mark = 0x7f0a00f3;
    public static final int match_parent = 0x7f0a0008;
    public static final int month_data_free = 0x7f0a00dc;
    public static final int net = 0x7f0a008e;
    public static final int next = 0x7f0a0031;
    /**
     * The drarino_ fields are out of alphabetical order in source and sit between next and
     * out_wrapper. Their entries run from 0x0026 (drarino_province_setting_entrance) up to 0x01b7
     * (drarino_menu_item_about) and are interleaved with entries under other prefixes, so the
     * prefix does not mark a block of values.
     */
    public static final int drarino_about_app_name = 0x7f0a0070;
    public static final int drarino_about_current_version = 0x7f0a0071;
    public static final int drarino_apn_guide_tips = 0x7f0a008c;
    public static final int drarino_apn_selection = 0x7f0a008b;
    public static final int drarino_arrow_tabs = 0x7f0a0115;
    public static final int drarino_blocked_apps_header_view = 0x7f0a014e;
    public static final int drarino_blocked_apps_header_view_overlap = 0x7f0a014a;
    public static final int drarino_brand = 0x7f0a002d;
    public static final int drarino_brand_setting_entrance = 0x7f0a002c;
    public static final int drarino_button_enable_saving = 0x7f0a0096;
    public static final int drarino_button_show_traffic_package = 0x7f0a00cc;
    public static final int drarino_card_apps_usage_menu_show_all_apps = 0x7f0a01ad;
    public static final int drarino_card_apps_usage_menu_sort_by_free = 0x7f0a01ab;
    public static final int drarino_card_apps_usage_menu_sort_by_name = 0x7f0a01ac;
    public static final int drarino_card_apps_usage_menu_sort_by_used = 0x7f0a01aa;
    public static final int drarino_card_data_pie_usage = 0x7f0a00a5;
    public static final int drarino_card_data_usage = 0x7f0a00a0;
    public static final int drarino_card_data_usage_empty_layout = 0x7f0a00a1;
    public static final int drarino_card_data_usage_empty_title = 0x7f0a00a3;
    public static final int drarino_card_data_usage_empty_tower = 0x7f0a00a2;
    public static final int drarino_card_data_usage_pie = 0x7f0a00a6;
    public static final int drarino_card_data_usage_saved_icon = 0x7f0a00aa;
    public static final int drarino_card_data_usage_saved_layout = 0x7f0a00ab;
    public static final int drarino_card_data_usage_savings = 0x7f0a00a7;
    public static final int drarino_card_data_usage_savings_low = 0x7f0a00ad;
    public static final int drarino_card_data_usage_size_free = 0x7f0a00ac;
    public static final int drarino_card_data_usage_size_used = 0x7f0a00a9;
    public static final int drarino_card_data_usage_usage_layout = 0x7f0a00a4;
    public static final int drarino_card_data_usage_used_icon = 0x7f0a00a8;
    public static final int drarino_card_sleep_mode = 0x7f0a00ae;
    public static final int drarino_card_yearly_data_usage = 0x7f0a00b5;
    public static final int drarino_card_yearly_usage_item_date = 0x7f0a00b6;
    public static final int drarino_card_yearly_usage_item_detail = 0x7f0a00b7;
    public static final int drarino_city = 0x7f0a0029;
    public static final int drarino_city_setting_entrance = 0x7f0a0028;
    public static final int drarino_compress_level = 0x7f0a0081;
    public static final int drarino_compress_level_activity_entrance = 0x7f0a0080;
    /**
     * The three dialog buttons use consecutive entries: ignore 0x00ba, cancel 0x00bb, confirm
     * 0x00bc. A click handler that switches on the clicked view's id needs a separate case label
     * for each. Java rejects duplicate case labels, so these constants can share one switch only
     * while their values differ.
     */
    public static final int drarino_dialog_button_cancel = 0x7f0a00bb;
    public static final int drarino_dialog_button_confirm = 0x7f0a00bc;
    public static final int drarino_dialog_button_ignore = 0x7f0a00ba;
    public static final int drarino_dialog_content = 0x7f0a00be;
    public static final int drarino_dialog_content_container = 0x7f0a00bd;
    public static final int drarino_dialog_extra_content = 0x7f0a00bf;
    public static final int drarino_dialog_input_box = 0x7f0a00c0;
    /**
     * drarino_dialog_radio_list (0x00c3) comes directly before the per-row ids
     * drarino_radio_item_indicator (0x00c4) and drarino_radio_item_title (0x00c5). The list id is
     * looked up once on the dialog, while the two row ids are looked up inside each row view,
     * because every row reuses the same pair.
     */
    public static final int drarino_dialog_radio_list = 0x7f0a00c3;
    public static final int drarino_dialog_title = 0x7f0a00b8;
    public static final int drarino_dialog_title_divider = 0x7f0a00b9;
    public static final int drarino_directed_apps_activity_entrance = 0x7f0a0082;
    public static final int drarino_directed_apps_count = 0x7f0a0083;
    public static final int drarino_eula_activity_entrance = 0x7f0a0073;
    public static final int drarino_feedback_contact_info = 0x7f0a0137;
    public static final int drarino_feedback_contact_save = 0x7f0a01ae;
    public static final int drarino_feedback_entrance = 0x7f0a0072;
    public static final int drarino_firewall_dimmer = 0x7f0a014b;
    public static final int drarino_firewall_dimmer_header = 0x7f0a00c6;
    public static final int drarino_flow_package_list = 0x7f0a00d9;
    public static final int drarino_flow_package_progressbar = 0x7f0a00d7;
    public static final int drarino_flow_package_progressbar_container = 0x7f0a00d6;
    public static final int drarino_flow_package_statistic = 0x7f0a00d5;
    public static final int drarino_flow_package_title = 0x7f0a00d4;
    public static final int drarino_flow_total_left = 0x7f0a00d2;
    public static final int drarino_flow_total_used = 0x7f0a00d1;
    public static final int drarino_flow_total_used_progressbar = 0x7f0a00ce;
    public static final int drarino_flow_total_used_ratio = 0x7f0a00cf;
    public static final int drarino_go_home = 0x7f0a006d;
    public static final int drarino_home_header = 0x7f0a00da;
    public static final int drarino_inquiry_code_setting_entrance = 0x7f0a002f;
    public static final int drarino_menu_item_about = 0x7f0a01b7;
    public static final int drarino_menu_item_exception_report = 0x7f0a01b5;
    public static final int drarino_menu_item_faq = 0x7f0a01b4;
    public static final int drarino_menu_item_history_usage = 0x7f0a01af;
    public static final int drarino_menu_item_home_page = 0x7f0a01b0;
    public static final int drarino_menu_item_more = 0x7f0a01b2;
    public static final int drarino_menu_item_settings = 0x7f0a01b3;
    public static final int drarino_menu_item_upgrade = 0x7f0a01b6;
    public static final int drarino_notification_warnings = 0x7f0a0188;
    public static final int drarino_operator = 0x7f0a002b;
    public static final int drarino_operator_setting_entrance = 0x7f0a002a;
    public static final int drarino_progress_dialog_message = 0x7f0a00c2;
    public static final int drarino_province = 0x7f0a0027;
    public static final int drarino_province_setting_entrance = 0x7f0a0026;
    public static final int drarino_radio_item_indicator = 0x7f0a00c4;
    public static final int drarino_radio_item_title = 0x7f0a00c5;
    /**
     * The three app slots use entries 0x00ed, 0x00ee and 0x00ef, and the notification icon, title
     * and message take 0x00eb, 0x00ec and 0x00f0 around them. Code that fills the slots should
     * name each field; using arithmetic such as app1 + 1 would depend on adjacency that holds only
     * in this table.
     */
    public static final int drarino_screenlock_app1 = 0x7f0a00ed;
    public static final int drarino_screenlock_app2 = 0x7f0a00ee;
    public static final int drarino_screenlock_app3 = 0x7f0a00ef;
    public static final int drarino_screenlock_notification_icon = 0x7f0a00eb;
    public static final int drarino_screenlock_notification_message = 0x7f0a00f0;
    public static final int drarino_screenlock_notification_title = 0x7f0a00ec;
    public static final int drarino_settings_screenlock_usage = 0x7f0a0085;
    public static final int drarino_settings_screenlock_usage_arrow = 0x7f0a0087;
    public static final int drarino_settings_screenlock_usage_title = 0x7f0a0086;
    public static final int drarino_show_vpn_approval = 0x7f0a00c7;
    public static final int drarino_sleep_mode_settings_activity_entrance = 0x7f0a007e;
    public static final int drarino_sms_inquiry_code = 0x7f0a0030;
    public static final int drarino_sms_package_set = 0x7f0a0101;
    public static final int drarino_sms_package_set_entry = 0x7f0a0100;
    public static final int drarino_sms_query = 0x7f0a00fb;
    public static final int drarino_sms_query_result = 0x7f0a0103;
    public static final int drarino_sms_setting_entrance = 0x7f0a00fc;
    /**
     * drarino_sms_setting_title is 0x00fd and the entry id just before it is 0x00fc. Ids that
     * belong to one screen usually take neighbouring entries, but nothing here enforces that, so
     * lookups must go by name.
     */
    public static final int drarino_sms_setting_title = 0x7f0a00fd;
    /**
     * The sort menu uses entries 0x010e through 0x0111. The list is 0x010e, and the text, radio
     * and checkbox items take 0x010f, 0x0110 and 0x0111, so the source order here runs against the
     * numeric order.
     */
    public static final int drarino_sort_menu_item_checkbox = 0x7f0a0111;
    public static final int drarino_sort_menu_item_radio = 0x7f0a0110;
    public static final int drarino_sort_menu_item_text = 0x7f0a010f;
    public static final int drarino_sort_menu_list = 0x7f0a010e;
    public static final int drarino_text_screenlock_usage_sumary = 0x7f0a0077;
    public static final int drarino_timeline_empty_prompt = 0x7f0a00d8;
    public static final int drarino_timeline_screenlock = 0x7f0a0112;
    public static final int drarino_total_left_indicator = 0x7f0a00d3;
    public static final int drarino_total_used_indicator = 0x7f0a00d0;
    public static final int drarino_total_used_progressbar_container = 0x7f0a00cd;
    public static final int drarino_traffic_flow_chart_slide_view = 0x7f0a0113;
    public static final int drarino_traffic_flow_charts = 0x7f0a0114;
    public static final int drarino_upgrade_progressbar = 0x7f0a00c1;
    public static final int drarino_verification_layout = 0x7f0a0116;
    public static final int drarino_view_history = 0x7f0a006e;
    public static final int out_wrapper = 0x7f0a0123;
    public static final int page_tab_control_stub = 0x7f0a006b;
    public static final int pager = 0x7f0a0120;
    public static final int pcap_record_toggle = 0x7f0a0038;
    public static final int pic = 0x7f0a0127;
    public static final int placeholder = 0x7f0a0117;
    public static final int price = 0x7f0a012c;
    public static final int progressView = 0x7f0a0091;
    public static final int progress_spinner = 0x7f0a011d;
    public static final int query = 0x7f0a0023;
    public static final int ranking_type_spinner = 0x7f0a0186;
    /**
     * rectangle (0x0006) and ring (0x0007) sit among the lowest entries, next to match_parent at
     * 0x0008. As with every field here, the value is only an id, and a caller compares it for
     * equality with nothing else derived from it.
     */
    public static final int rectangle = 0x7f0a0006;
    public static final int removeDirectedApp = 0x7f0a0068;
    public static final int report = 0x7f0a0025;
    public static final int result_frame = 0x7f0a0093;
    public static final int right_wrapper = 0x7f0a0125;
    public static final int ring = 0x7f0a0007;
    public static final int scan_frame = 0x7f0a0090;
    public static final int screenlock_enable_saving = 0x7f0a0075;
    public static final int screenlock_goto_blocked_apps = 0x7f0a0076;
    public static final int settings_avoid_vpn = 0x7f0a007b;
    public static final int settings_avoid_vpn_switch = 0x7f0a007c;
    public static final int settings_show_all_usage_switch = 0x7f0a007a;
    public static final int settings_show_no_saving_app_switch = 0x7f0a0079;
    public static final int settings_show_notification_switch = 0x7f0a0078;
    public static final int settings_show_screenlock_usage_switch = 0x7f0a0084;
    public static final int settings_sleep_mode_enable_notification = 0x7f0a007d;
    public static final int size1_unit = 0x7f0a00dd;
    public static final int sleep_mode_time_span = 0x7f0a007f;
    /**
     * slowNetSpeed repeats the group, Yes, No layout at 0x0015, 0x0016 and 0x0017, so the
     * id-to-answer mapping for each question must be written against its own three fields.
     */
    public static final int slowNetSpeed = 0x7f0a0015;
    public static final int slowNetSpeedNo = 0x7f0a0017;
    public static final int slowNetSpeedYes = 0x7f0a0016;
    public static final int sms_package_auto_query = 0x7f0a00ff;
    public static final int sms_package_buy = 0x7f0a010d;
    public static final int sms_package_manual_query = 0x7f0a010b;
    public static final int sms_package_report = 0x7f0a010a;
    public static final int sms_package_space = 0x7f0a010c;
    public static final int sms_package_usage_left = 0x7f0a0106;
    public static final int sms_package_usage_left_indicator = 0x7f0a0107;
    public static final int sms_package_usage_left_unit = 0x7f0a0108;
    public static final int sms_package_usage_progressbar = 0x7f0a0105;
    public static final int sms_package_usage_progressbar_container = 0x7f0a0104;
    public static final int sms_package_usage_total = 0x7f0a0109;
    public static final int sms_query_hint = 0x7f0a0102;
    public static final int sms_setting_tips = 0x7f0a002e;
    public static final int spdy_mode_toggle = 0x7f0a0039;
    public static final int spinner_item_text = 0x7f0a0037;
    public static final int startTimePicker = 0x7f0a00f5;
    public static final int startTimePickerContainer = 0x7f0a00f4;
    public static final int state = 0x7f0a0021;
    public static final int status_failed_icon = 0x7f0a011c;
    public static final int status_message = 0x7f0a011e;
    public static final int submit_button = 0x7f0a011a;
    public static final int switchWidget = 0x7f0a0122;
    public static final int textView = 0x7f0a0067;
    /**
     * textView1 through textView4 take 0x000c, 0x0010, 0x0014 and 0x0018. Each sits just before
     * the cpuOverLoaded, highMemoryUsed, slowNetSpeed or uploadException entry (0x000d, 0x0011,
     * 0x0015, 0x0019). The step of 4 comes from that interleaving and is not a rule for computing
     * ids.
     */
    public static final int textView1 = 0x7f0a000c;
    public static final int textView2 = 0x7f0a0010;
    public static final int textView3 = 0x7f0a0014;
    public static final int textView4 = 0x7f0a0018;
    public static final int textView5 = 0x7f0a0097;
    public static final int text_2G_3G = 0x7f0a009e;
    public static final int text_WIFI = 0x7f0a009d;
    public static final int text_date = 0x7f0a00e9;
    public static final int text_predict_saving_rate = 0x7f0a0095;
    public static final int text_saving_rate = 0x7f0a009a;
    public static final int text_scan_skip = 0x7f0a0094;
    public static final int text_usage = 0x7f0a00ea;
    public static final int text_using_rate = 0x7f0a0099;
    public static final int time = 0x7f0a00b2;
    public static final int timeLimit = 0x7f0a0126;
    public static final int title = 0x7f0a00b1;
    /**
     * today_data_free (0x0002), history_data_free (0x0003), trafficPackages (0x0004) and
     * trafficEvents (0x0005) fill the entries just above the two app_ switches. Their low values
     * give them no priority; ids are compared only for equality.
     */
    public static final int today_data_free = 0x7f0a0002;
    public static final int toggleDirect = 0x7f0a0036;
    public static final int toggle_online_configuration = 0x7f0a0060;
    public static final int total = 0x7f0a001e;
    public static final int total_package_usage_input_box = 0x7f0a00e0;
    public static final int trafficEvents = 0x7f0a0005;
    public static final int trafficPackages = 0x7f0a0004;
    public static final int trend_chart = 0x7f0a00de;
    public static final int turbo_node_name_edit = 0x7f0a0050;
    /**
     * The umeng_ fields cover entries 0x012d to 0x0146. drarino_feedback_contact_info at 0x0137
     * falls inside that run, between umeng_fb_conversation_contact_entry (0x0136) and
     * umeng_fb_conversation_list_wrapper (0x0138), so a range check over this span would also
     * catch a drarino_ id.
     */
    public static final int umeng_common_notification = 0x7f0a0131;
    public static final int umeng_common_notification_controller = 0x7f0a012e;
    public static final int umeng_common_progress_bar = 0x7f0a0133;
    public static final int umeng_common_progress_text = 0x7f0a012d;
    public static final int umeng_common_rich_notification_cancel = 0x7f0a0130;
    public static final int umeng_common_rich_notification_continue = 0x7f0a012f;
    public static final int umeng_common_title = 0x7f0a0132;
    public static final int umeng_fb_contact_info = 0x7f0a0134;
    public static final int umeng_fb_contact_update_at = 0x7f0a0135;
    public static final int umeng_fb_conversation_contact_entry = 0x7f0a0136;
    public static final int umeng_fb_conversation_list_wrapper = 0x7f0a0138;
    public static final int umeng_fb_conversation_umeng_logo = 0x7f0a013d;
    public static final int umeng_fb_list_reply_header = 0x7f0a013e;
    public static final int umeng_fb_reply_content = 0x7f0a013b;
    public static final int umeng_fb_reply_content_wrapper = 0x7f0a013a;
    public static final int umeng_fb_reply_date = 0x7f0a013f;
    public static final int umeng_fb_reply_list = 0x7f0a0139;
    public static final int umeng_fb_send = 0x7f0a013c;
    public static final int umeng_fb_sending_tips = 0x7f0a0140;
    public static final int umeng_update_content = 0x7f0a0143;
    /**
     * The update dialog ids are cancel 0x0144, ok 0x0145 and ignore 0x0146, with close at 0x0142.
     * As with the drarino_ dialog buttons, each outcome is told apart only by matching its own
     * constant.
     */
    public static final int umeng_update_id_cancel = 0x7f0a0144;
    public static final int umeng_update_id_close = 0x7f0a0142;
    public static final int umeng_update_id_ignore = 0x7f0a0146;
    public static final int umeng_update_id_ok = 0x7f0a0145;
    public static final int umeng_update_wifi_indicator = 0x7f0a0141;
    public static final int uploadException = 0x7f0a0019;
    public static final int used = 0x7f0a001f;
    public static final int used_package_usage_input_box = 0x7f0a00e1;
    public static final int v2_app_blocked_content_text = 0x7f0a0173;
    public static final int v2_app_blocked_left_button = 0x7f0a0174;
    public static final int v2_app_blocked_middle_button = 0x7f0a0175;
    public static final int v2_app_blocked_right_button = 0x7f0a0176;
    public static final int v2_app_daily_blocking_check = 0x7f0a0155;
    public static final int v2_app_daily_blocking_layout = 0x7f0a0154;
    public static final int v2_app_daily_icon = 0x7f0a0151;
    public static final int v2_app_daily_title = 0x7f0a0152;
    public static final int v2_app_daily_usage = 0x7f0a0153;
    public static final int v2_blocked_apps_item_expand_collapse = 0x7f0a014f;
    public static final int v2_card_app_daily_timeline = 0x7f0a0167;
    public static final int v2_card_app_details = 0x7f0a0150;
    public static final int v2_card_app_monthly_timeline = 0x7f0a0168;
    public static final int v2_card_apps_usage = 0x7f0a0156;
    public static final int v2_card_apps_usage_info = 0x7f0a0159;
    public static final int v2_card_apps_usage_item_arrow = 0x7f0a0161;
    public static final int v2_card_apps_usage_item_details = 0x7f0a015e;
    public static final int v2_card_apps_usage_item_image = 0x7f0a015c;
    public static final int v2_card_apps_usage_item_name = 0x7f0a015d;
    public static final int v2_card_apps_usage_item_no_data_used = 0x7f0a0160;
    public static final int v2_card_apps_usage_item_strips = 0x7f0a015f;
    public static final int v2_card_apps_usage_list = 0x7f0a0157;
    public static final int v2_card_apps_usage_menu_button = 0x7f0a015b;
    public static final int v2_card_apps_usage_no_data = 0x7f0a0158;
    public static final int v2_card_apps_usage_sort_mode = 0x7f0a015a;
    public static final int v2_card_data_usage = 0x7f0a0162;
    public static final int v2_card_data_usage_size_free = 0x7f0a0166;
    public static final int v2_card_data_usage_size_free_label = 0x7f0a0165;
    public static final int v2_card_data_usage_size_total = 0x7f0a0163;
    public static final int v2_card_data_usage_size_used = 0x7f0a0164;
    public static final int v2_card_mixed_timeline = 0x7f0a0169;
    public static final int v2_date_month_line1 = 0x7f0a016a;
    public static final int v2_date_month_line2 = 0x7f0a016b;
    public static final int v2_date_month_picker_item_name = 0x7f0a016e;
    public static final int v2_date_month_picker_item_usage = 0x7f0a016f;
    /**
     * v2_day_picker is entry 0x00e3, next to v2_month_picker at 0x00e4, while v2_day_picker_stub
     * is 0x0184 and the v2_day_picker_header_ ids run from 0x0170 to 0x0172. Ids with the same
     * prefix can lie far apart.
     */
    public static final int v2_day_picker = 0x7f0a00e3;
    public static final int v2_day_picker_header_line1 = 0x7f0a0171;
    public static final int v2_day_picker_header_line2 = 0x7f0a0172;
    public static final int v2_day_picker_header_text_wrapper = 0x7f0a0170;
    public static final int v2_day_picker_stub = 0x7f0a0184;
    public static final int v2_divider_date_month_picker_stub = 0x7f0a0185;
    /**
     * The first-run pager (0x014c) and its tabs (0x014d) are separate from v2_view_pager (0x006a)
     * and v2_page_tabs (0x006c). Code that wires tabs to a pager must take both ids from the same
     * pair, or the lookups return views from different screens or null.
     */
    public static final int v2_first_run_page_tabs = 0x7f0a014d;
    public static final int v2_first_run_view_pager = 0x7f0a014c;
    public static final int v2_fragment_daily = 0x7f0a0183;
    public static final int v2_label_function = 0x7f0a017b;
    public static final int v2_master_notification_btn = 0x7f0a018d;
    public static final int v2_master_notification_icon = 0x7f0a0187;
    public static final int v2_master_notification_savings_big_image = 0x7f0a018c;
    public static final int v2_master_notification_savings_message = 0x7f0a018b;
    public static final int v2_master_notification_savings_stats = 0x7f0a018a;
    public static final int v2_master_notification_savings_title = 0x7f0a0189;
    public static final int v2_menu_item_about = 0x7f0a01bb;
    public static final int v2_menu_item_applications = 0x7f0a01b9;
    public static final int v2_menu_item_report_bug = 0x7f0a01ba;
    public static final int v2_menu_item_savings = 0x7f0a01b1;
    public static final int v2_month_picker = 0x7f0a00e4;
    public static final int v2_month_picker_header = 0x7f0a018e;
    public static final int v2_page_tabs = 0x7f0a006c;
    public static final int v2_picker_header_next = 0x7f0a016c;
    public static final int v2_picker_header_prev = 0x7f0a016d;
    public static final int v2_savings_off_button_enable = 0x7f0a017a;
    public static final int v2_savings_off_button_keep = 0x7f0a0179;
    public static final int v2_switch_savings = 0x7f0a006f;
    public static final int v2_timeline_date = 0x7f0a01a8;
    public static final int v2_timeline_empty_prompt = 0x7f0a0182;
    public static final int v2_timeline_item_app_duration = 0x7f0a0194;
    public static final int v2_timeline_item_app_icon = 0x7f0a0193;
    public static final int v2_timeline_item_app_name = 0x7f0a0195;
    public static final int v2_timeline_item_app_pending_progress = 0x7f0a0198;
    public static final int v2_timeline_item_app_savings = 0x7f0a019a;
    public static final int v2_timeline_item_app_savings_pending_label = 0x7f0a019b;
    public static final int v2_timeline_item_app_strip_section = 0x7f0a0196;
    public static final int v2_timeline_item_app_strips = 0x7f0a0197;
    public static final int v2_timeline_item_app_usage = 0x7f0a0199;
    public static final int v2_timeline_item_large_gap_details = 0x7f0a019c;
    public static final int v2_timeline_item_max_installed_stamp = 0x7f0a019d;
    public static final int v2_timeline_item_no_connection_message = 0x7f0a019f;
    public static final int v2_timeline_item_segment = 0x7f0a0192;
    public static final int v2_timeline_item_segment_bottom = 0x7f0a019e;
    public static final int v2_timeline_item_segment_top = 0x7f0a01a5;
    public static final int v2_timeline_item_stamp_time_bottom = 0x7f0a0191;
    public static final int v2_timeline_item_stamp_time_center = 0x7f0a0190;
    public static final int v2_timeline_item_stamp_time_top = 0x7f0a018f;
    public static final int v2_timeline_item_state_change_icon = 0x7f0a01a1;
    public static final int v2_timeline_item_state_change_prompt = 0x7f0a01a3;
    public static final int v2_timeline_item_state_change_stamp = 0x7f0a01a0;
    public static final int v2_timeline_item_state_change_title = 0x7f0a01a2;
    public static final int v2_timeline_item_wifi_active_message = 0x7f0a01a4;
    public static final int v2_timeline_item_wifi_message = 0x7f0a01a6;
    public static final int v2_timeline_mixed_group_date = 0x7f0a01a7;
    /**
     * v2_view_pager (0x006a), page_tab_control_stub (0x006b) and v2_page_tabs (0x006c) take three
     * consecutive entries. The stub id and the tabs id are distinct values, so a lookup made with
     * one of them does not find a view tagged with the other.
     */
    public static final int v2_view_pager = 0x7f0a006a;
    public static final int v2_vpn_approval_button = 0x7f0a017e;
    public static final int v2_vpn_approval_line1 = 0x7f0a017c;
    public static final int v2_vpn_cancel_button = 0x7f0a017d;
    public static final int v2_vpn_not_supported_button = 0x7f0a0181;
    public static final int v2_vpn_not_supported_goto_settings = 0x7f0a0178;
    public static final int v2_vpn_not_supported_keep_ipv6_on = 0x7f0a0177;
    public static final int v2_vpn_not_supported_line1 = 0x7f0a017f;
    public static final int v2_vpn_not_supported_line2 = 0x7f0a0180;
    /**
     * verification_input (0x0118) sits between placeholder (0x0117) and input_field (0x0119), next
     * to drarino_verification_layout at 0x0116. Two different input ids exist in that span, and
     * code must ask for the one its layout actually declares.
     */
    public static final int verification_input = 0x7f0a0118;
    public static final int wap = 0x7f0a008f;
    /**
     * wrap_content at 0x000a closes the trio with match_parent and fill_parent. Like them, it is a
     * plain id and not a layout parameter.
     */
    public static final int wrap_content = 0x7f0a000a;

    /**
     * The public no-argument constructor builds an object with no instance fields. Every value is
     * reachable statically, so creating an instance gives a caller nothing it could not read
     * through the class name.
     */
    public R$id() {
    }
}
