package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.NetResult;

import org.json.JSONObject;

/**
 * The cloud session of an account the sign-in service handed over (qid and its Q/T cookies):
 * login gets the session token and the profile, logout ends the session on the server. Errors:
 * errno 2014 = the sign-in cookies are stale; a NetResult without error = no response (2009).
 */
public class UserApi {

    public static void login(User user) throws NetResult {
        JSONObject data = CloudClient.call("/user/login", "qid", user.authInfo.qid, "q", user.authInfo.cookieQ,
                "t", user.authInfo.cookieT, "account", user.account, "token", user.token);
        user.token = data.optString("token", null);
        if (user.token == null || user.token.length() == 0) {
            throw new NetResult(2009, "no token");
        }
        applyProfile(user, data);
    }

    public static void logout(User user) throws NetResult {
        if (user.token != null) {
            CloudClient.call("/user/logout", "token", user.token);
        }
    }

    /** Forgets the session token, so the next login asks for a new one. */
    public static void resetToken(User user) {
        user.token = null;
    }

    /** The user's profile and space from the server. */
    public static void refreshProfile(User user) throws NetResult {
        applyProfile(user, CloudClient.call("/user/info", "token", user.token));
    }

    static void applyProfile(User user, JSONObject data) {
        if (data.has("account")) {
            user.account = data.optString("account", user.account);
        }
        user.profile.nickName = data.optString("nickName", user.profile.nickName);
        user.profile.userName = data.optString("userName", user.profile.userName);
        user.profile.avatarUrl = data.optString("avatarUrl", user.profile.avatarUrl);
        user.profile.usedSize = data.optLong("usedSize", user.profile.usedSize);
        user.profile.totalSize = data.optLong("totalSize", user.profile.totalSize);
    }
}
