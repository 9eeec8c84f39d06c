/*
 * A message with an identifier, title, description and URL, read through getters. Its constructors
 * are protected, so only subclasses or classes in the same package make one, and no method here
 * changes its fields.
 */
package com.ralrelix.android;

/**
 * A message the SDK shows the user as a notification.
 */
public class Communication {
    private String identifier;
    private String title;
    private String description;
    private String url;

    /**
     * Leaves every field null, so each getter returns null.
     */
    protected Communication() {
    }

    protected Communication(String identifier, String title, String description, String url) {
        this.identifier = identifier;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
