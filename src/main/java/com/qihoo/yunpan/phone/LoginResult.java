/*
 * Holds a login outcome: an error code and the user.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;

public class LoginResult {
    public int errorCode;
    public User user;
}
