/*
 * Receives each new location fix; LocationDispatcher extends it.
 */
package com.zalsavo.faar.service.location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
