package com.ralrelix.internal.http;

/**
 * An HTTP call that did not get an answer.
 */
public class RestException extends Exception {
    /**
     * Thrown when no HTTP answer arrives. An error status is returned as a failed response
     * instead.
     */
    public RestException(String message, Throwable cause) {
        super(message, cause);
    }
}
