/*
 * Supplies a list of sensor entries on each readEntries() call.
 */
package com.zalsavo.faar.service.location.sensors;

import com.zalsavo.faar.service.location.sensors.impl.SensorEntry;

import java.util.List;

public interface SensorReader {
    List<SensorEntry> readEntries();
}
