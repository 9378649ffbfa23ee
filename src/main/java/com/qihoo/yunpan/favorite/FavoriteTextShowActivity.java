/*
 * Reads a CloudFile from the intent extra and shows its name as the title and its content as
 * selectable text. With no extra, the screen closes at once.
 */
package com.qihoo.yunpan.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;

/**
 * Shows one text favourite; FavoriteTextOpenCallback puts the fetched text in the extra
 * "content_key".
 */
public class FavoriteTextShowActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_text_show);
        CloudFile file = (CloudFile) getIntent().getSerializableExtra("content_key");
        // Without the extra there is nothing to show, so the activity finishes and returns before
        // it touches any view.
        if (file == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(file.name);
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(file.content);
        // Making the text selectable lets the reader copy parts of it.
        content.setTextIsSelectable(true);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
