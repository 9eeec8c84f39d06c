/*
 * Kinds of component; WakeLocker puts the name in its wake lock tag.
 */
package com.zalsavo.faar.service.location;

public enum ComponentType {
    LOCATION
}
