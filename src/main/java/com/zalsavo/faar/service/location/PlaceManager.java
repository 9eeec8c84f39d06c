/*
 * Told to reload its places; LocationHandler implements it.
 */
package com.zalsavo.faar.service.location;

public interface PlaceManager {
    void reloadPlaces();
}
