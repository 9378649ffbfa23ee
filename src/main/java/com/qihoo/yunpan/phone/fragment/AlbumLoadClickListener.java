/*
 * Restarts loading when clicked, choosing the request by the account category. Category 1 reloads
 * the timeline when the fragment's viewMode is 0 and otherwise the first page of albums; any other
 * category reloads the first page of files for that category.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class AlbumLoadClickListener implements View.OnClickListener
{

    AlbumLoadClickListener(CloudAlbumFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        String s = String.valueOf(fragment.coreManager.getAccountManager().account.getCategory());
        if(Integer.valueOf(s).intValue() == 1)
        {
            if(fragment.viewMode == 0)
            {
                CloudAlbumFragment.loadTimeline(fragment, "0", "300", true);
            } else
            {
                // loadOffset is static, so this reset applies to every fragment.
                CloudAlbumFragment.loadOffset = 0;
                CloudAlbumFragment.loadAlbumsByRange(fragment, fragment.actionListener, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE, true);
            }
        } else
        {
            CloudAlbumFragment.loadOffset = 0;
            CloudAlbumFragment.loadFiles(fragment, s, CloudAlbumFragment.loadOffset, CloudAlbumFragment.PAGE_SIZE);
        }
    }

    final CloudAlbumFragment fragment;
}
