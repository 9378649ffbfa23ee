// Part of the replacement cloud server (see CloudServer): the accounts.
// - POST /user/login qid, q, t (the sign-in service's cookies), account, token (the session the
//   app still holds, if any) -> {token, account, nickName, userName, avatarUrl, usedSize,
//   totalSize}. The sign-in service is trusted for the qid (a new qid becomes a new user with
//   TOTAL_SIZE bytes of space); empty cookies, or a token that is no live session of the user,
//   are refused with 2014 (the app then logs out, forgets its token and logs in again).
// - POST /user/logout token -> {} (the token ends; one already ended is no error).
// - POST /user/info token -> the profile fields of /user/login without token.
// - GET /user/avatar?qid= -> the user's avatar (PNG; one plain colour picked by the qid).
// - POST /user/signin token -> {message}: once a day adds SIGNIN_AWARD bytes to totalSize and an
//   award line; a second call the same day is refused (3001).
// - POST /user/awards token -> {awards: ["text", ...]} the award lines, newest first.
// usedSize is the sum of the user's stored file sizes.
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

public class AccountArea {
    public static final long TOTAL_SIZE = 5L << 30;
    public static final long SIGNIN_AWARD = 100L << 20;

    static void register() {
        CloudServer.route("/user/login", AccountArea::login);
        CloudServer.route("/user/logout", AccountArea::logout);
        CloudServer.route("/user/info", call -> profile(call, call.user()));
        CloudServer.route("/user/avatar", AccountArea::avatar);
        CloudServer.route("/user/signin", AccountArea::signin);
        CloudServer.route("/user/awards", call -> new JSONObject().put("awards", awards(call.user())));
    }

    static Object login(CloudServer.Call call) throws Exception {
        String qid = call.need("qid");
        if (call.get("q") == null || call.get("q").isEmpty() || call.get("t") == null || call.get("t").isEmpty()) {
            throw new CloudServer.Failure(2014, "缺少登录凭据");
        }
        Store.User u = call.store().user(qid, true);
        if (u == null) {
            throw new CloudServer.Failure(3004, "用户编号不对");
        }
        String old = call.get("token");
        if (old != null && !old.isEmpty() && call.store().userOfToken(old) != u) {
            throw new CloudServer.Failure(2014, "登录已过期");
        }
        call.user = u;
        if (!u.json.has("account")) {
            String account = call.get("account") != null ? call.get("account") : qid;
            u.json.put("account", account).put("nickName", account).put("totalSize", TOTAL_SIZE);
        }
        String token = qid + "." + Store.random(24, "0123456789abcdef");
        u.tokens().put(token);
        return profile(call, u).put("token", token);
    }

    static Object logout(CloudServer.Call call) throws Exception {
        call.user = call.store().userOfToken(call.get("token"));
        JSONArray tokens = call.user == null ? new JSONArray() : call.user.tokens();
        for (int i = tokens.length() - 1; i >= 0; i--) {
            if (tokens.getString(i).equals(call.get("token"))) {
                tokens.remove(i);
            }
        }
        return new JSONObject();
    }

    static JSONObject profile(CloudServer.Call call, Store.User u) throws Exception {
        String account = u.json.optString("account");
        return new JSONObject().put("account", account).put("nickName", u.json.optString("nickName"))
                .put("userName", account).put("usedSize", FileArea.usedSize(u))
                .put("totalSize", u.json.optLong("totalSize", TOTAL_SIZE))
                .put("avatarUrl", call.base() + "/user/avatar?qid=" + URLEncoder.encode(u.qid, "UTF-8"));
    }

    private static JSONArray awards(Store.User u) throws Exception {
        if (!u.area("awards").has("lines")) {
            u.area("awards").put("lines", new JSONArray());
        }
        return u.area("awards").getJSONArray("lines");
    }

    static Object signin(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        if (day.equals(u.area("awards").optString("day"))) {
            throw new CloudServer.Failure(3001, "今天已经签到过了");
        }
        u.area("awards").put("day", day);
        u.json.put("totalSize", u.json.optLong("totalSize", TOTAL_SIZE) + SIGNIN_AWARD);
        JSONArray lines = awards(u);
        for (int i = lines.length(); i > 0; i--) {
            lines.put(i, lines.get(i - 1));
        }
        lines.put(0, day + " 签到获得 " + (SIGNIN_AWARD >> 20) + " MB 空间");
        return new JSONObject().put("message", "签到成功，获得 " + (SIGNIN_AWARD >> 20) + " MB 空间");
    }

    static Object avatar(CloudServer.Call call) throws Exception {
        Store.User u = call.store().user(call.need("qid"), false);
        if (u == null) {
            throw new CloudServer.Failure(3002, "用户不存在", 404);
        }
        File f = new File(u.files, "avatar.png");
        if (!f.exists()) {
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = (u.qid.hashCode() & 0x7f7f7f) | 0x404040;
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ImageIO.write(image, "png", f);
        }
        return CloudServer.Reply.file(f, "image/png");
    }
}
