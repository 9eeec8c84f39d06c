package com.zalsavo.faar.protocol.analytics;

/**
 * Names of the attributes an event can carry, grouped by kind.
 */
public final class AttributeType {
    private AttributeType() {
    }

    /**
     * IDENTIFIER is the only user context attribute defined here.
     */
    public enum USER_CONTEXT {
        IDENTIFIER
    }
}
