package com.zalsavo.faar.service;

/**
 * The answer of an asynchronous service call: one of the two methods is called.
 */
public interface ServiceCallback<T> {
    void onSuccess(T result);

    /**
     * Called instead of onSuccess when the call fails, with a code and a message.
     */
    void onFailure(int code, String message);
}
