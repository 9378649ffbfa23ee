/*
 * User info callback for MoreFragment. On success it shows the used and total storage from the
 * user profile. Failure changes nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.update.ResultCallback;

class UserInfoCallback implements ResultCallback {

    final MoreFragment fragment;

    UserInfoCallback(MoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (fragment.isAdded()) {
            // The user is read from coreManager, not from obj.
            User user = fragment.coreManager.getUser();
            fragment.updateCapacity(user.profile.usedSize, user.profile.totalSize);
        }
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        return null;
    }
}
