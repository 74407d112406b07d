/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: hands the answer of a screen started for a result to the callback registered for its request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> answers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * The screen's answer: cancelled, an "error" extra, or a success whose value success builds.
     * A later registration for the same request code replaces this one.
     */
    public <T> void register(int requestCode, final FacebookCallback<T> callback, final Function<Intent, T> success) {
        answers.put(requestCode, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(success.apply(data));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> answer = answers.get(requestCode);
        if (answer == null) {
            return false;
        }
        answer.accept(resultCode, data);
        return true;
    }
}
