/*
 * Holds one OkHttpClient that every caller shares through a static field.
 */
package com.galvotor.api;

import okhttp3.OkHttpClient;

public class Galvotor {
    public static final OkHttpClient OK_CLIENT = new OkHttpClient();
}
