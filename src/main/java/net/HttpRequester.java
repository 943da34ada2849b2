/*
 * Sends each form POST on OkHttp's background threads through one shared client, and posts the
 * outcome to the main looper so callbacks can touch views. These cases call onError: a failed
 * connection, a non-2xx status, a body that is not JSON, and an answer with an "error" key. Other
 * answers go to onSuccess.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import com.ralmenex.yearcalendar.activity.AppState;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the content server and answers on the main thread: the JSON answer, or an error
 * (no connection, an HTTP error, or an answer whose "error" field names what went wrong).
 */
public class HttpRequester {

    public interface Callback {
        void onSuccess(JSONObject json);

        void onError(String error);
    }

    /**
     * Shared by every post so that connections and threads are pooled.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(AppState appState, String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            // OkHttp's form builder needs non-null values, so a null is sent as an empty field.
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        appState.logEvent("post " + url + " " + params);
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, and String.valueOf turns that into the text "null".
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path, including the
                // thrown HTTP error.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    JSONObject json = new JSONObject(r.body().string());
                    main.post(() -> {
                        // A present "error" key wins: {"error":"no token"} calls onError("no
                        // token").
                        if (json.has("error")) {
                            callback.onError(json.optString("error"));
                        } else {
                            callback.onSuccess(json);
                        }
                    });
                } catch (Exception e) {
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
