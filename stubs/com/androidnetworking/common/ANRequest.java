// Stand-in for com.androidnetworking.common.ANRequest (Fast Android Networking library): a built
// request. getAsJSONObject sends it with HttpURLConnection on a background thread and delivers
// the parsed JSON object, or an ANError (no network, HTTP error status, bad JSON), to the
// listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(execute());
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final ANError error) {
                    postError(listener, error);
                } catch (IOException | JSONException | RuntimeException e) {
                    postError(listener, new ANError(e));
                }
            }
        });
    }

    private static void postError(final JSONObjectRequestListener listener, final ANError error) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** Sends the POST and returns the body; an HTTP status of 400 or more is an ANError. */
    private String execute() throws IOException, ANError {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                // The status and body go only into the message here, whereas the library's ANError
                // carries them apart, as an error code and an error body.
                throw new ANError("HTTP " + code + ": " + readAll(connection.getErrorStream()));
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        /**
         * The tag is kept but never read in this stub, so a request cannot be cancelled by its tag
         * as it can in the library.
         */
        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is stored but ignored here, and every request starts at once on a cached
         * pool, whereas the library orders its queue by priority.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
