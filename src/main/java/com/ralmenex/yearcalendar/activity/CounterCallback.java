package com.ralmenex.yearcalendar.activity;

import android.widget.Toast;

import net.HttpRequester;

import org.json.JSONObject;

/**
 * The answer to one of ContentDetailActivity's counter requests: it takes the new values from the
 * answer, refreshes the counters and lets the next request go; an error lets it go and shows its
 * message.
 */
abstract class CounterCallback implements HttpRequester.Callback {
    final ContentDetailActivity activity;

    CounterCallback(ContentDetailActivity activity) {
        this.activity = activity;
    }

    /** Takes this request's new values from the answer (the item's fields). */
    abstract void update(JSONObject json);

    @Override
    public void onSuccess(JSONObject json) {
        // Cleared first on both paths, so neither an answer nor an error leaves later requests
        // waiting.
        activity.requestInFlight = false;
        update(json);
        activity.refreshCounters();
    }

    @Override
    public void onError(String error) {
        activity.requestInFlight = false;
        // The text comes from HttpRequester: the exception's message or the answer's "error"
        // field.
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }
}
