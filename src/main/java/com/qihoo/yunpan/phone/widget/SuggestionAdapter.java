/*
 * Adapts address suggestions for the e-mail field's dropdown. While showBackground is set, which
 * the constructor does, it paints the dropdown parent with the mail background, then lets
 * ArrayAdapter build each row.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.qihoo.yunpanplayer.R;

import java.util.List;

class SuggestionAdapter<T> extends ArrayAdapter<String> {
    final EMailEditText editText;
    boolean showBackground = false;

    public SuggestionAdapter(EMailEditText editText, Context context, int resourceId, List objects) {
        super(context, resourceId, objects);
        this.editText = editText;
        this.showBackground = true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.showBackground) {
            parent.setBackgroundResource(R.drawable.mail_bg);
        }
        return super.getView(position, convertView, parent);
    }
}
