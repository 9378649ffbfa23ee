/*
 * Toggles the owner's popup on each click. A showing popup is dismissed. Otherwise the toggle
 * button is marked selected and preparePopup runs before popupWindow is used, since that field can
 * be null. The popup is then shown at the window's bottom-left, raised by the clicked view's
 * height, and the owner's button bar and overlay are animated in.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.Gravity;
import android.view.View;

import com.qihoo.yunpan.core.update.ViewUtils;

class MenuToggleListener implements View.OnClickListener {
	final BottomMenu owner;

	MenuToggleListener(BottomMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if ((owner.popupWindow != null) && (owner.popupWindow.isShowing())) {
			owner.dismissPopup();
		} else {
			owner.toggleButton.setSelected(true);
			owner.preparePopup();
			int[] location = new int[2]; // 偏移位置
			v.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			owner.popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0,
					v.getHeight());
			owner.buttonBar.startAnimation(ViewUtils.menuShowAnimation());
			owner.overlay.startAnimation(ViewUtils.overlayShowAnimation());

		}

	}
}
