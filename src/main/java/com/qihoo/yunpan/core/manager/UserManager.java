/*
 * Runs the logged-in user's account requests on the manager's own worker thread. Each public
 * method wraps its server call in a Request and hands it to run(). run() captures the current user
 * on the calling thread, fails at once with TOKEN_EXPIRED when no one is logged in, and otherwise
 * posts the work. A result reaches the callback's success through the core dispatcher, while a
 * NetResult is reported to the core and then passed to the callback's failure. Profile refreshes
 * also save the user.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.error.ErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The logged-in user's profile and space (refreshed from the server and kept with the user), and
 * the user's trends and awards.
 */
public class UserManager extends BaseManager {
    private final CoreManager core;

    UserManager(CoreManager core) {
        super("user-manager");
        this.core = core;
    }

    /**
     * One server step, run on the worker with the user captured when the call was made; throwing
     * NetResult turns it into a failure.
     */
    private interface Request {
        Object run(User user) throws NetResult;
    }

    private void run(final ResultCallback cb, final Request request) {
        final User user = core.getUser();
        if (user == null) {
            core.getDispatcher().failure(cb, new NetResult(ErrorCodes.TOKEN_EXPIRED, "not logged in"));
            return;
        }
        // The worker is started lazily, on the first request posted while no handler exists.
        if (handler == null) {
            start();
        }
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = request.run(user);
                    // Success is skipped for a null callback, which is what reload() passes.
                    if (cb != null) {
                        core.getDispatcher().success(cb, result);
                    }
                } catch (NetResult e) {
                    core.reportError(e);
                    core.getDispatcher().failure(cb, e);
                }
            }
        });
    }

    /** Refreshes the profile from the server and keeps it; listeners hear 209715202 [User]. */
    public void reload() {
        requestUserInfo(null);
    }

    public void requestUserInfo(ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public Object run(User user) throws NetResult {
                UserApi.refreshProfile(user);
                // By now the captured user may no longer be the current one, and only a
                // still-current user is saved.
                if (user == core.getUser()) {
                    core.saveUser();
                }
                notifyListeners(209715202, user);
                return user;
            }
        });
    }

    /** The user's most recently changed cloud files, newest first. */
    public void fetchTrends(ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public Object run(User user) throws NetResult {
                JSONObject data = CloudClient.call("/user/trends", "token", user.token);
                return FileManager.parseNodes(data.optJSONArray("nodes"));
            }
        });
    }

    /** One text line per award record, newest first. */
    public void fetchAwards(ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public Object run(User user) throws NetResult {
                JSONArray array = CloudClient.call("/user/awards", "token", user.token).optJSONArray("awards");
                ArrayList<String> list = new ArrayList<String>();
                // A reply without "awards" leaves array null, and the loop then returns an empty
                // list.
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(array.optString(i));
                }
                return list;
            }
        });
    }

    /** The daily sign-in award: the server's message, and the space it adds to the profile. */
    public void signIn(ResultCallback cb) {
        run(cb, new Request() {
            @Override
            public Object run(User user) throws NetResult {
                JSONObject data = CloudClient.call("/user/signin", "token", user.token);
                // The profile is re-read so that the space the award adds is there before the user
                // is saved.
                UserApi.refreshProfile(user);
                core.saveUser();
                return data.optString("message", "");
            }
        });
    }
}
