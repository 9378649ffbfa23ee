/*
 * Holds integer constants for four attribute groups. Each group is an int array of entries, and
 * each index constant gives the position of one named attribute within its group's array, so code
 * reading a group's values picks one by that index.
 */
package com.qihoo.resources;

/**
 * Wrapper for the R.styleable class.
 */
public final class Styleable{
	/**
	 * These index into the PullToRefresh array. The values 0 to 7 match its eight entries, so
	 * ptrDrawable=7 selects the last element.
	 */
	public static final int PullToRefresh_ptrAdapterViewBackground=0;
	public static final int PullToRefresh_ptrAdapterViewLayoutBackground=1;
	public static final int PullToRefresh_ptrHeaderBackground=2;
	public static final int PullToRefresh_ptrHeaderTextColor=3;
	public static final int PullToRefresh_ptrHeaderSubTextColor=4;
	public static final int PullToRefresh_ptrMode=5;
	public static final int PullToRefresh_ptrShowIndicator=6;
	public static final int PullToRefresh_ptrDrawable=7;
	/**
	 * These index into SendEmailEditText, which has three entries, so the valid range is 0 to 2.
	 */
	public static final int SendEmailEditText_hint=0;
	public static final int SendEmailEditText_textSize=1;
	public static final int SendEmailEditText_showLastAccount=2;
	/**
	 * These index into TextMainTab, and the values 0 to 5 cover its six entries in order.
	 */
	public static final int TextMainTab_text=0;
	public static final int TextMainTab_text_color=1;
	public static final int TextMainTab_text_pressed_color=2;
	public static final int TextMainTab_text_selected_color=3;
	public static final int TextMainTab_text_unenabled_color=4;
	public static final int TextMainTab_text_size=5;
	/**
	 * These index into TextWithDrawable, where 0 to 11 cover its twelve entries; changing an
	 * array's order or length means renumbering its constants to match.
	 */
	public static final int TextWithDrawable_txt=0;
	public static final int TextWithDrawable_txt_color=1;
	public static final int TextWithDrawable_txt_pressed_color=2;
	public static final int TextWithDrawable_txt_selected_color=3;
	public static final int TextWithDrawable_txt_unenabled_color=4;
	public static final int TextWithDrawable_txt_size=5;
	public static final int TextWithDrawable_direct=6;
	public static final int TextWithDrawable_drawable=7;
	public static final int TextWithDrawable_selected_drawable=8;
	public static final int TextWithDrawable_pressed_drawable=9;
	public static final int TextWithDrawable_unenable_drawable=10;
	public static final int TextWithDrawable_drawable_padding=11;

	/**
	 * Attributes that can be used with a PullToRefresh.
	 */
	public static final int[] PullToRefresh = { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991,
			2130771992, 2130771993, };

	/**
	 * Attributes that can be used with a SendEmailEditText.
	 */
	public static final int[] SendEmailEditText = { 2130771994, 2130771995, 2130771996, };

	/**
	 * Attributes that can be used with a TextMainTab.
	 */
	public static final int[] TextMainTab = { 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, };

	public static final int[] TextWithDrawable = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, };
}
