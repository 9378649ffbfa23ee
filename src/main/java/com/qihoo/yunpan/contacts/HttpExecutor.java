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
 * 执行通讯录备份接口的请求: sign 给请求加上签名参数, execute 发出 POST 并读回响应
 */
public class HttpExecutor {

    private static final int TIMEOUT = 30000;

    /**
     * 把 params 加到请求地址上, 再加 sign = md5(按名称排序的全部参数 "k=v&k=v" + 用户的会话 token)
     */
    public HttpUriRequest sign(HttpPost request, Map<String, String> params) {
        try {
            String uri = request.getURI().toString();
            TreeMap<String, String> all = new TreeMap<String, String>();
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
                query.append(query.length() > 0 || q >= 0 ? "&" : "?").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            text.append(getSessionToken());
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
        return user == null || user.token == null ? "" : user.token;
    }

    /**
     * 发出请求; 网络失败时返回 null
     */
    public HttpResponse2 execute(HttpPost request) {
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
            if (entity != null && entity.getContentType() != null && entity.getContentType().getValue().length() > 0) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            } else if (entity != null) {
                conn.setRequestProperty("Content-Type", "application/octet-stream");
            }
            OutputStream out = conn.getOutputStream();
            if (entity != null) {
                entity.writeTo(out);
            }
            out.close();

            HttpResponse2 response = new HttpResponse2();
            response.statusCode = conn.getResponseCode();
            if (response.statusCode >= 200 && response.statusCode < 300) {
                response.body = readAll(conn.getInputStream());
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataUtils.copy(in, bos);
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
