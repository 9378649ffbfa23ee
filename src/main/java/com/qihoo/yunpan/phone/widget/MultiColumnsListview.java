package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List whose rows hold several columns of cells; the adapter (helper.adapter.BaseListAdapter)
 * lays the cells of each row out.
 */
public class MultiColumnsListview extends ListView {

    public MultiColumnsListview(Context context) {
        this(context, null);
    }

    public MultiColumnsListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }
}
