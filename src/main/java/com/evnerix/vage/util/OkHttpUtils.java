/*
 * Wraps one shared OkHttpClient in a lazily created singleton and offers two shapes of call:
 * asynchronous ones that hand a result to a callback, and blocking ones that return it. Every
 * request goes through request, which rewrites the URL with target and adds the key header when a
 * key is given. JSON answers are parsed into the caller's class by parse, which turns malformed
 * text into null; network errors are logged and also become null, so callers see null for both.
 * Only the bean GET switches back to the main thread; the multipart calls answer on OkHttp's
 * thread.
 */
package com.evnerix.vage.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP helper. The server answers JSON {"ret":0,"msg":"...","info":...}.
 * The user's key travels as the request header "key".
 * When the system property "vage.server" is set (e.g. http://127.0.0.1:8388), every request goes
 * to that address with the URL's path and query; unset, URLs go as written.
 */
public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";
    /**
     * Created on first getInstance; that method's lock keeps two threads from building two
     * clients.
     */
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    /**
     * Posts bean callbacks to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public interface BeanCallback<T> {
        void getBean(T bean);
    }

    public interface StringCallback {
        void onResult(String result);
    }

    private OkHttpUtils() {
        // 10s to connect, 20s each to read and write; a timeout arrives as an IOException, so the
        // caller gets null.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * Example: with the property set to a server address ending in "/", a URL with path /user/list
     * and query page=2 becomes that address without the slash plus /user/list?page=2; the URL's
     * own scheme, host and port are dropped.
     */
    static String target(String url) {
        String server = System.getProperty("vage.server");
        // Trimmed before either branch, so surrounding spaces never reach OkHttp.
        url = url.trim();
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        // A URL OkHttp can't parse as HTTP or HTTPS is returned unchanged.
        if (parsed == null) {
            return url;
        }
        String query = parsed.encodedQuery();
        // Trailing slashes are stripped because the encoded path starts with one; the query stays
        // encoded and any fragment is dropped.
        return server.replaceAll("/+$", "") + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    private Request.Builder request(String key, String url) {
        Request.Builder builder = new Request.Builder().url(target(url));
        // A null key sends no header at all, which the keyless methods rely on.
        if (key != null) {
            builder.header("key", key);
        }
        return builder;
    }

    /**
     * GET without a key; the bean (null on failure) is handed back on the main thread.
     */
    public <T> void getBeanAsync(Activity activity, String url, Class<T> cls, BeanCallback<T> callback) {
        getBeanAsyncWithKey(null, activity, url, cls, callback);
    }

    /**
     * GET with the user's key; the bean (null on failure) is handed back on the main thread.
     */
    public <T> void getBeanAsyncWithKey(String key, Activity activity, String url, final Class<T> cls,
                                        final BeanCallback<T> callback) {
        // Enqueued on OkHttp's dispatcher; the callback runs once, with a bean or null.
        client.newCall(request(key, url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here; an HTTP error status still reaches
                // onResponse and is parsed.
                Log.w(TAG, "GET failed: " + call.request().url(), e);
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on the background thread; text Gson can't parse gives
                // null through parse.
                deliver(parse(response.body().string(), cls));
            }

            private void deliver(final T bean) {
                // Posting means the callback never runs on the network thread, even for failures.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getBean(bean);
                    }
                });
            }
        });
    }

    /**
     * Blocking form POST without a key; null on failure.
     */
    public <T> T postBeanSync(String url, Map<String, String> params, Class<T> cls) {
        // Blocks the calling thread, so it must not run on the main thread.
        return postBeanSyncWithKey(null, url, params, cls);
    }

    /**
     * Blocking form POST with the user's key; null on failure.
     */
    public <T> T postBeanSyncWithKey(String key, String url, Map<String, ?> params, Class<T> cls) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Each value goes through String.valueOf, so a null value is sent as the text "null".
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // try-with-resources closes the response, freeing the connection, whether parsing succeeds
        // or not.
        try (Response response = client.newCall(request(key, url).post(form.build()).build()).execute()) {
            return parse(response.body().string(), cls);
        } catch (IOException e) {
            Log.w(TAG, "POST failed: " + url, e);
            return null;
        }
    }

    /**
     * Blocking GET with the user's key; the body, or null on failure.
     */
    public String syncGetResponse(String key, String url) {
        try (Response response = client.newCall(request(key, url).build()).execute()) {
            // The raw body is returned unparsed, whatever the HTTP status.
            return response.body().string();
        } catch (IOException e) {
            Log.w(TAG, "GET failed: " + url, e);
            return null;
        }
    }

    /**
     * Multipart POST of the fields; the body (null on failure) is handed back on a background thread.
     */
    public void postMultipart(String key, String url, Map<String, ?> params, StringCallback callback) {
        // Unlike the bean GET, the callback runs on OkHttp's thread, so UI work must be posted by
        // the caller.
        enqueue(request(key, url).post(multipart(params).build()).build(), callback);
    }

    /**
     * Multipart POST of the fields and one file under the given field name; the body (null on
     * failure) is handed back on a background thread.
     */
    public void uploadFile(String key, String url, Map<String, ?> params, String fileField, String mimeType,
                           File file, StringCallback callback) {
        MultipartBody.Builder body = multipart(params);
        // The part's file name is the file's own name; the MIME type string is parsed by OkHttp.
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        enqueue(request(key, url).post(body.build()).build(), callback);
    }

    private MultipartBody.Builder multipart(Map<String, ?> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null map adds no fields.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return body;
    }

    private void enqueue(Request request, final StringCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "POST failed: " + call.request().url(), e);
                // Failures hand null to the same callback that gets bodies, so callers test for
                // null.
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the dispatcher thread before the callback runs.
                callback.onResult(response.body().string());
            }
        });
    }

    /**
     * Shared by the bean calls; catching RuntimeException covers Gson's syntax errors, which are
     * logged with the offending text.
     */
    private <T> T parse(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            Log.w(TAG, "unexpected answer: " + json, e);
            return null;
        }
    }
}
