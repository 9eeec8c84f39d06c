package com.ralrelix.internal.util;

/**
 * Configuration values of the location stack.
 */
public class ConfigValueLookup {
    /**
     * False until some caller sets it.
     */
    public boolean debugEnabled;
}
