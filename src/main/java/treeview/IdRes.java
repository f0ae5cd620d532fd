/*
 * View ID constants used by row holders. ParentViewHolder passes the list_item_parent__ entries to
 * findViewById and ChildViewHolder passes the list_item_child__ entries, to locate widgets inside
 * inflated rows. Each field is a static final int initialised with a constant, so Java inlines its
 * value into every class that uses it; changing a value therefore takes effect only after those
 * classes are recompiled. The class is abstract and declares no members besides these constants,
 * so it is only read statically.
 */
package treeview;

public abstract class IdRes {
	/**
	 * This series is declared in text order (0, 1, 10, 11, … 19, 2, 20, …), and the values rise
	 * one by one in that order. The numeric suffix therefore does not map linearly to the ID: _2
	 * is 2131427357, while _10 is 2131427347. Look each ID up by name and never compute one from
	 * another by arithmetic on the suffix.
	 */
	public static final int accessibility_action_clickable_span = 2131427344;
	public static final int accessibility_custom_action_0 = 2131427345;
	public static final int accessibility_custom_action_1 = 2131427346;
	public static final int accessibility_custom_action_10 = 2131427347;
	public static final int accessibility_custom_action_11 = 2131427348;
	public static final int accessibility_custom_action_12 = 2131427349;
	public static final int accessibility_custom_action_13 = 2131427350;
	public static final int accessibility_custom_action_14 = 2131427351;
	public static final int accessibility_custom_action_15 = 2131427352;
	public static final int accessibility_custom_action_16 = 2131427353;
	public static final int accessibility_custom_action_17 = 2131427354;
	public static final int accessibility_custom_action_18 = 2131427355;
	public static final int accessibility_custom_action_19 = 2131427356;
	public static final int accessibility_custom_action_2 = 2131427357;
	public static final int accessibility_custom_action_20 = 2131427358;
	public static final int accessibility_custom_action_21 = 2131427359;
	public static final int accessibility_custom_action_22 = 2131427360;
	public static final int accessibility_custom_action_23 = 2131427361;
	public static final int accessibility_custom_action_24 = 2131427362;
	public static final int accessibility_custom_action_25 = 2131427363;
	public static final int accessibility_custom_action_26 = 2131427364;
	public static final int accessibility_custom_action_27 = 2131427365;
	public static final int accessibility_custom_action_28 = 2131427366;
	public static final int accessibility_custom_action_29 = 2131427367;
	public static final int accessibility_custom_action_3 = 2131427368;
	public static final int accessibility_custom_action_30 = 2131427369;
	public static final int accessibility_custom_action_31 = 2131427370;
	public static final int accessibility_custom_action_4 = 2131427371;
	public static final int accessibility_custom_action_5 = 2131427372;
	public static final int accessibility_custom_action_6 = 2131427373;
	public static final int accessibility_custom_action_7 = 2131427374;
	public static final int accessibility_custom_action_8 = 2131427375;
	public static final int accessibility_custom_action_9 = 2131427376;
	/**
	 * Every value here is a positive int below Integer.MAX_VALUE (2147483647), so all of them fit
	 * the int parameter of findViewById without overflow.
	 */
	public static final int action_bar = 2131427381;
	public static final int action_bar_activity_content = 2131427382;
	public static final int action_bar_container = 2131427383;
	public static final int action_bar_root = 2131427384;
	public static final int action_bar_spinner = 2131427385;
	public static final int action_bar_subtitle = 2131427386;
	public static final int action_bar_title = 2131427387;
	public static final int action_container = 2131427388;
	public static final int action_context_bar = 2131427389;
	public static final int action_divider = 2131427390;
	public static final int action_image = 2131427391;
	public static final int action_menu_divider = 2131427392;
	public static final int action_menu_presenter = 2131427393;
	public static final int action_mode_bar = 2131427394;
	public static final int action_mode_bar_stub = 2131427395;
	public static final int action_mode_close_button = 2131427396;
	public static final int action_text = 2131427397;
	public static final int actions = 2131427398;
	public static final int activity_chooser_view_content = 2131427400;
	public static final int add = 2131427433;
	public static final int alertTitle = 2131427437;
	public static final int async = 2131427453;
	public static final int blocking = 2131427468;
	public static final int buttonPanel = 2131427485;
	public static final int checkbox = 2131427503;
	public static final int checked = 2131427504;
	public static final int chronometer = 2131427505;
	public static final int container = 2131427521;
	public static final int content = 2131427522;
	public static final int contentPanel = 2131427523;
	public static final int custom = 2131427531;
	public static final int customPanel = 2131427532;
	public static final int decor_content_parent = 2131427546;
	public static final int default_activity_button = 2131427547;
	public static final int dialog_button = 2131427560;
	public static final int edit_query = 2131427593;
	public static final int edit_text_id = 2131427594;
	public static final int expand_activities_button = 2131427607;
	public static final int expanded_menu = 2131427612;
	public static final int forever = 2131427631;
	public static final int fragment_container_view_tag = 2131427679;
	public static final int group_divider = 2131428169;
	public static final int hide_ime_id = 2131428176;
	public static final int home = 2131428178;
	public static final int icon = 2131428185;
	public static final int icon_group = 2131428187;
	public static final int image = 2131428192;
	public static final int info = 2131428197;
	public static final int italic = 2131428201;
	public static final int item_touch_helper_previous_elevation = 2131428202;
	public static final int line1 = 2131428211;
	public static final int line3 = 2131428212;
	public static final int listMode = 2131428214;
	public static final int list_item = 2131428215;
	/**
	 * These two IDs must exist in the list_item_child layout. If one does not match, findViewById
	 * returns null, and bindChild then throws NullPointerException on setImageResource or setText.
	 */
	public static final int list_item_child__image_view_type = 2131428218;
	public static final int list_item_child__text_view_title = 2131428219;
	/**
	 * The four parent-row IDs must match widgets in the list_item_parent layout, or the matching
	 * ParentViewHolder field is null and binding fails with NullPointerException.
	 */
	public static final int list_item_parent__image_view_expand = 2131428299;
	public static final int list_item_parent__image_view_type = 2131428300;
	public static final int list_item_parent__text_view_title = 2131428302;
	/**
	 * The count ID is declared after the title ID although its value is lower. Lookups go by
	 * value, so declaration order has no effect.
	 */
	public static final int list_item_parent__text_view_count = 2131428301;
	public static final int message = 2131428439;
	public static final int multiply = 2131428475;
	public static final int none = 2131428498;
	public static final int normal = 2131428499;
	public static final int notification_background = 2131428501;
	public static final int notification_main_column = 2131428502;
	public static final int notification_main_column_container = 2131428503;
	public static final int off = 2131428504;
	public static final int on = 2131428506;
	public static final int parentPanel = 2131428533;
	public static final int progress_circular = 2131428548;
	public static final int progress_horizontal = 2131428549;
	public static final int radio = 2131428551;
	public static final int report_drawn = 2131428555;
	public static final int right_icon = 2131428560;
	public static final int right_side = 2131428561;
	public static final int screen = 2131428569;
	public static final int scrollIndicatorDown = 2131428571;
	public static final int scrollIndicatorUp = 2131428572;
	public static final int scrollView = 2131428573;
	public static final int search_badge = 2131428575;
	public static final int search_bar = 2131428576;
	public static final int search_button = 2131428577;
	public static final int search_close_btn = 2131428578;
	public static final int search_edit_frame = 2131428579;
	public static final int search_go_btn = 2131428580;
	public static final int search_mag_icon = 2131428581;
	public static final int search_plate = 2131428582;
	public static final int search_src_text = 2131428583;
	public static final int search_voice_btn = 2131428584;
	public static final int select_dialog_listview = 2131428587;
	public static final int shortcut = 2131428594;
	public static final int spacer = 2131428609;
	public static final int special_effects_controller_view_tag = 2131428610;
	public static final int split_action_bar = 2131428615;
	public static final int src_atop = 2131428620;
	public static final int src_in = 2131428621;
	public static final int src_over = 2131428622;
	public static final int submenuarrow = 2131428634;
	public static final int submit_area = 2131428635;
	public static final int tabMode = 2131428639;
	/**
	 * The tag_ and view_tree_ entries are plain int keys like the rest. Nothing in this package
	 * reads them; any change must keep each value distinct from the others in the class.
	 */
	public static final int tag_accessibility_actions = 2131428640;
	public static final int tag_accessibility_clickable_spans = 2131428641;
	public static final int tag_accessibility_heading = 2131428642;
	public static final int tag_accessibility_pane_title = 2131428643;
	public static final int tag_on_apply_window_listener = 2131428644;
	public static final int tag_on_receive_content_listener = 2131428645;
	public static final int tag_on_receive_content_mime_types = 2131428646;
	public static final int tag_screen_reader_focusable = 2131428647;
	public static final int tag_state_description = 2131428648;
	public static final int tag_transition_group = 2131428649;
	public static final int tag_unhandled_key_event_manager = 2131428650;
	public static final int tag_unhandled_key_listeners = 2131428651;
	public static final int tag_window_insets_animation_callback = 2131428652;
	public static final int text = 2131428653;
	public static final int text2 = 2131428654;
	public static final int textSpacerNoButtons = 2131428656;
	public static final int textSpacerNoTitle = 2131428657;
	public static final int time = 2131428670;
	public static final int title = 2131428676;
	public static final int titleDividerNoCustom = 2131428677;
	public static final int title_template = 2131428678;
	public static final int topPanel = 2131428682;
	public static final int unchecked = 2131428697;
	public static final int uniform = 2131428698;
	public static final int up = 2131428700;
	public static final int view_tree_lifecycle_owner = 2131428706;
	public static final int view_tree_on_back_pressed_dispatcher_owner = 2131428707;
	public static final int view_tree_saved_state_registry_owner = 2131428708;
	public static final int view_tree_view_model_store_owner = 2131428709;
	public static final int visible_removing_fragment_view_tag = 2131428711;
	public static final int wrap_content = 2131428718;
	
}
