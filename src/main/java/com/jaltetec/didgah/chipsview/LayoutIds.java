/*
 * Maps layout names to fixed int resource identifiers, held as static constants read without an
 * instance.
 */
package com.jaltetec.didgah.chipsview;

/**
 * Abstract, so it cannot be instantiated itself; it only groups constants.
 */
public abstract class LayoutIds {
    /**
     * Each value must equal the identifier the built resource table gives the layout of the same
     * name, or inflating by the constant loads a different layout or none. Entries run in
     * ascending numeric order.
     */
    public static final int abc_action_bar_title_item = 2131623936;
    public static final int abc_action_bar_up_container = 2131623937;
    public static final int abc_action_menu_item_layout = 2131623938;
    public static final int abc_action_menu_layout = 2131623939;
    public static final int abc_action_mode_bar = 2131623940;
    public static final int abc_action_mode_close_item_material = 2131623941;
    public static final int abc_activity_chooser_view = 2131623942;
    public static final int abc_activity_chooser_view_list_item = 2131623943;
    public static final int abc_alert_dialog_button_bar_material = 2131623944;
    public static final int abc_alert_dialog_material = 2131623945;
    public static final int abc_alert_dialog_title_material = 2131623946;
    public static final int abc_cascading_menu_item_layout = 2131623947;
    public static final int abc_dialog_title_material = 2131623948;
    public static final int abc_expanded_menu_layout = 2131623949;
    public static final int abc_list_menu_item_checkbox = 2131623950;
    public static final int abc_list_menu_item_icon = 2131623951;
    public static final int abc_list_menu_item_layout = 2131623952;
    public static final int abc_list_menu_item_radio = 2131623953;
    public static final int abc_popup_menu_header_item_layout = 2131623954;
    public static final int abc_popup_menu_item_layout = 2131623955;
    public static final int abc_screen_content_include = 2131623956;
    public static final int abc_screen_simple = 2131623957;
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;
    public static final int abc_screen_toolbar = 2131623959;
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;
    public static final int abc_search_view = 2131623961;
    public static final int abc_select_dialog_material = 2131623962;
    public static final int abc_tooltip = 2131623963;
    /**
     * Values here do not follow on from the entries above, so a new constant cannot be worked out
     * by adding one to a neighbour; take it from the built table.
     */
    public static final int activity_select_token = 2131623977;
    public static final int chip_layout = 2131623985;
    public static final int custom_dialog = 2131623987;
    public static final int design_bottom_navigation_item = 2131623990;
    public static final int design_bottom_sheet_dialog = 2131623991;
    public static final int design_layout_snackbar = 2131623992;
    public static final int design_layout_snackbar_include = 2131623993;
    public static final int design_layout_tab_icon = 2131623994;
    public static final int design_layout_tab_text = 2131623995;
    public static final int design_menu_item_action_area = 2131623996;
    public static final int design_navigation_item = 2131623997;
    public static final int design_navigation_item_header = 2131623998;
    public static final int design_navigation_item_separator = 2131623999;
    public static final int design_navigation_item_subheader = 2131624000;
    public static final int design_navigation_menu = 2131624001;
    public static final int design_navigation_menu_item = 2131624002;
    public static final int design_text_input_end_icon = 2131624003;
    public static final int design_text_input_start_icon = 2131624004;
    public static final int fragment_select_token = 2131624047;
    public static final int fragment_select_token_container = 2131624048;
    public static final int ime_base_split_test_activity = 2131624054;
    public static final int ime_secondary_split_test_activity = 2131624055;
    public static final int list_item_group_select_token = 2131624065;
    public static final int list_item_member_of_group_select_token = 2131624071;
    public static final int list_item_single_select_token = 2131624080;
    public static final int m3_alert_dialog = 2131624086;
    public static final int m3_alert_dialog_actions = 2131624087;
    public static final int m3_alert_dialog_title = 2131624088;
    public static final int m3_auto_complete_simple_item = 2131624089;
    public static final int m3_navigation_menu_divider = 2131624090;
    public static final int m3_navigation_menu_subheader = 2131624091;
    public static final int m3_side_sheet_dialog = 2131624092;
    public static final int material_chip_input_combo = 2131624093;
    public static final int material_clock_display = 2131624094;
    public static final int material_clock_display_divider = 2131624095;
    public static final int material_clock_period_toggle = 2131624096;
    public static final int material_clock_period_toggle_land = 2131624097;
    public static final int material_clockface_textview = 2131624098;
    public static final int material_clockface_view = 2131624099;
    public static final int material_radial_view_group = 2131624100;
    public static final int material_textinput_timepicker = 2131624101;
    public static final int material_time_chip = 2131624102;
    public static final int material_time_input = 2131624103;
    public static final int material_timepicker = 2131624104;
    public static final int material_timepicker_dialog = 2131624105;
    public static final int material_timepicker_textinput_display = 2131624106;
    public static final int mtrl_alert_dialog = 2131624117;
    public static final int mtrl_alert_dialog_actions = 2131624118;
    public static final int mtrl_alert_dialog_title = 2131624119;
    public static final int mtrl_alert_select_dialog_item = 2131624120;
    public static final int mtrl_alert_select_dialog_multichoice = 2131624121;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131624122;
    public static final int mtrl_auto_complete_simple_item = 2131624123;
    public static final int mtrl_calendar_day = 2131624124;
    public static final int mtrl_calendar_day_of_week = 2131624125;
    public static final int mtrl_calendar_days_of_week = 2131624126;
    public static final int mtrl_calendar_horizontal = 2131624127;
    public static final int mtrl_calendar_month = 2131624128;
    public static final int mtrl_calendar_month_labeled = 2131624129;
    public static final int mtrl_calendar_month_navigation = 2131624130;
    public static final int mtrl_calendar_months = 2131624131;
    public static final int mtrl_calendar_vertical = 2131624132;
    public static final int mtrl_calendar_year = 2131624133;
    public static final int mtrl_layout_snackbar = 2131624134;
    public static final int mtrl_layout_snackbar_include = 2131624135;
    public static final int mtrl_navigation_rail_item = 2131624136;
    public static final int mtrl_picker_actions = 2131624137;
    public static final int mtrl_picker_dialog = 2131624138;
    public static final int mtrl_picker_fullscreen = 2131624139;
    public static final int mtrl_picker_header_dialog = 2131624140;
    public static final int mtrl_picker_header_fullscreen = 2131624141;
    public static final int mtrl_picker_header_selection_text = 2131624142;
    public static final int mtrl_picker_header_title_text = 2131624143;
    public static final int mtrl_picker_header_toggle = 2131624144;
    public static final int mtrl_picker_text_input_date = 2131624145;
    public static final int mtrl_picker_text_input_date_range = 2131624146;
    public static final int mtrl_search_bar = 2131624147;
    public static final int mtrl_search_view = 2131624148;
    public static final int notification_action = 2131624152;
    public static final int notification_action_tombstone = 2131624153;
    public static final int notification_template_custom_big = 2131624160;
    public static final int notification_template_icon_group = 2131624161;
    public static final int notification_template_part_chronometer = 2131624165;
    public static final int notification_template_part_time = 2131624166;
    public static final int person_layout = 2131624167;
    public static final int select_dialog_item_material = 2131624185;
    public static final int select_dialog_multichoice_material = 2131624186;
    public static final int select_dialog_singlechoice_material = 2131624187;
    public static final int support_simple_spinner_dropdown_item = 2131624192;
}
