// Part of the replacement cloud server (see CloudServer): shared groups. Each group is kept like a
// user's drive (FileArea's tree and bytes) in a record of its own under groups/ (a Store of its
// own): its name, its members (qids) and its nodes, each with the qid and account of the member
// who added it. A group's nids count from gid * 10^9, apart from the users' own nids (so a call
// of FileArea made with a group's nid touches none of the user's files; /file/download serves it
// to the group's members). All calls take token; a group the caller is no member of is unknown
// (3007).
// - POST /group/create name, members (comma list of qids, may be empty) -> {gid}; the caller is a
//   member too.
// - POST /group/list -> {groups: [{gid, name}]} the caller's groups, by name.
// - POST /group/files gid, pid ("0": the top folder) -> {nodes: [node + owner_qid, owner_name]}
//   the folder's children, folders first, by name.
// - POST /group/add gid, nids (comma list), from (a gid: the nids are that group's; else they are
//   the caller's) -> {added: count}: copies the files and folders into the group's top folder; a
//   name already there is skipped.
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GroupArea {
    private static Store groups;

    static void register() {
        CloudServer.route("/group/create", GroupArea::create);
        CloudServer.route("/group/list", call -> {
            Store.User u = call.user();
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (String record : new File(groups(call).dir, "users").list()) {
                Store.User g = groups.user(record.replace(".json", ""), false);
                if (member(g, u)) {
                    list.add(new JSONObject().put("gid", g.qid).put("name", g.json.getString("name")));
                }
            }
            list.sort(Comparator.comparing(o -> o.optString("name")));
            return new JSONObject().put("groups", new JSONArray(list));
        });
        CloudServer.route("/group/files", call -> {
            Store.User g = group(call, call.need("gid"));
            JSONArray out = new JSONArray();
            for (JSONObject n : FileArea.listed(g, FileArea.folder(g, call.get("pid")))) {
                out.put(FileArea.node(call, g, n).put("thumb1", null).put("thumb2", null)
                        .put("owner_qid", n.get("owner")).put("owner_name", n.get("owner_name")));
            }
            return new JSONObject().put("nodes", out);
        });
        CloudServer.route("/group/add", GroupArea::add);
    }

    private static Store groups(CloudServer.Call call) {
        if (groups == null || !groups.dir.getParentFile().equals(call.store().dir)) {
            groups = new Store(new File(call.store().dir, "groups"));
        }
        return groups;
    }

    private static boolean member(Store.User g, Store.User u) throws Exception {
        JSONArray members = g == null ? null : g.json.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (u.qid.equals(members.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The group of the gid, when the caller is a member of it (else 3007). */
    private static Store.User group(CloudServer.Call call, String gid) throws Exception {
        Store.User g = groups(call).user(gid, false);
        if (!member(g, call.user())) {
            throw new CloudServer.Failure(3007, "群组不存在", 404);
        }
        return g;
    }

    /** The drive that holds the nid: its group's for a group's nid (a member's call only), else the caller's. */
    static Store.User drive(CloudServer.Call call, String nid) throws Exception {
        return nid != null && nid.matches("\\d{10,}") ? group(call, String.valueOf(Long.parseLong(nid) / 1000000000L)) : call.user();
    }

    static Object create(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        String name = call.need("name");
        JSONArray members = new JSONArray().put(u.qid);
        for (String qid : call.get("members") == null ? new String[0] : call.get("members").split(",")) {
            if (!qid.isEmpty() && !qid.equals(u.qid)) {
                members.put(qid);
            }
        }
        Store.User g = groups(call).user(String.valueOf(new File(groups.dir, "users").list().length + 1), true);
        g.json.put("name", name).put("members", members);
        g.area("files").put("nodes", new JSONObject()).put("next", Long.parseLong(g.qid) * 1000000000L + 1);
        groups.save(g);
        return new JSONObject().put("gid", g.qid);
    }

    static Object add(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        Store.User g = group(call, call.need("gid"));
        String from = call.get("from");
        Store.User source = from == null || from.isEmpty() ? u : group(call, from);
        int added = 0;
        for (String nid : call.need("nids").split(",")) {
            JSONObject n = FileArea.find(source, nid);
            if (FileArea.child(g, "0", n.getString("name")) == null) {
                copy(source, n, g, "0", u);
                added++;
            }
        }
        groups.save(g);
        return new JSONObject().put("added", added);
    }

    private static void copy(Store.User source, JSONObject n, Store.User g, String pid, Store.User owner) throws Exception {
        JSONObject c = FileArea.add(g, pid, n.getString("name"), n.getInt("type"));
        for (String key : Arrays.asList("size", "hash", "mtime")) {
            c.putOpt(key, n.opt(key));
        }
        c.put("owner", owner.qid).put("owner_name", owner.json.optString("account"));
        File bytes = new File(source.files, n.getString("nid"));
        if (bytes.isFile()) {
            Files.copy(bytes.toPath(), new File(g.files, c.getString("nid")).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        for (JSONObject child : FileArea.children(source, n.getString("nid"))) {
            copy(source, child, g, c.getString("nid"), owner);
        }
    }
}
