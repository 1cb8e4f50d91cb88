/*
 * Base of the SDK's server services. updateConfig reads the subclass's config type from its
 * generic superclass and posts an empty JSON body to the subclass's action. It stores the parsed
 * answer in config only when the answer's code is "0", and clears the updating flag on every
 * outcome. postRequest sends other calls the same way, taking the answer type from the handler's
 * generic interface. All requests run on one shared daemon thread pool and carry a per-install uid
 * header, so every handler callback runs on a worker thread, not the main thread.
 */
package com.valrera.android.xsbusi.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.database.DataCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service of the game server. Its config of type T is fetched from getRequestAction() when it
 * is expired; requests are posted as JSON to XSBusi.serverUrl and answered on a worker thread.
 */
public abstract class BaseService<T> {

    private static final String KEY_UID = "XS_UID";

    /**
     * A cached pool starts a new thread for a request when none is idle. Daemon threads don't keep
     * the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xsbusi-request");
        thread.setDaemon(true);
        return thread;
    });

    private static final Gson gson = new Gson();

    protected T config;

    /**
     * Set before a request goes out and cleared in each handler branch. volatile so that the
     * worker thread's clear is seen by the next caller.
     */
    private volatile boolean updating;

    protected abstract String getRequestAction();

    /**
     * By default a config counts as expired only until the first success stores one, so later
     * updateConfig calls do nothing.
     */
    protected boolean isExpired() {
        return config == null;
    }

    protected void onUpdateConfigSuccess() {
    }

    /**
     * True when a new update must wait until the one under way has answered.
     */
    protected boolean isUpdateBlocked() {
        return false;
    }

    /**
     * Fetches the config when it is expired.
     */
    public void updateConfig() {
        // Returns when the config is still valid. It also returns while a request is under way,
        // but only if the subclass blocks overlap; by default two overlapping updates both go out.
        if (!isExpired() || (updating && isUpdateBlocked())) {
            return;
        }
        updating = true;
        // Works only when the concrete class extends BaseService directly with a real type
        // argument, such as BaseService<InitConfig>. Through a further subclass or a raw
        // extension, this cast or index fails.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        post(getRequestAction(), new HashMap<>(), type, new RequestHandler<T>() {
            @Override
            public void onPostRequestSuccess(String action, T result, String msg) {
                // config is written on the worker thread, before onUpdateConfigSuccess runs, so
                // that hook already sees the new value.
                config = result;
                updating = false;
                onUpdateConfigSuccess();
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                updating = false;
            }

            @Override
            public void onPostRequestServerError(String action, String errCode, String msg) {
                updating = false;
            }
        });
    }

    /**
     * Posts the params to the action; the answer is parsed into the handler's type argument.
     */
    protected <R> void postRequest(String action, Map<String, Object> params, RequestHandler<R> handler) {
        Type type = Object.class;
        // A type is found only when RequestHandler<X> is among the handler class's own generic
        // interfaces, as with an anonymous new RequestHandler<X>(){}. Otherwise the type stays
        // Object and Gson parses the answer into a plain map.
        for (Type face : handler.getClass().getGenericInterfaces()) {
            if (face instanceof ParameterizedType && ((ParameterizedType) face).getRawType() == RequestHandler.class) {
                type = ((ParameterizedType) face).getActualTypeArguments()[0];
            }
        }
        post(action, params, type, handler);
    }

    private <R> void post(String action, Map<String, Object> params, Type type, RequestHandler<R> handler) {
        final String uid = getUid();
        executor.execute(() -> {
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(XSBusi.serverUrl + action).openConnection();
                // Connecting may take up to 5 s and reading up to 10 s. A timeout is an
                // IOException and reaches onPostRequestFail with code -1.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("uid", uid);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(params).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // Any status other than 200 goes to onPostRequestFail with that status as the
                // code, and the body is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    handler.onPostRequestFail(action, status, connection.getResponseMessage());
                    return;
                }
                body = read(connection.getInputStream());
            } catch (IOException e) {
                handler.onPostRequestFail(action, -1, e.getMessage());
                return;
            }
            R result;
            JsonObject frame;
            try {
                // The body is parsed once into a tree so that code and msg can be read from it,
                // and that same tree is then converted into the target type.
                frame = gson.fromJson(body, JsonObject.class);
                result = gson.fromJson(frame, type);
            } catch (JsonParseException e) {
                handler.onPostRequestFail(action, -1, e.getMessage());
                return;
            }
            // Only the string "0" succeeds; a numeric 0 in the JSON also passes, because
            // getAsString gives "0". A missing code becomes "" and goes to
            // onPostRequestServerError.
            String code = frame.has("code") ? frame.get("code").getAsString() : "";
            String msg = frame.has("msg") ? frame.get("msg").getAsString() : "";
            if ("0".equals(code)) {
                handler.onPostRequestSuccess(action, result, msg);
            } else {
                Log.w("BaseService", action + " answered " + code + " " + msg);
                handler.onPostRequestServerError(action, code, msg);
            }
        });
    }

    /**
     * This install's user id on the game server, made on first use.
     */
    private static synchronized String getUid() {
        // The method is synchronized so that two first requests made at once don't each create and
        // store a different id.
        String uid = DataCenter.getString(KEY_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            DataCenter.putString(KEY_UID, uid);
        }
        return uid;
    }

    private static String read(InputStream in) throws IOException {
        // The try closes the stream after reading, even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
