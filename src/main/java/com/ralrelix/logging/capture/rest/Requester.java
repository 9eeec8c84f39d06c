/*
 * Uploads a file with an HTTP PUT: it reads the whole file into memory, sends it with a fixed
 * length and one optional extra header, and turns a status outside 2xx into a RestException. What
 * it logs to android.util.Log is chosen by setLogOptions; until that is called nothing is logged.
 */
package com.ralrelix.logging.capture.rest;

import android.util.Log;

import com.ralrelix.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends captured log files with HTTP PUT. It logs to android.util.Log only: lines sent to the SDK's
 * loggers would be captured and uploaded again.
 */
public class Requester {
    private static final String TAG = "Log Requester";
    private boolean logRequest;
    private boolean logResponse;
    /**
     * Cap on the characters of an error body that are logged; left at 0, a logged error body is
     * empty.
     */
    private int maxLogLength;
    private boolean logErrors;
    /**
     * No extra header is sent while the name is null.
     */
    private String headerName;
    private String headerValue;

    public void setLogOptions(boolean logRequest, boolean logResponse, int maxLogLength, boolean logErrors) {
        this.logRequest = logRequest;
        this.logResponse = logResponse;
        this.maxLogLength = maxLogLength;
        this.logErrors = logErrors;
    }

    public void setExtraHeader(String name, String value) {
        headerName = name;
        headerValue = value;
    }

    /**
     * Sends the file as the body of a PUT with the given content type; throws RestException on a status
     * outside 2xx.
     */
    public void put(String url, File file, String contentType) throws IOException, RestException {
        byte[] body;
        try (InputStream in = new FileInputStream(file)) {
            // The file is read before any connection opens, so a read failure throws IOException
            // without a request being made.
            body = IoUtils.readBytes(in);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            if (headerName != null) {
                connection.setRequestProperty(headerName, headerValue);
            }
            // The known length lets the body stream out with a Content-Length header instead of
            // being buffered by the connection.
            connection.setFixedLengthStreamingMode(body.length);
            if (logRequest) {
                Log.d(TAG, "PUT " + url + " (" + body.length + " bytes)");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (logResponse) {
                Log.d(TAG, "PUT " + url + ": " + code);
            }
            // For example 204 passes and 304 throws; the RestException carries the status line's
            // message, while the logged warning carries the error body.
            if (code < 200 || code > 299) {
                if (logErrors) {
                    Log.w(TAG, "PUT " + url + " failed: " + code + " " + errorText(connection));
                }
                throw new RestException("PUT " + url + " failed: " + code + " " + connection.getResponseMessage());
            }
        } finally {
            // Runs on success and on throw, so the connection is released either way.
            connection.disconnect();
        }
    }

    private String errorText(HttpURLConnection connection) throws IOException {
        InputStream error = connection.getErrorStream();
        // A response with no error body gives an empty text.
        if (error == null) {
            return "";
        }
        try (error) {
            String text = new String(IoUtils.readBytes(error), StandardCharsets.UTF_8);
            return text.length() > maxLogLength ? text.substring(0, maxLogLength) : text;
        }
    }
}
