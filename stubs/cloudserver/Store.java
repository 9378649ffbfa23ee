// Part of the replacement cloud server (see CloudServer): the folder that keeps the users. Each
// user is users/<qid>.json (account, profile, session tokens and one JSON object per area, such as
// the file tree "nodes") and a folder files/<qid>/ for the user's stored bytes.
package cloudserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Store {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    final File dir;
    private final Map<String, User> users = new HashMap<String, User>();

    Store(File dir) {
        this.dir = dir;
        new File(dir, "users").mkdirs();
    }

    /** A user's record and folder. */
    public static class User {
        public final String qid;
        /** The record: account, nickName, totalSize, tokens, and each area's own object. */
        public final JSONObject json;
        /** The folder for the user's stored bytes. */
        public final File files;

        User(String qid, JSONObject json, File files) {
            this.qid = qid;
            this.json = json;
            this.files = files;
            files.mkdirs();
        }

        /** The area's object in the record (made when missing). */
        public JSONObject area(String name) throws JSONException {
            JSONObject o = json.optJSONObject(name);
            if (o == null) {
                o = new JSONObject();
                json.put(name, o);
            }
            return o;
        }

        public JSONArray tokens() throws JSONException {
            JSONArray a = json.optJSONArray("tokens");
            if (a == null) {
                a = new JSONArray();
                json.put("tokens", a);
            }
            return a;
        }
    }

    /** The user of the qid; null when unknown, unless create. */
    public User user(String qid, boolean create) throws IOException, JSONException {
        if (qid == null || !qid.matches("[0-9A-Za-z_-]+")) {
            return null;
        }
        User u = users.get(qid);
        if (u == null) {
            File f = record(qid);
            if (f.exists()) {
                u = new User(qid, new JSONObject(new String(Files.readAllBytes(f.toPath()), UTF8)), files(qid));
            } else if (create) {
                u = new User(qid, new JSONObject().put("qid", qid), files(qid));
            } else {
                return null;
            }
            users.put(qid, u);
        }
        return u;
    }

    /** The user whose live session the token is ("<qid>.<random>"), or null. */
    User userOfToken(String token) {
        try {
            User u = token == null || token.indexOf('.') < 0 ? null : user(token.substring(0, token.indexOf('.')), false);
            if (u != null) {
                JSONArray tokens = u.tokens();
                for (int i = 0; i < tokens.length(); i++) {
                    if (token.equals(tokens.getString(i))) {
                        return u;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the user's record (through a temporary file, so a record is never half written). */
    void save(User u) throws IOException {
        File tmp = new File(dir, "users/" + u.qid + ".tmp");
        Files.write(tmp.toPath(), u.json.toString().getBytes(UTF8));
        Files.move(tmp.toPath(), record(u.qid).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private File record(String qid) {
        return new File(dir, "users/" + qid + ".json");
    }

    private File files(String qid) {
        return new File(dir, "files/" + qid);
    }

    /** n random characters of the alphabet. */
    public static String random(int n, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
