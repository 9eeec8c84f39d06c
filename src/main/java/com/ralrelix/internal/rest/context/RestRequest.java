package com.ralrelix.internal.rest.context;

import com.ralrelix.internal.json.JsonMapper;
import com.zalsavo.faar.service.ServiceCallback;

import okhttp3.Response;

/**
 * One JSON call to the SDK's server: a body of type B out, an answer of type R back.
 */
public class RestRequest<B, R> {
    private final RestClient client;
    private final JsonMapper mapper = new JsonMapper();

    public RestRequest(RestClient client) {
        this.client = client;
    }

    /**
     * Runs on the calling thread. A 2xx answer gives onSuccess with the parsed body (null when empty);
     * any other answer gives onFailure with its code, a failed call onFailure(-1, reason).
     */
    public void post(String url, B body, Class<R> type, ServiceCallback<R> callback) {
        int code;
        String message;
        R result = null;
        // try-with-resources closes the response, because RestClient.post leaves that to the
        // caller.
        try (Response response = client.post(url, mapper.writeValueAsString(body))) {
            code = response.code();
            message = response.message();
            String text = response.body().string();
            if (response.isSuccessful() && !text.isEmpty()) {
                result = mapper.readValue(text, type);
            }
        } catch (Exception e) {
            code = -1;
            message = e.toString();
        }
        // The callback runs after the response is closed and outside the try, so an exception it
        // throws reaches the caller instead of becoming onFailure.
        if (code >= 200 && code < 300) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(code, message);
        }
    }
}
