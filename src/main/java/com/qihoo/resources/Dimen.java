/*
 * Holds 127 named int constants whose values all share the upper half 0x7f07 and whose lower
 * halves cover 0x0000 through 0x007e, each value used exactly once. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and such a class keeps the
 * old number until it is recompiled. Fields are listed in String.compareTo order of their names,
 * but the values follow a separate order, so neither a field's position nor its neighbours predict
 * its value.
 */
package com.qihoo.resources;

/**
 * Final and made only of static fields, so callers read values through the class name, for example
 * Dimen.dialog_width yields 0x7f070067, and the constants can serve as switch case labels because
 * no two are equal.
 */
public final class Dimen {
    /**
     * The first two names hold the consecutive values 0x7f07005a and 0x7f07005b, yet the next name
     * drops to 0x7f07003c. Sorting these fields by value therefore gives a different sequence than
     * this listing.
     */
    public static final int activity_horizontal_margin = 0x7f07005a;
    public static final int activity_vertical_margin = 0x7f07005b;
    public static final int backup_text_padding_bottem = 0x7f07003c;
    public static final int backuped_icon_margin = 0x7f07006e;
    public static final int bottom_menu_height = 0x7f07003f;
    public static final int bottom_menu_more = 0x7f070040;
    public static final int bottom_text_height = 0x7f070042;
    public static final int ca_download_text_size = 0x7f070075;
    /**
     * The common_ names take values between 0x7f070026 and 0x7f07003d, but they do not own that
     * span alone: backup_text_padding_bottem holds 0x7f07003c inside it. Within the group, name
     * order and value order disagree, e.g. common_titlebar_content_height (0x7f070031) is listed
     * before common_titlebar_height (0x7f070030).
     */
    public static final int common_dimen_timepicker = 0x7f07002a;
    public static final int common_divider_width = 0x7f07003b;
    public static final int common_edit_text2_height = 0x7f07002b;
    public static final int common_font_size_c = 0x7f070026;
    public static final int common_font_size_d = 0x7f070027;
    public static final int common_font_size_e = 0x7f070028;
    public static final int common_font_size_f = 0x7f070029;
    public static final int common_font_size_g = 0x7f07003d;
    public static final int common_list_row_height_1 = 0x7f07002c;
    public static final int common_list_row_height_2 = 0x7f07002d;
    public static final int common_list_row_height_3 = 0x7f07002e;
    public static final int common_list_row_height_4 = 0x7f07002f;
    public static final int common_titlebar_content_height = 0x7f070031;
    public static final int common_titlebar_height = 0x7f070030;
    public static final int common_titlebar_setting_height = 0x7f070033;
    public static final int common_titlebar_setting_min_width = 0x7f070034;
    public static final int common_titlebar_shadow_height = 0x7f070032;
    public static final int common_toparea_btn_h = 0x7f07003a;
    public static final int common_toparea_height = 0x7f070035;
    public static final int common_toparea_icon_margin_r = 0x7f070037;
    public static final int common_toparea_icon_w = 0x7f070036;
    public static final int common_toparea_padding_r = 0x7f070039;
    public static final int common_toparea_text_margin_lr = 0x7f070038;
    /**
     * dialog_width 0x7f070067 and dialog_title_height 0x7f070068 are consecutive values listed in
     * reverse. dialog_icon_pading, listed first, has the larger value 0x7f070072.
     */
    public static final int dialog_icon_pading = 0x7f070072;
    public static final int dialog_title_height = 0x7f070068;
    public static final int dialog_width = 0x7f070067;
    public static final int drawer_list_item_height = 0x7f070056;
    public static final int drawer_list_item_left_margin = 0x7f070059;
    public static final int drawer_list_item_marker_width = 0x7f070058;
    public static final int drawer_list_title_text_size = 0x7f070057;
    public static final int drawer_width = 0x7f070055;
    public static final int favorite_guide_padding_left = 0x7f07007b;
    public static final int favorite_guide_padding_right = 0x7f07007c;
    public static final int favorite_list_item_checkbox_margin = 0x7f070078;
    public static final int favorite_list_item_contect_margin_left = 0x7f070077;
    public static final int favorite_list_item_text_size = 0x7f070076;
    public static final int file_info_dialog_width = 0x7f070054;
    /**
     * The seven file_list_ names fill 0x7f07004b through 0x7f070051 with no other field in
     * between. The four file_tree_ names just above fill 0x7f070043 through 0x7f070046, and
     * file_info_dialog_width sits apart at 0x7f070054.
     */
    public static final int file_list_detail_text_size = 0x7f07004d;
    public static final int file_list_divider_height = 0x7f07004f;
    public static final int file_list_icon_height = 0x7f07004e;
    public static final int file_list_icon_margin_left = 0x7f070050;
    public static final int file_list_item_height = 0x7f07004b;
    public static final int file_list_title_margin_left = 0x7f070051;
    public static final int file_list_title_text_size = 0x7f07004c;
    public static final int file_tree_list_indention = 0x7f070044;
    public static final int file_tree_list_item_height = 0x7f070043;
    public static final int file_tree_list_width = 0x7f070045;
    public static final int file_tree_transfer_height = 0x7f070046;
    public static final int indicator_internal_padding = 0x7f070063;
    public static final int indicator_right_padding = 0x7f070062;
    public static final int input_font_size = 0x7f070024;
    public static final int keyboard_btn_padding = 0x7f070073;
    public static final int listview_item_img_marginLeft = 0x7f070066;
    public static final int location_bar_height = 0x7f07005d;
    public static final int location_item_padding_side = 0x7f07005c;
    public static final int locationbar_text_size = 0x7f070052;
    public static final int locationbar_width = 0x7f070053;
    public static final int mail_list_item_height = 0x7f07006a;
    public static final int mail_list_max_height = 0x7f070069;
    public static final int mail_pop_max_height = 0x7f07006b;
    public static final int mail_pop_offset = 0x7f07006c;
    public static final int menu_height_bottom = 0x7f07004a;
    public static final int music_album_padding = 0x7f07007e;
    public static final int photo_preview_size = 0x7f070074;
    public static final int progressbar_max_height = 0x7f070060;
    public static final int progressbar_min_height = 0x7f07005f;
    /**
     * The 36 qihoo_accounts_ names here hold exactly the lowest values, 0x7f070000 through
     * 0x7f070023. The first value after that block, 0x7f070024, belongs to input_font_size, and
     * select_cloud_dir_list_height follows at 0x7f070025.
     */
    public static final int qihoo_accounts_autocomplete_delete_right = 0x7f070020;
    public static final int qihoo_accounts_autocomplete_dropdownheight = 0x7f070021;
    public static final int qihoo_accounts_autocomplete_item_top = 0x7f070022;
    public static final int qihoo_accounts_autocomplete_right = 0x7f07001f;
    public static final int qihoo_accounts_autocompletetext_dropdown_height = 0x7f070023;
    public static final int qihoo_accounts_btns_height = 0x7f070005;
    public static final int qihoo_accounts_btns_size = 0x7f070002;
    public static final int qihoo_accounts_dialog_doing_icon_height = 0x7f07000c;
    public static final int qihoo_accounts_dialog_doing_icon_right = 0x7f07000e;
    public static final int qihoo_accounts_dialog_doing_icon_witdh = 0x7f07000b;
    public static final int qihoo_accounts_dialog_doing_padding = 0x7f07000d;
    public static final int qihoo_accounts_dialog_error_btns_margin = 0x7f070015;
    public static final int qihoo_accounts_dialog_error_icon_height = 0x7f070012;
    public static final int qihoo_accounts_dialog_error_icon_width = 0x7f070013;
    public static final int qihoo_accounts_dialog_error_msg_margin_top = 0x7f070014;
    public static final int qihoo_accounts_dialog_error_padding_bottom = 0x7f070010;
    public static final int qihoo_accounts_dialog_error_padding_left = 0x7f070011;
    public static final int qihoo_accounts_dialog_error_padding_top = 0x7f07000f;
    public static final int qihoo_accounts_input_box_delete_left = 0x7f07001b;
    public static final int qihoo_accounts_input_box_delete_width = 0x7f07001a;
    public static final int qihoo_accounts_input_box_height = 0x7f070018;
    public static final int qihoo_accounts_input_box_show_width = 0x7f070019;
    public static final int qihoo_accounts_input_boxs_margin = 0x7f07001c;
    public static final int qihoo_accounts_input_type_style_padding_left = 0x7f07001d;
    public static final int qihoo_accounts_input_type_style_padding_right = 0x7f07001e;
    public static final int qihoo_accounts_padding = 0x7f070004;
    public static final int qihoo_accounts_select_divider_height = 0x7f07000a;
    public static final int qihoo_accounts_select_item_height = 0x7f070008;
    public static final int qihoo_accounts_select_item_padding = 0x7f070009;
    public static final int qihoo_accounts_select_list_height = 0x7f070007;
    public static final int qihoo_accounts_show_pwd_margin_left = 0x7f070006;
    /**
     * The two textsize entries hold 0x7f070000 and 0x7f070001, the smallest values in the class,
     * even though they are listed near the end of the qihoo_accounts_ block.
     */
    public static final int qihoo_accounts_textsize_normal = 0x7f070000;
    public static final int qihoo_accounts_textsize_title = 0x7f070001;
    public static final int qihoo_accounts_title_back_width = 0x7f070016;
    public static final int qihoo_accounts_title_close_width = 0x7f070017;
    public static final int qihoo_accounts_title_height = 0x7f070003;
    public static final int select_cloud_dir_list_height = 0x7f070025;
    public static final int select_dir_file_list_icon_height = 0x7f070071;
    /**
     * The three select_dir_ names hold the consecutive values 0x7f07006f, 0x7f070070 and
     * 0x7f070071, but in the listing the icon height (0x...71) comes before the item height
     * (0x...6f) because of name order.
     */
    public static final int select_dir_list_item_height = 0x7f07006f;
    public static final int select_dir_location_bar_height = 0x7f070070;
    public static final int status_bar_height = 0x7f07005e;
    public static final int tab_text_size = 0x7f070041;
    public static final int third_part_img_preview_size = 0x7f07007d;
    public static final int title_bar_height = 0x7f070047;
    public static final int title_bar_padding_left = 0x7f070048;
    public static final int title_bar_padding_right = 0x7f070049;
    public static final int top_menu_height = 0x7f07003e;
    /**
     * The two trends_ names hold consecutive values, 0x7f070079 and 0x7f07007a. Name comparison is
     * case-sensitive, so the capital L in rightLayout affects where such a name sorts.
     */
    public static final int trends_item_leftlayout_width = 0x7f070079;
    public static final int trends_item_rightLayout_marginRight = 0x7f07007a;
    public static final int upload_photo_spacing = 0x7f070061;
    public static final int video_hover_height = 0x7f07006d;
    public static final int widget_spacing = 0x7f070064;
    /**
     * The listing ends here at 0x7f070065, but the largest value in the class is
     * music_album_padding's 0x7f07007e, and third_part_img_preview_size holds 0x7f07007d.
     */
    public static final int widget_title_height = 0x7f070065;
}
