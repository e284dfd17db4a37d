/*
 * Declares int ids for dimension resources, grouped by name prefix. Within each group the values
 * rise in the same order as the names sort. Every field except one is a compile-time constant that
 * javac copies into any class that reads it. The one blank final field gets its value in the
 * static initializer, so other classes read it at run time. No value changes once the class is
 * initialized, and the only member other than the fields is the private constructor.
 */
package com.evdanix.bangcore;

/**
 * Holds the integer ids of the dimension resources in package com.evdanix.bangcore. The class is
 * final and has only a private constructor, so it serves purely as a namespace of constants. The
 * dollar sign is the JVM binary name of the nested class R.dimen, so Java source refers to these
 * as R.dimen.name. Every id here shares the high bytes 0x7f07. Only the low 16 bits differ from
 * one entry to the next.
 */
public final class R$dimen {
  /**
   * First entry of the abc group. Its low half 0x0015 is 21 in decimal, and each later abc entry
   * adds exactly one. So abc_text_size_title_material_toolbar at 0x0062 is 98, making 98 - 21 + 1
   * = 78 abc entries counting this one.
   */
  public static final int abc_action_bar_content_inset_material = 0x7f070015;

  public static final int abc_action_bar_content_inset_with_nav = 0x7f070016;

  /**
   * Like every field with a literal initializer, this is a constant variable. Classes compiled
   * against it hold a copy of 0x7f070017 rather than a reference. Changing the literal therefore
   * reaches them only when they are recompiled.
   */
  public static final int abc_action_bar_default_height_material = 0x7f070017;

  public static final int abc_action_bar_default_padding_end_material = 0x7f070018;

  public static final int abc_action_bar_default_padding_start_material = 0x7f070019;

  public static final int abc_action_bar_elevation_material = 0x7f07001a;

  public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07001b;

  public static final int abc_action_bar_overflow_padding_end_material = 0x7f07001c;

  public static final int abc_action_bar_overflow_padding_start_material = 0x7f07001d;

  public static final int abc_action_bar_stacked_max_height = 0x7f07001e;

  public static final int abc_action_bar_stacked_tab_max_width = 0x7f07001f;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070020;

  public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070021;

  public static final int abc_action_button_min_height_material = 0x7f070022;

  public static final int abc_action_button_min_width_material = 0x7f070023;

  public static final int abc_action_button_min_width_overflow_material = 0x7f070024;

  public static final int abc_alert_dialog_button_bar_height = 0x7f070025;

  public static final int abc_alert_dialog_button_dimen = 0x7f070026;

  public static final int abc_button_inset_horizontal_material = 0x7f070027;

  public static final int abc_button_inset_vertical_material = 0x7f070028;

  public static final int abc_button_padding_horizontal_material = 0x7f070029;

  public static final int abc_button_padding_vertical_material = 0x7f07002a;

  public static final int abc_cascading_menus_min_smallest_width = 0x7f07002b;

  /**
   * The mixed-case name is used as it stands. It sorts between
   * abc_cascading_menus_min_smallest_width and abc_control_corner_material because 'f' in config
   * comes before 't' in control. Its id, 0x2c, falls between their ids, 0x2b and 0x2d.
   */
  public static final int abc_config_prefDialogWidth = 0x7f07002c;

  public static final int abc_control_corner_material = 0x7f07002d;

  public static final int abc_control_inset_material = 0x7f07002e;

  public static final int abc_control_padding_material = 0x7f07002f;

  public static final int abc_dialog_corner_radius_material = 0x7f070030;

  public static final int abc_dialog_fixed_height_major = 0x7f070031;

  public static final int abc_dialog_fixed_height_minor = 0x7f070032;

  public static final int abc_dialog_fixed_width_major = 0x7f070033;

  public static final int abc_dialog_fixed_width_minor = 0x7f070034;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070035;

  public static final int abc_dialog_list_padding_top_no_title = 0x7f070036;

  public static final int abc_dialog_min_width_major = 0x7f070037;

  public static final int abc_dialog_min_width_minor = 0x7f070038;

  public static final int abc_dialog_padding_material = 0x7f070039;

  public static final int abc_dialog_padding_top_material = 0x7f07003a;

  public static final int abc_dialog_title_divider_material = 0x7f07003b;

  /**
   * This id differs from disabled_alpha_material_dark further down, which has 0x7f0700db. The two
   * names share a suffix but are separate ids and are not interchangeable.
   */
  public static final int abc_disabled_alpha_material_dark = 0x7f07003c;

  public static final int abc_disabled_alpha_material_light = 0x7f07003d;

  public static final int abc_dropdownitem_icon_width = 0x7f07003e;

  public static final int abc_dropdownitem_text_padding_left = 0x7f07003f;

  public static final int abc_dropdownitem_text_padding_right = 0x7f070040;

  public static final int abc_edit_text_inset_bottom_material = 0x7f070041;

  public static final int abc_edit_text_inset_horizontal_material = 0x7f070042;

  public static final int abc_edit_text_inset_top_material = 0x7f070043;

  public static final int abc_floating_window_z = 0x7f070044;

  public static final int abc_list_item_height_large_material = 0x7f070045;

  public static final int abc_list_item_height_material = 0x7f070046;

  public static final int abc_list_item_height_small_material = 0x7f070047;

  public static final int abc_list_item_padding_horizontal_material = 0x7f070048;

  public static final int abc_panel_menu_list_width = 0x7f070049;

  public static final int abc_progress_bar_height_material = 0x7f07004a;

  public static final int abc_search_view_preferred_height = 0x7f07004b;

  public static final int abc_search_view_preferred_width = 0x7f07004c;

  public static final int abc_seekbar_track_background_height_material = 0x7f07004d;

  public static final int abc_seekbar_track_progress_height_material = 0x7f07004e;

  public static final int abc_select_dialog_padding_start_material = 0x7f07004f;

  public static final int abc_switch_padding = 0x7f070050;

  public static final int abc_text_size_body_1_material = 0x7f070051;

  public static final int abc_text_size_body_2_material = 0x7f070052;

  public static final int abc_text_size_button_material = 0x7f070053;

  public static final int abc_text_size_caption_material = 0x7f070054;

  public static final int abc_text_size_display_1_material = 0x7f070055;

  public static final int abc_text_size_display_2_material = 0x7f070056;

  public static final int abc_text_size_display_3_material = 0x7f070057;

  public static final int abc_text_size_display_4_material = 0x7f070058;

  public static final int abc_text_size_headline_material = 0x7f070059;

  public static final int abc_text_size_large_material = 0x7f07005a;

  public static final int abc_text_size_medium_material = 0x7f07005b;

  public static final int abc_text_size_menu_header_material = 0x7f07005c;

  public static final int abc_text_size_menu_material = 0x7f07005d;

  public static final int abc_text_size_small_material = 0x7f07005e;

  public static final int abc_text_size_subhead_material = 0x7f07005f;

  public static final int abc_text_size_subtitle_material_toolbar = 0x7f070060;

  public static final int abc_text_size_title_material = 0x7f070061;

  public static final int abc_text_size_title_material_toolbar = 0x7f070062;

  /**
   * Values do not continue from the abc run: 0x7f070062 is followed by 0x7f07007a, a step of 24.
   * An id here cannot be found by adding one to the last id of the previous group.
   */
  public static final int cardview_compat_inset_shadow = 0x7f07007a;

  public static final int cardview_default_elevation = 0x7f07007b;

  public static final int cardview_default_radius = 0x7f07007c;

  /**
   * Another jump, from 0x7c in the cardview group to 0x94 here, a step of 24. Only ids inside one
   * run of consecutive values are one apart.
   */
  public static final int circular_progress_border = 0x7f070094;

  public static final int compat_button_inset_horizontal_material = 0x7f070095;

  public static final int compat_button_inset_vertical_material = 0x7f070096;

  public static final int compat_button_padding_horizontal_material = 0x7f070097;

  public static final int compat_button_padding_vertical_material = 0x7f070098;

  public static final int compat_control_corner_material = 0x7f070099;

  public static final int compat_notification_large_icon_max_height = 0x7f07009a;

  public static final int compat_notification_large_icon_max_width = 0x7f07009b;

  /**
   * Start of a run of three consecutive ids: 0x9c, 0x9d and, through the static initializer, 0x9e
   * for the third field.
   */
  public static final int customactivityoncrash_activity_horizontal_margin = 0x7f07009c;

  public static final int customactivityoncrash_activity_vertical_margin = 0x7f07009d;

  /**
   * A blank final with no initializer, so the static initializer must assign it exactly once.
   * javac rejects the class if that assignment is removed or made twice. Its value is not a
   * constant expression, so unlike every other field here it cannot serve as a switch case label
   * or an annotation element value.
   */
  public static final int customactivityoncrash_error_activity_error_details_text_size;

  /**
   * The design group runs from 0xa8 to 0xd3, which is 168 to 211 in decimal, giving 211 - 168 + 1
   * = 44 consecutive entries. It starts 10 above the 0x9e held by the blank final field.
   */
  public static final int design_appbar_elevation = 0x7f0700a8;

  /**
   * active_item_max_width sorts before active_item_min_width because 'a' comes before 'i'. That is
   * why this field holds 0xa9 and the next holds 0xaa.
   */
  public static final int design_bottom_navigation_active_item_max_width = 0x7f0700a9;

  public static final int design_bottom_navigation_active_item_min_width = 0x7f0700aa;

  public static final int design_bottom_navigation_active_text_size = 0x7f0700ab;

  public static final int design_bottom_navigation_elevation = 0x7f0700ac;

  public static final int design_bottom_navigation_height = 0x7f0700ad;

  public static final int design_bottom_navigation_icon_size = 0x7f0700ae;

  public static final int design_bottom_navigation_item_max_width = 0x7f0700af;

  public static final int design_bottom_navigation_item_min_width = 0x7f0700b0;

  public static final int design_bottom_navigation_margin = 0x7f0700b1;

  public static final int design_bottom_navigation_shadow_height = 0x7f0700b2;

  public static final int design_bottom_navigation_text_size = 0x7f0700b3;

  public static final int design_bottom_sheet_modal_elevation = 0x7f0700b4;

  public static final int design_bottom_sheet_peek_height_min = 0x7f0700b5;

  public static final int design_fab_border_width = 0x7f0700b6;

  public static final int design_fab_elevation = 0x7f0700b7;

  public static final int design_fab_image_size = 0x7f0700b8;

  public static final int design_fab_size_mini = 0x7f0700b9;

  public static final int design_fab_size_normal = 0x7f0700ba;

  public static final int design_fab_translation_z_hovered_focused = 0x7f0700bb;

  public static final int design_fab_translation_z_pressed = 0x7f0700bc;

  public static final int design_navigation_elevation = 0x7f0700bd;

  public static final int design_navigation_icon_padding = 0x7f0700be;

  public static final int design_navigation_icon_size = 0x7f0700bf;

  public static final int design_navigation_item_horizontal_padding = 0x7f0700c0;

  public static final int design_navigation_item_icon_padding = 0x7f0700c1;

  public static final int design_navigation_max_width = 0x7f0700c2;

  public static final int design_navigation_padding_bottom = 0x7f0700c3;

  public static final int design_navigation_separator_vertical_padding = 0x7f0700c4;

  public static final int design_snackbar_action_inline_max_width = 0x7f0700c5;

  public static final int design_snackbar_background_corner_radius = 0x7f0700c6;

  public static final int design_snackbar_elevation = 0x7f0700c7;

  public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700c8;

  public static final int design_snackbar_max_width = 0x7f0700c9;

  public static final int design_snackbar_min_width = 0x7f0700ca;

  public static final int design_snackbar_padding_horizontal = 0x7f0700cb;

  public static final int design_snackbar_padding_vertical = 0x7f0700cc;

  public static final int design_snackbar_padding_vertical_2lines = 0x7f0700cd;

  public static final int design_snackbar_text_size = 0x7f0700ce;

  public static final int design_tab_max_width = 0x7f0700cf;

  public static final int design_tab_scrollable_min_width = 0x7f0700d0;

  /**
   * This name is a prefix of design_tab_text_size_2line. The shorter string sorts first, so this
   * field takes 0xd1 and the longer name takes 0xd2.
   */
  public static final int design_tab_text_size = 0x7f0700d1;

  public static final int design_tab_text_size_2line = 0x7f0700d2;

  public static final int design_textinput_caption_translate_y = 0x7f0700d3;

  public static final int disabled_alpha_material_dark = 0x7f0700db;

  public static final int disabled_alpha_material_light = 0x7f0700dc;

  /**
   * The low half passes 0xff here: 0x0105 is 261 in decimal. The value still sits under the shared
   * 0x7f07 high bytes, because only the low 16 bits carry the entry number.
   */
  public static final int fastscroll_default_thickness = 0x7f070105;

  public static final int fastscroll_margin = 0x7f070106;

  public static final int fastscroll_minimum_range = 0x7f070107;

  /**
   * The highlight group (0x10a to 0x10c) and the hint group (0x10d to 0x110) run straight into
   * each other with no step between them. Together they form one consecutive run of seven ids.
   */
  public static final int highlight_alpha_material_colored = 0x7f07010a;

  public static final int highlight_alpha_material_dark = 0x7f07010b;

  public static final int highlight_alpha_material_light = 0x7f07010c;

  public static final int hint_alpha_material_dark = 0x7f07010d;

  public static final int hint_alpha_material_light = 0x7f07010e;

  public static final int hint_pressed_alpha_material_dark = 0x7f07010f;

  public static final int hint_pressed_alpha_material_light = 0x7f070110;

  public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070113;

  public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070114;

  public static final int item_touch_helper_swipe_escape_velocity = 0x7f070115;

  /**
   * The md group runs from 0x135 to 0x15e, which is 309 to 350, giving 42 consecutive entries
   * ordered by name.
   */
  public static final int md_action_corner_radius = 0x7f070135;

  public static final int md_bg_corner_radius = 0x7f070136;

  public static final int md_button_frame_vertical_padding = 0x7f070137;

  public static final int md_button_height = 0x7f070138;

  public static final int md_button_inset_horizontal = 0x7f070139;

  public static final int md_button_inset_vertical = 0x7f07013a;

  public static final int md_button_min_width = 0x7f07013b;

  public static final int md_button_padding_frame_side = 0x7f07013c;

  public static final int md_button_padding_horizontal = 0x7f07013d;

  /**
   * The suffix internalexternal is used as it stands. Its value 0x13e lies between
   * md_button_padding_horizontal at 0x13d and md_button_padding_vertical at 0x13f.
   */
  public static final int md_button_padding_horizontal_internalexternal = 0x7f07013e;

  public static final int md_button_padding_vertical = 0x7f07013f;

  public static final int md_button_textpadding_horizontal = 0x7f070140;

  public static final int md_button_textsize = 0x7f070141;

  public static final int md_colorchooser_circlesize = 0x7f070142;

  public static final int md_content_padding_bottom = 0x7f070143;

  public static final int md_content_padding_top = 0x7f070144;

  public static final int md_content_textsize = 0x7f070145;

  public static final int md_dialog_frame_margin = 0x7f070146;

  public static final int md_dialog_horizontal_margin = 0x7f070147;

  public static final int md_dialog_max_width = 0x7f070148;

  public static final int md_dialog_vertical_margin = 0x7f070149;

  public static final int md_divider_height = 0x7f07014a;

  public static final int md_icon_margin = 0x7f07014b;

  public static final int md_icon_max_size = 0x7f07014c;

  public static final int md_listitem_control_margin = 0x7f07014d;

  public static final int md_listitem_height = 0x7f07014e;

  public static final int md_listitem_margin_left = 0x7f07014f;

  public static final int md_listitem_textsize = 0x7f070150;

  public static final int md_listitem_vertical_margin = 0x7f070151;

  public static final int md_listitem_vertical_margin_choice = 0x7f070152;

  public static final int md_neutral_button_margin = 0x7f070153;

  public static final int md_notitle_vertical_padding = 0x7f070154;

  public static final int md_notitle_vertical_padding_more = 0x7f070155;

  public static final int md_preference_content_inset = 0x7f070156;

  public static final int md_simpleitem_height = 0x7f070157;

  public static final int md_simplelist_icon = 0x7f070158;

  public static final int md_simplelist_icon_margin = 0x7f070159;

  /**
   * md_simplelist_textsize sorts before md_simplelistitem_padding_top because '_' (0x5F) is lower
   * than 'i' (0x69). This gives 0x15a here and 0x15b on the next field.
   */
  public static final int md_simplelist_textsize = 0x7f07015a;

  public static final int md_simplelistitem_padding_top = 0x7f07015b;

  public static final int md_title_frame_margin_bottom = 0x7f07015c;

  public static final int md_title_frame_margin_bottom_less = 0x7f07015d;

  public static final int md_title_textsize = 0x7f07015e;

  /**
   * Upper-case 'O' (0x4F) sorts below '_' (0x5F). So fabOffsetEndMode comes before
   * fab_cradle_margin and takes 0x16d, one below the 0x16e of the next field.
   */
  public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f07016d;

  public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07016e;

  public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f07016f;

  public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070170;

  public static final int mtrl_bottomappbar_height = 0x7f070171;

  public static final int mtrl_btn_corner_radius = 0x7f070172;

  public static final int mtrl_btn_dialog_btn_min_width = 0x7f070173;

  public static final int mtrl_btn_disabled_elevation = 0x7f070174;

  /**
   * mtrl_btn_disabled_elevation (0x174) and mtrl_btn_disabled_z (0x175) are separate ids with
   * adjacent values. Swapping them swaps which resource a lookup resolves.
   */
  public static final int mtrl_btn_disabled_z = 0x7f070175;

  public static final int mtrl_btn_elevation = 0x7f070176;

  public static final int mtrl_btn_focused_z = 0x7f070177;

  public static final int mtrl_btn_hovered_z = 0x7f070178;

  public static final int mtrl_btn_icon_btn_padding_left = 0x7f070179;

  public static final int mtrl_btn_icon_padding = 0x7f07017a;

  public static final int mtrl_btn_inset = 0x7f07017b;

  public static final int mtrl_btn_letter_spacing = 0x7f07017c;

  public static final int mtrl_btn_padding_bottom = 0x7f07017d;

  public static final int mtrl_btn_padding_left = 0x7f07017e;

  public static final int mtrl_btn_padding_right = 0x7f07017f;

  public static final int mtrl_btn_padding_top = 0x7f070180;

  public static final int mtrl_btn_pressed_z = 0x7f070181;

  public static final int mtrl_btn_stroke_size = 0x7f070182;

  public static final int mtrl_btn_text_btn_icon_padding = 0x7f070183;

  public static final int mtrl_btn_text_btn_padding_left = 0x7f070184;

  public static final int mtrl_btn_text_btn_padding_right = 0x7f070185;

  public static final int mtrl_btn_text_size = 0x7f070186;

  /**
   * mtrl_btn_z sorts after every other mtrl_btn name because 'z' is the highest lower-case letter.
   * It ends the button run at 0x187, just before mtrl_card_elevation at 0x188.
   */
  public static final int mtrl_btn_z = 0x7f070187;

  public static final int mtrl_card_elevation = 0x7f070188;

  public static final int mtrl_card_spacing = 0x7f070189;

  public static final int mtrl_chip_pressed_translation_z = 0x7f07018a;

  public static final int mtrl_chip_text_size = 0x7f07018b;

  public static final int mtrl_fab_elevation = 0x7f07018c;

  public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07018d;

  public static final int mtrl_fab_translation_z_pressed = 0x7f07018e;

  public static final int mtrl_navigation_elevation = 0x7f07018f;

  public static final int mtrl_navigation_item_horizontal_padding = 0x7f070190;

  public static final int mtrl_navigation_item_icon_padding = 0x7f070191;

  public static final int mtrl_snackbar_background_corner_radius = 0x7f070192;

  public static final int mtrl_snackbar_margin = 0x7f070193;

  public static final int mtrl_textinput_box_bottom_offset = 0x7f070194;

  public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070195;

  public static final int mtrl_textinput_box_corner_radius_small = 0x7f070196;

  public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070197;

  public static final int mtrl_textinput_box_padding_end = 0x7f070198;

  public static final int mtrl_textinput_box_stroke_width_default = 0x7f070199;

  public static final int mtrl_textinput_box_stroke_width_focused = 0x7f07019a;

  public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07019b;

  public static final int mtrl_toolbar_default_height = 0x7f07019c;

  /**
   * The notification group starts at 0x19e, two above the 0x19c of mtrl_toolbar_default_height.
   * The ids of the two groups are not adjacent.
   */
  public static final int notification_action_icon_size = 0x7f07019e;

  public static final int notification_action_text_size = 0x7f07019f;

  public static final int notification_big_circle_margin = 0x7f0701a0;

  public static final int notification_content_margin_start = 0x7f0701a1;

  public static final int notification_large_icon_height = 0x7f0701a2;

  public static final int notification_large_icon_width = 0x7f0701a3;

  public static final int notification_main_column_padding_top = 0x7f0701a4;

  public static final int notification_media_narrow_margin = 0x7f0701a5;

  public static final int notification_right_icon_size = 0x7f0701a6;

  public static final int notification_right_side_padding_top = 0x7f0701a7;

  public static final int notification_small_icon_background_padding = 0x7f0701a8;

  public static final int notification_small_icon_size_as_large = 0x7f0701a9;

  public static final int notification_subtext_size = 0x7f0701aa;

  /**
   * notification_top_pad is a prefix of notification_top_pad_large_text. It therefore sorts first
   * and holds 0x1ab, one below 0x1ac.
   */
  public static final int notification_top_pad = 0x7f0701ab;

  public static final int notification_top_pad_large_text = 0x7f0701ac;

  /**
   * The numbers in the permission names are compared as text, not as numbers, so the ids follow
   * character order rather than numeric size.
   */
  public static final int permission_dp_10 = 0x7f0701ae;

  public static final int permission_dp_15 = 0x7f0701af;

  public static final int permission_dp_20 = 0x7f0701b0;

  public static final int permission_dp_25 = 0x7f0701b1;

  /**
   * permission_dp_3 sorts after permission_dp_25 because '3' is greater than '2'. It sorts before
   * permission_dp_30 because it is a prefix of that name. So it holds 0x1b2, between 0x1b1 and
   * 0x1b3.
   */
  public static final int permission_dp_3 = 0x7f0701b2;

  public static final int permission_dp_30 = 0x7f0701b3;

  public static final int permission_dp_35 = 0x7f0701b4;

  public static final int permission_dp_40 = 0x7f0701b5;

  /**
   * By the same text ordering, dp_5 follows dp_40 because '5' is greater than '4'. It takes 0x1b6,
   * the last of the nine dp ids, which run from 0x1ae to 0x1b6.
   */
  public static final int permission_dp_5 = 0x7f0701b6;

  /**
   * The sp names follow every dp name because 's' sorts after 'd'. Their five ids run from 0x1b7
   * to 0x1bb, continuing directly from the last dp id.
   */
  public static final int permission_sp_12 = 0x7f0701b7;

  public static final int permission_sp_14 = 0x7f0701b8;

  public static final int permission_sp_16 = 0x7f0701b9;

  public static final int permission_sp_18 = 0x7f0701ba;

  public static final int permission_sp_20 = 0x7f0701bb;

  /**
   * The tooltip group runs from 0x1ff to 0x206, which is 511 to 518, giving eight entries. It
   * crosses from 0x01ff to 0x0200 within the low 16 bits while keeping the 0x7f07 high bytes.
   */
  public static final int tooltip_corner_radius = 0x7f0701ff;

  public static final int tooltip_horizontal_padding = 0x7f070200;

  public static final int tooltip_margin = 0x7f070201;

  public static final int tooltip_precise_anchor_extra_offset = 0x7f070202;

  public static final int tooltip_precise_anchor_threshold = 0x7f070203;

  public static final int tooltip_vertical_padding = 0x7f070204;

  public static final int tooltip_y_offset_non_touch = 0x7f070205;

  /**
   * The highest value in the class. The ids rise through every group in declaration order, so no
   * later field has a smaller id.
   */
  public static final int tooltip_y_offset_touch = 0x7f070206;

  static {
    // Runs once, when R$dimen is initialized. Reading the blank final from another class triggers
    // that initialization, while reading any inlined constant field does not. The value 0x7f07009e
    // follows 0x9d from customactivityoncrash_activity_vertical_margin, so the rising order holds
    // here as well.
    customactivityoncrash_error_activity_error_details_text_size = 0x7f07009e;
  }

  /**
   * Nothing in the class calls this constructor, and no instance fields exist. Every access to the
   * class goes through its static ids.
   */
  private R$dimen() {}
}
