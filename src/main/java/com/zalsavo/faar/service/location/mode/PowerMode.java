/*
 * Two power modes: balanced and ultra-low battery consumption.
 */
package com.zalsavo.faar.service.location.mode;

public enum PowerMode {
    BALANCED,
    ULTRA_LOW_BATTERY_CONSUMPTION
}
