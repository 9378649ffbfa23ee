/*
 * Shows a bottom bar inflated from a layout and turns button clicks into integer action codes for
 * the caller. The constructor connects the delete, download and rename buttons to this view's
 * onClick. onClick then sends a fixed code for each of those buttons to the ActionListener passed
 * in, so that listener must be non-null.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpanplayer.R;

public class BottomActionMenu extends LinearLayout implements View.OnClickListener{
	private LinearLayout buttonBar;
	private FrameLayout overlay;
	private Context context;
	public PopupWindow popupWindow;
	private TextWithDrawable toggleButton;
	private ActionListener actionListener;
	public BottomActionMenu(Context context,ActionListener actionListener) {
		super(context);
		// Inflates the layout into this view, so the findViewById calls below work only after this
		// line.
		inflate(context, R.layout.network_video_bottom_menu, this);
		this.actionListener = actionListener;
		this.context = context;
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnDownload).setOnClickListener(this);
		findViewById(R.id.btnRename).setOnClickListener(this);
	}

	AnimationListenerAdapter listener = new AnimationListenerAdapter() {
		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};
	
	@Override
	public void onClick(View v) {
		// Chooses the code by the clicked view's id; an id with no case sends nothing.
		switch (v.getId()) {
		case R.id.btnRename:
			actionListener.actionPerformed(406323214);
			break;
		case R.id.btnDelete:
			actionListener.actionPerformed(406323211);
			break;
		case R.id.btnDownload:
			actionListener.actionPerformed(406323210);
			break;
		case R.id.btnShare:
			actionListener.actionPerformed(406323212);
		default:
			break;
		}
	}
}
