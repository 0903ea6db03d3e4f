/*
 * Runs GET requests on a background pool and delivers their results on the main looper. fetch
 * builds the address from url and the encoded params, can redirect it to the origin held in
 * SERVER_PROPERTY, and reads the whole body into bytes. It then calls Answer.read on the worker
 * thread and posts either onSuccess or onError to the main thread, exactly once per request. get
 * and getList adapt this to StringCallback and SearchCallback, and every caller shares one lazily
 * created instance.
 */
package com.prilatec.plugin.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求工具类：GET请求在后台线程执行，结果在主线程回调
 */

public class HttpClient {

    /**
     * When this system property holds an origin such as http://127.0.0.1:8080, every request
     * keeps its path and query and goes there instead of the host in its URL.
     */
    public static final String SERVER_PROPERTY = "weather.server";

    /**
     * Created on the first getInstance call; synchronized ensures that callers on any thread get
     * the same executor and handler.
     */
    private static HttpClient instance;

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle threads for later
     * requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so onSuccess and onError always run on the main thread, whatever
     * thread called fetch.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {

    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * What one request makes of the answer's body, off the main thread, and hands on, on the
     * main thread.
     */
    public abstract static class Answer<R> {
        /**
         * Runs on the worker thread; anything it throws is sent to onError instead of onSuccess.
         */
        protected abstract R read(byte[] body) throws Exception;

        protected abstract void onSuccess(R result);

        protected abstract void onError(Throwable e);
    }

    /**
     * 请求JSON数组，解析为列表
     */
    public <T> void getList(String url, Map<String, String> params, final Class<T> type, final SearchCallback<T> callback) {
        fetch(url, params, new Answer<List<T>>() {
            @Override
            protected List<T> read(byte[] body) {
                // The element type T is erased at runtime, so TypeToken builds the List<T> type
                // for Gson. A body that isn't a JSON array makes Gson throw, which ends in
                // onError.
                return new Gson().fromJson(new String(body, StandardCharsets.UTF_8),
                        TypeToken.getParameterized(List.class, type).getType());
            }

            @Override
            protected void onSuccess(List<T> result) {
                callback.onSuccess(result);
            }

            @Override
            protected void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * 请求文本，原样返回
     */
    public void get(String url, Map<String, String> params, final StringCallback callback) {
        fetch(url, params, new Answer<String>() {
            @Override
            protected String read(byte[] body) {
                return new String(body, StandardCharsets.UTF_8);
            }

            @Override
            protected void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            protected void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * GETs url with params as its query. An IOException, a non-2xx answer or a failure to read
     * the body goes to onError.
     */
    public <R> void fetch(final String url, final Map<String, String> params, final Answer<R> answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Download and read share one try block, so network failures and parse
                    // failures both reach onError; result is final so the posted Runnable can
                    // capture it.
                    final R result = answer.read(download(url, params));
                    // onSuccess runs later on the main thread, outside this try, so an exception
                    // it throws is not turned into onError.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static byte[] download(String url, Map<String, String> params) throws IOException {
        // The first param gets '?' and the rest get '&', so url must not already carry a query.
        // For example, {key=k, location=a b} gives ?key=k&location=a+b, in the map's iteration
        // order. A null key or value makes URLEncoder throw, and fetch sends that to onError.
        StringBuilder address = new StringBuilder(url);
        if (params != null) {
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                address.append(separator)
                        .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        URL target = new URL(address.toString());
        // The property is read on every request, so it can be changed between calls. The origin is
        // put in front of getFile(), which is the path plus the query, so url's scheme, host and
        // port are dropped. The origin therefore needs no trailing slash.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            // The request is actually made here; if nothing is listening, a ConnectException is
            // thrown at this point.
            int code = connection.getResponseCode();
            // Any code outside 200–299 becomes an IOException whose message starts with HTTP and
            // the code, for example HTTP 404.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + target);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until -1, so the whole body is held in memory before read sees it.
            for (int count; (count = input.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
            input.close();
            return body.toByteArray();
        } finally {
            // Runs on both the success path and the failure path.
            connection.disconnect();
        }
    }
}
