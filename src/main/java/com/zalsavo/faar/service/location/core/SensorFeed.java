package com.zalsavo.faar.service.location.core;

/**
 * A sensor whose readings feed location updates.
 */
public interface SensorFeed {
}
