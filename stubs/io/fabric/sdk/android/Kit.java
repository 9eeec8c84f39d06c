// Plain stand-in for the Fabric SDK's Kit type (not served here); not the real one.
package io.fabric.sdk.android;

/**
 * Declares none of Fabric's abstract kit methods.
 */
public abstract class Kit {
}
