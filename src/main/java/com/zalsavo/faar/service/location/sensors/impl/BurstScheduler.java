package com.zalsavo.faar.service.location.sensors.impl;

/**
 * Plans bursts of location readings; no first-commit line asks it for one.
 */
public class BurstScheduler {
}
