package com.ralrelix.protocol;

import com.zalsavo.faar.service.location.Location;

/**
 * A breadcrumb: one location fix of the device's path.
 */
public class BCFix {
    private final Location fix;

    /**
     * No null check: a null fix is kept and returned as null.
     */
    public BCFix(Location fix) {
        this.fix = fix;
    }

    public Location getFix() {
        return fix;
    }
}
