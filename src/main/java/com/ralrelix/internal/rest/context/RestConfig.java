package com.ralrelix.internal.rest.context;

import com.ralrelix.internal.persistance.LocalStorage;

/**
 * Builds the URLs of the SDK's server: its base URL, a setting in the SDK's storage, plus a path.
 */
public class RestConfig {
    private static final String SERVER_URL = "Server_Url";
    private final LocalStorage storage;

    public RestConfig(LocalStorage storage) {
        this.storage = storage;
    }

    public void setServerUrl(String url) {
        storage.putString(SERVER_URL, url);
    }

    /**
     * Null while no server URL is stored.
     */
    public String getUrl(String path) {
        String base = storage.getString(SERVER_URL);
        // Plain concatenation with no separator added: base "a/" with path "b" gives "a/b", and
        // base "a" gives "ab".
        return base == null ? null : base + path;
    }

    /**
     * Same result as getUrl, including null while no URL is stored.
     */
    public String buildUrl(String path) {
        return getUrl(path);
    }
}
