// Part of the replacement cloud server (see CloudServer): the user's favourites, kept in the
// user's record ("fav"): favourite files (a nid of the drive) and favourite texts (a title and
// its text), numbered from one counter, so a favourite id names either kind. All calls take token.
// - POST /fav/add nid -> {favorite_id}: the file becomes a favourite (3002: no such file); or
//   name, content -> {favorite_id}: a new favourite text. (Other clients add favourites; no call
//   of the app does: tests use it.)
// - POST /fav/list -> {items: [node + favorite_id]} the favourite files still in the drive, the
//   latest favourite first.
// - POST /fav/delete ids (comma list) -> {}: those favourites (files or texts) are gone.
// - POST /fav/texts since_id, count -> {items: [{id, name, modifytime (seconds), summary}]} the
//   texts with an id above since_id, the highest id first, at most count.
// - POST /fav/text id -> {content} (9701: no such text).
// - POST /fav/share_text id -> {url: "<base>/t/<code>"} (9701); GET /t/<code> -> the text (plain).
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FavArea {
    static void register() {
        CloudServer.route("/fav/add", FavArea::add);
        CloudServer.route("/fav/list", call -> {
            Store.User u = call.user();
            JSONArray out = new JSONArray();
            for (JSONObject f : items(u, false)) {
                try {
                    out.put(FileArea.node(call, u, FileArea.find(u, f.getString("nid"))).put("favorite_id", f.get("id")));
                } catch (CloudServer.Failure gone) {
                    // the file left the drive: no favourite to show
                }
            }
            return new JSONObject().put("items", out);
        });
        CloudServer.route("/fav/delete", call -> {
            JSONObject items = fav(call.user()).getJSONObject("items");
            for (String id : call.need("ids").split(",")) {
                items.remove(id.trim());
            }
            return new JSONObject();
        });
        CloudServer.route("/fav/texts", call -> {
            long since = Long.parseLong(call.get("since_id") == null ? "0" : call.get("since_id"));
            JSONArray out = new JSONArray();
            for (JSONObject t : items(call.user(), true)) {
                if (t.getLong("id") > since && out.length() < call.number("count", 20)) {
                    String text = t.getString("text");
                    out.put(new JSONObject().put("id", t.getLong("id")).put("name", t.getString("name"))
                            .put("modifytime", t.getLong("mtime")).put("summary", text.substring(0, Math.min(50, text.length()))));
                }
            }
            return new JSONObject().put("items", out);
        });
        CloudServer.route("/fav/text", call -> new JSONObject().put("content", text(call).getString("text")));
        CloudServer.route("/fav/share_text", call -> {
            JSONObject t = text(call);
            String code = call.user().qid + "." + Store.random(8, "abcdefghijkmnpqrstuvwxyz23456789");
            fav(call.user()).getJSONObject("links").put(code, t.get("id"));
            return new JSONObject().put("url", call.base() + "/t/" + code);
        });
        CloudServer.route("/t/*", call -> {
            String code = call.exchange.getRequestURI().getPath().substring(3);
            Store.User u = code.indexOf('.') < 0 ? null : call.store().user(code.substring(0, code.indexOf('.')), false);
            JSONObject t = u == null ? null : fav(u).getJSONObject("items")
                    .optJSONObject(String.valueOf(fav(u).getJSONObject("links").opt(code)));
            if (t == null) {
                throw new CloudServer.Failure(9701, "文字不存在", 404);
            }
            return CloudServer.Reply.bytes(t.getString("text").getBytes(Store.UTF8), "text/plain; charset=UTF-8");
        });
    }

    private static JSONObject fav(Store.User u) throws Exception {
        JSONObject fav = u.area("fav");
        if (!fav.has("items")) {
            fav.put("items", new JSONObject()).put("links", new JSONObject()).put("next", 1);
        }
        return fav;
    }

    /** The favourite files or texts, the highest id first. */
    private static List<JSONObject> items(Store.User u, boolean texts) throws Exception {
        JSONObject items = fav(u).getJSONObject("items");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Iterator<String> it = items.keys(); it.hasNext(); ) {
            JSONObject f = items.getJSONObject(it.next());
            if (f.has("text") == texts) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing((JSONObject f) -> -f.optLong("id")));
        return list;
    }

    private static JSONObject text(CloudServer.Call call) throws Exception {
        JSONObject t = fav(call.user()).getJSONObject("items").optJSONObject(String.valueOf(call.get("id")));
        if (t == null || !t.has("text")) {
            throw new CloudServer.Failure(9701, "文字不存在", 404);
        }
        return t;
    }

    private static Object add(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        JSONObject fav = fav(u);
        long id = fav.getLong("next");
        JSONObject f = new JSONObject().put("id", id);
        if (call.get("nid") != null) {
            f.put("nid", FileArea.find(u, call.get("nid")).getString("nid"));
        } else {
            f.put("name", call.need("name")).put("text", call.need("content")).put("mtime", System.currentTimeMillis() / 1000);
        }
        fav.getJSONObject("items").put(String.valueOf(id), f);
        fav.put("next", id + 1);
        return new JSONObject().put("favorite_id", id);
    }
}
