package net.request;

import net.jalvovia.HttpFailure;

/** The result of a request: its value, or why it failed. */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(HttpFailure failure);
}
