// Part of the replacement cloud server (see CloudServer): the user's cloud drive, a tree of
// folders and files kept in the user's record ("files": nodes by nid) and the file bytes in the
// user's folder (one file per nid). All calls take token.
// Node: {nid (numeric text; the root folder is "0"), pid, name, type (0 file, 1 folder),
//   filecategory (1 image, 2 document, 3 music, 4 video, 0 other; by extension), countsize,
//   filehash (md5 hex), createtime, modifytime (seconds), uploadtime (ms, as text), version, nv,
//   update_key, thumb1, thumb2 (thumbnail URLs of images, else null), path ("/a/b.jpg")}.
// - POST /file/list pid -> {nodes} the folder's children, folders first, by name (3002: no folder).
// - POST /file/category category (1..5; 5 other), offset, count, order ("name": by name) -> {nodes}
//   files of the category anywhere in the tree, newest modifytime first (or by name), the page asked for.
// - POST /file/recent offset, count -> {nodes} files, newest uploadtime first, the page asked for.
// - POST /user/trends -> {nodes} the 50 files changed last, newest modifytime first.
// - POST /file/albums -> {albums: [{id (folder nid), title (folder name, "/" for the root), count,
//   cover_nid, cover_version (its modifytime)}]} one per folder that directly holds images.
// - POST /file/mkdir pid, name -> the new folder's node (3003 name taken, 3004 bad name).
// - POST /file/rename nid, name -> the node (3002, 3003, 3004).
// - POST /file/move nids (comma list), dest (folder nid) -> {moved, failed} (nid lists): a folder
//   into itself or below it, or a name taken in dest, fails.
// - POST /file/delete nids -> {deleted, failed}; folders go with all they hold.
// - POST /file/share nids -> {url: "<base>/s/<code>", password (4 characters)};
//   GET /s/<code>?pwd= -> the one shared file's bytes, or {nodes} for several or a folder
//   (3008 with HTTP 403: wrong password).
// - POST /file/playurl nid -> {url: <base>/file/stream?token&nid (original quality), normal_url:
//   the same with &quality=normal (the stream is the same bytes: nothing is transcoded here)}
//   (3005: not a video).
// - POST /file/upload?token&path=/dir/name.ext, body = the file's bytes -> the stored file's
//   node; missing folders of the path are made; a file of that name gets a new version.
// - GET /file/download?token&nid, GET /file/stream?token&nid -> the file's bytes (also of a file of
//   a group the caller is a member of).
// - GET /file/thumb?token&nid&spec&w&h -> the image scaled to fit w x h (JPEG), or the image as
//   it is when it cannot be read as one (3005: not an image).
package cloudserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

public class FileArea {
    private static final String[][] EXTENSIONS = {
            {},
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"},
            {"mp3", "wma", "wav", "aac", "flac", "ogg", "m4a"},
            {"mp4", "3gp", "avi", "mkv", "mov", "flv", "rmvb", "wmv", "rm"}};

    static void register() {
        CloudServer.route("/file/list", call -> {
            Store.User u = call.user();
            List<JSONObject> list = listed(u, folder(u, call.get("pid")));
            return nodes(call, u, list, 0, list.size());
        });
        CloudServer.route("/file/category", call -> {
            Store.User u = call.user();
            int category = call.number("category", 0) % 5;
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject n : all(u)) {
                if (n.optInt("type") == 0 && category(n.optString("name")) == category) {
                    list.add(n);
                }
            }
            list.sort("name".equals(call.get("order"))
                    ? Comparator.comparing((JSONObject n) -> n.optString("name"), String.CASE_INSENSITIVE_ORDER)
                    : Comparator.comparing((JSONObject n) -> -n.optLong("mtime")).thenComparing(n -> -n.optLong("nid")));
            return nodes(call, u, list, call.number("offset", 0), call.number("count", 100));
        });
        CloudServer.route("/file/recent", call -> {
            Store.User u = call.user();
            return nodes(call, u, newest(u, "utime"), call.number("offset", 0), call.number("count", 100));
        });
        CloudServer.route("/user/trends", call -> nodes(call, call.user(), newest(call.user(), "mtime"), 0, 50));
        CloudServer.route("/file/albums", FileArea::albums);
        CloudServer.route("/file/mkdir", call -> {
            Store.User u = call.user();
            String pid = folder(u, call.get("pid"));
            return node(call, u, add(u, pid, name(u, pid, call.get("name"), null), 1));
        });
        CloudServer.route("/file/rename", call -> {
            Store.User u = call.user();
            JSONObject n = find(u, call.get("nid"));
            n.put("name", name(u, n.getString("pid"), call.get("name"), n.getString("nid")));
            n.put("mtime", System.currentTimeMillis() / 1000);
            return node(call, u, n);
        });
        CloudServer.route("/file/move", FileArea::move);
        CloudServer.route("/file/delete", FileArea::delete);
        CloudServer.route("/file/share", FileArea::share);
        CloudServer.route("/s/*", FileArea::shared);
        CloudServer.route("/file/playurl", call -> {
            Store.User u = call.user();
            JSONObject n = find(u, call.get("nid"));
            if (n.optInt("type") != 0 || category(n.optString("name")) != 4) {
                throw new CloudServer.Failure(3005, "不是视频文件");
            }
            String url = call.base() + "/file/stream?token=" + URLEncoder.encode(call.get("token"), "UTF-8")
                    + "&nid=" + n.getString("nid");
            return new JSONObject().put("url", url).put("normal_url", url + "&quality=normal");
        });
        CloudServer.route("/file/upload", FileArea::upload);
        CloudServer.route("/file/download", FileArea::download);
        CloudServer.route("/file/stream", FileArea::download);
        CloudServer.route("/file/thumb", FileArea::thumb);
    }

    // ---- the tree ----

    private static JSONObject tree(Store.User u) throws Exception {
        JSONObject files = u.area("files");
        if (!files.has("nodes")) {
            files.put("nodes", new JSONObject()).put("next", 1);
        }
        return files.getJSONObject("nodes");
    }

    private static List<JSONObject> all(Store.User u) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject tree = tree(u);
        for (Iterator<String> it = tree.keys(); it.hasNext(); ) {
            list.add(tree.getJSONObject(it.next()));
        }
        return list;
    }

    /** The files of the tree, newest first by the time field given. */
    private static List<JSONObject> newest(Store.User u, String time) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject n : all(u)) {
            if (n.optInt("type") == 0) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((JSONObject n) -> -n.optLong(time)).thenComparing(n -> -n.optLong("nid")));
        return list;
    }

    /** The folder's children, folders first, by name. */
    static List<JSONObject> listed(Store.User u, String pid) throws Exception {
        List<JSONObject> list = children(u, pid);
        list.sort(Comparator.comparing((JSONObject n) -> -n.optInt("type"))
                .thenComparing(n -> n.optString("name"), String.CASE_INSENSITIVE_ORDER));
        return list;
    }

    static List<JSONObject> children(Store.User u, String pid) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject n : all(u)) {
            if (n.getString("pid").equals(pid)) {
                list.add(n);
            }
        }
        return list;
    }

    /** The node of the nid; an unknown one refuses the call (3002). */
    static JSONObject find(Store.User u, String nid) throws Exception {
        JSONObject n = nid == null ? null : tree(u).optJSONObject(nid);
        if (n == null) {
            throw new CloudServer.Failure(3002, "文件不存在", 404);
        }
        return n;
    }

    /** The nid of a folder ("0", the root, when none is given); anything else is refused (3002). */
    static String folder(Store.User u, String nid) throws Exception {
        if (nid == null || nid.isEmpty() || "0".equals(nid)) {
            return "0";
        }
        if (find(u, nid).optInt("type") != 1) {
            throw new CloudServer.Failure(3002, "不是文件夹");
        }
        return nid;
    }

    /** The name, if it is a valid one not taken in the folder by another node than self. */
    private static String name(Store.User u, String pid, String name, String self) throws Exception {
        if (name == null || name.trim().isEmpty() || name.equals(".") || name.equals("..") || name.length() > 255
                || name.matches(".*[/\\\\:*?\"<>|].*")) {
            throw new CloudServer.Failure(3004, "名称不合法");
        }
        JSONObject other = child(u, pid, name);
        if (other != null && !other.getString("nid").equals(self)) {
            throw new CloudServer.Failure(3003, "已有同名文件");
        }
        return name;
    }

    static JSONObject child(Store.User u, String pid, String name) throws Exception {
        for (JSONObject n : children(u, pid)) {
            if (n.getString("name").equalsIgnoreCase(name)) {
                return n;
            }
        }
        return null;
    }

    static JSONObject add(Store.User u, String pid, String name, int type) throws Exception {
        JSONObject files = u.area("files");
        tree(u);
        String nid = String.valueOf(files.getLong("next"));
        files.put("next", files.getLong("next") + 1);
        long now = System.currentTimeMillis();
        JSONObject n = new JSONObject().put("nid", nid).put("pid", pid).put("name", name).put("type", type)
                .put("size", 0).put("ctime", now / 1000).put("mtime", now / 1000).put("utime", now).put("version", 1);
        tree(u).put(nid, n);
        return n;
    }

    /** Whether the node is the folder nid or lies below it. */
    private static boolean within(Store.User u, JSONObject n, String nid) throws Exception {
        for (JSONObject p = n; p != null; p = tree(u).optJSONObject(p.getString("pid"))) {
            if (p.getString("nid").equals(nid)) {
                return true;
            }
        }
        return false;
    }

    static long usedSize(Store.User u) throws Exception {
        long total = 0;
        for (JSONObject n : all(u)) {
            total += n.optLong("size");
        }
        return total;
    }

    static int category(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (int c = 1; c < EXTENSIONS.length; c++) {
            if (name.indexOf('.') >= 0 && java.util.Arrays.asList(EXTENSIONS[c]).contains(ext)) {
                return c;
            }
        }
        return 0;
    }

    // ---- replies ----

    static JSONObject node(CloudServer.Call call, Store.User u, JSONObject n) throws Exception {
        StringBuilder path = new StringBuilder();
        for (JSONObject p = n; p != null; p = tree(u).optJSONObject(p.getString("pid"))) {
            path.insert(0, "/" + p.getString("name"));
        }
        int category = n.optInt("type") == 1 ? 0 : category(n.getString("name"));
        String thumb = category != 1 || call.get("token") == null ? null : call.base() + "/file/thumb?token="
                + URLEncoder.encode(call.get("token"), "UTF-8") + "&nid=" + n.getString("nid") + "&spec=";
        return new JSONObject().put("nid", n.getString("nid")).put("pid", n.getString("pid"))
                .put("name", n.getString("name")).put("type", n.getInt("type")).put("filecategory", category)
                .put("countsize", n.optLong("size")).put("filehash", n.optString("hash", null))
                .put("createtime", n.getLong("ctime")).put("modifytime", n.getLong("mtime"))
                .put("uploadtime", String.valueOf(n.getLong("utime"))).put("version", n.getLong("version"))
                .put("nv", n.getLong("version")).put("update_key", n.getLong("mtime") + "_" + n.getLong("version"))
                .put("thumb1", thumb == null ? null : thumb + "1").put("thumb2", thumb == null ? null : thumb + "2")
                .put("path", path.toString());
    }

    static JSONObject nodes(CloudServer.Call call, Store.User u, List<JSONObject> list, int offset, int count)
            throws Exception {
        JSONArray out = new JSONArray();
        for (int i = Math.max(offset, 0); i < list.size() && i < offset + count; i++) {
            out.put(node(call, u, list.get(i)));
        }
        return new JSONObject().put("nodes", out);
    }

    // ---- calls ----

    static Object albums(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        JSONObject byFolder = new JSONObject();
        for (JSONObject n : all(u)) {
            if (n.optInt("type") == 0 && category(n.getString("name")) == 1) {
                JSONObject album = byFolder.optJSONObject(n.getString("pid"));
                if (album == null) {
                    JSONObject folder = tree(u).optJSONObject(n.getString("pid"));
                    album = new JSONObject().put("id", n.getString("pid"))
                            .put("title", folder == null ? "/" : folder.getString("name")).put("count", 0);
                    byFolder.put(n.getString("pid"), album);
                }
                album.put("count", album.getInt("count") + 1);
                if (n.getLong("mtime") >= album.optLong("cover_version", -1)) {
                    album.put("cover_nid", n.getString("nid")).put("cover_version", n.getLong("mtime"));
                }
            }
        }
        JSONArray albums = new JSONArray();
        for (Iterator<String> it = byFolder.keys(); it.hasNext(); ) {
            albums.put(byFolder.get(it.next()));
        }
        return new JSONObject().put("albums", albums);
    }

    static Object move(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        String dest = folder(u, call.get("dest"));
        JSONArray moved = new JSONArray();
        JSONArray failed = new JSONArray();
        for (String nid : call.need("nids").split(",")) {
            JSONObject n = tree(u).optJSONObject(nid);
            JSONObject clash = n == null ? null : child(u, dest, n.getString("name"));
            JSONObject target = tree(u).optJSONObject(dest);
            if (n == null || (target != null && within(u, target, nid)) || (clash != null && clash != n)) {
                failed.put(nid);
            } else {
                n.put("pid", dest);
                moved.put(nid);
            }
        }
        return new JSONObject().put("moved", moved).put("failed", failed);
    }

    static Object delete(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        JSONArray deleted = new JSONArray();
        JSONArray failed = new JSONArray();
        for (String nid : call.need("nids").split(",")) {
            if (tree(u).optJSONObject(nid) == null) {
                failed.put(nid);
                continue;
            }
            List<JSONObject> gone = new ArrayList<JSONObject>();
            for (JSONObject n : all(u)) {
                if (within(u, n, nid)) {
                    gone.add(n);
                }
            }
            for (JSONObject n : gone) {
                tree(u).remove(n.getString("nid"));
                new File(u.files, n.getString("nid")).delete();
            }
            deleted.put(nid);
        }
        return new JSONObject().put("deleted", deleted).put("failed", failed);
    }

    static Object share(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        JSONArray nids = new JSONArray();
        for (String nid : call.need("nids").split(",")) {
            nids.put(find(u, nid).getString("nid"));
        }
        String code = u.qid + "." + Store.random(8, "abcdefghijkmnpqrstuvwxyz23456789");
        String password = Store.random(4, "abcdefghijkmnpqrstuvwxyz23456789");
        u.area("shares").put(code, new JSONObject().put("nids", nids).put("password", password));
        return new JSONObject().put("url", call.base() + "/s/" + code).put("password", password);
    }

    static Object shared(CloudServer.Call call) throws Exception {
        String code = call.exchange.getRequestURI().getPath().substring(3);
        Store.User u = code.indexOf('.') < 0 ? null : call.store().user(code.substring(0, code.indexOf('.')), false);
        JSONObject share = u == null ? null : u.area("shares").optJSONObject(code);
        if (share == null) {
            throw new CloudServer.Failure(3002, "分享不存在", 404);
        }
        if (!share.getString("password").equals(call.get("pwd"))) {
            throw new CloudServer.Failure(3008, "提取码不对", 403);
        }
        JSONArray nids = share.getJSONArray("nids");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < nids.length(); i++) {
            JSONObject n = tree(u).optJSONObject(nids.getString(i));
            if (n != null) {
                list.addAll(n.optInt("type") == 1 ? children(u, n.getString("nid")) : java.util.Collections.singletonList(n));
            }
        }
        if (list.size() == 1 && nids.length() == 1 && list.get(0).optInt("type") == 0) {
            return CloudServer.Reply.file(new File(u.files, list.get(0).getString("nid")), "application/octet-stream");
        }
        return nodes(call, u, list, 0, list.size());
    }

    static Object upload(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        if (call.body == null) {
            throw new CloudServer.Failure(3010, "缺少文件内容");
        }
        String[] parts = call.need("path").split("/");
        String pid = "0";
        for (int i = 0; i < parts.length - 1; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            JSONObject dir = child(u, pid, parts[i]);
            if (dir != null && dir.optInt("type") != 1) {
                throw new CloudServer.Failure(3003, "已有同名文件");
            }
            pid = (dir != null ? dir : add(u, pid, name(u, pid, parts[i], null), 1)).getString("nid");
        }
        String name = parts[parts.length - 1];
        JSONObject n = child(u, pid, name);
        if (n == null) {
            n = add(u, pid, name(u, pid, name, null), 0);
        } else if (n.optInt("type") != 0) {
            throw new CloudServer.Failure(3003, "已有同名文件");
        } else {
            n.put("version", n.getLong("version") + 1);
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(call.body)) {
            byte[] buf = new byte[8192];
            for (int k; (k = in.read(buf)) > 0; ) {
                md5.update(buf, 0, k);
            }
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : md5.digest()) {
            hash.append(String.format("%02x", b & 0xff));
        }
        long now = System.currentTimeMillis();
        n.put("size", call.body.length()).put("hash", hash.toString()).put("mtime", now / 1000).put("utime", now);
        Files.move(call.body.toPath(), new File(u.files, n.getString("nid")).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return node(call, u, n);
    }

    static Object download(CloudServer.Call call) throws Exception {
        Store.User u = GroupArea.drive(call, call.get("nid"));
        JSONObject n = find(u, call.get("nid"));
        if (n.optInt("type") != 0) {
            throw new CloudServer.Failure(3005, "不是文件");
        }
        return CloudServer.Reply.file(new File(u.files, n.getString("nid")), "application/octet-stream");
    }

    static Object thumb(CloudServer.Call call) throws Exception {
        Store.User u = call.user();
        JSONObject n = find(u, call.get("nid"));
        if (n.optInt("type") != 0 || category(n.getString("name")) != 1) {
            throw new CloudServer.Failure(3005, "不是图片");
        }
        File file = new File(u.files, n.getString("nid"));
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            return CloudServer.Reply.file(file, "application/octet-stream");
        }
        double scale = Math.min(1, Math.min(call.number("w", 140) / (double) image.getWidth(),
                call.number("h", 140) / (double) image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return CloudServer.Reply.bytes(out.toByteArray(), "image/jpeg");
    }
}
