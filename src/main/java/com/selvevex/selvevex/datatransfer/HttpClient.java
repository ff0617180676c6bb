/*
 * Public entry points turn their input into a path and an optional byte body; call queues the work
 * on a shared pool, exchange makes one blocking round trip, and the worker turns the reply into
 * one Handler message. postForm skips both the pool and the envelope and returns the raw Response
 * on the calling thread.
 */
package com.selvevex.selvevex.datatransfer;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvevex.selvevex.common.util.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * The app's HTTP client. Calls run on a worker thread against ApiConfig.jsonApiUrl + path and
 * answer on the caller's Handler: what = the caller's code; arg1 = 1 on success, -1 on a network
 * failure, otherwise the envelope's business code (a code of -1 reads as 0); obj = a String, the
 * envelope's datas as text on success ("" when null) and its msg otherwise. The stored token goes
 * in the "jwt" header.
 */
public class HttpClient {

    /**
     * Threads are started on demand, so requests run side by side and replies can reach a Handler
     * in any order; the what code is what tells them apart.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public static class Response {
        public int status;
        public String body;
    }

    public static void get(String path, JSONObject params, Handler h, int what) {
        String query = encode(params);
        // For example, path "list?page=1" with {size: 10} gives "list?page=1&size=10"; empty or
        // null params leave the path unchanged.
        call(path + (query.isEmpty() ? "" : (path.contains("?") ? "&" : "?") + query), null, null, h, what);
    }

    /**
     * Form-encodes every entry (a JSONObject, or an IdentityHashMap whose keys repeat as distinct
     * String instances: they all go out).
     */
    public static void post(String path, Map<String, Object> params, Handler h, int what) {
        // URLEncoder output is plain ASCII, so the default charset gives the same bytes on every
        // device.
        call(path, "application/x-www-form-urlencoded", encode(params).getBytes(), h, what);
    }

    public static void send(String path, JSONObject params, Handler h, int what) {
        post(path, params, h, what);
    }

    public static void upload(String path, MultipartEntity entity, Handler h, int what) {
        try {
            // The entity is buffered in memory first, so the body and its boundary-bearing content
            // type go out together as one fixed body.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            entity.writeTo(body);
            call(path, entity.getContentType().getValue(), body.toByteArray(), h, what);
        } catch (IOException e) {
            // The failure is reported straight from the calling thread with arg1 -1, the same
            // value as a network failure, and nothing is queued.
            h.sendMessage(h.obtainMessage(what, -1, 0, String.valueOf(e)));
        }
    }

    /** Posts a form to an absolute URL on the calling thread and returns the raw body. */
    public Response postForm(String absoluteUrl, Map<String, String> form) throws Exception {
        return exchange(absoluteUrl, "application/x-www-form-urlencoded",
                encode(form).getBytes());
    }

    private static void call(final String path, final String type, final byte[] body, final Handler h,
                             final int what) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                int arg1;
                String obj;
                try {
                    // The base URL is read here on the worker, so an ApiConfig.setBaseUrl made
                    // after the call was queued still applies.
                    Response response = exchange(ApiConfig.jsonApiUrl + path, type, body);
                    JSONObject envelope = JSON.parseObject(response.body);
                    Integer code = envelope == null ? null : envelope.getInteger("code");
                    // For example, {"code":1,"datas":{"a":1}} gives arg1 1 and obj {"a":1};
                    // {"code":1} gives obj ""; {"code":-1,"msg":"x"} gives arg1 0 and obj x;
                    // {"code":7} with no msg gives obj "null".
                    if (code == null) {
                        arg1 = 0;
                        obj = "HTTP " + response.status;
                    } else if (code == 1) {
                        arg1 = 1;
                        obj = envelope.containsKey("datas") && envelope.get("datas") != null
                                ? envelope.getString("datas") : "";
                    } else {
                        // Folding -1 to 0 keeps a business code apart from the network-failure
                        // value set in the IOException branch.
                        arg1 = code == -1 ? 0 : code;
                        obj = String.valueOf(envelope.getString("msg"));
                    }
                } catch (IOException e) {
                    arg1 = -1;
                    obj = String.valueOf(e);
                } catch (RuntimeException e) {
                    arg1 = 0;
                    obj = String.valueOf(e);
                }
                h.sendMessage(h.obtainMessage(what, arg1, 0, obj));
            }
        });
    }

    private static Response exchange(String url, String type, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // The token is read on every request, so a newly stored one applies at once; when none
            // is stored, the header goes out empty.
            conn.setRequestProperty("jwt", PreferenceStore.getInstance().getString("JWT", ""));
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            Response response = new Response();
            response.status = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which may be null; the
            // loop then leaves the body empty.
            InputStream in = response.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            response.body = text.toString("UTF-8");
            return response;
        } finally {
            // Runs on both return and exception, so a timed-out connection is released as well.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, ?> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                try {
                    // For example, {"a b":"x&y"} encodes to "a+b=x%26y" and a null value becomes
                    // "null"; entries follow the map's iteration order.
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                } catch (IOException impossible) {
                    // Every Java platform must support UTF-8, so this branch does not run in
                    // practice.
                    throw new IllegalStateException(impossible);
                }
            }
        }
        return query.toString();
    }
}
