/*
 * Holds 79 named int constants whose values all share the upper half 0x7f09 and cover 0x0000
 * through 0x004e, each value used exactly once. Names follow String.compareTo order, so
 * capitalized names such as AppTheme sort before every lowercase one, while the values follow a
 * separate order. The fields are compile-time constants, so javac copies them into each class that
 * reads them.
 */
package com.qihoo.resources;

public final class Style
{
    /**
     * The ten capitalized names come first only because uppercase letters sort below lowercase
     * ones. Their values are scattered: QihooAccountBaseTheme 0x7f090013 and QihooAccountTheme
     * 0x7f090014 are consecutive, while AwardsDialog holds 0x7f090041.
     */
    public static final int ActionBarTitleStyle = 0x7f090019;
    public static final int AppBaseTheme = 0x7f090015;
    public static final int AppTheme = 0x7f090016;
    public static final int AwardsDialog = 0x7f090041;
    public static final int DownloadingListTheme = 0x7f090017;
    public static final int GalleryTheme = 0x7f090018;
    public static final int ListDialog = 0x7f09004e;
    public static final int MenuDialog = 0x7f09004d;
    public static final int ProgressBar_bg = 0x7f09002a;
    public static final int QihooAccountBaseTheme = 0x7f090013;
    public static final int QihooAccountTheme = 0x7f090014;
    public static final int animFromBottom = 0x7f090042;
    public static final int animFromTop = 0x7f090043;
    public static final int animation = 0x7f09004c;
    public static final int backup_photo_upload_button = 0x7f09003d;
    public static final int backup_photo_upload_layout = 0x7f09003c;
    public static final int common_dialog = 0x7f09000f;
    public static final int dialog = 0x7f09002d;
    public static final int dialog_favorite_reward = 0x7f09002e;
    public static final int dialog_list_line = 0x7f090031;
    public static final int dialog_title_button = 0x7f09003f;
    public static final int dialog_title_line = 0x7f090030;
    public static final int dialog_title_text = 0x7f09002f;
    public static final int dlg_btn_text_black = 0x7f090044;
    public static final int file_name_sty = 0x7f09003e;
    /**
     * fillall, fillx and filly hold 0x7f09001e, 0x7f09001c and 0x7f09001d. With wrap (0x7f09001b)
     * and zero (0x7f09001a) they fill 0x1a through 0x1e, although name order scatters them across
     * the listing.
     */
    public static final int fillall = 0x7f09001e;
    public static final int fillx = 0x7f09001c;
    public static final int filly = 0x7f09001d;
    /**
     * The horizontal_weight_1 pair (0x7f090021, 0x7f090022) and the vertical_weight_1 pair
     * (0x7f090023, 0x7f090024) form one run of values but sit far apart in the listing.
     */
    public static final int horizontal_weight_1 = 0x7f090021;
    public static final int horizontal_weight_1_filly = 0x7f090022;
    public static final int line = 0x7f090025;
    public static final int list_grey_divider = 0x7f090010;
    public static final int list_item_content_sty = 0x7f090029;
    public static final int list_item_title_sty = 0x7f090028;
    public static final int listview = 0x7f090026;
    public static final int listview_only = 0x7f090027;
    public static final int main_tab_button = 0x7f090032;
    public static final int menuUploadDialog = 0x7f090040;
    public static final int more_item_layout = 0x7f090048;
    public static final int more_item_left = 0x7f090049;
    public static final int more_item_line = 0x7f09004b;
    public static final int more_item_text_right = 0x7f09004a;
    public static final int of_btn = 0x7f090020;
    public static final int of_button = 0x7f090036;
    public static final int pass_edittext_style = 0x7f090047;
    public static final int progress_dialog = 0x7f09002c;
    /**
     * The 15 qihoo_accounts_ styles hold exactly 0x7f090000 through 0x7f09000e, the lowest values
     * in the class. common_dialog takes the next value, 0x7f09000f.
     */
    public static final int qihoo_accounts_account_text_style = 0x7f090005;
    public static final int qihoo_accounts_dialog_exit_style = 0x7f09000e;
    public static final int qihoo_accounts_dialog_style = 0x7f09000d;
    public static final int qihoo_accounts_input_delete_btn_style = 0x7f09000a;
    public static final int qihoo_accounts_input_show_btn_style = 0x7f090009;
    public static final int qihoo_accounts_input_text_style = 0x7f09000b;
    public static final int qihoo_accounts_link_btn_style = 0x7f090008;
    public static final int qihoo_accounts_main_btn_style = 0x7f090006;
    public static final int qihoo_accounts_note_text_style = 0x7f090003;
    public static final int qihoo_accounts_pwd_input_text_style = 0x7f09000c;
    public static final int qihoo_accounts_second_btn_style = 0x7f090007;
    public static final int qihoo_accounts_tip_text_style = 0x7f090004;
    public static final int qihoo_accounts_top_title_back_style = 0x7f090002;
    public static final int qihoo_accounts_top_title_style = 0x7f090000;
    public static final int qihoo_accounts_top_title_text_style = 0x7f090001;
    public static final int root_layout = 0x7f09001f;
    public static final int selectPathDialog = 0x7f09002b;
    /**
     * ta_upload2cloud_blue and _gray (0x7f090045, 0x7f090046) sort before tab_button (0x7f090037)
     * because '_' sorts before 'b'.
     */
    public static final int ta_upload2cloud_blue = 0x7f090045;
    public static final int ta_upload2cloud_gray = 0x7f090046;
    public static final int tab_button = 0x7f090037;
    public static final int tab_button_2 = 0x7f090038;
    public static final int tab_button_of = 0x7f090039;
    public static final int textAppearanceSmall = 0x7f090012;
    public static final int title_bar_button = 0x7f090035;
    public static final int title_button = 0x7f090034;
    public static final int title_text = 0x7f090033;
    public static final int user_unblock_tips = 0x7f090011;
    public static final int vertical_weight_1 = 0x7f090023;
    public static final int vertical_weight_1_fillx = 0x7f090024;
    public static final int widget_gallery_item = 0x7f09003a;
    public static final int widget_title = 0x7f09003b;
    public static final int wrap = 0x7f09001b;
    /**
     * zero is listed last but holds 0x7f09001a. The highest value in the class is ListDialog's
     * 0x7f09004e.
     */
    public static final int zero = 0x7f09001a;
}
