/*
 * Holds one static, raw-typed list shared by all users, presized to 500.
 */
package com.qihoo.yunpan.ui;

import java.util.ArrayList;

public final class ItemBuffer {
	
	public ItemBuffer() {
	}

	public final static ArrayList items = new ArrayList(500);

}
