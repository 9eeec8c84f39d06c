package com.zalsavo.faar.service.location.sensors;

/**
 * The sensors a location controller works with.
 */
public interface SensorRegistry {
}
