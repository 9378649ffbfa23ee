package com.qihoo.yunpan.core.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.yunpan.core.update.NetResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's one HTTP client for the cloud: plain JSON over HTTP against one base URL, which is an
 * app setting (SharedPreferences "yunpan_app", key "server_url"). Replies are
 * {"errno":0,"data":...}; a non-zero errno is thrown as NetResult(errno, errmsg), a transport
 * failure as NetResult(cause) whose error is null. The protocol is written at the top of
 * stubs/cloudserver/CloudServer.java and of its area files.
 */
public class CloudClient {
    public static final String PREFS = "yunpan_app";
    public static final String KEY_SERVER = "server_url";
    /** The host the code names for its own service (the update check). */
    public static final String DEFAULT_SERVER = "http://update.example";
    private static final int TIMEOUT = 20000;

    private static Context appContext;

    /** Progress of an upload or download; returning false stops the transfer. */
    public interface Progress {
        boolean onProgress(long done, long total);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getBaseUrl() {
        if (appContext == null) {
            return DEFAULT_SERVER;
        }
        String url = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER, DEFAULT_SERVER);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static void setBaseUrl(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putString(KEY_SERVER, url).commit();
    }

    /**
     * Points a URL on a host the code names (update, crash-report and feedback services) at the
     * configured server; while no server is set, those hosts stay.
     */
    public static String rebase(String url) {
        boolean set = appContext != null && appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(KEY_SERVER);
        return url == null || !set ? url
                : url.replaceFirst("^http://(update|crash-reports|feedback-service)\\.example(?=/|$)", getBaseUrl());
    }

    /** base + path + "?k1=v1&k2=v2" from alternating keys and values; null values are left out. */
    public static String url(String path, String... kv) {
        StringBuilder sb = new StringBuilder(getBaseUrl()).append(path);
        String query = encode(kv);
        if (query.length() > 0) {
            sb.append(path.indexOf('?') < 0 ? '?' : '&').append(query);
        }
        return sb.toString();
    }

    static String encode(String... kv) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                if (kv[i + 1] == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** POST form fields to base + path and returns the reply's "data" (an empty object when absent). */
    public static JSONObject call(String path, String... kv) throws NetResult {
        HttpURLConnection conn = null;
        try {
            conn = open(getBaseUrl() + path);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(kv).getBytes("UTF-8"));
            out.close();
            return readReply(conn);
        } catch (IOException e) {
            throw new NetResult(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GETs a full URL and returns its body parsed as a JSON object (no errno envelope required). */
    public static JSONObject getJson(String fullUrl) throws NetResult {
        HttpURLConnection conn = null;
        try {
            conn = open(fullUrl);
            int code = conn.getResponseCode();
            String body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (code >= 400) {
                throw new NetResult(code, body);
            }
            return new JSONObject(body);
        } catch (IOException e) {
            throw new NetResult(e);
        } catch (JSONException e) {
            throw new NetResult(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** POSTs the file's bytes as the body to base + path?query and returns the reply's "data". */
    public static JSONObject upload(String path, File file, Progress progress, String... kv) throws NetResult {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = open(url(path, kv));
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            long total = file.length();
            conn.setFixedLengthStreamingMode((int) total);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null && !progress.onProgress(done, total)) {
                    throw new IOException("cancelled");
                }
            }
            out.close();
            return readReply(conn);
        } catch (IOException e) {
            throw new NetResult(e);
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * GETs a full URL into the file (written through a ".part" file, renamed when complete).
     * Returns false when progress stopped it.
     */
    public static boolean download(String fullUrl, File target, Progress progress) throws NetResult {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File part = new File(target.getPath() + ".part");
        try {
            conn = open(fullUrl);
            int code = conn.getResponseCode();
            if (code >= 400) {
                String body = readAll(conn.getErrorStream());
                throw errorOf(body, code);
            }
            long total = conn.getContentLength();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null && !progress.onProgress(done, total)) {
                    out.close();
                    part.delete();
                    return false;
                }
            }
            out.close();
            out = null;
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            return true;
        } catch (IOException e) {
            part.delete();
            throw new NetResult(e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static JSONObject readReply(HttpURLConnection conn) throws IOException, NetResult {
        int code = conn.getResponseCode();
        String body = readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
        NetResult error = errorOf(body, code);
        if (error != null) {
            throw error;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : new JSONObject();
        } catch (JSONException e) {
            throw new NetResult(e);
        }
    }

    /** The error a reply carries, or null for {"errno":0,...} with a 2xx status. */
    private static NetResult errorOf(String body, int httpCode) {
        try {
            JSONObject json = new JSONObject(body);
            int errno = json.optInt("errno", httpCode >= 400 ? httpCode : 0);
            if (errno != 0) {
                return new NetResult(errno, json.optString("errmsg", ""));
            }
            return httpCode >= 400 ? new NetResult(httpCode, body) : null;
        } catch (JSONException e) {
            return httpCode >= 400 ? new NetResult(httpCode, body) : new NetResult(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
