package com.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A handler on a looper (the calling thread's, or the one given) that hands its messages to a
 * callback.
 */
public class WeakHandler {

    private final Handler handler;

    public WeakHandler() {
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(@NonNull Looper looper, @Nullable Handler.Callback callback) {
        handler = new Handler(looper, callback);
    }

    public boolean sendMessage(Message message) {
        return handler.sendMessage(message);
    }

    /**
     * Posts the message to the handler's looper; it may be called from any thread.
     */
    public boolean postMessage(Message message) {
        return handler.sendMessage(message);
    }

    public void removeCallbacksAndMessages(@Nullable Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
