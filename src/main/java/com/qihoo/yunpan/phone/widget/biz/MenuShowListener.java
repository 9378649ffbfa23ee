/*
 * Makes a MultiTopMenu visible when the animation it listens to starts, so the menu is on screen
 * for the whole animation rather than after it.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class MenuShowListener extends AnimationListenerAdapter {
	final MultiTopMenu menu;

	MenuShowListener(MultiTopMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		menu.setVisibility(View.VISIBLE);
	}
}
