package com.zalsavo.faar.service.location.fusion;

/**
 * The point the sensor adapter and filter share.
 */
public class SensorHub {
}
