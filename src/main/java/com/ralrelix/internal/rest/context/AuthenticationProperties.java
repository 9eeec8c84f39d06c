/*
 * Holds a user name and password pair; RestClient adds a basic Authorization header only when both
 * are non-null, so the no-argument form sends none.
 */
package com.ralrelix.internal.rest.context;

/**
 * The credentials the SDK's server handed out.
 */
public class AuthenticationProperties {
    private String userName;
    private String userPassword;

    public AuthenticationProperties() {
    }

    public AuthenticationProperties(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
