/*
 * Holds this app instance's identifier and user name, and whether it is registered.
 */
package com.ralrelix.internal.protocol;

/**
 * This app instance's registration with the SDK.
 */
public class RegistrationProperties {
    private String applicationInstanceIdentifier;
    private String userName;
    private boolean registered;

    /**
     * Leaves both strings null and registered false.
     */
    public RegistrationProperties() {
    }

    /**
     * Marks the instance registered whatever values are given, null included.
     */
    public RegistrationProperties(String applicationInstanceIdentifier, String userName) {
        this.applicationInstanceIdentifier = applicationInstanceIdentifier;
        this.userName = userName;
        this.registered = true;
    }

    public boolean registered() {
        return registered;
    }

    public String getApplicationInstanceIdentifier() {
        return applicationInstanceIdentifier;
    }

    public String getUserName() {
        return userName;
    }
}
