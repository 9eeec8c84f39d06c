package com.zalsavo.faar.service.location;

/**
 * The state a location manager is in; the location stack only holds it.
 */
public class LocationState {
}
