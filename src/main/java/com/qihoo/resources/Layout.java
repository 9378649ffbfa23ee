/*
 * Holds 230 named int constants, listed in String.compareTo order of their names, whose values
 * climb by exactly one per line from 0x7f030000 to 0x7f0300e5. Value and position therefore agree:
 * a field's value is 0x7f030000 plus its zero-based index, so dialog_share at index 49 holds
 * 0x7f030031. Because the list is sorted both by name and by value, a binary search on either key
 * over these fields lands on the same entry. The fields are compile-time constants that javac
 * copies into each class that reads them.
 */
package com.qihoo.resources;

/**
 * Final with only static fields. Layout.about yields 0x7f030000, the smallest value here, and
 * Layout.video_player yields 0x7f0300e5, the largest.
 */
public final class Layout
{
    /**
     * Index 0 holds 0x7f030000. The four activity_ names that follow take indexes 1 to 4, so
     * activity_favorite_text_show is 0x7f030004.
     */
    public static final int about = 0x7f030000;
    public static final int activity_debug = 0x7f030001;
    public static final int activity_favorite = 0x7f030002;
    public static final int activity_favorite_guide = 0x7f030003;
    public static final int activity_favorite_text_show = 0x7f030004;
    /**
     * The ten album_ names occupy indexes 5 through 14, values 0x7f030005 to 0x7f03000e. The plain
     * album_ prefix sorts ahead of auto_ and autobackup_ because 'l' comes before 'u'.
     */
    public static final int album_album_select = 0x7f030005;
    public static final int album_bottom_menu = 0x7f030006;
    public static final int album_bottom_pop = 0x7f030007;
    public static final int album_empty = 0x7f030008;
    public static final int album_footer = 0x7f030009;
    public static final int album_footer_progress = 0x7f03000a;
    public static final int album_found_sub_near_frag = 0x7f03000b;
    public static final int album_grid_item = 0x7f03000c;
    public static final int album_header = 0x7f03000d;
    public static final int album_selectmode_bottom_menu = 0x7f03000e;
    /**
     * auto_backup and auto_backup_content_on hold 0x7f03000f and 0x7f030010. autobackup_empty
     * follows at 0x7f030011 because '_' (0x5f) sorts before the letter 'b'.
     */
    public static final int auto_backup = 0x7f03000f;
    public static final int auto_backup_content_on = 0x7f030010;
    public static final int autobackup_empty = 0x7f030011;
    public static final int category_bottom_menu = 0x7f030012;
    public static final int category_footer = 0x7f030013;
    public static final int category_popup = 0x7f030014;
    public static final int category_popup_grid_item = 0x7f030015;
    /**
     * The seven cloud_ names take 0x7f030016 to 0x7f03001c. The contacts names after them run from
     * 0x7f03001d to 0x7f030022, with contactsbackup last because '_' sorts before 'b'.
     */
    public static final int cloud_album = 0x7f030016;
    public static final int cloud_album_item = 0x7f030017;
    public static final int cloud_album_main_view = 0x7f030018;
    public static final int cloud_album_node_item = 0x7f030019;
    public static final int cloud_album_refreshed = 0x7f03001a;
    public static final int cloud_file_browse_list_footer = 0x7f03001b;
    public static final int cloud_photo_item = 0x7f03001c;
    public static final int contacts_device_list_item = 0x7f03001d;
    public static final int contacts_email = 0x7f03001e;
    public static final int contacts_email_item = 0x7f03001f;
    public static final int contacts_record = 0x7f030020;
    public static final int contacts_record_item = 0x7f030021;
    public static final int contactsbackup = 0x7f030022;
    public static final int custom_dialog = 0x7f030023;
    /**
     * delete_dialog_list_item (0x7f030024) comes before every dialog_ name because "de" sorts
     * before "di".
     */
    public static final int delete_dialog_list_item = 0x7f030024;
    /**
     * The 16 dialog_ names fill 0x7f030025 through 0x7f030034 in a single run. dialpad follows at
     * 0x7f030035 because "dialp" sorts after "dialo".
     */
    public static final int dialog_delete = 0x7f030025;
    public static final int dialog_delete_multi = 0x7f030026;
    public static final int dialog_double_vertical = 0x7f030027;
    public static final int dialog_double_vertical_blue = 0x7f030028;
    public static final int dialog_double_vertical_transinfo = 0x7f030029;
    public static final int dialog_double_warning = 0x7f03002a;
    public static final int dialog_favorite_reward_success = 0x7f03002b;
    public static final int dialog_favorite_text_delete = 0x7f03002c;
    public static final int dialog_list_bg = 0x7f03002d;
    public static final int dialog_progress = 0x7f03002e;
    public static final int dialog_progress_size = 0x7f03002f;
    public static final int dialog_sdcard_select = 0x7f030030;
    public static final int dialog_share = 0x7f030031;
    public static final int dialog_singel_vertical = 0x7f030032;
    public static final int dialog_sort = 0x7f030033;
    public static final int dialog_transfer_progress = 0x7f030034;
    public static final int dialpad = 0x7f030035;
    /**
     * The dlg_ names take 0x7f030036 to 0x7f030038. download, downloaded and downloadmanager
     * follow in that order because a name that is a prefix of another sorts first.
     */
    public static final int dlg_download_finished = 0x7f030036;
    public static final int dlg_update_info = 0x7f030037;
    public static final int dlg_upgrade = 0x7f030038;
    public static final int download = 0x7f030039;
    public static final int downloaded = 0x7f03003a;
    public static final int downloaded_bottom_pop = 0x7f03003b;
    public static final int downloaded_list_footer = 0x7f03003c;
    public static final int downloadmanager = 0x7f03003d;
    public static final int email_list_item = 0x7f03003e;
    public static final int email_list_more = 0x7f03003f;
    public static final int email_qaet_item = 0x7f030040;
    public static final int email_qaet_view = 0x7f030041;
    public static final int empty_view = 0x7f030042;
    /**
     * The seven favorite_ names fill 0x7f030043 through 0x7f030049. feedback (0x7f03004a) follows
     * them because "fe" sorts after "fa".
     */
    public static final int favorite_empty_view = 0x7f030043;
    public static final int favorite_file_bottom = 0x7f030044;
    public static final int favorite_file_bottom_pop = 0x7f030045;
    public static final int favorite_file_footer = 0x7f030046;
    public static final int favorite_image = 0x7f030047;
    public static final int favorite_text = 0x7f030048;
    public static final int favorite_text_list_item = 0x7f030049;
    public static final int feedback = 0x7f03004a;
    public static final int file_locationbar = 0x7f03004b;
    /**
     * filelist (0x7f03004c) precedes its seven filelist_ variants, 0x7f03004d to 0x7f030053.
     * files_from_browser_fragment comes after all of them at 0x7f030054 because 'l' sorts before
     * 's'.
     */
    public static final int filelist = 0x7f03004c;
    public static final int filelist_delete_bottom = 0x7f03004d;
    public static final int filelist_download_bottom = 0x7f03004e;
    public static final int filelist_menu_bottom = 0x7f03004f;
    public static final int filelist_menu_bottom_category_more = 0x7f030050;
    public static final int filelist_menu_bottom_more = 0x7f030051;
    public static final int filelist_share_bottom = 0x7f030052;
    public static final int filelist_transfer_view = 0x7f030053;
    public static final int files_from_browser_fragment = 0x7f030054;
    /**
     * The five frag_ names take 0x7f030055 to 0x7f030059, ahead of fragment_pager (0x7f03005a)
     * because '_' sorts before 'm'.
     */
    public static final int frag_filelist = 0x7f030055;
    public static final int frag_filelist_footer = 0x7f030056;
    public static final int frag_node_gallery = 0x7f030057;
    public static final int frag_node_gallery_page = 0x7f030058;
    public static final int frag_setting = 0x7f030059;
    public static final int fragment_pager = 0x7f03005a;
    public static final int gallery_bottom_menu = 0x7f03005b;
    public static final int gallery_load_failed = 0x7f03005c;
    public static final int gallery_top_menu = 0x7f03005d;
    public static final int gallery_view = 0x7f03005e;
    /**
     * group is at 0x7f03005f and its 14 group_ variants run from 0x7f030060 to 0x7f03006d.
     * group_filelist_download (0x...64) follows group_file_list_save (0x...63) because '_' sorts
     * before 'l'.
     */
    public static final int group = 0x7f03005f;
    public static final int group_file_bottom_menu = 0x7f030060;
    public static final int group_file_list = 0x7f030061;
    public static final int group_file_list_item = 0x7f030062;
    public static final int group_file_list_save = 0x7f030063;
    public static final int group_filelist_download = 0x7f030064;
    public static final int group_filelist_more = 0x7f030065;
    public static final int group_grouplist = 0x7f030066;
    public static final int group_info = 0x7f030067;
    public static final int group_list_add = 0x7f030068;
    public static final int group_list_item = 0x7f030069;
    public static final int group_list_item_add = 0x7f03006a;
    public static final int group_list_item_title = 0x7f03006b;
    public static final int group_save_list_item = 0x7f03006c;
    public static final int group_selectmode_bottom_menu = 0x7f03006d;
    public static final int img_downloaded_toast = 0x7f03006e;
    public static final int info_layout = 0x7f03006f;
    public static final int information_dialog = 0x7f030070;
    /**
     * The four listitem_ names take 0x7f030071 to 0x7f030074. local_photo_item follows at
     * 0x7f030075 because "li" sorts before "lo".
     */
    public static final int listitem_downloaded = 0x7f030071;
    public static final int listitem_filelist = 0x7f030072;
    public static final int listitem_log = 0x7f030073;
    public static final int listitem_transfering = 0x7f030074;
    public static final int local_photo_item = 0x7f030075;
    public static final int local_video_bottom_menu = 0x7f030076;
    public static final int locationbar = 0x7f030077;
    public static final int locationbar_item = 0x7f030078;
    /**
     * lock (0x7f030079) precedes lock_base and lock_guide because the shorter prefix sorts first.
     * All three come after the locationbar names because 'a' sorts before 'k'.
     */
    public static final int lock = 0x7f030079;
    public static final int lock_base = 0x7f03007a;
    public static final int lock_guide = 0x7f03007b;
    public static final int login_and_reg = 0x7f03007c;
    public static final int main_menu_item = 0x7f03007d;
    public static final int main_view = 0x7f03007e;
    public static final int mainmenu = 0x7f03007f;
    public static final int menu_list_item = 0x7f030080;
    public static final int menulist = 0x7f030081;
    public static final int mini_sdl = 0x7f030082;
    public static final int more = 0x7f030083;
    public static final int more_grid_item = 0x7f030084;
    /**
     * The four multi_ names fill 0x7f030085 to 0x7f030088. The music_ names that follow take
     * 0x7f030089 to 0x7f03008b.
     */
    public static final int multi_bottom_category_menu = 0x7f030085;
    public static final int multi_bottom_menu = 0x7f030086;
    public static final int multi_bottom_more = 0x7f030087;
    public static final int multi_top_menu = 0x7f030088;
    public static final int music_notification = 0x7f030089;
    public static final int music_play_activity = 0x7f03008a;
    public static final int music_play_album = 0x7f03008b;
    public static final int net_error_layout = 0x7f03008c;
    public static final int network_video_bottom_menu = 0x7f03008d;
    public static final int new_user_auto_backup = 0x7f03008e;
    public static final int open_way = 0x7f03008f;
    public static final int open_way_item = 0x7f030090;
    public static final int openfile_bottom_menu = 0x7f030091;
    public static final int openfile_bottom_more = 0x7f030092;
    public static final int overlay = 0x7f030093;
    public static final int photo_item_img = 0x7f030094;
    public static final int photo_item_title = 0x7f030095;
    public static final int popup_menu = 0x7f030096;
    public static final int progress_area = 0x7f030097;
    public static final int progress_bar = 0x7f030098;
    public static final int progress_bar_filelist = 0x7f030099;
    public static final int progress_dialog = 0x7f03009a;
    public static final int protocol = 0x7f03009b;
    public static final int pull_to_refresh_header = 0x7f03009c;
    /**
     * The 23 qihoo_accounts_ layouts form one run from 0x7f03009d to 0x7f0300b3.
     * qihoo_accounts_select_account_item1 (0x...af) directly follows
     * qihoo_accounts_select_account_item (0x...ae) because the shorter name sorts first.
     */
    public static final int qihoo_accounts_add_account_activity = 0x7f03009d;
    public static final int qihoo_accounts_dialog_do_error = 0x7f03009e;
    public static final int qihoo_accounts_dialog_doing = 0x7f03009f;
    public static final int qihoo_accounts_findpwd_mobile_captcha_view = 0x7f0300a0;
    public static final int qihoo_accounts_findpwd_mobile_view = 0x7f0300a1;
    public static final int qihoo_accounts_findpwd_save_pwd_view = 0x7f0300a2;
    public static final int qihoo_accounts_findpwd_view = 0x7f0300a3;
    public static final int qihoo_accounts_login_view = 0x7f0300a4;
    public static final int qihoo_accounts_qaet_item = 0x7f0300a5;
    public static final int qihoo_accounts_qaet_view = 0x7f0300a6;
    public static final int qihoo_accounts_register_down_sms_captcha_view = 0x7f0300a7;
    public static final int qihoo_accounts_register_down_sms_view = 0x7f0300a8;
    public static final int qihoo_accounts_register_email_active_view = 0x7f0300a9;
    public static final int qihoo_accounts_register_email_view = 0x7f0300aa;
    public static final int qihoo_accounts_register_up_sms_view = 0x7f0300ab;
    public static final int qihoo_accounts_register_view = 0x7f0300ac;
    public static final int qihoo_accounts_select_account_activity = 0x7f0300ad;
    public static final int qihoo_accounts_select_account_item = 0x7f0300ae;
    public static final int qihoo_accounts_select_account_item1 = 0x7f0300af;
    public static final int qihoo_accounts_top_title = 0x7f0300b0;
    public static final int qihoo_accounts_webview_activity = 0x7f0300b1;
    public static final int qihoo_accounts_webview_top_title = 0x7f0300b2;
    public static final int qihoo_accounts_webview_view = 0x7f0300b3;
    /**
     * The three recently_ names take 0x7f0300b4 to 0x7f0300b6, and rename follows at 0x7f0300b7.
     */
    public static final int recently_list_item = 0x7f0300b4;
    public static final int recently_operation = 0x7f0300b5;
    public static final int recently_operation_list_item_title = 0x7f0300b6;
    public static final int rename = 0x7f0300b7;
    public static final int safe_box_activity = 0x7f0300b8;
    public static final int safebox_dlg_download_progress = 0x7f0300b9;
    public static final int sb_download_list_item = 0x7f0300ba;
    public static final int sb_downloaded_bottom_pop = 0x7f0300bb;
    public static final int sdcarditem = 0x7f0300bc;
    public static final int select_account_bottom = 0x7f0300bd;
    public static final int select_cloud_dir = 0x7f0300be;
    public static final int select_cloud_dir_item = 0x7f0300bf;
    public static final int select_sdcard_dir = 0x7f0300c0;
    public static final int send_email = 0x7f0300c1;
    public static final int send_email_item = 0x7f0300c2;
    public static final int send_email_list_header = 0x7f0300c3;
    public static final int setting = 0x7f0300c4;
    public static final int shake_main = 0x7f0300c5;
    public static final int sort_menu = 0x7f0300c6;
    public static final int sort_menu_item = 0x7f0300c7;
    public static final int splash = 0x7f0300c8;
    public static final int tab_view = 0x7f0300c9;
    public static final int tab_view_favorite_item = 0x7f0300ca;
    public static final int tablerow = 0x7f0300cb;
    public static final int textinput_dialog = 0x7f0300cc;
    public static final int third_part = 0x7f0300cd;
    public static final int titlelayout = 0x7f0300ce;
    public static final int titlelayout_main = 0x7f0300cf;
    /**
     * trans_fail_item (0x7f0300d0) comes before transfer (0x7f0300d1) because '_' sorts before
     * 'f'. The transfer names then run through 0x7f0300d4.
     */
    public static final int trans_fail_item = 0x7f0300d0;
    public static final int transfer = 0x7f0300d1;
    public static final int transfer_fail_main = 0x7f0300d2;
    public static final int transfer_failed = 0x7f0300d3;
    public static final int transfer_finished = 0x7f0300d4;
    public static final int trends = 0x7f0300d5;
    public static final int trends_list_item = 0x7f0300d6;
    public static final int upgrade_progress = 0x7f0300d7;
    /**
     * upload is at 0x7f0300d8 and upload2cloud at 0x7f0300d9, both before
     * upload_album_bucket_list_item (0x7f0300da), because '2' (0x32) sorts before '_' (0x5f).
     */
    public static final int upload = 0x7f0300d8;
    public static final int upload2cloud = 0x7f0300d9;
    public static final int upload_album_bucket_list_item = 0x7f0300da;
    public static final int upload_file = 0x7f0300db;
    public static final int upload_file_item = 0x7f0300dc;
    public static final int upload_header_normal = 0x7f0300dd;
    public static final int upload_photo_all = 0x7f0300de;
    public static final int upload_photo_all_list = 0x7f0300df;
    public static final int upload_photo_camera = 0x7f0300e0;
    public static final int upload_photo_grid = 0x7f0300e1;
    /**
     * The four video_ names close the list at indexes 226 to 229. video_player, at index 229,
     * holds 0x7f0300e5.
     */
    public static final int video_browse_item = 0x7f0300e2;
    public static final int video_browse_list = 0x7f0300e3;
    public static final int video_net_work_item_filelist = 0x7f0300e4;
    public static final int video_player = 0x7f0300e5;
}
