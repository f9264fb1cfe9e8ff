/*
 * Translates text through the online service: translate builds a query URL from
 * ApiConfig.translateUrl, sends it on the shared okhttp client, and parses the JSON answer into
 * the joined translation and the detected source language. Each path through the callback, whether
 * a network failure, a bad status, a parse error or success, ends in one call to deliver. deliver
 * posts the outcome to the main looper and drops it if the call was cancelled by then, so
 * ApiClient.cancelAll also silences results that have already arrived.
 */
package solmenia.app.translatez.network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import solmenia.app.translatez.utils.ApiConfig;

/**
 * Translates through the online service (the "gtx" form of translate_a/single). Callbacks come on
 * the main thread; a cancelled request calls back nothing.
 */
public class OnlineTranslator {

    public interface TranslationCallback {
        /**
         * detectedLanguage is null when the answer's third element is JSON null or absent.
         */
        void onSuccess(String translated, String detectedLanguage);

        void onError(Throwable error);
    }

    public static void translate(String text, String from, String to, final TranslationCallback callback) {
        // addQueryParameter percent-encodes each value, so text may hold spaces, ampersands or any
        // script.
        HttpUrl url = HttpUrl.get(ApiConfig.translateUrl()).newBuilder()
                .addQueryParameter("client", "gtx")
                .addQueryParameter("sl", from)
                .addQueryParameter("tl", to)
                .addQueryParameter("dt", "t")
                .addQueryParameter("q", text)
                .build();
        // enqueue returns at once; onFailure and onResponse run on okhttp's dispatcher thread, not
        // the main thread.
        ApiClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // A non-2xx status becomes an IOException, which the catch below reports
                    // through onError.
                    if (!response.isSuccessful()) {
                        throw new IOException("Translation failed: HTTP " + response.code());
                    }
                    // [[["translated", "source", ...], ...], null, "detected language", ...]
                    JSONArray answer = new JSONArray(body);
                    // For [[["Hola ","Hello "],["mundo","world"]],null,"en"] the segments join to
                    // "Hola mundo" and the detected language is "en".
                    JSONArray segments = answer.getJSONArray(0);
                    StringBuilder translated = new StringBuilder();
                    for (int i = 0; i < segments.length(); i++) {
                        JSONArray segment = segments.getJSONArray(i);
                        // Segments whose first entry is null add nothing to the text.
                        if (!segment.isNull(0)) {
                            translated.append(segment.getString(0));
                        }
                    }
                    deliver(call, callback, translated.toString(), answer.isNull(2) ? null : answer.getString(2), null);
                } catch (Exception e) {
                    // Any failure while reading or parsing, such as a JSONException or a missing
                    // element, reaches the caller here as an error.
                    deliver(call, callback, null, null, e);
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or not.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final TranslationCallback callback, final String translated,
                                final String detectedLanguage, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cancel check runs on the main thread when the post executes, so a cancel
                // made after the response arrived still suppresses the callback.
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(translated, detectedLanguage);
                }
            }
        });
    }
}
