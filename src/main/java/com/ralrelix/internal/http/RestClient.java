/*
 * Sends a file as the plain-text body of a POST through one shared OkHttp client, adding basic
 * auth when both credentials are set and then the caller's headers. Transport and setup errors
 * become RestException, while any HTTP status that does arrive is reported as success or not.
 */
package com.ralrelix.internal.http;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

/**
 * Uploads analytics files to the SDK's server with HTTP POST and basic auth.
 */
public class RestClient {
    public static final String EXTRA_HEADER_NAME = "X-Client-Sdk";
    public static final String EXTRA_HEADER_VALUE = "ralrelix-android";
    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    /**
     * One client for every instance, so connections and threads are pooled.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private String user;
    private String password;

    public void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Throws when no answer arrives (or the URL is unusable); any answer gives its success.
     */
    public UploadResponse uploadFile(String url, File file, Map<String, String> headers) throws RestException {
        try {
            Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(TEXT, file));
            // Both must be set; with either one null the request goes without an Authorization
            // header.
            if (user != null && password != null) {
                request.header("Authorization", Credentials.basic(user, password));
            }
            // header replaces an existing value, so a caller's Authorization entry overrides the
            // basic-auth one.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            // try-with-resources closes the response body; only the status is read.
            try (Response response = HTTP.newCall(request.build()).execute()) {
                return new UploadResponse(response.isSuccessful());
            }
        } catch (IOException | RuntimeException e) {
            throw new RestException("Upload to " + url + " failed", e);
        }
    }

    public static class UploadResponse {
        /**
         * True for a 2xx status.
         */
        public final boolean success;

        UploadResponse(boolean success) {
            this.success = success;
        }
    }
}
