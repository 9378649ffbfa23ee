/*
 * Sets a MultiTopMenu to INVISIBLE when the animation it listens to ends; INVISIBLE keeps the
 * menu's layout space, so nearby views do not move.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;

class MenuHideListener extends AnimationListenerAdapter {
	final MultiTopMenu menu;

	MenuHideListener(MultiTopMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menu.setVisibility(View.INVISIBLE);
	}
}
