package com.zalsavo.faar.service.common;

/**
 * Keeps the device awake for place work; the location stack only holds it.
 */
public class WakeExtender {
}
