/*
 * On a click, hides the FrameLayout and the ImageView that were given at construction. The clicked
 * view argument and the fragment reference play no part in the result.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class HideViewsClickListener implements android.view.View.OnClickListener {

    final CloudAlbumFragment fragment;
    private final FrameLayout layout;
    private final ImageView view;

    HideViewsClickListener(CloudAlbumFragment fragment, FrameLayout layout, ImageView view) {
        super();
        this.fragment = fragment;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onClick(View view1) {
        // GONE, so neither view keeps its layout space.
        layout.setVisibility(View.GONE);
        // Both views are hidden together, whichever view carries this listener.
        view.setVisibility(View.GONE);
    }
}
