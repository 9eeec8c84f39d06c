package com.ralrelix.internal.rest.context;

import com.ralrelix.internal.persistance.PropertyNotifier;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON over HTTP to the SDK's server, carrying the stored credentials as basic auth when there are any.
 */
public class RestClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One OkHttpClient shared by every instance, so its connection pool and threads are reused.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final PropertyNotifier credentials;

    public RestClient(PropertyNotifier credentials) {
        this.credentials = credentials;
    }

    /**
     * Posts the JSON text; the caller closes the response.
     */
    public Response post(String url, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        // Credentials are read on each post, so a change in the notifier applies from the next
        // request on.
        AuthenticationProperties auth = credentials.getAuthenticationProperties();
        // Both parts must be non-null; if either is missing, the request goes out without
        // authentication.
        if (auth.getUserName() != null && auth.getUserPassword() != null) {
            request.header("Authorization", Credentials.basic(auth.getUserName(), auth.getUserPassword()));
        }
        // Blocks the calling thread until the answer arrives.
        return HTTP.newCall(request.build()).execute();
    }
}
