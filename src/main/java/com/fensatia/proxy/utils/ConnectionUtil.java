/*
 * Sends a map as a URL-encoded form POST on a pooled background thread, reads the whole reply as
 * UTF-8 text and parses it with Gson. The outcome is then posted back through ThreadPoolManager.
 * Network errors, parse errors and a code other than 1 all become a single error string, so the
 * listener hears one outcome per call.
 */
package com.fensatia.proxy.utils;

import android.content.Context;

import com.fensatia.proxy.beans.ResponseBean;
import com.fensatia.proxy.callbacks.IConnectionListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Server calls: a form POST off the main thread, its JSON answer read into the bean class; the
 * listener hears the bean (code 1) or the failure on the main thread.
 */
public class ConnectionUtil {

    public static <T extends ResponseBean> void postBackgroundWithoutCommonParams(Context context, final String url,
            final Map<String, String> params, final Class<T> clazz, final IConnectionListener listener) {
        ThreadPoolManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String error;
                try {
                    // Gson parses an empty reply to null; getCode then throws, and the caught
                    // exception's text becomes the error.
                    result = new Gson().fromJson(post(url, params), clazz);
                    // Code 1 leaves no error; any other code turns the server's msg into the
                    // error.
                    error = result.getCode() == 1 ? null : result.getMsg();
                } catch (Exception e) {
                    error = e.toString();
                }
                // Copied into final locals so the main-thread runnable can read them.
                final T bean = result;
                final String fail = error;
                ThreadPoolManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fail == null) {
                            listener.onSuccess(bean);
                        } else {
                            listener.onFail(fail);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped. Keys are written as they are and values are URL-encoded in
            // UTF-8, for example {ct=order, ac=create} gives ct=order&ac=create in the map's own
            // order.
            if (entry.getValue() == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // With doOutput set, HttpURLConnection sends the body as a POST.
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // getInputStream throws on an HTTP error status, and the caller turns that into the error
        // text.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            result.write(buffer, 0, n);
        }
        in.close();
        return result.toString("UTF-8");
    }
}
