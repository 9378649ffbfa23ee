/*
 * Gives fixed int numbers a name, using only public static final fields with no methods, no
 * changing state and no required call order. Callers write ResourceIds.name instead of the bare
 * number. Each initializer is a constant expression, so the Java compiler copies the number into
 * every class that reads the field. A changed value therefore reaches those classes only after
 * they are recompiled. Long runs of values rise by one from one declaration to the next, but many
 * fields are declared out of numeric order. Where a field sits in the file says nothing about its
 * value; only its initializer does.
 */
package com.qihoo.resources;

/**
 * Declared final so it cannot be subclassed, and every member is static, so nothing about a
 * ResourceIds instance ever differs from another. Because no constructor is declared, the compiler
 * supplies the default one; any value is read through the class name without creating an instance.
 * Since the fields are compile-time constants, they can serve as case labels in a switch over an
 * int. Java rejects two case labels with the same value at compile time, so a switch that names
 * two of these fields needs their numbers to differ.
 */
public final class ResourceIds {
	
	/**
	 * pullDownFromTop, pullUpFromBottom and both take the three adjacent numbers 2131492864,
	 * 2131492865 and 2131492866. 2131492864 is the lowest value in the whole class. Every
	 * initializer is a positive decimal int literal below Integer.MAX_VALUE, 2147483647, so each
	 * one compiles as a plain int without an L suffix.
	 */
	public static final int pullDownFromTop=2131492864;
	public static final int pullUpFromBottom=2131492865;
	public static final int both=2131492866;
	public static final int transfer_progress=2131492867;
	public static final int info=2131492868;
	/**
	 * Java names are case-sensitive, so gridview here (2131492869) and gridView further down
	 * (2131492939) are two separate constants with different numbers. Swapping one for the other
	 * still compiles, but yields a different value. The same holds for progressBar, progressbar
	 * and progressBar1 (2131493011, 2131493584, 2131492903) and for bottomLayout and bottomlayout
	 * (2131492890, 2131493506). It also holds for textName and textname (2131493156, 2131493441).
	 */
	public static final int gridview=2131492869;
	/**
	 * tab0 to tab3 hold the consecutive values 2131492870 to 2131492873. For these four, tabN
	 * equals tab0 + N; for example, tab2 = 2131492870 + 2 = 2131492872. Code that adds an offset
	 * to tab0 depends on this run staying unbroken. If any of the four numbers changed
	 * independently, such arithmetic would quietly produce a different constant instead of failing
	 * to compile.
	 */
	public static final int tab0=2131492870;
	public static final int tab1=2131492871;
	public static final int tab2=2131492872;
	public static final int tab3=2131492873;
	public static final int titleLayout=2131492874;
	public static final int versionText=2131492875;
	public static final int btnAgreement=2131492876;
	public static final int list=2131492877;
	public static final int favorite_layout=2131492878;
	public static final int tab_container=2131492879;
	public static final int tab_bottom_line=2131492880;
	public static final int iv_bottom_line=2131492881;
	public static final int footer_line=2131492882;
	public static final int content=2131492883;
	public static final int favorite_guide_reward_text=2131492884;
	public static final int favorite_start_btn=2131492885;
	public static final int favorite_text_show_layout=2131492886;
	public static final int article_view=2131492887;
	public static final int text_show_bottom_menu=2131492888;
	public static final int album_list=2131492889;
	public static final int bottomLayout=2131492890;
	public static final int btnSelected=2131492891;
	public static final int progress_bar=2131492892;
	public static final int empty=2131492893;
	/**
	 * album_upload (2131492901) is declared between empty (2131492893) and item_root (2131492894),
	 * away from its numeric neighbours. The run from item_root through btn_album_bottom covers
	 * 2131492894 to 2131492900, and fetching_zone starts at 2131492902. album_upload fills the one
	 * number between them. Moving the declaration anywhere in the class leaves every value
	 * unchanged, because each value comes only from its own initializer.
	 */
	public static final int album_upload=2131492901;
	public static final int item_root=2131492894;
	public static final int btnUpload=2131492895;
	public static final int btnShare=2131492896;
	public static final int btnDownload=2131492897;
	public static final int btnDelete=2131492898;
	public static final int select_to=2131492899;
	public static final int btn_album_bottom=2131492900;
	public static final int fetching_zone=2131492902;
	public static final int progressBar1=2131492903;
	/**
	 * textView1, textView2 and textView3 are not a run despite their numbered names: their values
	 * are 2131492904, 2131492931 and 2131492933. None of them can be worked out from another by
	 * adding an index. textView1 + 1 is 2131492905, which is result_zone, not textView2.
	 */
	public static final int textView1=2131492904;
	public static final int result_zone=2131492905;
	public static final int file_count_textview=2131492906;
	public static final int root_container=2131492907;
	public static final int progressLayout=2131492908;
	public static final int netLayout=2131492909;
	public static final int img_zone=2131492910;
	/**
	 * img_1 to img_4 take the consecutive values 2131492911 to 2131492914. img_N therefore equals
	 * img_1 + N - 1 for N from 1 to 4. For example, img_3 = 2131492911 + 2 = 2131492913. The next
	 * number, 2131492915, is album_checkbox, so img_4 + 1 does not name a fifth image constant.
	 */
	public static final int img_1=2131492911;
	public static final int img_2=2131492912;
	public static final int img_3=2131492913;
	public static final int img_4=2131492914;
	public static final int album_checkbox=2131492915;
	public static final int album_title=2131492916;
	public static final int album_count=2131492917;
	public static final int segment_container=2131492918;
	public static final int segment_zone=2131492919;
	public static final int txt_album_list=2131492920;
	public static final int txt_time_taken=2131492921;
	public static final int auto_icon_condition=2131492922;
	public static final int auto_icon_bg=2131492923;
	public static final int auto_status_icon=2131492924;
	public static final int auto_condition=2131492925;
	public static final int finish_time=2131492926;
	public static final int auto_backup_vedio_open=2131492927;
	public static final int auto_album_select=2131492928;
	public static final int autoAnim=2131492929;
	public static final int auto_backup_close=2131492930;
	public static final int textView2=2131492931;
	public static final int auto_backup_open=2131492932;
	public static final int textView3=2131492933;
	public static final int choose_album=2131492934;
	public static final int btnMoreOperation=2131492935;
	public static final int loading=2131492936;
	public static final int blank=2131492937;
	public static final int bg=2131492938;
	public static final int gridView=2131492939;
	public static final int ca_img=2131492940;
	public static final int ca_title=2131492941;
	public static final int back_detail=2131492942;
	public static final int content_container=2131492943;
	public static final int open_autobackup=2131492944;
	public static final int img_ab_bar=2131492945;
	public static final int txv_open_autobackup=2131492946;
	public static final int txv_open_autobackup_title=2131492947;
	public static final int close=2131492948;
	public static final int download_result_frame=2131492949;
	public static final int download_result=2131492950;
	public static final int album_segement=2131492951;
	public static final int empty_content=2131492952;
	public static final int album_bottom_menu=2131492953;
	public static final int category_bottom_menu=2131492954;
	public static final int ca_zone=2131492955;
	public static final int ca_bg=2131492956;
	public static final int ca_checkbox=2131492957;
	public static final int ca_count=2131492958;
	public static final int main_layout=2131492959;
	public static final int ca_grid=2131492960;
	public static final int ca_select=2131492961;
	public static final int download_zone=2131492962;
	public static final int down_status_zone=2131492963;
	public static final int ca_status_img=2131492964;
	public static final int ca_status_text=2131492965;
	public static final int down_progress=2131492966;
	public static final int catalog_count_textview=2131492967;
	public static final int imgLayout=2131492968;
	public static final int img=2131492969;
	public static final int download_waiting=2131492970;
	public static final int rl_upload_item=2131492971;
	/**
	 * personsText (2131492973) is declared before deviceText (2131492972), the reverse of their
	 * numeric order. rl_upload_item (2131492971) and backTimeText (2131492974) bound the pair, so
	 * the four values still form an unbroken run from 2131492971 to 2131492974.
	 */
	public static final int personsText=2131492973;
	public static final int deviceText=2131492972;
	public static final int backTimeText=2131492974;
	public static final int btnOkLayout=2131492975;
	public static final int btnOK=2131492976;
	public static final int listView=2131492977;
	public static final int emptyLayout=2131492978;
	public static final int iv_checkbox=2131492979;
	public static final int contact_name=2131492980;
	public static final int contact_email=2131492981;
	public static final int empty_tv=2131492982;
	public static final int leftLayout=2131492983;
	public static final int leftDelete=2131492984;
	public static final int line=2131492985;
	public static final int tv_timestamp=2131492986;
	public static final int tv_size=2131492987;
	public static final int tv_model=2131492988;
	public static final int timeTV=2131492989;
	public static final int backupLayout=2131492990;
	public static final int recoverLayout=2131492991;
	public static final int urlText=2131492992;
	public static final int dialog_root=2131492993;
	public static final int title=2131492994;
	public static final int title_line=2131492995;
	public static final int webapp_wrapper=2131492996;
	/**
	 * buttonPanel (2131492998) is declared before custom (2131492997), again reversed. Together
	 * with webapp_wrapper (2131492996), btnCancel (2131492999) and progress (2131493000), they
	 * fill 2131492996 to 2131493000 without a gap.
	 */
	public static final int buttonPanel=2131492998;
	public static final int custom=2131492997;
	public static final int btnCancel=2131492999;
	public static final int progress=2131493000;
	/**
	 * nocheck (2131493016) is declared next to progress and icon, but its numeric neighbours sit
	 * further down. nosdcard is 2131493015 and button is 2131493017, so nocheck is the one number
	 * between them.
	 */
	public static final int nocheck=2131493016;
	public static final int icon=2131493001;
	public static final int detail=2131493002;
	public static final int txt=2131493003;
	public static final int message=2131493004;
	public static final int message_extra=2131493005;
	public static final int job_img=2131493006;
	public static final int job_status=2131493007;
	public static final int job_size=2131493008;
	public static final int mobile_notify=2131493009;
	public static final int	titleTV = 2131493010;
	public static final int	progressBar = 2131493011;
	public static final int	btnClose = 2131493012;
	public static final int img_down_status=2131493013;
	public static final int nosdcardline=2131493014;
	public static final int nosdcard=2131493015;
	public static final int button=2131493017;
	public static final int pathcancle=2131493018;
	public static final int pathok=2131493019;
	public static final int btnWeiXin=2131493020;
	public static final int btnFriends=2131493021;
	public static final int btnShareSMS=2131493022;
	public static final int btnSendMail=2131493023;
	public static final int btnShareLink=2131493024;
	public static final int btnOthers=2131493025;
	public static final int direct_name_p=2131493026;
	public static final int selected_name_sort=2131493027;
	public static final int img_name_sort=2131493028;
	public static final int txt_name_sort=2131493029;
	public static final int direct_time_new=2131493030;
	public static final int selected_time_sort=2131493031;
	public static final int img_time_sort=2131493032;
	public static final int txt_time_sort=2131493033;
	public static final int dialpad=2131493034;
	/**
	 * The keypad constants run backwards in the file. imageButton1 to imageButton9 hold 2131493035
	 * to 2131493043, so imageButtonN = imageButton1 + N - 1 for N from 1 to 9 (imageButton9 =
	 * 2131493035 + 8 = 2131493043). imageButton0 breaks that rule. It is 2131493045, two above
	 * imageButton9, because btnClear takes 2131493044 in between. dialpad (2131493034) sits just
	 * below imageButton1, and btnBack (2131493046) sits just above imageButton0.
	 */
	public static final int imageButton0=2131493045;
	public static final int btnClear=2131493044;
	public static final int imageButton9=2131493043;
	public static final int imageButton8=2131493042;
	public static final int imageButton7=2131493041;
	public static final int imageButton6=2131493040;
	public static final int imageButton5=2131493039;
	public static final int imageButton4=2131493038;
	public static final int imageButton3=2131493037;
	public static final int imageButton2=2131493036;
	public static final int imageButton1=2131493035;
	/**
	 * btnDel (2131493085) and item (2131493086) are declared among the keypad constants, yet
	 * numerically they follow empty_view (2131493084). etEmails (2131493087) comes right after
	 * them.
	 */
	public static final int btnDel=2131493085;
	public static final int btnBack=2131493046;
	public static final int item=2131493086;
	public static final int download_res_suc=2131493047;
	/**
	 * preview (2131493048) is one below summary (2131493049) even though summary is declared
	 * first. In the error group, preview_err (2131493051) comes before err_summary (2131493052)
	 * and err_reason (2131493053). download_res_suc (2131493047) opens that span and
	 * download_res_err (2131493050) separates the two halves. btn_top (2131493054) follows
	 * directly after.
	 */
	public static final int summary=2131493049;
	public static final int preview=2131493048;
	public static final int download_res_err=2131493050;
	public static final int err_summary=2131493052;
	public static final int err_reason=2131493053;
	public static final int preview_err=2131493051;
	public static final int btn_top=2131493054;
	public static final int btn_bottom=2131493055;
	public static final int btn_1=2131493056;
	public static final int btn_2=2131493057;
	public static final int center_zone=2131493058;
	public static final int relaview=2131493059;
	public static final int job_status_img=2131493060;
	public static final int fileName=2131493061;
	public static final int file_size=2131493062;
	public static final int file_mtime=2131493063;
	public static final int job_more_info=2131493064;
	public static final int job_more_img=2131493065;
	public static final int job_more_txt=2131493066;
	public static final int job_more_info_second=2131493067;
	public static final int open_file=2131493068;
	public static final int onlineVideoLayout=2131493069;
	public static final int playVideoOrigin=2131493070;
	public static final int playVideoNormal=2131493071;
	public static final int downloadStatus=2131493072;
	public static final int job_downloading=2131493073;
	public static final int stop_download=2131493074;
	public static final int retry=2131493075;
	public static final int bottom=2131493076;
	public static final int root=2131493077;
	public static final int lv_uploadlist=2131493078;
	public static final int no_file_upload=2131493079;
	public static final int bottomMenu=2131493080;
	public static final int btnExport=2131493081;
	public static final int rootLayout=2131493082;
	/**
	 * multiselect_icon (2131493480) is declared among the 2131493082 to 2131493084 values, far
	 * from its numeric place. Its value lies between row_image (2131493479) and top_view
	 * (2131493481).
	 */
	public static final int multiselect_icon=2131493480;
	public static final int downloadList=2131493083;
	public static final int empty_view=2131493084;
	public static final int etEmails=2131493087;
	public static final int qaet_autoComplete=2131493088;
	public static final int qaet_delete=2131493089;
	public static final int empty_img=2131493090;
	public static final int empty_text=2131493091;
	public static final int no_file_upload_img=2131493092;
	public static final int item_favorite_file_bottom=2131493093;
	/**
	 * favorite_file_bottom_menu (2131493135) stands apart from the other favorite constants, which
	 * run from item_favorite_file_bottom (2131493093) to favorite_text_bottom_menu (2131493098).
	 * Numerically it falls between txt_new_add (2131493134) and pager (2131493136).
	 */
	public static final int favorite_file_bottom_menu=2131493135;
	public static final int favorite_album_bottom_menu=2131493097;
	public static final int btnDeleteFile=2131493094;
	public static final int btnSendToFriend=2131493095;
	public static final int favorite_text_bottom_menu=2131493098;
	public static final int btnDownloadFile=2131493096;
	public static final int item_layout=2131493099;
	public static final int right_layout=2131493100;
	public static final int text_checkbox=2131493101;
	public static final int text_intro=2131493102;
	public static final int text_time=2131493103;
	public static final int feedback_contact_edit=2131493104;
	public static final int feedback_content_edit=2131493105;
	public static final int container=2131493107;
	public static final int container_wrapper=2131493106;
	public static final int fileListView=2131493108;
	public static final int scanInfoView=2131493109;
	public static final int share_select_textview=2131493110;
	/**
	 * share_select_textview (2131493110), btnDeleteFiles (2131493111), download_select_textview
	 * (2131493112) and btnDownloadFiles (2131493113) alternate in number, not in declaration
	 * order. btnShareFiles (2131493120) is the last of this span, after btnSearch (2131493119). It
	 * is declared third, with a value seven above download_select_textview.
	 */
	public static final int download_select_textview=2131493112;
	public static final int btnDeleteFiles=2131493111;
	public static final int btnShareFiles=2131493120;
	public static final int btnDownloadFiles=2131493113;
	public static final int btnDownloaded=2131493114;
	public static final int btnSort=2131493115;
	public static final int btnRefresh=2131493116;
	public static final int btnCreateFolder=2131493117;
	public static final int btnSearchDivide=2131493118;
	public static final int btnSearch=2131493119;
	public static final int pager=2131493136;
	/**
	 * item_line_layout and item_line_layout_sort (2131493535 and 2131493536) belong numerically to
	 * a block declared much later. They sit between dateTV (2131493534) and year_line_layout
	 * (2131493537).
	 */
	public static final int item_line_layout=2131493535;
	public static final int item_line_layout_sort=2131493536;
	/**
	 * From txt_new_add down to transfer_status, the declarations mostly run in descending order.
	 * transfer_status is the lowest at 2131493121, followed by transfer, job_count and
	 * job_progress (2131493122 to 2131493124). Then come down_speed and up_speed (2131493125,
	 * 2131493126), finished_ok, txt_ok and ok (2131493127 to 2131493129), and the paused trio
	 * (2131493130 to 2131493132). new_add_zone (2131493133) and txt_new_add (2131493134) close the
	 * span. log_info (2131493145), declared inside this group, is not part of that run. Its value
	 * sits between turn_on_file_log (2131493144) and send_local_log (2131493146).
	 */
	public static final int txt_new_add=2131493134;
	public static final int new_add_zone=2131493133;
	public static final int paused_zone=2131493130;
	public static final int txt_paused=2131493131;
	public static final int paused_closed=2131493132;
	public static final int finished_ok=2131493127;
	public static final int log_info=2131493145;
	public static final int up_speed=2131493126;
	public static final int down_speed=2131493125;
	public static final int txt_ok=2131493128;
	public static final int ok=2131493129;
	public static final int job_progress=2131493124;
	public static final int job_count=2131493123;
	public static final int transfer=2131493122;
	public static final int transfer_status=2131493121;
	public static final int leftLine=2131493259;
	public static final int fileRefreshView=2131493147;
	public static final int logout=2131493140;
	public static final int delete_file=2131493141;
	public static final int create_file=2131493142;
	public static final int turn_off_file_log=2131493143;
	public static final int turn_on_file_log=2131493144;
	/**
	 * turn_off_memory_log and turn_on_memory_log take 2131493604 and 2131493605, the highest
	 * values in the class. Their file-log neighbours turn_off_file_log and turn_on_file_log hold
	 * 2131493143 and 2131493144. Values in the class therefore span 2131493605 - 2131492864 = 741.
	 * 2147483647 - 2131493605 leaves 15990042 of room below Integer.MAX_VALUE.
	 */
	public static final int turn_off_memory_log=2131493604;
	public static final int turn_on_memory_log=2131493605;
	public static final int send_local_log=2131493146;
	public static final int drawer=2131493138;
	public static final int btnTransferManager=2131493139;
	public static final int error_container=2131493137;
	public static final int gallery_retry=2131493154;
	public static final int diskLayout=2131493148;
	public static final int groupLayout=2131493150;
	public static final int btnOpen=2131493149;
	public static final int listContainer=2131493157;
	public static final int textCount=2131493155;
	public static final int textName=2131493156;
	public static final int group_list=2131493167;
	public static final int bottom_menu=2131493160;
	public static final int location_bar=2131493159;
	public static final int location_view=2131493227;
	public static final int btnMore=2131493158;
	public static final int arrowImg=2131493179;
	public static final int itemLayout=2131493161;
	public static final int check=2131493162;
	public static final int save_path=2131493164;
	public static final int pathLayout=2131493163;
	public static final int btnDownload_group=2131493153;
	public static final int btnOpen_group=2131493151;
	public static final int btnSave=2131493152;
	public static final int btnSign=2131493165;
	public static final int btnIntroduce=2131493166;
	public static final int btnExitGroup=2131493175;
	public static final int ivLayout=2131493168;
	public static final int iv_head=2131493169;
	public static final int tv_groupname=2131493170;
	public static final int tv_capacity=2131493171;
	public static final int groupIntroduce=2131493172;
	public static final int groupNotice=2131493173;
	public static final int groupCreator=2131493174;
	public static final int groupCode=2131493177;
	public static final int groupId=2131493176;
	public static final int extraLayout=2131493181;
	public static final int groupImg=2131493178;
	public static final int groupName=2131493180;
	public static final int creator=2131493182;
	public static final int fileCount=2131493183;
	public static final int addGroupLayout=2131493184;
	public static final int addImg=2131493185;
	public static final int addGroup=2131493186;
	public static final int header_text=2131493187;
	public static final int reason=2131493188;
	public static final int toast_zone=2131493189;
	public static final int img_toast=2131493190;
	public static final int txv_toast=2131493191;
	public static final int info_icon=2131493192;
	public static final int files_label=2131493198;
	/**
	 * first_title through fifth_title take every second number: 2131493195, 2131493197,
	 * 2131493199, 2131493201 and 2131493203. The labels fill the numbers between them. name_label
	 * and path_label are 2131493193 and 2131493194, dirs_label is 2131493196, files_label is
	 * 2131493198, time_stamp is 2131493200 and total_size is 2131493202. For the titles, the Nth
	 * equals first_title + 2 × (N - 1); fourth_title is 2131493195 + 6 = 2131493201. contentTV
	 * (2131493233), declared in this group, is not part of it. Its neighbours are faceIV
	 * (2131493232) and passEditText01 (2131493234).
	 */
	public static final int first_title=2131493195;
	public static final int second_title=2131493197;
	public static final int third_title=2131493199;
	public static final int total_size=2131493202;
	public static final int time_stamp=2131493200;
	public static final int name_label=2131493193;
	public static final int path_label=2131493194;
	public static final int dirs_label=2131493196;
	public static final int fifth_title=2131493203;
	public static final int contentTV=2131493233;
	public static final int fourth_title=2131493201;
	public static final int name=2131493213;
	public static final int path=2131493215;
	public static final int free_space=2131493204;
	public static final int zip_button=2131493206;
	public static final int back_button=2131493205;
	public static final int information_location=2131493207;
	public static final int information_size=2131493208;
	public static final int information_modified=2131493209;
	public static final int information_canread=2131493210;
	public static final int information_canwrite=2131493211;
	public static final int information_ishidden=2131493212;
	public static final int rightLayout=2131493217;
	public static final int statusView=2131493216;
	public static final int status=2131493214;
	public static final int statusText=2131493218;
	public static final int f_size=2131493223;
	public static final int anchor=2131493222;
	public static final int tag=2131493219;
	public static final int time=2131493220;
	public static final int msg=2131493221;
	public static final int job_watting_txt=2131493224;
	public static final int cancel_job=2131493225;
	public static final int btnRename=2131493226;
	public static final int search_view=2131493228;
	public static final int btnChangePass=2131493229;
	public static final int btnCloseLock=2131493230;
	public static final int faceLayout=2131493231;
	public static final int faceIV=2131493232;
	/**
	 * passEditText01 to passEditText04 hold the consecutive values 2131493234 to 2131493237, so
	 * the Nth field equals passEditText01 + N - 1. promptTV (2131493238) comes directly after. The
	 * next number past passEditText04 therefore belongs to promptTV, not to a fifth field.
	 */
	public static final int passEditText01=2131493234;
	public static final int passEditText02=2131493235;
	public static final int passEditText03=2131493236;
	public static final int passEditText04=2131493237;
	public static final int promptTV=2131493238;
	public static final int logo_360=2131493239;
	public static final int login_container=2131493240;
	public static final int register=2131493241;
	public static final int login=2131493242;
	public static final int more_img=2131493243;
	public static final int more_title=2131493244;
	public static final int more_new_img=2131493245;
	public static final int titleLayout_main=2131493246;
	public static final int top=2131493247;
	public static final int more_userinfo=2131493249;
	public static final int avatar=2131493250;
	public static final int userName=2131493251;
	public static final int more_grid=2131493254;
	public static final int button1=2131493255;
	/**
	 * albumImageView (2131493277) is declared away from the player group, yet its value falls
	 * between fgv_player_main (2131493276) and tv_play_song (2131493278). Likewise, btnRetry
	 * (2131493283) lies between errorMessage (2131493282) and tv_app_name (2131493284).
	 */
	public static final int albumImageView=2131493277;
	public static final int videoTitle=2131493578;
	public static final int transfer_bar=2131493248;
	public static final int capacity_progress=2131493252;
	public static final int capacity_text=2131493253;
	public static final int btnExitMuliti=2131493258;
	public static final int btnMove2SafeBox=2131493257;
	public static final int btnMove=2131493256;
	public static final int rightLine=2131493260;
	public static final int image=2131493262;
	public static final int music_name=2131493263;
	public static final int btnChecked=2131493261;
	public static final int btnRetry=2131493283;
	public static final int btn_toggle_pause=2131493264;
	public static final int tv_app_name=2131493284;
	public static final int btn_close=2131493265;
	public static final int ib_playback=2131493266;
	public static final int tv_buffering=2131493268;
	public static final int iv_playcircle=2131493267;
	public static final int totalTimeTextView=2131493270;
	public static final int currTimeTextView=2131493269;
	public static final int tv_play_song=2131493278;
	public static final int player_control=2131493272;
	public static final int pausebtn=2131493273;
	public static final int progressSeekBar=2131493271;
	public static final int nextbtn=2131493274;
	public static final int prevbtn=2131493275;
	public static final int fgv_player_main=2131493276;
	public static final int music_function=2131493279;
	public static final int music_share = 2131493280;
	public static final int music_download = 2131493281;
	public static final int progressBarLoading=2131493292;
	public static final int errorMessage=2131493282;
	public static final int image_m=2131493286;
	public static final int imgBackGround=2131493285;
	public static final int image_selected=2131493287;
	public static final int video=2131493288;
	public static final int group_title=2131493289;
	public static final int header_title=2131493290;
	public static final int items=2131493291;
	public static final int list_empty_textview=2131493293;
	public static final int protocol=2131493295;
	public static final int pull_to_refresh_text=2131493296;
	public static final int pull_to_refresh_sub_text=2131493297;
	public static final int pull_to_refresh_image=2131493298;
	public static final int pull_to_refresh_loading_footer=2131493299;
	/**
	 * The qihoo_accounts group mostly rises by one from 2131493300 to 2131493428, but some pairs
	 * are declared out of order. qihoo_accounts_findpwd_by_mobile_layout (2131493322) comes before
	 * findpwd_by_mobile_view (2131493321). findpwd_by_other_button (2131493326) comes before
	 * findpwd_by_mobile_delete_tel (2131493323). register_email_button (2131493375) is declared
	 * after register_email_submit (2131493380), and register_password_tip (2131493398) after its
	 * layout (2131493399). Counting down the list to find a value will give wrong answers at these
	 * points.
	 */
	public static final int qihoo_accounts_register=2131493300;
	public static final int qihoo_accounts_login=2131493301;
	public static final int qihoo_accounts_findpwd_view=2131493302;
	public static final int add_accounts_dialog_error_title=2131493303;
	public static final int add_accounts_dialog_error_title_text=2131493304;
	public static final int add_accounts_dialog_error_title_icon=2131493305;
	public static final int add_accounts_dialog_error_message_text=2131493306;
	public static final int add_accounts_dialog_error_layout=2131493307;
	public static final int add_accounts_dialog_error_ok_btn=2131493308;
	public static final int add_accounts_dialog_error_cancel_btn=2131493309;
	public static final int dialog_rotate_layout=2131493310;
	public static final int dialog_rotate_image=2131493311;
	public static final int dialog_rotate_text=2131493312;
	public static final int findpwd_by_mobile_captcha_view=2131493313;
	public static final int findpwd_by_mobile_captcha_phone_tip=2131493314;
	public static final int findpwd_by_mobile_captcha_phone=2131493315;
	public static final int qihoo_accounts_reg_down_sms_captcha_layout=2131493316;
	public static final int findpwd_by_mobile_captcha_delete=2131493317;
	public static final int findpwd_by_mobile_captcha_text=2131493318;
	public static final int findpwd_by_mobile_captcha_send_click=2131493319;
	public static final int findpwd_by_mobile_captcha_commit=2131493320;
	public static final int qihoo_accounts_findpwd_by_mobile_layout=2131493322;
	public static final int findpwd_by_mobile_view=2131493321;
	public static final int findpwd_by_other_button=2131493326;
	public static final int findpwd_by_mobile_delete_tel=2131493323;
	public static final int findpwd_by_mobile_text=2131493324;
	public static final int findpwd_by_mobile_next=2131493325;
	public static final int findpwd_by_mobile_savePwd=2131493327;
	public static final int findpwd_by_mobile_savePwd_pwd=2131493328;
	public static final int findpwd_by_mobile_savePwd_psw_layout=2131493329;
	public static final int findpwd_by_mobile_savePwd_delete_password=2131493330;
	public static final int findpwd_by_mobile_savePwd_passwd_input=2131493331;
	public static final int findpwd_by_mobile_savePwd_show_password=2131493332;
	public static final int findpwd_by_mobile_savePwd_click=2131493333;
	/**
	 * The three step layouts hold 2131493334, 2131493335 and 2131493336. So
	 * qihoo_accounts_findpwd_step1_layout + (N - 1) gives step N for N from 1 to 3.
	 */
	public static final int qihoo_accounts_findpwd_step1_layout=2131493334;
	public static final int qihoo_accounts_findpwd_step2_layout=2131493335;
	public static final int qihoo_accounts_findpwd_step3_layout=2131493336;
	public static final int login_view=2131493337;
	public static final int qihoo_accounts_login_top_title_layout=2131493338;
	public static final int qihoo_accounts_login_account_layout=2131493339;
	public static final int login_qaet_account=2131493340;
	public static final int qihoo_accounts_login_psw=2131493341;
	public static final int qihoo_accounts_login_psw_layout=2131493342;
	public static final int login_delete_password=2131493343;
	public static final int login_password=2131493344;
	public static final int login_show_password=2131493345;
	public static final int login_captcha_layout=2131493346;
	public static final int login_captcha_text=2131493347;
	public static final int login_delete_captcha_btn=2131493348;
	public static final int login_captcha_imageView=2131493349;
	public static final int login_click=2131493350;
	public static final int login_quick_register=2131493351;
	public static final int login_forget_password=2131493352;
	public static final int register_down_sms_captcha_view=2131493353;
	public static final int register_down_sms_captcha_phone_tip=2131493354;
	public static final int register_down_sms_captcha_phone=2131493355;
	public static final int register_down_sms_captcha_delete=2131493356;
	public static final int register_down_sms_captcha_text=2131493357;
	public static final int register_down_sms_captcha_send_click=2131493358;
	public static final int register_down_sms_captcha_commit=2131493359;
	public static final int register_down_sms_view=2131493360;
	public static final int qihoo_accounts_reg_down_sms_phone_layout=2131493361;
	public static final int register_down_sms_delete_tel=2131493362;
	public static final int register_down_sms_tel_text=2131493363;
	public static final int qihoo_accounts_reg_down_sms_psw_layout=2131493364;
	public static final int register_down_sms_delete_password=2131493365;
	public static final int register_down_sms_password_text=2131493366;
	public static final int register_down_sms_show_password=2131493367;
	public static final int register_captcha_down_sms_text=2131493368;
	public static final int register_dowm_delete_captcha_btn=2131493369;
	public static final int register_captcha_down_sms_imageView=2131493370;
	public static final int register_down_sms_reg=2131493371;
	public static final int qihoo_accounts_lisence_layout=2131493372;
	public static final int register_down_sms_auto_read_lisence=2131493373;
	public static final int register_down_sms_license=2131493374;
	public static final int register_email_active_view=2131493376;
	public static final int register_email_tip=2131493377;
	public static final int register_email_addr=2131493378;
	public static final int rigster_email_active_tip=2131493379;
	public static final int register_email_submit=2131493380;
	public static final int register_email_button=2131493375;
	public static final int register_email=2131493381;
	public static final int qihoo_accounts_reg_email_account_layout=2131493382;
	public static final int register_qaet_account=2131493383;
	public static final int qihoo_accounts_reg_email_psw_layout=2131493384;
	public static final int register_email_delete_password=2131493385;
	public static final int register_email_password=2131493386;
	public static final int register_email_show_password=2131493387;
	public static final int register_email_captcha_layout=2131493388;
	public static final int register_email_captcha_text=2131493389;
	public static final int register_email_delete_captcha_btn=2131493390;
	public static final int register_email_captcha_imageView=2131493391;
	public static final int register_email_click=2131493392;
	public static final int qihoo_accounts_email_lisence_layout=2131493393;
	public static final int register_email_auto_read_lisence=2131493394;
	public static final int register_email_license=2131493395;
	public static final int register_phone_button=2131493396;
	public static final int register_up_sms_view=2131493397;
	public static final int qihoo_accounts_reg_up_sms_psw_layout=2131493399;
	public static final int register_password_tip=2131493398;
	public static final int register_up_sms_delete_password=2131493400;
	public static final int register_up_sms_password_text=2131493401;
	public static final int register_up_sms_show_password=2131493402;
	public static final int register_up_sms_click=2131493403;
	public static final int qihoo_accounts_up_sms_lisence_layout=2131493404;
	public static final int register_up_sms_auto_read_lisence=2131493405;
	public static final int register_up_sms_license=2131493406;
	public static final int register_up_sms_free_register=2131493407;
	public static final int qihoo_accounts_register_down_sms_captcha_layout=2131493408;
	public static final int qihoo_accounts_register_down_sms_layout=2131493409;
	public static final int qihoo_accounts_register_up_sms_layout=2131493410;
	public static final int qihoo_accounts_register_email_layout=2131493411;
	public static final int qihoo_accounts_register_email_active_layout=2131493412;
	public static final int qihoo_accounts_login_top_title=2131493413;
	public static final int select_account_note=2131493414;
	public static final int select_account_list=2131493415;
	public static final int login_other_bt=2131493416;
	public static final int register_bt=2131493417;
	public static final int select_item_bt=2131493418;
	public static final int select_item_username_textview=2131493419;
	public static final int qihoo_accounts_top_title=2131493420;
	public static final int qihoo_accounts_top_back=2131493421;
	public static final int qihoo_accounts_webview_view=2131493422;
	public static final int web_view=2131493423;
	public static final int qihoo_accounts_webview_top_title=2131493424;
	public static final int webview_top_back=2131493425;
	public static final int webview_top_close=2131493426;
	public static final int webview_rotate_image=2131493427;
	public static final int header_parent=2131493428;
	public static final int header=2131493429;
	public static final int file_name_view=2131493430;
	public static final int safe_layout=2131493431;
	public static final int safebox_webview=2131493432;
	public static final int pageback_btn=2131493433;
	public static final int pageforward_btn=2131493434;
	public static final int pageflush_btn=2131493435;
	public static final int progressText=2131493436;
	public static final int btn_open=2131493437;
	public static final int btn_cancel=2131493438;
	/**
	 * frame down to text are declared in strictly descending order, from 2131493444 to 2131493439.
	 * text is therefore the lowest of the six and frame the highest. lv_select_folderlist
	 * (2131493447) follows right_btn (2131493445) and notice (2131493446) in value but comes
	 * before them in the file.
	 */
	public static final int frame=2131493444;
	public static final int new_login=2131493443;
	public static final int textspace=2131493442;
	public static final int textname=2131493441;
	public static final int textcard=2131493440;
	public static final int text=2131493439;
	public static final int lv_select_folderlist=2131493447;
	public static final int right_btn=2131493445;
	public static final int notice=2131493446;
	public static final int error=2131493448;
	public static final int left_btn=2131493451;
	public static final int app_bottom=2131493449;
	public static final int hover=2131493450;
	public static final int title_text=2131493452;
	public static final int inputEmailLayout=2131493453;
	public static final int btnContact=2131493454;
	public static final int inputLayout=2131493455;
	public static final int emailList=2131493456;
	public static final int recentlyList=2131493457;
	public static final int btnSend=2131493458;
	public static final int etMessage=2131493459;
	public static final int btnClearCache=2131493460;
	public static final int textCacheSize=2131493461;
	public static final int sdselect=2131493462;
	public static final int btnFeedBack=2131493463;
	public static final int btnAbout=2131493465;
	public static final int btnVersion=2131493464;
	public static final int textVersion=2131493466;
	public static final int btnExit=2131493467;
	public static final int copyright=2131493473;
	public static final int awards_zone=2131493468;
	public static final int loadingLayout=2131493469;
	public static final int loadingIV=2131493470;
	/**
	 * play_icon (2131493566) is declared among the settings constants. Numerically it sits between
	 * file_image (2131493565) and file_info_layout (2131493567).
	 */
	public static final int play_icon=2131493566;
	public static final int resultLayout=2131493471;
	public static final int textPrompt=2131493472;
	/**
	 * layout0 to layout3 hold the consecutive values 2131493474 to 2131493477. For these four,
	 * layoutN = layout0 + N. tab (2131493478) follows at once, so layout3 + 1 names tab, not a
	 * layout4.
	 */
	public static final int layout0=2131493474;
	public static final int layout1=2131493475;
	public static final int layout2=2131493476;
	public static final int layout3=2131493477;
	public static final int tab=2131493478;
	public static final int row_image=2131493479;
	public static final int top_view=2131493481;
	public static final int bottom_view=2131493482;
	public static final int preview_area=2131493483;
	public static final int preview_img=2131493484;
	public static final int file_name=2131493486;
	public static final int mul_files_tip=2131493487;
	public static final int error_files_name=2131493488;
	public static final int bottom_bar=2131493489;
	public static final int upload_path_container=2131493490;
	public static final int upload_path=2131493491;
	public static final int upload=2131493492;
	public static final int left_zone=2131493493;
	public static final int title_img=2131493494;
	public static final int title_left_txt=2131493495;
	public static final int right_zone=2131493496;
	public static final int title_right_txt=2131493497;
	public static final int title_right_img=2131493498;
	public static final int right_sort=2131493499;
	public static final int right_sort_img=2131493500;
	public static final int img_fail=2131493501;
	public static final int job_name=2131493502;
	public static final int job_fail_reason=2131493503;
	public static final int trasferLayout=2131493504;
	public static final int transfer_empty=2131493505;
	public static final int bottomlayout=2131493506;
	public static final int transfer_zone=2131493507;
	/**
	 * The transfer controls span 2131493504 to 2131493522, but several neighbours are swapped in
	 * the file. trans_progressbar (2131493508) and pause_trans (2131493509) come before
	 * continue_trans (2131493510). retry_all_fail (2131493511) comes before del_all_trans
	 * (2131493512). retry_fail_btn (2131493515) comes before del_all_fail_btn (2131493516).
	 * failed_title (2131493520) sits above tubiao (2131493518) and imageView1 (2131493519), and
	 * content_001 (2131493521) sits below action_list_view (2131493522).
	 */
	public static final int continue_trans=2131493510;
	public static final int trans_progressbar=2131493508;
	public static final int pause_trans=2131493509;
	public static final int del_all_trans=2131493512;
	public static final int del_all_fail=2131493513;
	public static final int retry_all_fail=2131493511;
	public static final int del_all=2131493514;
	public static final int del_all_fail_btn=2131493516;
	public static final int retry_fail_btn=2131493515;
	public static final int failed_title=2131493520;
	public static final int failed_zone=2131493517;
	public static final int tubiao=2131493518;
	public static final int imageView1=2131493519;
	public static final int action_list_view=2131493522;
	public static final int content_001=2131493521;
	/**
	 * create_folder (2131493294) is declared last in this run. Its value sits between
	 * list_empty_textview (2131493293) and protocol (2131493295).
	 */
	public static final int create_folder=2131493294;

	
	/**
	 * tipsLayout is 2131493523, one past action_list_view. dateTextView (2131493524) is one below
	 * yearTextView (2131493525). photoIV01 to photoIV03 then take 2131493526 to 2131493528, so
	 * photoIVN = photoIV01 + N - 1 for N from 1 to 3.
	 */
	public static final int tipsLayout = 2131493523;
	public static final int yearTextView = 2131493525;
	public static final int dateTextView = 2131493524;
	public static final int photoIV01 = 2131493526;
	public static final int photoIV02 = 2131493527;
	public static final int photoIV03 = 2131493528;
	
	
	/**
	 * These declarations run downward from pre_year_text (2131493538) to fileNameTV1 (2131493530).
	 * The two values missing in between, 2131493535 and 2131493536, belong to item_line_layout and
	 * item_line_layout_sort. For the three file names, fileNameTVN = fileNameTV1 + N - 1:
	 * fileNameTV3 = 2131493530 + 2 = 2131493532.
	 */
	public static final int pre_year_text = 2131493538;
	public static final int year_line_layout = 2131493537;
	public static final int dateTV = 2131493534;
	public static final int originIV = 2131493533;
	public static final int fileNameTV3 = 2131493532;
	public static final int fileNameTV2 = 2131493531;
	public static final int fileNameTV1 = 2131493530;
	
	
	/**
	 * contentLayout (2131493529) is declared here but sits one below fileNameTV1.
	 * upgrade_progress_percent (2131493539) is one above pre_year_text. header_container, topMenu
	 * and viewPager then follow at 2131493540, 2131493541 and 2131493542.
	 */
	public static final int viewPager = 2131493542;
	public static final int header_container = 2131493540;
	public static final int contentLayout = 2131493529;
	public static final int topMenu = 2131493541;
	public static final int upgrade_progress_percent = 2131493539;
	
	
	/**
	 * This group rises by one from cloud_dir_default (2131493543) to tv_upload_item_fliesize
	 * (2131493560). At the end, title_bar_tv (2131493562) is declared before cb_upload_item
	 * (2131493561). photo_grid_view (2131493563) continues the count.
	 */
	public static final int cloud_dir_default = 2131493543;
	public static final int cloud_dir_default_tv = 2131493544;
	public static final int cloud_dir_default_check_icon = 2131493545;
	public static final int current_dir = 2131493546;
	public static final int cur_dir_name = 2131493547;
	public static final int cloud_full_path = 2131493548;
	public static final int current_dir_check_icon = 2131493549;
	public static final int select_dir = 2131493550;
	public static final int cancel = 2131493551;
	public static final int album_item = 2131493552;
	public static final int album_thumb = 2131493553;
	public static final int album_name = 2131493554;
	public static final int album_summary = 2131493555;
	public static final int album_photo_count = 2131493556;
	public static final int lv_upload_files = 2131493557;
	public static final int iv_upload_item_fileicon = 2131493558;
	public static final int tv_upload_item_filename = 2131493559;
	public static final int tv_upload_item_fliesize = 2131493560;
	public static final int title_bar_tv = 2131493562;
	public static final int cb_upload_item = 2131493561;
	
	
	/**
	 * The file-item constants fill 2131493563 to 2131493574, with play_icon (2131493566) declared
	 * elsewhere. Within this group, framecontainer (2131493574) is declared first although it is
	 * the highest. select_filter (2131493601) is not part of the run; its value follows
	 * player_progress_info (2131493600).
	 */
	public static final int framecontainer = 2131493574;
	public static final int select_filter = 2131493601;
	public static final int file_count = 2131493569;
	public static final int modified_time = 2131493570;
	public static final int file_checkbox_area = 2131493571;
	public static final int file_checkbox = 2131493572;
	public static final int file_dropdwon = 2131493573;
	public static final int file_image_frame = 2131493564;
	public static final int file_image = 2131493565;
	
	public static final int photo_grid_view = 2131493563;
	/**
	 * file_icon (2131493485) is declared among the 2131493563 to 2131493568 values. Its value lies
	 * between preview_img (2131493484) and file_name (2131493486).
	 */
	public static final int file_icon = 2131493485;
	
	public static final int file_info_layout = 2131493567;
	public static final int video_file_name = 2131493568;
	
	
	/**
	 * The player constants cover 2131493575 to 2131493598 in no particular declared order. Three
	 * of the numbers are declared elsewhere: videoTitle (2131493578) among the settings fields,
	 * and phone_battery (2131493580) and phone_time (2131493581) at the end. For example, topPanel
	 * is 2131493576, img_vp_lock 2131493577, progressBar_battery 2131493579 and controlPanel
	 * 2131493582. From currenttime (2131493583) to img_vp_fill_sreeen (2131493591) the values rise
	 * by one, through progressbar, totaltime, tableRow2, snapshot, backward, play and forward.
	 */
	public static final int hidecontainer = 2131493575;
	public static final int img_vp_forward = 2131493590;
	public static final int totaltime = 2131493585;
	public static final int progressbar = 2131493584;
	public static final int img_vp_play = 2131493589;
	public static final int player_loading_image = 2131493593;
	public static final int player_loading_info = 2131493594;
	public static final int operation_volume_brightness = 2131493595;
	public static final int controlPanel = 2131493582;
	public static final int img_vp_lock = 2131493577;
	public static final int img_vp_snapshot = 2131493587;
	public static final int operation_bg = 2131493596;
	public static final int operation_full = 2131493597;
	public static final int operation_percent = 2131493598;
	public static final int topPanel = 2131493576;
	public static final int currenttime = 2131493583;
	public static final int img_vp_fill_sreeen = 2131493591;
	public static final int img_vp_backward = 2131493588;
	public static final int player_loading = 2131493592;
	public static final int progressBar_battery = 2131493579;
	public static final int tableRow2 = 2131493586;

	/**
	 * player_progress_container (2131493599) is one below player_progress_info (2131493600).
	 * stop_scroll (2131493602) is one below start_scroll (2131493603). Each pair is declared
	 * higher value first. These four, together with select_filter at 2131493601, fill every number
	 * from 2131493599 to 2131493603.
	 */
	public static final int player_progress_info = 2131493600;
	public static final int player_progress_container = 2131493599;
	public static final int start_scroll = 2131493603;
	public static final int stop_scroll = 2131493602;
	/**
	 * phone_time (2131493581) and phone_battery (2131493580) are declared last but sit inside the
	 * player range. They lie between progressBar_battery (2131493579) and controlPanel
	 * (2131493582).
	 */
	public static final int phone_time = 2131493581;
	public static final int phone_battery = 2131493580;
}
