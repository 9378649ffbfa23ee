// Part of the replacement cloud server (see CloudServer): the contacts backups. Each call is signed
// instead of taking the session token: the query holds qid, t and sign = md5 of every other query
// field sorted by name as "k=v&k=v" (decoded values) followed by one of the user's live session
// tokens (else 2014, HTTP 403). Replies are plain JSON {code: "0", ...} (no errno envelope).
// The user's record keeps "contacts": {token, next, items: [{id, timestamp (seconds), contactCount,
// model}]}; each backup's bytes are the user's file contacts/<id>.
// - /contacts/config -> {code, token}: a backup token for one upload, sync or download.
// - /contacts/list -> {code, items: [{id, content}]} newest first; content is the record as JSON
//   text {timestamp, contactCount, model}.
// - /contacts/detail?id= -> {code, contents: [content]} (3002, HTTP 404: no such backup).
// - /contacts/upload?count&model&token, body = the packed contacts -> {code}: a new backup record.
// - /contacts/sync?item_id&code=delete&token -> {code}: the backup deleted (3010: other codes).
// - /contacts/download?item_id&code&token -> the backup's bytes (3002, HTTP 404).
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ContactsArea {
    static void register() {
        route("/contacts/config", call -> {
            String token = Store.random(16, "0123456789abcdef");
            area(call).put("token", token);
            return reply().put("token", token);
        });
        route("/contacts/list", call -> {
            JSONArray items = area(call).getJSONArray("items");
            JSONArray list = new JSONArray();
            for (int i = items.length() - 1; i >= 0; i--) {
                list.put(new JSONObject().put("id", items.getJSONObject(i).getString("id"))
                        .put("content", content(items.getJSONObject(i))));
            }
            return reply().put("items", list);
        });
        route("/contacts/detail", call -> reply().put("contents",
                new JSONArray().put(content(item(area(call), call.need("id"))))));
        route("/contacts/upload", ContactsArea::upload);
        route("/contacts/sync", call -> {
            JSONObject area = withToken(call);
            JSONObject item = item(area, call.need("item_id"));
            if (!"delete".equals(call.get("code"))) {
                throw new CloudServer.Failure(3010, "未知的操作码 " + call.get("code"));
            }
            JSONArray items = area.getJSONArray("items");
            for (int i = items.length() - 1; i >= 0; i--) {
                if (items.getJSONObject(i) == item) {
                    items.remove(i);
                }
            }
            file(call, item).delete();
            return reply();
        });
        route("/contacts/download", call -> CloudServer.Reply.file(
                file(call, item(withToken(call), call.need("item_id"))), "application/octet-stream"));
    }

    /** Adds the path; a JSONObject result is sent as it is (no envelope). */
    static void route(String path, CloudServer.Handler handler) {
        CloudServer.route(path, call -> {
            Object result = handler.handle(call);
            return result instanceof JSONObject ? CloudServer.Reply.json(result) : result;
        });
    }

    static Object upload(CloudServer.Call call) throws Exception {
        JSONObject area = withToken(call);
        if (call.body == null || call.body.length() == 0) {
            throw new CloudServer.Failure(3010, "没有收到备份");
        }
        int id = area.optInt("next", 1);
        JSONObject item = new JSONObject().put("id", String.valueOf(id))
                .put("timestamp", System.currentTimeMillis() / 1000).put("contactCount", call.number("count", 0))
                .put("model", call.get("model") == null ? "" : call.get("model"));
        File f = file(call, item);
        f.getParentFile().mkdirs();
        Files.move(call.body.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        area.put("next", id + 1).getJSONArray("items").put(item);
        return reply();
    }

    /** The signed call's user's backups (see the top); refuses a bad signature. */
    static JSONObject area(CloudServer.Call call) throws Exception {
        TreeMap<String, String> fields = new TreeMap<String, String>(call.fields);
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        Store.User u = call.store().user(fields.get("qid"), false);
        JSONArray tokens = u == null ? new JSONArray() : u.tokens();
        for (int i = 0; i < tokens.length(); i++) {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text + tokens.getString(i)).getBytes(Store.UTF8));
            if (String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(sign)) {
                call.user = u;
                JSONObject area = u.area("contacts");
                if (!area.has("items")) {
                    area.put("items", new JSONArray());
                }
                return area;
            }
        }
        throw new CloudServer.Failure(2014, "签名不对", 403);
    }

    /** area(call), when the call brings the backup token of the last config (which it uses up). */
    static JSONObject withToken(CloudServer.Call call) throws Exception {
        JSONObject area = area(call);
        if (!area.optString("token", "-").equals(call.get("token"))) {
            throw new CloudServer.Failure(2014, "备份凭据已失效", 403);
        }
        area.remove("token");
        return area;
    }

    static JSONObject item(JSONObject area, String id) throws Exception {
        JSONArray items = area.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return items.getJSONObject(i);
            }
        }
        throw new CloudServer.Failure(3002, "备份不存在", 404);
    }

    static String content(JSONObject item) throws Exception {
        return new JSONObject().put("timestamp", item.getLong("timestamp"))
                .put("contactCount", item.getInt("contactCount")).put("model", item.getString("model")).toString();
    }

    static File file(CloudServer.Call call, JSONObject item) throws Exception {
        return new File(call.user.files, "contacts/" + item.getString("id"));
    }

    static JSONObject reply() throws Exception {
        return new JSONObject().put("code", "0");
    }
}
