/*
 * Signs and sends contacts backup requests. sign merges the URL's existing query parameters with
 * the extra ones, appends the extra ones and an MD5 sign to the URL, and execute then sends that
 * URL with the HttpPost's headers and entity over HttpURLConnection. execute reads the URI as it
 * is when called, so sign must run first for the sign to go out. The result carries the status
 * and, only for 2xx, the body.
 */
package com.qihoo.yunpan.contacts;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs requests of the contacts backup API: sign adds the signature parameters, execute sends the
 * POST and reads the response
 */
public class HttpExecutor {

    /**
     * Connect and read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Adds params to the request URL, then sign = md5(all parameters sorted by name as "k=v&k=v" +
     * the user's session token)
     */
    public HttpUriRequest sign(HttpPost request, Map<String, String> params) {
        try {
            String uri = request.getURI().toString();
            TreeMap<String, String> all = new TreeMap<String, String>();
            // Parameters already in the URL are decoded and join the signed set, so the signature
            // covers them too; pairs with no '=' or an empty name are skipped.
            int q = uri.indexOf('?');
            if (q >= 0) {
                for (String pair : uri.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        all.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                all.put(e.getKey(), e.getValue());
                // Extra values are URL-encoded in the query but signed in raw form; the separator
                // is '?' only for the first one when the URI has no query yet.
                query.append(query.length() > 0 || q >= 0 ? "&" : "?").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            StringBuilder text = new StringBuilder();
            // TreeMap iteration gives sorted names: {t=5, qid=7} is signed as qid=7&t=5 followed
            // directly by the token, and an extra param replaces a URL value of the same name in
            // this text.
            for (Map.Entry<String, String> e : all.entrySet()) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            text.append(getSessionToken());
            // sign goes after the other params and is itself not part of the signed text.
            query.append(query.length() > 0 || q >= 0 ? "&" : "?").append("sign=").append(DataUtils.getMD5(text.toString()));
            request.setURI(new URI(uri + query));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    private static String getSessionToken() {
        CoreManager cm = CoreManager.getInstance();
        User user = cm == null ? null : cm.getUser();
        // With no user or no token, an empty string is appended to the signed text.
        return user == null || user.token == null ? "" : user.token;
    }

    /**
     * Sends the request; null on network failure
     */
    public HttpResult execute(HttpPost request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Header header : request.getAllHeaders()) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
            HttpEntity entity = request.getEntity();
            // The entity's own non-empty content type is used; an entity without one is sent as
            // application/octet-stream.
            if (entity != null && entity.getContentType() != null && entity.getContentType().getValue().length() > 0) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            } else if (entity != null) {
                conn.setRequestProperty("Content-Type", "application/octet-stream");
            }
            // The output stream is opened even without an entity, so a POST with no body is still
            // sent before the status is read.
            OutputStream out = conn.getOutputStream();
            if (entity != null) {
                entity.writeTo(out);
            }
            out.close();

            HttpResult response = new HttpResult();
            response.statusCode = conn.getResponseCode();
            // Other statuses return a result with a null body, while an IOException returns null
            // with no result at all.
            if (response.statusCode >= 200 && response.statusCode < 300) {
                response.body = readAll(conn.getInputStream());
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is disconnected on success and on failure alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the whole stream into memory; the finally closes it even when copying fails.
            DataUtils.copy(in, bos);
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
