package com.ralrelix.logging.capture.rest;

/**
 * A request that the server answered with a status outside 2xx.
 */
public class RestException extends Exception {
    /**
     * Method, URL, status and reason travel only in the message; there is no separate status
     * field.
     */
    public RestException(String message) {
        super(message);
    }
}
