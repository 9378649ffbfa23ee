// Part of the replacement cloud server (see CloudServer): the app's own services, the update check
// with its package, crash reports and feedback. Their replies are plain JSON (no errno envelope),
// as the app's UpdateChecker, feedback.CrashUploader and feedback.FeedbackSender read them.
// Kept in the server's folder: update/release.json + update/<versionCode>.apk, crash/<dumpid>.json
// + .zip, feedback/<n>.json (+ .zip).
// - POST /update/publish?versionCode&versionName&description&rolloutPercent&allowAnyNetwork, body =
//   the package -> {size, fileHash}: the publisher's side; the release replaces the one before.
// - GET /player_manual_update_check_new.html?a&b&c&ver&devid&sdk&model -> {versionCode,
//   versionName, description, rolloutPercent, allowAnyNetwork, fileHash (md5 hex of the package),
//   downloadUrl (<base>/update/<versionCode>.apk)}; {} while nothing is published.
// - GET /update/<versionCode>.apk -> the package's bytes (Content-Length set).
// - GET /interface/crashinfo/?src&cverify&version&process_type&system_version&ie_version&pid&
//   more_crash_name&more_crash_version -> {dumpid}: a new report; cverify must be the md5 hex of
//   process_type + version + more_crash_name + more_crash_version + pid + system_version (URL
//   decoded once more) + ie_version + SIGN_KEY, else 3011.
// - POST /interface/dumpinfo/ multipart src, id (a dumpid), file (the zipped logs), cverify (md5
//   hex of the file's bytes + id + SIGN_KEY) -> {status: 1} (3011 bad cverify, 3012 unknown id).
// - POST /yunpan/feedback?pid&ver multipart opt_1, txt_1 (the text), app, contact, contact_text,
//   sys, attach (optional zip) -> {errno: 0} (3010 without txt_1).
package cloudserver;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppArea {
    /** The crash service's signing key, as the app names it. */
    static final String SIGN_KEY = "YOUR_CRASH_SIGN_KEY";

    static void register() {
        CloudServer.route("/update/publish", AppArea::publish);
        CloudServer.route("/player_manual_update_check_new.html", call -> {
            File release = new File(call.store().dir, "update/release.json");
            return CloudServer.Reply.json(release.exists() ? new String(Files.readAllBytes(release.toPath()), Store.UTF8) : "{}");
        });
        CloudServer.route("/update/*", call -> {
            File apk = new File(call.store().dir, "update/" + new File(call.exchange.getRequestURI().getPath()).getName());
            if (!apk.getName().endsWith(".apk") || !apk.isFile()) {
                throw new CloudServer.Failure(404, "没有这个安装包", 404);
            }
            return CloudServer.Reply.file(apk, "application/vnd.android.package-archive");
        });
        CloudServer.route("/interface/crashinfo/", AppArea::crashInfo);
        CloudServer.route("/interface/dumpinfo/", AppArea::dumpInfo);
        CloudServer.route("/yunpan/feedback", AppArea::feedback);
    }

    static Object publish(CloudServer.Call call) throws Exception {
        int code = Integer.parseInt(call.need("versionCode"));
        File dir = new File(call.store().dir, "update");
        dir.mkdirs();
        File apk = new File(dir, code + ".apk");
        Files.move(call.body.toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JSONObject release = new JSONObject().put("versionCode", code).put("versionName", call.need("versionName"))
                .put("description", call.get("description")).put("rolloutPercent", call.number("rolloutPercent", 100))
                .put("allowAnyNetwork", call.number("allowAnyNetwork", 0)).put("fileHash", md5(Files.readAllBytes(apk.toPath())))
                .put("downloadUrl", call.base() + "/update/" + apk.getName());
        Files.write(new File(dir, "release.json").toPath(), release.toString().getBytes(Store.UTF8));
        return new JSONObject().put("size", apk.length()).put("fileHash", release.get("fileHash"));
    }

    static Object crashInfo(CloudServer.Call call) throws Exception {
        String signed = call.get("process_type") + call.get("version") + call.get("more_crash_name")
                + call.get("more_crash_version") + call.get("pid") + URLDecoder.decode(call.need("system_version"), "UTF-8")
                + call.get("ie_version") + SIGN_KEY;
        if (!md5(signed.getBytes(Store.UTF8)).equals(call.get("cverify"))) {
            throw new CloudServer.Failure(3011, "校验值不对");
        }
        String id = System.currentTimeMillis() + Store.random(6, "0123456789");
        JSONObject report = new JSONObject().put("version", call.get("version")).put("pid", call.get("pid"))
                .put("model", URLDecoder.decode(call.get("system_version"), "UTF-8")).put("os", call.get("ie_version"));
        save(call, "crash/" + id, report, null);
        return CloudServer.Reply.json(new JSONObject().put("dumpid", id));
    }

    static Object dumpInfo(CloudServer.Call call) throws Exception {
        Map<String, FileItem> parts = parts(call);
        String id = text(parts, "id");
        File report = new File(call.store().dir, "crash/" + id + ".json");
        if (!id.matches("[0-9]+") || !report.exists()) {
            throw new CloudServer.Failure(3012, "没有这份日志");
        }
        FileItem zip = parts.get("file");
        if (zip == null || !md5(zip.get(), (id + SIGN_KEY).getBytes(Store.UTF8)).equals(text(parts, "cverify"))) {
            throw new CloudServer.Failure(3011, "校验值不对");
        }
        zip.write(new File(call.store().dir, "crash/" + id + ".zip"));
        return CloudServer.Reply.json(new JSONObject().put("status", 1));
    }

    static Object feedback(CloudServer.Call call) throws Exception {
        Map<String, FileItem> parts = parts(call);
        if (text(parts, "txt_1").isEmpty()) {
            throw new CloudServer.Failure(3010, "缺少 txt_1");
        }
        JSONObject record = new JSONObject().put("pid", call.get("pid")).put("ver", call.get("ver"));
        for (String name : new String[] {"opt_1", "txt_1", "app", "contact", "contact_text", "sys"}) {
            record.put(name, text(parts, name));
        }
        File dir = new File(call.store().dir, "feedback");
        save(call, "feedback/" + (dir.exists() ? dir.list().length + 1 : 1), record, parts.get("attach"));
        return CloudServer.Reply.json(new JSONObject().put("errno", 0));
    }

    /** The multipart body's parts by field name (commons-fileupload does the parsing). */
    private static Map<String, FileItem> parts(final CloudServer.Call call) throws Exception {
        if (call.body == null) {
            throw new CloudServer.Failure(3010, "缺少上传内容");
        }
        Map<String, FileItem> parts = new HashMap<String, FileItem>();
        for (List<FileItem> items : new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return call.exchange.getRequestHeaders().getFirst("Content-Type");
            }

            @Deprecated
            public int getContentLength() {
                return (int) call.body.length();
            }

            public InputStream getInputStream() throws java.io.IOException {
                return new FileInputStream(call.body);
            }
        }).values()) {
            parts.put(items.get(0).getFieldName(), items.get(0));
        }
        return parts;
    }

    private static String text(Map<String, FileItem> parts, String name) throws Exception {
        FileItem item = parts.get(name);
        return item == null ? "" : item.getString("UTF-8");
    }

    /** Writes <path>.json, and the attachment as <path>.zip when there is one. */
    private static void save(CloudServer.Call call, String path, JSONObject record, FileItem zip) throws Exception {
        File json = new File(call.store().dir, path + ".json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), record.toString(2).getBytes(Store.UTF8));
        if (zip != null) {
            zip.write(new File(call.store().dir, path + ".zip"));
        }
    }

    /** md5 hex of the parts' bytes one after the other. */
    static String md5(byte[]... parts) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        for (byte[] part : parts) {
            md5.update(part);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
